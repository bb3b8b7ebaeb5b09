package util;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Number checks and formats for the forms and bills, the current date for saved bills, and the
 * duplicate lookup of the stores.
 */
public class NumberUtils {

    /**
     * True when a row of the table holds the value in the column. The cursor is closed, the
     * database is not: the callers keep using the handle they opened before this call.
     */
    public static boolean exists(SQLiteOpenHelper helper, String table, String column, String value) {
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT 1 FROM " + table + " WHERE " + column + " = ? LIMIT 1", new String[]{String.valueOf(value)});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    // Digits with an optional decimal part and the exponent that String.valueOf(double) writes,
    // e.g. "12", "12.5" and "1.0E7"; no sign before the number, no blank.
    public static boolean isNumeric(String text) {
        return text != null && text.matches("\\d+(\\.\\d+)?(E-?\\d+)?");
    }

    // Two decimals, e.g. 12.345 gives "12.35".
    public static String format(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
    }
}

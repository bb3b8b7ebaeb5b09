/*
 * Keeps MST_HT_Tariff, where each tariff has an id, a name and an IsTotalDay value, and maps its
 * rows to HtTariff objects. Names are kept distinct on insert through NumberUtils.exists. Tariffs
 * can then be looked up by name as an id, a full object or a list of names. Each method opens and
 * closes its own handle, and writes report android.database.SQLException as false.
 */
package database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import model.HtTariff;
import util.NumberUtils;

import java.util.ArrayList;

public class TariffDao extends DatabaseHelper {
    public TariffDao(Context context) {
        super(context, "ElectricityBill2.db", null, 2);
    }

    public boolean insertTariff(HtTariff tariff) {
        SQLiteDatabase db = this.getWritableDatabase();

        try
        {
            // A tariff with this name already exists
            if(NumberUtils.exists(this, "MST_HT_Tariff", "htTariffName", tariff.getTariffName())){
                db.close();
                return false;
            }

            // IsTotalDay is spliced in and the name is bound. For example, IsTotalDay 1 and name
            // "HT-1" run VALUES (1, ?) with "HT-1" as the argument, and the table assigns
            // htTariffID.
            db.execSQL("INSERT INTO MST_HT_Tariff (IsTotalDay, htTariffName) " +
                    "VALUES ("   + tariff.getIsTotalDay() +", ?);",
                    new Object[]{tariff.getTariffName()});
            db.close();
            return true ;
        }
        catch (android.database.SQLException exceptionSql)
        {
            db.close();
            return false ;
        }
    }

    public boolean deleteTariff(int tariffId) {
        SQLiteDatabase db = this.getWritableDatabase();

        try
        {
            // Returns true even when no tariff has this id, since execSQL reports no row count.
            db.execSQL("DELETE FROM MST_HT_Tariff" +
                       " WHERE htTariffID" +
                       " = "         + tariffId+";");
            db.close();
            return true ;
        }
        catch (android.database.SQLException exceptionSql)
        {
            db.close();
            return false ;
        }
    }

    /**
     * Returns 0 when no tariff has this name. A null name is searched as the text "null" after
     * String.valueOf.
     */
    public int getTariffId(String tariffName)
    {
        int tariffId = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "select htTariffID" +
                                " from MST_HT_Tariff" +
                                " where htTariffName" +
                                " = ?;";

        Cursor rs = db.rawQuery(selectQuery, new String[]{String.valueOf(tariffName)});

        if (rs.moveToFirst())
            tariffId = rs.getInt(rs.getColumnIndex("htTariffID"));

        db.close();
        rs.close();
        return tariffId;
    }

    public ArrayList<HtTariff> getTariffs()
    {
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "select * from MST_HT_Tariff;";

        Cursor rs = db.rawQuery(selectQuery,null);

        ArrayList<HtTariff> tariffArrayList = new ArrayList<>();

        if (rs.moveToFirst())
        {
            do {
                HtTariff tariff = new HtTariff();
                // Only id and name are read here, so IsTotalDay is not set from the row.
                // getTariffByName reads it.
                tariff.setTariffId(rs.getInt(rs.getColumnIndex("htTariffID")));
                tariff.setTariffName(rs.getString(rs.getColumnIndex("htTariffName")));

                tariffArrayList.add(tariff);
            }
            while (rs.moveToNext());
        }

        db.close();
        rs.close();

        return tariffArrayList;
    }

    public ArrayList<String> getTariffNames()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "select htTariffName" +
                                " from MST_HT_Tariff;" ;
        Cursor rs = db.rawQuery(selectQuery,null);

        ArrayList<String> tariffNames = new ArrayList();

        // An empty table gives an empty list, and names come back in table order.
        if (rs.moveToFirst())
        {
            do {
                tariffNames.add(rs.getString(rs.getColumnIndex("htTariffName")));
            }
            while (rs.moveToNext());
        }

        db.close();
        rs.close();
        return tariffNames;
    }

    /**
     * Returns null, not an empty object, when the name is absent. With duplicate names, the first
     * row read wins.
     */
    public HtTariff getTariffByName(String tariffName) {
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "select * from MST_HT_Tariff" +
                                " where htTariffName" +
                                " = ?;";

        HtTariff tariff = null;
        Cursor rs = db.rawQuery(selectQuery, new String[]{String.valueOf(tariffName)});

        if (rs.moveToFirst()) {
            tariff = new HtTariff();
            tariff.setTariffId(rs.getInt(rs.getColumnIndex("htTariffID")));
            tariff.setTariffName(rs.getString(rs.getColumnIndex("htTariffName")));
            tariff.setIsTotalDay(rs.getInt(rs.getColumnIndex("IsTotalDay")));
        }

        db.close();
        rs.close();

        return tariff;
    }

    public boolean updateTariff(HtTariff tariff) {
        SQLiteDatabase db = this.getWritableDatabase();

        try
        {
            // The row is chosen by getTariffId, so the object must carry an id taken from the
            // table. Unlike insertTariff, the new name is not checked against other tariffs.
            db.execSQL("UPDATE MST_HT_Tariff" +
                               " SET htTariffName = ?, IsTotalDay = " + tariff.getIsTotalDay() +
                               " WHERE htTariffID = " + tariff.getTariffId() + ";",
                               new Object[]{tariff.getTariffName()});
            db.close();
            return true;
        }
        catch (android.database.SQLException e)
        {
            db.close();
            return false;
        }
    }
}

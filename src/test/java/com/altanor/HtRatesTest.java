/*
 * Robolectric tests drive the HT rate list screen and its edit form, then check both what the
 * expandable list draws and the rows stored in MST_HT_ChargeTypeWiseRate. rows flattens any query
 * into space-joined strings, htRates applies it to the HT rate table, and groups and rateRow read
 * the list through its adapter, so each check compares plain strings. The first test adds, edits
 * and deletes in a fixed order, and after each save or delete it takes the next activity as the
 * new screen. The second test seeds LT rates through ChargeRateStore and checks the LT rate list.
 */
package com.altanor;

import static com.altanor.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.altanor.Design.HT_Module.Design_HtChargeTypeWiseRateActivity;
import com.altanor.Design.LT_Module.Design_ChargeTypeWiseRateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.billing.ChargeRateStore;
import database.DatabaseHelper;
import database.TariffDao;
import model.ChargeTypeWiseRate;
import model.HtTariff;

@RunWith(RobolectricTestRunner.class)
public class HtRatesTest {

    /**
     * Opens its own readable connection and returns one string per result row, closing the cursor
     * before the database. Float columns are read with getDouble, so a stored 100 prints as
     * "100.0"; other columns come from getString, and a null column joins as the text "null".
     */
    private static List<String> rows(Context context, String sql) {
        List<String> rows = new ArrayList<>();
        SQLiteDatabase db = new DatabaseHelper(context, "ElectricityBill2.db", null, 2).getReadableDatabase();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                List<String> values = new ArrayList<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Example: a row holding 1, 1, 0, 100, "Between", 4.5 becomes "1 1 0.0 100.0
                    // Between 4.5", the exact form the assertions compare against.
                    values.add(cursor.getType(i) == Cursor.FIELD_TYPE_FLOAT ? String.valueOf(cursor.getDouble(i)) : cursor.getString(i));
                }
                rows.add(String.join(" ", values));
            }
        }
        db.close();
        return rows;
    }

    private static List<String> htRates(Context context) {
        // Ordered by charge type so the expected lists can be written in a fixed order.
        return rows(context, "SELECT htTariffID, htChargeTypeID, MinUnit, MaxUnit, htCalculateOn, RatePerUnit"
                + " FROM MST_HT_ChargeTypeWiseRate ORDER BY htChargeTypeID");
    }

    // The child row of the group with this heading, drawn as the list draws it.
    private static View rateRow(Activity screen, int listId, String group, int child) {
        ExpandableListView list = screen.findViewById(listId);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // The group object must equal the heading string itself, since the match uses equals
            // rather than a displayed label.
            if (adapter.getGroup(g).equals(group)) {
                // A null convertView makes the adapter inflate a fresh row, so the test inspects
                // what the list would draw without scrolling to it.
                return adapter.getChildView(g, child, false, null, list);
            }
        }
        throw new AssertionError("no group " + group);
    }

    /**
     * Each entry is the group heading plus its child count, for example "Energy Charge 1". Sorting
     * makes the result independent of the adapter's group order.
     */
    private static List<String> groups(Activity screen, int listId) {
        ExpandableListAdapter adapter = ((ExpandableListView) screen.findViewById(listId)).getExpandableListAdapter();
        List<String> groups = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            groups.add(adapter.getGroup(g) + " " + adapter.getChildrenCount(g));
        }
        groups.sort(null);
        return groups;
    }

    /**
     * Spinners are set by position, so the tariff index depends on the order in which tariffs were
     * inserted.
     */
    private static void fill(Activity form, int tariff, int chargeType, int calculateOn, String min, String max, String rate) {
        ((Spinner) form.findViewById(R.id.ht_edit_rate_sp_tariffName)).setSelection(tariff);
        ((Spinner) form.findViewById(R.id.ht_edit_rate_sp_chargeType)).setSelection(chargeType);
        ((Spinner) form.findViewById(R.id.ht_edit_rate_sp_calculateOn)).setSelection(calculateOn);
        // Lets pending work from the spinner selections run before the text fields are filled and
        // save is pressed.
        idle();
        ((EditText) form.findViewById(R.id.ht_edit_rate_ed_minUnit)).setText(min);
        ((EditText) form.findViewById(R.id.ht_edit_rate_ed_maxUnit)).setText(max);
        ((EditText) form.findViewById(R.id.ht_edit_rate_ed_ratePerUnit)).setText(rate);
        click(form.findViewById(R.id.ht_edit_rate_btn_save));
    }

    @Test
    public void htRatesAreAddedEditedAndDeletedThroughTheirList() {
        Activity screen = start(Design_HtChargeTypeWiseRateActivity.class);
        click(screen.findViewById(R.id.ht_chareType_wiseRate_fab_insert));
        // Saving before any HT tariff exists must be refused with a toast.
        click(next(screen).findViewById(R.id.ht_edit_rate_btn_save));
        assertEquals("Add A Tariff First", toast());
        // Inserting two tariffs directly maps spinner positions 0 and 1 to HT-A and HT-B for the
        // fills below.
        for (String name : new String[]{"HT-A", "HT-B"}) {
            HtTariff tariff = new HtTariff();
            tariff.setTariffName(name);
            new TariffDao(screen).insertTariff(tariff);
        }
        int list = R.id.ht_charge_type_wise_rate_exp_listView;

        click(screen.findViewById(R.id.ht_chareType_wiseRate_fab_insert));
        Activity form = next(screen);
        // With an empty rate, the form keeps an error on the rate field, and nextScreenName being
        // null shows that no screen was opened.
        fill(form, 0, 0, 0, "0", "100", "");
        assertEquals("Enter paisa/unit", String.valueOf(((EditText) form.findViewById(R.id.ht_edit_rate_ed_ratePerUnit)).getError()));
        assertNull(nextScreenName(form));
        fill(form, 0, 0, 0, "0", "100", "4.5");
        assertEquals("Charge Type Wise Rate Inserted", toast());
        screen = next(form);
        click(screen.findViewById(R.id.ht_chareType_wiseRate_fab_insert));
        form = next(screen);
        // Position 1 in every spinner selects HT-B, the second charge type and "Partial", which
        // gives the stored row "2 2 100.0 500.0 Partial 3.75".
        fill(form, 1, 1, 1, "100", "500", "3.75");
        screen = next(form);
        // Charge type 1 is grouped under "Demand Charge" and type 2 under "Energy Charge", with
        // one rate each.
        assertEquals(List.of("Demand Charge 1", "Energy Charge 1"), groups(screen, list));
        assertEquals(List.of("1 1 0.0 100.0 Between 4.5", "2 2 100.0 500.0 Partial 3.75"), htRates(screen));

        // Popup item 0 opens the edit form, and the checks below confirm that it is prefilled from
        // the chosen row.
        choosePopupItem(rateRow(screen, list, "Energy Charge", 0).findViewById(R.id.list_exp_iv_menu), 0);
        form = next(screen);
        EditText rate = form.findViewById(R.id.ht_edit_rate_ed_ratePerUnit);
        assertEquals("3.75", rate.getText().toString());
        assertEquals("HT-B", ((Spinner) form.findViewById(R.id.ht_edit_rate_sp_tariffName)).getSelectedItem());
        assertEquals("Partial", ((Spinner) form.findViewById(R.id.ht_edit_rate_sp_calculateOn)).getSelectedItem());
        rate.setText("5");
        click(form.findViewById(R.id.ht_edit_rate_btn_save));
        assertEquals("Charge Type Wise Rate Updated", toast());
        screen = next(form);
        // Only the rate changes; the whole-number entry "5" is stored as a float and reads back as
        // 5.0.
        assertEquals(List.of("1 1 0.0 100.0 Between 4.5", "2 2 100.0 500.0 Partial 5.0"), htRates(screen));

        // Popup item 1 deletes after confirmation. The Demand Charge group then has no children
        // and disappears from the list.
        choosePopupItem(rateRow(screen, list, "Demand Charge", 0).findViewById(R.id.list_exp_iv_menu), 1);
        confirm();
        screen = next(screen);
        assertEquals(List.of("Energy Charge 1"), groups(screen, list));
        TextView tariff = rateRow(screen, list, "Energy Charge", 0).findViewById(R.id.list_exp_tariffName);
        assertEquals("HT-B", tariff.getText().toString());
        assertEquals(List.of("2 2 100.0 500.0 Partial 5.0"), htRates(screen));
    }

    @Test
    public void ltRateListStillEditsAndDeletesLtRates() {
        // Two LT rates for tariff 1, with charge types 1 and 2 and rates 1.25 and 2.5, are seeded
        // through the store, not the UI.
        ChargeRateStore store = new ChargeRateStore(org.robolectric.RuntimeEnvironment.getApplication());
        for (int chargeType : new int[]{1, 2}) {
            ChargeTypeWiseRate rate = new ChargeTypeWiseRate();
            rate.setTariffId(1);
            rate.setChargeTypeId(chargeType);
            rate.setMaxUnit(50);
            rate.setCalculateOn("Between");
            rate.setRatePerUnit(chargeType * 1.25);
            store.insertRate(rate);
        }
        int list = R.id.charge_type_wise_rate_exp_listView;
        Activity screen = start(Design_ChargeTypeWiseRateActivity.class);
        choosePopupItem(rateRow(screen, list, "Energy Charge", 0).findViewById(R.id.list_exp_iv_menu), 0);
        // Edit from the LT list opens the LT edit activity.
        assertEquals(".Design.LT_Module.Design_ChargeTypeWiseRateEditActivity", nextScreenName(screen));

        screen = start(Design_ChargeTypeWiseRateActivity.class);
        // Deleting the Fixed Charge row, charge type 1, leaves only the type 2 rate, so the table
        // reads "2 2.5".
        choosePopupItem(rateRow(screen, list, "Fixed Charge", 0).findViewById(R.id.list_exp_iv_menu), 1);
        confirm();
        assertEquals(List.of("2 2.5"), rows(screen, "SELECT ChargeTypeID, RatePerUnit FROM MST_ChargeTypeWiseRate"));
        assertEquals(List.of("Energy Charge 1"), groups(next(screen), list));
    }
}

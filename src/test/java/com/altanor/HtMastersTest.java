/*
 * Drives the HT master-data screens for tariffs, companies, charge types, fuel surcharges and
 * meter charges. Each test adds rows through a form opened from the list's insert button, checks
 * field errors and toasts, edits a row through popup item 0 and deletes one through popup item 1
 * and a confirm dialog. It then compares list columns and DAO contents. After most saves the form
 * starts the list screen again, so the test takes that screen from next(form) and looks its
 * ListView up anew. Companies differ: the form just finishes, and the original list updates in
 * place.
 */
package com.altanor;

import static com.altanor.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.altanor.Design.HT_Module.Design_HtChargeTypeActivity;
import com.altanor.Design.HT_Module.Design_HtCompanyActivity;
import com.altanor.Design.HT_Module.Design_HtFuelSurchargeActivity;
import com.altanor.Design.HT_Module.Design_HtMeterChargeActivity;
import com.altanor.Design.HT_Module.Design_HtTariffActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import database.CompanyDao;
import database.FuelSurchargeDao;
import database.MeterChargeDao;
import database.TariffDao;
import model.HtTariff;
import model.MeterCharge;

@RunWith(RobolectricTestRunner.class)
public class HtMastersTest {

    /**
     * Reads the text of one TextView inside a list row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Collects one column across every row, in list order.
     */
    private static List<String> column(ListView list, int id) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            values.add(text(row(list, i), id));
        }
        return values;
    }

    /**
     * Inserts tariffs through TariffDao with only a name, so forms that need a tariff get spinner
     * entries.
     */
    private static void addTariffs(Context context, String... names) {
        for (String name : names) {
            HtTariff tariff = new HtTariff();
            tariff.setTariffName(name);
            new TariffDao(context).insertTariff(tariff);
        }
    }

    // Fills an HT form (tariff spinner and rate field) and saves it.
    private static void save(Activity form, int spinner, int tariff, int rateField, String rate, int saveButton) {
        ((Spinner) form.findViewById(spinner)).setSelection(tariff);
        // A Spinner reports a selection through a posted callback, so the form idles before the
        // rate is typed and saved; otherwise the save could still see the earlier tariff.
        idle();
        ((EditText) form.findViewById(rateField)).setText(rate);
        click(form.findViewById(saveButton));
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is reached, because a dialog's context can
     * be a wrapper around its activity. A chain that ends in a context that is neither a wrapper
     * nor an Activity throws ClassCastException.
     */
    private static Activity ownerOf(Context context) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    @Test
    public void htTariffsAreAddedViewedEditedAndDeleted() {
        Activity screen = start(Design_HtTariffActivity.class);
        // HT-1 appears twice, so the third save is the duplicate that the toast after the loop
        // reports. Each round first tries a whitespace-only name, which must be rejected as empty.
        // Only HT-1 has its total-day switch on.
        for (String name : new String[]{"HT-1", "HT-2", "HT-1"}) {
            click(screen.findViewById(R.id.ht_tariff_fab_insert));
            Activity form = next(screen);
            EditText nameField = form.findViewById(R.id.edit_ht_tariff_ed_tariffName);
            nameField.setText("  ");
            click(form.findViewById(R.id.edit_ht_tariff_btn_save));
            assertEquals("Enter Tariff Name", String.valueOf(nameField.getError()));
            assertNull(nextScreenName(form));
            nameField.setText(name);
            ((CompoundButton) form.findViewById(R.id.edit_ht_tariff_sc_isTotalDay)).setChecked(name.equals("HT-1"));
            click(form.findViewById(R.id.edit_ht_tariff_btn_save));
            // Saving opens the list screen again, and the next insert click goes to that screen.
            screen = next(form);
        }
        assertEquals("HT-1 Already Inserted", toast());
        ListView list = screen.findViewById(R.id.ht_tariff_listView);
        // The list holds HT-1 and HT-2 once each; the duplicate was not stored.
        assertEquals(List.of("HT-1", "HT-2"), column(list, R.id.list_tariff_tariffName));

        // Tapping the row body opens a read-only view titled with the tariff name, with its switch
        // state as saved.
        click(row(list, 0).findViewById(R.id.list_tariff_ll_clickToViewTariff));
        Activity view = next(screen);
        assertEquals("HT-1", view.getTitle().toString());
        assertEquals("HT-1", ((EditText) view.findViewById(R.id.ht_tariff_view_ed_tariffName)).getText().toString());
        assertTrue(((CompoundButton) view.findViewById(R.id.ht_tariff_view_sc_IsTotalDay)).isChecked());

        // Popup item 0 opens the edit form filled from row 1. The rename to HT-3 and the switch
        // change are both stored, as the DAO read confirms.
        choosePopupItem(row(list, 1).findViewById(R.id.list_tariff_iv_menu), 0);
        Activity form = next(screen);
        EditText nameField = form.findViewById(R.id.edit_ht_tariff_ed_tariffName);
        assertEquals("HT-2", nameField.getText().toString());
        nameField.setText("HT-3");
        ((CompoundButton) form.findViewById(R.id.edit_ht_tariff_sc_isTotalDay)).setChecked(true);
        click(form.findViewById(R.id.edit_ht_tariff_btn_save));
        assertEquals("HT-3 Updated", toast());
        screen = next(form);
        list = screen.findViewById(R.id.ht_tariff_listView);
        assertEquals(1, new TariffDao(screen).getTariffByName("HT-3").getIsTotalDay());

        // Row 0 is HT-1, so deleting it leaves only HT-3 in both the list and the table.
        choosePopupItem(row(list, 0).findViewById(R.id.list_tariff_iv_menu), 1);
        confirm();
        assertEquals(List.of("HT-3"), column(list, R.id.list_tariff_tariffName));
        assertEquals(List.of("HT-3"), new TariffDao(screen).getTariffNames());
    }

    @Test
    public void htCompaniesAreAddedEditedAndDeleted() {
        Design_HtCompanyActivity screen = start(Design_HtCompanyActivity.class);
        ListView list = screen.findViewById(R.id.ht_company_listView);
        for (String name : new String[]{"Grid One", "Grid Two"}) {
            click(screen.findViewById(R.id.ht_company_fab_insert));
            Activity form = next(screen);
            ((EditText) form.findViewById(R.id.ht_company_ed_edit)).setText(name);
            click(form.findViewById(R.id.ht_comapany_btn_save));
            // The company form finishes on save instead of opening a new list, so the same list
            // object is checked afterwards.
            assertTrue(form.isFinishing());
        }
        assertEquals(List.of("Grid One", "Grid Two"), column(list, R.id.list_company_name));

        choosePopupItem(row(list, 0).findViewById(R.id.list_company_menu), 0);
        Activity form = next(screen);
        EditText name = form.findViewById(R.id.ht_company_ed_edit);
        assertEquals("Grid One", name.getText().toString());
        // Clearing the name during an edit gets the same field error as on insert.
        name.setText("");
        click(form.findViewById(R.id.ht_comapany_btn_save));
        assertEquals("Enter Company Name", String.valueOf(name.getError()));
        name.setText("Grid Three");
        click(form.findViewById(R.id.ht_comapany_btn_save));
        assertEquals("Company Name Updated", toast());
        // The edited company keeps its position at the top.
        assertEquals(List.of("Grid Three", "Grid Two"), column(list, R.id.list_company_name));

        choosePopupItem(row(list, 1).findViewById(R.id.list_company_menu), 1);
        // The prompt must belong to a screen that is still open, or Android refuses to show it.
        assertFalse(ownerOf(dialog().getContext()).isFinishing());
        // Confirming deletes Grid Two, the second row.
        confirm();
        assertEquals(List.of("Grid Three"), column(list, R.id.list_company_name));
        assertEquals(List.of("Grid Three"), new CompanyDao(screen).getCompanyNames());
    }

    @Test
    public void htChargeTypesListTheSixSeededTypes() {
        Activity screen = start(Design_HtChargeTypeActivity.class);
        // The six charge types exist without any insert, in this order.
        assertEquals(List.of("Demand Charge", "Energy Charge", "Time Of Use Charge", "Night Rebate", "PF Adjustment", "EHV Rebate"),
                column(screen.findViewById(R.id.ht_charge_type_listView), R.id.list_charge_type_tv_name));
    }

    @Test
    public void htFuelSurchargesAreAddedEditedAndDeletedOnePerTariff() {
        Activity screen = start(Design_HtFuelSurchargeActivity.class);
        click(screen.findViewById(R.id.HtFuelSurcharge_fab_insert));
        Activity form = next(screen);
        // With no tariffs stored, saving shows a toast instead of a field error.
        click(form.findViewById(R.id.ht_fuel_surcharge_btn_save));
        assertEquals("Add A Tariff First", toast());
        addTariffs(screen, "HT-A", "HT-B");
        click(screen.findViewById(R.id.HtFuelSurcharge_fab_insert));
        form = next(screen);
        // An empty rate sets a field error; the next save with "." opens no screen, and only the
        // third value, 1.5, is accepted.
        save(form, R.id.ht_fuel_surcharge_sp_tariffName, 0, R.id.ht_fuel_surcharge_ed_ratePerUnit, "", R.id.ht_fuel_surcharge_btn_save);
        assertEquals("Enter RatePer Unit", String.valueOf(((EditText) form.findViewById(R.id.ht_fuel_surcharge_ed_ratePerUnit)).getError()));
        save(form, R.id.ht_fuel_surcharge_sp_tariffName, 0, R.id.ht_fuel_surcharge_ed_ratePerUnit, ".", R.id.ht_fuel_surcharge_btn_save);
        assertNull(nextScreenName(form));
        save(form, R.id.ht_fuel_surcharge_sp_tariffName, 0, R.id.ht_fuel_surcharge_ed_ratePerUnit, "1.5", R.id.ht_fuel_surcharge_btn_save);
        assertEquals("Fuel Surcharge Added", toast());
        // The form closes, so Back from the list it opens does not return to it.
        assertTrue(form.isFinishing());
        screen = next(form);
        click(screen.findViewById(R.id.HtFuelSurcharge_fab_insert));
        form = next(screen);
        save(form, R.id.ht_fuel_surcharge_sp_tariffName, 0, R.id.ht_fuel_surcharge_ed_ratePerUnit, "9", R.id.ht_fuel_surcharge_btn_save);
        assertEquals("Fuel Surcharge Already Exist!", toast());
        screen = next(form);
        ListView list = screen.findViewById(R.id.HtFuelSurcharge_listView);
        assertEquals(List.of("HT-A"), column(list, R.id.fuel_charge_tariff));
        // The rate is shown as "1.5", while meter charges show "10.0" for input "10".
        assertEquals(List.of("1.5"), column(list, R.id.fuel_charge_rate));

        choosePopupItem(row(list, 0).findViewById(R.id.list_iv_fuel_charge_menu), 0);
        form = next(screen);
        assertEquals("1.5", ((EditText) form.findViewById(R.id.ht_fuel_surcharge_ed_ratePerUnit)).getText().toString());
        // Spinner index 1 moves the surcharge to HT-B and changes its rate, and the list shows
        // both changes.
        save(form, R.id.ht_fuel_surcharge_sp_tariffName, 1, R.id.ht_fuel_surcharge_ed_ratePerUnit, "2.25", R.id.ht_fuel_surcharge_btn_save);
        assertEquals("Fuel Surcharge Updated", toast());
        screen = next(form);
        list = screen.findViewById(R.id.HtFuelSurcharge_listView);
        assertEquals(List.of("HT-B"), column(list, R.id.fuel_charge_tariff));
        assertEquals(List.of("2.25"), column(list, R.id.fuel_charge_rate));

        choosePopupItem(row(list, 0).findViewById(R.id.list_iv_fuel_charge_menu), 1);
        confirm();
        // Deleting the only row empties both the list and the table.
        assertEquals(0, count(list));
        assertEquals(0, new FuelSurchargeDao(screen).getFuelSurcharges().size());
    }

    @Test
    public void twoHtMeterChargesAreAddedThenEditedAndDeleted() {
        Activity screen = start(Design_HtMeterChargeActivity.class);
        click(screen.findViewById(R.id.meter_charge_fab));
        click(next(screen).findViewById(R.id.ht_meter_charge_btn_save));
        // A meter charge also needs a stored tariff.
        assertEquals("Add A Tariff First", toast());
        addTariffs(screen, "HT-A", "HT-B");
        for (String rate : new String[]{"10", "20"}) {
            click(screen.findViewById(R.id.meter_charge_fab));
            Activity form = next(screen);
            // Both rates go to the same tariff, HT-A, and both are accepted, unlike fuel
            // surcharges.
            save(form, R.id.ht_meter_charge_sp_tariffName, 0, R.id.ht_meter_charge_ed_ratePerUnit, rate, R.id.ht_meter_charge_btn_save);
            assertEquals("Meter Charge Inserted", toast());
            screen = next(form);
        }
        ListView list = screen.findViewById(R.id.meter_charge_listView);
        assertEquals(List.of("10.0", "20.0"), column(list, R.id.meter_charge_rate));

        choosePopupItem(row(list, 1).findViewById(R.id.list_iv_meter_charge_menu), 0);
        Activity form = next(screen);
        EditText rateField = form.findViewById(R.id.ht_meter_charge_ed_ratePerUnit);
        assertEquals("20.0", rateField.getText().toString());
        // "1.2.3" gets the reg_error_msg field error and no navigation.
        save(form, R.id.ht_meter_charge_sp_tariffName, 1, R.id.ht_meter_charge_ed_ratePerUnit, "1.2.3", R.id.ht_meter_charge_btn_save);
        assertEquals(form.getString(R.string.reg_error_msg), String.valueOf(rateField.getError()));
        assertNull(nextScreenName(form));
        save(form, R.id.ht_meter_charge_sp_tariffName, 1, R.id.ht_meter_charge_ed_ratePerUnit, "25", R.id.ht_meter_charge_btn_save);
        assertEquals("Meter Charge Updated", toast());
        screen = next(form);
        list = screen.findViewById(R.id.meter_charge_listView);
        // The edit moved row 1 to HT-B and set its rate to 25; row 0 is unchanged.
        assertEquals(List.of("HT-A", "HT-B"), column(list, R.id.meter_charge_tariff));
        assertEquals(List.of("10.0", "25.0"), column(list, R.id.meter_charge_rate));

        choosePopupItem(row(list, 0).findViewById(R.id.list_iv_meter_charge_menu), 1);
        confirm();
        // Deleting row 0 leaves HT-B at 25, and the DAO reports the tariff name with the stored
        // row.
        assertEquals(List.of("25.0"), column(list, R.id.meter_charge_rate));
        List<MeterCharge> stored = new MeterChargeDao(screen).getMeterCharges();
        assertEquals(1, stored.size());
        assertEquals("HT-B", stored.get(0).getTariffName());
    }
}

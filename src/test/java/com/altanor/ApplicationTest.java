/*
 * Exercises the LT application screens end to end under Robolectric, using the statically imported
 * TestSupport helpers to move between activities and drive widgets. The first test adds two
 * applications, filters the list by tariff, opens the view screen, edits one past two validation
 * errors and deletes the other, comparing the database rows after each change. The second seeds an
 * application while a different tariff is gone, then checks the guard used when no tariff is left.
 */
package com.altanor;

import static com.altanor.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.altanor.Design.LT_Module.Design_ApplicationActivity;
import com.altanor.Design.LT_Module.Design_ApplicationViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.billing.ElectricityBillDatabase;
import app.billing.TariffDao;
import model.Application;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    private static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    private static void setText(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /**
     * Opens the form from the insert button, fills every field with duty 15 and type 1, and saves;
     * the tariff argument is a spinner position, not a tariff id. The activity that follows the
     * save is returned as the list.
     */
    private static Design_ApplicationActivity add(Design_ApplicationActivity list, int tariff, String name, String fixedCharge) {
        click(list.findViewById(R.id.application_fab_insert));
        Activity form = next(list);
        ((Spinner) form.findViewById(R.id.edit_application_sp_tariffName)).setSelection(tariff);
        setText(form, R.id.edit_application_ed_application, name);
        setText(form, R.id.edit_application_ed_electricity_duty, "15");
        setText(form, R.id.edit_application_ed_type, "1");
        setText(form, R.id.edit_application_ed_fixedCharge, fixedCharge);
        click(form.findViewById(R.id.edit_application_btn_save));
        return (Design_ApplicationActivity) next(form);
    }

    /**
     * Reads rows straight from the database as name/tariff/fixedCharge, so assertions check what
     * was saved rather than what the list shows; a fixed charge entered as 30 appears as 30.0.
     */
    private static List<String> stored() {
        List<String> names = new ArrayList<>();
        for (Application application : new ElectricityBillDatabase(RuntimeEnvironment.getApplication()).getAllApplications()) {
            names.add(application.getApplicationName() + "/" + application.getTariffName() + "/" + application.getFixedCharge());
        }
        return names;
    }

    @Test
    public void applicationsAreAddedFilteredViewedEditedAndDeleted() {
        Design_ApplicationActivity list = start(Design_ApplicationActivity.class);
        list = add(list, 0, "Home", "25");
        list = add(list, 2, "Shop", "60");
        ListView rows = list.findViewById(R.id.application_listView);
        Spinner filter = list.findViewById(R.id.application_sp_tariffName);
        assertEquals(2, count(rows));
        // Filter position 3 matches Shop's tariff, which was position 2 in the form, and position
        // 0 brings both rows back.
        filter.setSelection(3);
        // The selection listener runs only once the main looper is idled, so rows are counted
        // after idle().
        idle();
        assertEquals(1, count(rows));
        assertEquals("Shop", ((Application) rows.getAdapter().getItem(0)).getApplicationName());
        filter.setSelection(0);
        idle();
        assertEquals(2, count(rows));

        click(row(rows, 1).findViewById(R.id.list_application_ll_click));
        Activity view = next(list);
        assertEquals(Design_ApplicationViewActivity.class, view.getClass());
        assertEquals("NRGP", text(view, R.id.view_application_ed_tariffName));
        assertEquals("Shop", text(view, R.id.view_application_ed_application));
        assertEquals("60.0", text(view, R.id.view_application_ed_fixedCharge));

        // Popup item 0 on row 0 (Home) opens the edit form; item 1, used further down, deletes.
        choosePopupItem(row(rows, 0).findViewById(R.id.list_application_iv_menu), 0);
        Activity form = next(list);
        // A lone blank counts as an empty name, so the save is refused with the name error and the
        // form stays open.
        setText(form, R.id.edit_application_ed_application, " ");
        click(form.findViewById(R.id.edit_application_btn_save));
        assertEquals("Enter Application Name",
                String.valueOf(((EditText) form.findViewById(R.id.edit_application_ed_application)).getError()));
        setText(form, R.id.edit_application_ed_application, "House");
        // 0.5 is rejected with the reg_error_msg text, while 1 is accepted on the next save.
        setText(form, R.id.edit_application_ed_type, "0.5");
        click(form.findViewById(R.id.edit_application_btn_save));
        assertEquals(form.getString(R.string.reg_error_msg),
                String.valueOf(((EditText) form.findViewById(R.id.edit_application_ed_type)).getError()));
        setText(form, R.id.edit_application_ed_type, "1");
        setText(form, R.id.edit_application_ed_fixedCharge, "30");
        click(form.findViewById(R.id.edit_application_btn_save));
        list = (Design_ApplicationActivity) next(form);
        // Home became House, kept its tariff, and its fixed charge went from 25 to 30; Shop is
        // unchanged.
        assertEquals("[House/RGP-Urban (RGPU)/30.0, Shop/NRGP/60.0]", stored().toString());

        // Saving opens a new list activity, so its ListView is looked up again instead of reusing
        // the old reference.
        rows = list.findViewById(R.id.application_listView);
        choosePopupItem(row(rows, 1).findViewById(R.id.list_application_iv_menu), 1);
        // Delete first waits for a dialog; only after confirm() does the row leave both the list
        // and the database.
        confirm();
        assertEquals(1, count(rows));
        assertEquals("[House/RGP-Urban (RGPU)/30.0]", stored().toString());
    }

    @Test
    public void editingAfterATariffWasDeletedKeepsTheApplicationsTariff() {
        // Removing RGP-Urban (RGPU) changes the form's tariff entries, and the assertions below
        // check that the form still selects the application's own tariff, AG-meter, and saves it
        // unchanged.
        TariffDao tariffs = new TariffDao(RuntimeEnvironment.getApplication());
        tariffs.deleteTariff(tariffs.getTariffId("RGP-Urban (RGPU)"));
        Bundle pump = new Bundle();
        pump.putString("ApplicationName", "Pump");
        pump.putInt("TariffID", tariffs.getTariffId("AG-meter"));
        pump.putDouble("ElectricityDutyPCT", 15);
        pump.putInt("Type", 1);
        pump.putDouble("FixedCharge", 40);
        new ElectricityBillDatabase(RuntimeEnvironment.getApplication()).insertApplication(pump);

        Design_ApplicationActivity list = start(Design_ApplicationActivity.class);
        choosePopupItem(row(list.findViewById(R.id.application_listView), 0).findViewById(R.id.list_application_iv_menu), 0);
        Activity form = next(list);
        assertEquals("AG-meter", ((Spinner) form.findViewById(R.id.edit_application_sp_tariffName)).getSelectedItem());
        assertEquals("40.0", text(form, R.id.edit_application_ed_fixedCharge));
        click(form.findViewById(R.id.edit_application_btn_save));
        assertEquals("[Pump/AG-meter/40.0]", stored().toString());

        // With no tariffs left, saving a new application shows this toast instead of storing a
        // row.
        deleteAllTariffs();
        click(list.findViewById(R.id.application_fab_insert));
        click(next(list).findViewById(R.id.edit_application_btn_save));
        assertEquals("Add A Tariff First", toast());
    }
}

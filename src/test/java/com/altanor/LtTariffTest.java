/*
 * Drives the LT tariff screens: the list, the edit form and the read-only view. add types a short
 * name, a full name built from it and a fixed charge discount, saves, checks the insert toast that
 * names the tariff, and returns the list screen opened next. The test then edits the first added
 * tariff, opens its view screen, deletes the second tariff, and checks that a new tariff is
 * refused once no tariffs are stored.
 */
package com.altanor;

import static com.altanor.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.altanor.Design.LT_Module.Design_TariffActivity;
import com.altanor.Design.LT_Module.Design_TariffViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.billing.TariffDao;
import model.TariffModel;

@RunWith(RobolectricTestRunner.class)
public class LtTariffTest {

    /**
     * The list is looked up on each use because each save opens a new list screen.
     */
    private static ListView list(Activity screen) {
        return screen.findViewById(R.id.tariff_listView);
    }

    private static Activity add(Activity listScreen, String name, String discount) {
        click(listScreen.findViewById(R.id.tariff_fab_insert));
        Activity edit = next(listScreen);
        ((EditText) edit.findViewById(R.id.edit_tariff_ed_tariffSortName)).setText(name);
        ((EditText) edit.findViewById(R.id.edit_tariff_ed_tariffFullName)).setText(name + " full");
        ((EditText) edit.findViewById(R.id.edit_tariff_ed_fixedChargediscount)).setText(discount);
        click(edit.findViewById(R.id.edit_tariff_btn_save));
        assertEquals(name + " Inserted", toast());
        return next(edit);
    }

    @Test
    public void tariffsAreListedAddedEditedViewedAndDeleted() {
        Activity screen = start(Design_TariffActivity.class);
        // Eleven tariffs exist at first, so LT-A and LT-B become rows 11 and 12.
        assertEquals(11, count(list(screen)));

        click(screen.findViewById(R.id.tariff_fab_insert));
        Activity edit = next(screen);
        // Saving the empty form flags the short name field.
        click(edit.findViewById(R.id.edit_tariff_btn_save));
        assertEquals("Enter Tariff Name", String.valueOf(((EditText) edit.findViewById(R.id.edit_tariff_ed_tariffSortName)).getError()));

        screen = add(screen, "LT-A", "10");
        screen = add(screen, "LT-B", "20");
        assertEquals(13, count(list(screen)));

        // Row 11 is LT-A; item 0 opens the edit form filled from it.
        choosePopupItem(row(list(screen), 11).findViewById(R.id.list_tariff_iv_menu), 0);
        edit = next(screen);
        assertEquals("LT-A", ((EditText) edit.findViewById(R.id.edit_tariff_ed_tariffSortName)).getText().toString());
        ((EditText) edit.findViewById(R.id.edit_tariff_ed_fixedChargediscount)).setText("12.5");
        ((Spinner) edit.findViewById(R.id.tariff_edit_sp_contract_demand_unit)).setSelection(1);
        ((CompoundButton) edit.findViewById(R.id.edit_tariff_sc_isBpl)).setChecked(true);
        click(edit.findViewById(R.id.edit_tariff_btn_save));
        assertEquals("LT-A Updated", toast());
        screen = next(edit);

        // The stored tariff is read back by its short name. Unit spinner position 1 was stored as
        // HP.
        TariffModel stored = new TariffDao(screen).getTariff("LT-A");
        assertEquals(12.5, stored.getFixedChargeDiscountPct(), 0);
        assertEquals("HP", stored.getContractDemandUnit());
        assertEquals(1, stored.getIsBPL());

        // Tapping the row's body, not its menu, opens the read-only view for that tariff.
        click(row(list(screen), 11).findViewById(R.id.list_tariff_ll_clickToViewTariff));
        Activity view = next(screen);
        assertTrue(view instanceof Design_TariffViewActivity);
        assertEquals("LT-A", ((EditText) view.findViewById(R.id.tariff_view_ed_tariffSortName)).getText().toString());
        assertEquals("LT-A full", ((EditText) view.findViewById(R.id.tariff_view_ed_tariffFullName)).getText().toString());
        // The view shows the discount 12.5 with two decimals, as "12.50".
        assertEquals("12.50", ((EditText) view.findViewById(R.id.tariff_view_ed_fixedChargeDiscount)).getText().toString());
        assertEquals("HP", ((EditText) view.findViewById(R.id.tariff_view_ed_CdUnit)).getText().toString());
        assertTrue(((CompoundButton) view.findViewById(R.id.tariff_view_sc_isBpl)).isChecked());
        // The duration switch was never set, and it shows as off.
        assertFalse(((CompoundButton) view.findViewById(R.id.tariff_view_sc_IsDuration_1)).isChecked());

        // Row 12 is LT-B. Deleting it keeps the list screen open and drops the count to 12.
        choosePopupItem(row(list(screen), 12).findViewById(R.id.list_tariff_iv_menu), 1);
        confirm();
        assertEquals(12, count(list(screen)));
        assertFalse(new TariffDao(screen).getTariffNames().contains("LT-B"));

        // The units offered are those of the stored tariffs.
        deleteAllTariffs();
        click(screen.findViewById(R.id.tariff_fab_insert));
        edit = next(screen);
        ((EditText) edit.findViewById(R.id.edit_tariff_ed_tariffSortName)).setText("LT-C");
        ((EditText) edit.findViewById(R.id.edit_tariff_ed_fixedChargediscount)).setText("10");
        click(edit.findViewById(R.id.edit_tariff_btn_save));
        assertEquals("No Contract Demand Unit Stored", toast());
    }
}

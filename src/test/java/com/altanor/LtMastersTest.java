/*
 * Drives the phase, charge type and meter charge master screens end to end under Robolectric, and
 * checks both what the lists show and what the app's stores hold afterwards. Phases and meter
 * charges are edited on a separate screen. The test taps the list's insert button or a row's popup
 * item, follows the opened screen with next, saves, and follows the list screen that opens again;
 * it must then look the list up again because that is a new activity. Charge types are edited in a
 * dialog on the list screen itself, so the same list view is checked after each confirm. Popup
 * item 0 edits a row, and item 1 deletes it after a confirmation dialog.
 */
package com.altanor;

import static com.altanor.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.altanor.Design.LT_Module.Design_ChargeTypeActivity;
import com.altanor.Design.LT_Module.Design_MeterChargeActivity;
import com.altanor.Design.LT_Module.Design_PhaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.billing.ChargeTypeRepository;
import app.billing.MeterChargeStore;
import app.billing.PhaseStore;
import model.MeterCharge;
import model.Phase;

@RunWith(RobolectricTestRunner.class)
public class LtMastersTest {

    /**
     * Types all four fields and taps save. When validation fails the edit screen stays open, so
     * the caller can call this again on the same activity with corrected input.
     */
    private static void fillPhase(Activity edit, String name, String value, String min, String max) {
        ((EditText) edit.findViewById(R.id.edit_phase_ed_name)).setText(name);
        ((EditText) edit.findViewById(R.id.edit_phase_ed_value)).setText(value);
        ((EditText) edit.findViewById(R.id.edit_phase_ed_min)).setText(min);
        ((EditText) edit.findViewById(R.id.edit_phase_ed_max)).setText(max);
        click(edit.findViewById(R.id.edit_phase_btn_save));
    }

    /**
     * Reads the phases back from the app's store rather than from the list. It returns the first
     * phase whose name matches exactly, or null when none does, which is how the deletion is
     * checked below.
     */
    private static Phase storedPhase(Activity screen, String name) {
        for (Phase phase : new PhaseStore(screen).getPhases()) {
            if (phase.getPhaseName().equals(name)) {
                return phase;
            }
        }
        return null;
    }

    @Test
    public void phasesAreAddedEditedAndDeletedWithTheValueAsEntered() {
        Activity screen = start(Design_PhaseActivity.class);
        ListView list = screen.findViewById(R.id.phase_listView);
        // The list starts with two phases, so the two added here land at positions 2 and 3.
        assertEquals(2, count(list));

        click(screen.findViewById(R.id.phase_fab_insert));
        Activity edit = next(screen);
        // With an empty name the save is refused, and the error is set on the name field.
        fillPhase(edit, "", "2", "1", "10");
        assertEquals("Enter Phase Name", String.valueOf(((EditText) edit.findViewById(R.id.edit_phase_ed_name)).getError()));
        // "2.5" is refused with the shared validation message, so the phase value must be a whole
        // number; the stored value is later read back as the int 2.
        fillPhase(edit, "TWO", "2.5", "1", "10");
        assertEquals(edit.getString(R.string.reg_error_msg), String.valueOf(((EditText) edit.findViewById(R.id.edit_phase_ed_value)).getError()));
        fillPhase(edit, "TWO", "2", "1", "10");
        assertEquals("Phase Inserted", toast());
        // Only a successful save opens the list screen again, which is why next is called after
        // the toast check and not before.
        screen = next(edit);
        click(screen.findViewById(R.id.phase_fab_insert));
        edit = next(screen);
        fillPhase(edit, "FOUR", "4", "10", "60");
        screen = next(edit);
        list = screen.findViewById(R.id.phase_listView);
        assertEquals(4, count(list));
        assertEquals(2, storedPhase(screen, "TWO").getPhaseValue());
        // Row 3 is FOUR, after the two existing rows and TWO, and it shows its value as typed.
        assertEquals("4", ((TextView) row(list, 3).findViewById(R.id.list_phase_tv_value)).getText().toString());

        // Row 2 is TWO; item 0 opens the edit screen filled from that phase, as the prefilled
        // value "2" shows.
        choosePopupItem(row(list, 2).findViewById(R.id.list_phase_iv_menu), 0);
        edit = next(screen);
        assertEquals("2", ((EditText) edit.findViewById(R.id.edit_phase_ed_value)).getText().toString());
        fillPhase(edit, "TRIPLE", "3", "2", "20");
        assertEquals("Phase Updated", toast());
        screen = next(edit);
        Phase edited = storedPhase(screen, "TRIPLE");
        assertEquals(3, edited.getPhaseValue());
        // All four fields are replaced, so the stored record now has the name TRIPLE, the value 3
        // and a contract demand maximum of 20.
        assertEquals(20, edited.getContractDemandMax(), 0);

        list = screen.findViewById(R.id.phase_listView);
        // Item 1 on row 3 (FOUR) asks for confirmation, and the count drops from 4 to 3 on this
        // same list view without a new screen being opened.
        choosePopupItem(row(list, 3).findViewById(R.id.list_phase_iv_menu), 1);
        confirm();
        assertEquals(3, count(list));
        assertEquals(null, storedPhase(screen, "FOUR"));
    }

    /**
     * Opens the add dialog, types both fields and presses the positive button. The dialog is
     * fetched again for each field as the latest one shown.
     */
    private static void addChargeType(Activity screen, String name, String code) {
        click(screen.findViewById(R.id.charge_type_fab_insert));
        ((EditText) dialog().findViewById(R.id.dialog_charge_type_ed_name)).setText(name);
        ((EditText) dialog().findViewById(R.id.dialog_charge_type_ed_code)).setText(code);
        confirm();
    }

    @Test
    public void chargeTypesAreAddedEditedAndDeleted() {
        Activity screen = start(Design_ChargeTypeActivity.class);
        ListView list = screen.findViewById(R.id.charge_type_listView);
        // Five charge types exist before anything is added, so the two added here become rows 5
        // and 6.
        assertEquals(5, count(list));

        addChargeType(screen, "", "MR");
        EditText name = dialog().findViewById(R.id.dialog_charge_type_ed_name);
        assertEquals("Enter Charge Type Name", String.valueOf(name.getError()));
        // An empty name keeps the dialog open with the error, so the name can be corrected and
        // confirmed in that same dialog.
        assertTrue(dialog().isShowing());
        name.setText("Meter Rent");
        confirm();
        addChargeType(screen, "Duty", "ED");
        assertEquals(7, count(list));

        // Row 5 is Meter Rent, and its edit dialog opens with the stored name.
        choosePopupItem(row(list, 5).findViewById(R.id.list_charge_type_iv_menu), 0);
        assertEquals("Meter Rent", ((EditText) dialog().findViewById(R.id.dialog_charge_type_ed_name)).getText().toString());
        ((EditText) dialog().findViewById(R.id.dialog_charge_type_ed_name)).setText("Meter Hire");
        ((EditText) dialog().findViewById(R.id.dialog_charge_type_ed_code)).setText("MH");
        confirm();
        assertEquals("Meter Hire", ((TextView) row(list, 5).findViewById(R.id.list_charge_type_tv_name)).getText().toString());

        // Row 6 is Duty. Deleting it leaves six rows, and the store check below shows that the
        // rename replaced Meter Rent rather than adding a second entry.
        choosePopupItem(row(list, 6).findViewById(R.id.list_charge_type_iv_menu), 1);
        confirm();
        assertEquals(6, count(list));
        ArrayList<String> names = new ChargeTypeRepository(screen).getChargeTypeNames();
        assertTrue(names.contains("Meter Hire"));
        assertFalse(names.contains("Meter Rent"));
        assertFalse(names.contains("Duty"));
    }

    /**
     * Sets the tariff and phase by spinner position, then runs the main looper so that the
     * spinners' posted selection work finishes before the text is typed and save is tapped.
     * Returns the list screen that the save opens.
     */
    private static Activity saveMeterCharge(Activity edit, int tariff, int phase, String name, String rate) {
        ((Spinner) edit.findViewById(R.id.edit_meter_charge_sp_tariffName)).setSelection(tariff);
        ((Spinner) edit.findViewById(R.id.edit_meter_charge_sp_phase)).setSelection(phase);
        idle();
        ((EditText) edit.findViewById(R.id.edit_meter_charge_ed_meterChargeName)).setText(name);
        ((EditText) edit.findViewById(R.id.edit_meter_charge_ed_rateper_unit)).setText(rate);
        click(edit.findViewById(R.id.edit_meter_btn_save));
        return next(edit);
    }

    @Test
    public void meterChargesAreAddedEditedAndDeleted() {
        Activity screen = start(Design_MeterChargeActivity.class);
        // No meter charges exist at first; count gives 0 both for an empty adapter and for a list
        // without one.
        assertEquals(0, count((ListView) screen.findViewById(R.id.meter_charge_listView)));

        click(screen.findViewById(R.id.meter_charge_fab));
        Activity edit = next(screen);
        // Saving the untouched form reports the missing rate per unit.
        click(edit.findViewById(R.id.edit_meter_btn_save));
        assertEquals("Enter RatePer Unit", String.valueOf(((EditText) edit.findViewById(R.id.edit_meter_charge_ed_rateper_unit)).getError()));
        screen = saveMeterCharge(edit, 2, 0, "Single meter", "15");
        click(screen.findViewById(R.id.meter_charge_fab));
        // Tariff position 4 and phase position 1 appear in the list as LTMD and III, as the checks
        // below show.
        screen = saveMeterCharge(next(screen), 4, 1, "Three meter", "40");
        ListView list = screen.findViewById(R.id.meter_charge_listView);
        assertEquals(2, count(list));
        assertEquals("LTMD", ((TextView) row(list, 1).findViewById(R.id.meter_charge_tariff)).getText().toString());
        assertEquals("III", ((TextView) row(list, 1).findViewById(R.id.meter_charge_phase)).getText().toString());

        choosePopupItem(row(list, 1).findViewById(R.id.list_iv_meter_charge_menu), 0);
        edit = next(screen);
        // The edit screen selects the stored tariff and phase again; the phase spinner names the
        // phase THREE while the list row shows III.
        assertEquals("LTMD", ((Spinner) edit.findViewById(R.id.edit_meter_charge_sp_tariffName)).getSelectedItem());
        assertEquals("THREE", ((Spinner) edit.findViewById(R.id.edit_meter_charge_sp_phase)).getSelectedItem());
        screen = saveMeterCharge(edit, 4, 1, "Three meter", "45.5");
        ArrayList<MeterCharge> stored = new MeterChargeStore(screen).getMeterCharges();
        // Index 1 is the second charge saved. Only its rate changed, from 40 to 45.5, and its
        // tariff is kept.
        assertEquals(45.5, stored.get(1).getRatePerUnit(), 0);
        assertEquals("LTMD", stored.get(1).getTariffName());

        list = screen.findViewById(R.id.meter_charge_listView);
        // Deleting row 0 removes Single meter, which leaves Three meter as the only stored charge.
        choosePopupItem(row(list, 0).findViewById(R.id.list_iv_meter_charge_menu), 1);
        confirm();
        assertEquals(1, count(list));
        stored = new MeterChargeStore(screen).getMeterCharges();
        assertEquals(1, stored.size());
        assertEquals("Three meter", stored.get(0).getMeterChargeName());

        // Only the tariffs are removed, yet the refusal toast asks for both a tariff and a phase.
        deleteAllTariffs();
        click(screen.findViewById(R.id.meter_charge_fab));
        click(next(screen).findViewById(R.id.edit_meter_btn_save));
        assertEquals("Add A Tariff And A Phase First", toast());
    }
}

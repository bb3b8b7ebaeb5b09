/*
 * A Robolectric test exercises the fuel charge screen's add, edit, update-all and delete flows
 * through its dialog, checking the list rows and FuelChargeStore after each step. fillDialog picks
 * a tariff by spinner position, lets the selection settle, types the rate and confirms. An empty
 * rate is refused, then 1.5 is saved; a second charge at position 2 lands on NRGP; an edit to "."
 * is refused before 2.25 is accepted. Update-all sets every rate to 3, deleting row 0 leaves only
 * NRGP, and once all tariffs are gone, adding is refused with "Add A Tariff First".
 */
package com.altanor;

import static com.altanor.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.altanor.Design.LT_Module.Design_FuelChargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;

import app.billing.FuelChargeStore;
import model.FuelCharge;

@RunWith(RobolectricTestRunner.class)
public class LtFuelChargeTest {

    private static void fillDialog(int tariff, String rate) {
        ((Spinner) dialog().findViewById(R.id.dialog_fuel_charge_sp_tariffName)).setSelection(tariff);
        // Lets the spinner selection settle before the rate is typed and the dialog confirmed.
        idle();
        ((EditText) dialog().findViewById(R.id.dialog_fuel_charge_ed_ratePerUnit)).setText(rate);
        confirm();
    }

    /**
     * Reads one text view from the list row at this position.
     */
    private static String text(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void fuelChargesAreAddedEditedSetForAllTariffsAndDeleted() {
        Design_FuelChargeActivity screen = start(Design_FuelChargeActivity.class);
        ListView list = screen.findViewById(R.id.fuel_charge_listView);
        assertEquals(0, count(list));

        click(screen.findViewById(R.id.fuel_charge_fab));
        fillDialog(0, "");
        EditText rate = dialog().findViewById(R.id.dialog_fuel_charge_ed_ratePerUnit);
        assertEquals("Enter Rate paisa/unit", String.valueOf(rate.getError()));
        // The same dialog is still open after the error, so fixing the rate and confirming again
        // saves the first charge.
        rate.setText("1.5");
        confirm();
        click(screen.findViewById(R.id.fuel_charge_fab));
        fillDialog(2, "2");
        assertEquals("Fuel Charge Inserted", toast());
        // The list view is looked up again so the assertions read the one the screen currently
        // shows.
        list = screen.findViewById(R.id.fuel_charge_listView);
        assertEquals(2, count(list));
        assertEquals("NRGP", text(list, 1, R.id.fuel_charge_tariff));

        choosePopupItem(row(list, 1).findViewById(R.id.list_iv_fuel_charge_menu), 0);
        // The edit dialog opens with the row's tariff already selected.
        assertEquals("NRGP", ((Spinner) dialog().findViewById(R.id.dialog_fuel_charge_sp_tariffName)).getSelectedItem());
        EditText editedRate = dialog().findViewById(R.id.dialog_fuel_charge_ed_ratePerUnit);
        editedRate.setText(".");
        // A lone "." is refused with its own message, different from the empty-rate one.
        confirm();
        assertEquals("Enter RatePer Unit", String.valueOf(editedRate.getError()));
        editedRate.setText("2.25");
        confirm();
        assertEquals("Fuel Charge Updated", toast());
        assertEquals("NRGP", text(list, 1, R.id.fuel_charge_tariff));
        assertEquals("2.25", text(list, 1, R.id.fuel_charge_rate));
        ArrayList<FuelCharge> stored = new FuelChargeStore(screen).getFuelCharges();
        assertEquals("NRGP", stored.get(1).getTariffName());
        // The stored row at index 1 matches the edited list row exactly.
        assertEquals(2.25, stored.get(1).getRatePerUnit(), 0);

        // Calls the update-all menu handler directly with a fake menu item.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_update_all_tariff_fuel_charge));
        idle();
        ((EditText) dialog().findViewById(R.id.dialog_fuel_charge_ed_ratePerUnit)).setText("3");
        confirm();
        assertEquals("Fuel Charge Updated For All The Tariff", toast());
        list = screen.findViewById(R.id.fuel_charge_listView);
        // Both rows now show 3, printed as "3.0".
        assertEquals("3.0", text(list, 0, R.id.fuel_charge_rate));
        assertEquals("3.0", text(list, 1, R.id.fuel_charge_rate));

        choosePopupItem(row(list, 0).findViewById(R.id.list_iv_fuel_charge_menu), 1);
        confirm();
        // Deleting row 0 leaves only the NRGP charge, with rate 3.
        assertEquals(1, count(list));
        stored = new FuelChargeStore(screen).getFuelCharges();
        assertEquals(1, stored.size());
        assertEquals("NRGP", stored.get(0).getTariffName());
        assertEquals(3, stored.get(0).getRatePerUnit(), 0);

        // With no tariffs left, confirming the add dialog must be refused.
        deleteAllTariffs();
        click(screen.findViewById(R.id.fuel_charge_fab));
        confirm();
        assertEquals("Add A Tariff First", toast());
    }
}

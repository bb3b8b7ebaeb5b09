/*
 * Drives the charge type wise rate screen, whose expandable list groups rates under their charge
 * type names. fill chooses a tariff, a charge type and a BPL flag by spinner position, then types
 * the unit range, rate and contract demand before saving. rateRow, groups and stored read back the
 * list and the rate store. The test inserts two rates, edits one, deletes it, and finally checks
 * that adding is refused once no tariff is stored.
 */
package com.altanor;

import static com.altanor.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.altanor.Design.LT_Module.Design_ChargeTypeWiseRateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import app.billing.ChargeRateStore;
import app.billing.TariffDao;
import model.ChargeTypeWiseRate;

@RunWith(RobolectricTestRunner.class)
public class LtRateTest {

    /**
     * Runs the looper after the spinner selections so their posted callbacks finish before the
     * fields are typed and save is tapped.
     */
    private static void fill(Activity edit, int tariff, int chargeType, int bpl, String min, String max, String rate, String cd) {
        ((Spinner) edit.findViewById(R.id.edit_charge_type_wise_rate_sp_tariffName)).setSelection(tariff);
        ((Spinner) edit.findViewById(R.id.edit_charge_type_wise_rate_sp_chargeType)).setSelection(chargeType);
        ((Spinner) edit.findViewById(R.id.edit_charge_type_wise_rate_sp_IsBPL)).setSelection(bpl);
        idle();
        ((EditText) edit.findViewById(R.id.edit_charge_type_wise_rate_ed_minUnit)).setText(min);
        ((EditText) edit.findViewById(R.id.edit_charge_type_wise_rate_ed_maxUnit)).setText(max);
        ((EditText) edit.findViewById(R.id.edit_charge_type_wise_rate_ed_ratePerUnit)).setText(rate);
        ((EditText) edit.findViewById(R.id.edit_charge_type_wise_rate_ed_cd)).setText(cd);
        click(edit.findViewById(R.id.edit_charge_type_wise_rate_btn_save));
    }

    // The first rate row under the charge type's heading.
    private static View rateRow(Activity screen, String chargeType) {
        ExpandableListView list = screen.findViewById(R.id.charge_type_wise_rate_exp_listView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (adapter.getGroup(g).equals(chargeType)) {
                // A null convert view makes the adapter build a fresh row for child 0, and the
                // popup checks tap that row.
                return adapter.getChildView(g, 0, false, null, list);
            }
        }
        // Failing here names the missing charge type instead of handing null to the next call.
        throw new AssertionError("no group " + chargeType);
    }

    private static ArrayList<String> groups(Activity screen) {
        ExpandableListAdapter adapter = ((ExpandableListView) screen.findViewById(R.id.charge_type_wise_rate_exp_listView)).getExpandableListAdapter();
        ArrayList<String> names = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            names.add((String) adapter.getGroup(g));
        }
        // Sorted so the checks do not depend on the order in which the adapter gives its groups.
        Collections.sort(names);
        return names;
    }

    private static ArrayList<ChargeTypeWiseRate> stored(Activity screen, int chargeTypeId) {
        ChargeRateStore store = new ChargeRateStore(screen);
        // Passes every stored tariff id, so the result holds the charge type's rates across all
        // tariffs. The test reads Energy Charge with id 2 and Fixed Charge with id 1.
        return store.getRates(chargeTypeId, store.getTariffIds());
    }

    @Test
    public void ratesAreGroupedByChargeTypeAddedEditedAndDeleted() {
        Activity screen = start(Design_ChargeTypeWiseRateActivity.class);
        assertEquals(0, groups(screen).size());

        click(screen.findViewById(R.id.chareType_wiseRate_fab_insert));
        Activity edit = next(screen);
        // Spinner positions 2, 1 and 0 end up as NRGP, Energy Charge and No, as the checks below
        // show. An empty minimum is refused.
        fill(edit, 2, 1, 0, "", "100", "3.2", "5");
        assertEquals("Enter MinUnit", String.valueOf(((EditText) edit.findViewById(R.id.edit_charge_type_wise_rate_ed_minUnit)).getError()));
        // The maximum of 10000000 is stored as typed and is still there after the later edit.
        fill(edit, 2, 1, 0, "0", "10000000", "3.2", "5");
        assertEquals("Charge Type Wise Rate Inserted", toast());
        screen = next(edit);
        click(screen.findViewById(R.id.chareType_wiseRate_fab_insert));
        edit = next(screen);
        // The second rate is Fixed Charge at charge type position 0, with BPL position 1, which is
        // stored as the flag 1.
        fill(edit, 0, 0, 1, "0", "0", "25", "0");
        screen = next(edit);
        assertEquals("[Energy Charge, Fixed Charge]", groups(screen).toString());
        // For the rate that is not BPL, the BPL marker is INVISIBLE, keeping its space, rather
        // than GONE.
        assertEquals(View.INVISIBLE, rateRow(screen, "Energy Charge").findViewById(R.id.list_exp_isbpl).getVisibility());
        assertEquals(View.VISIBLE, rateRow(screen, "Fixed Charge").findViewById(R.id.list_exp_isbpl).getVisibility());
        assertEquals("NRGP", ((TextView) rateRow(screen, "Energy Charge").findViewById(R.id.list_exp_tariffName)).getText().toString());

        choosePopupItem(rateRow(screen, "Energy Charge").findViewById(R.id.list_exp_iv_menu), 0);
        edit = next(screen);
        assertEquals("NRGP", ((Spinner) edit.findViewById(R.id.edit_charge_type_wise_rate_sp_tariffName)).getSelectedItem());
        assertEquals("No", ((Spinner) edit.findViewById(R.id.edit_charge_type_wise_rate_sp_IsBPL)).getSelectedItem());
        ((EditText) edit.findViewById(R.id.edit_charge_type_wise_rate_ed_ratePerUnit)).setText("3.5");
        click(edit.findViewById(R.id.edit_charge_type_wise_rate_btn_save));
        assertEquals("Charge Type Wise Rate Updated", toast());
        screen = next(edit);
        ArrayList<ChargeTypeWiseRate> energy = stored(screen, 2);
        assertEquals(1, energy.size());
        assertEquals(3.5, energy.get(0).getRatePerUnit(), 0);
        assertEquals(10000000, energy.get(0).getMaxUnit(), 0);
        assertEquals(0, energy.get(0).getIsBPL());
        assertEquals(5, energy.get(0).getContractDemand(), 0);
        assertEquals(1, stored(screen, 1).get(0).getIsBPL());

        choosePopupItem(rateRow(screen, "Energy Charge").findViewById(R.id.list_exp_iv_menu), 1);
        confirm();
        // Unlike the master screens, a delete here opens the rate screen anew, so it is followed
        // with next before the groups are read.
        screen = next(screen);
        assertEquals("[Fixed Charge]", groups(screen).toString());
        assertTrue(stored(screen, 2).isEmpty());
        // The remaining Fixed Charge rate is still tied to the tariff chosen at spinner position
        // 0.
        assertEquals(new TariffDao(screen).getTariffId("RGP-Urban (RGPU)"), stored(screen, 1).get(0).getTariffId());

        deleteAllTariffs();
        click(screen.findViewById(R.id.chareType_wiseRate_fab_insert));
        click(next(screen).findViewById(R.id.edit_charge_type_wise_rate_btn_save));
        assertEquals("Add A Tariff And A Charge Type First", toast());
    }
}

/*
 * Drives the LT user screens, with applications inserted straight into the database because the
 * user form picks its application from a spinner. A successful save keeps the edit screen open, so
 * the test leaves with onBackPressed and follows the list screen that opens. It inserts one BPL
 * and one non-BPL user, checks how the list marks each of them, edits the second user and deletes
 * the first.
 */
package com.altanor;

import static com.altanor.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.altanor.Design.LT_Module.Design_UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.billing.ElectricityBillDatabase;
import app.billing.TariffDao;
import app.billing.UserDao;
import model.UserRecord;

@RunWith(RobolectricTestRunner.class)
public class LtUserTest {

    /**
     * Sets the BPL flag and phase by position, runs the looper so the selection work finishes,
     * types the contract demand and saves.
     */
    private static void save(Activity edit, int bpl, int phase, String contractDemand) {
        ((Spinner) edit.findViewById(R.id.edit_user_sp_isBpl)).setSelection(bpl);
        ((Spinner) edit.findViewById(R.id.edit_user_sp_phase)).setSelection(phase);
        idle();
        ((EditText) edit.findViewById(R.id.edit_user_ed_cd)).setText(contractDemand);
        click(edit.findViewById(R.id.dialog_user_btn_save));
    }

    private static String bplMark(View row) {
        return ((TextView) row.findViewById(R.id.list_user_tv_isBpl)).getText().toString();
    }

    @Test
    public void usersAreAddedEditedAndDeletedKeepingTheirBplFlag() {
        Activity screen = start(Design_UserActivity.class);
        // Both applications use the NRGP tariff, so both of them are offered once that tariff is
        // chosen in the form.
        for (String name : new String[]{"Office", "Shop"}) {
            Bundle application = new Bundle();
            application.putString("ApplicationName", name);
            application.putDouble("ElectricityDutyPCT", 15);
            application.putInt("TariffID", new TariffDao(screen).getTariffId("NRGP"));
            application.putInt("Type", 1);
            application.putDouble("FixedCharge", 50);
            new ElectricityBillDatabase(screen).insertApplication(application);
        }

        click(screen.findViewById(R.id.user_fab_insert));
        Activity edit = next(screen);
        ((Spinner) edit.findViewById(R.id.edit_user_sp_tariffSortName)).setSelection(2);
        idle();
        ((Spinner) edit.findViewById(R.id.edit_user_sp_application)).setSelection(1);
        assertEquals("Shop", ((Spinner) edit.findViewById(R.id.edit_user_sp_application)).getSelectedItem());
        save(edit, 1, 0, "");
        assertEquals("Enter Contract Demand", String.valueOf(((EditText) edit.findViewById(R.id.edit_user_ed_cd)).getError()));
        // The first user takes BPL position 1, phase position 0 and contract demand 5.
        save(edit, 1, 0, "5");
        assertEquals("User Inserted", toast());
        // A second user is saved from the same edit screen, with the same tariff and application
        // but a different BPL flag, phase and demand.
        save(edit, 0, 1, "10");
        assertEquals("User Inserted", toast());
        edit.onBackPressed();
        screen = next(edit);

        ListView list = screen.findViewById(R.id.user_listView);
        assertEquals(2, count(list));
        View bplRow = row(list, 0);
        assertEquals("BPL", bplMark(bplRow));
        assertEquals("NRGP", ((TextView) bplRow.findViewById(R.id.list_user_tv_tariff)).getText().toString());
        // Binding row 1 into the recycled BPL row must clear the mark to an empty string instead
        // of leaving BPL from row 0.
        assertEquals("", bplMark(list.getAdapter().getView(1, bplRow, list)));

        choosePopupItem(row(list, 1).findViewById(R.id.list_user_iv_menu), 0);
        edit = next(screen);
        // The edit form restores all three spinners from the stored user.
        assertEquals("No", ((Spinner) edit.findViewById(R.id.edit_user_sp_isBpl)).getSelectedItem());
        assertEquals("THREE", ((Spinner) edit.findViewById(R.id.edit_user_sp_phase)).getSelectedItem());
        assertEquals("Shop", ((Spinner) edit.findViewById(R.id.edit_user_sp_application)).getSelectedItem());
        ((EditText) edit.findViewById(R.id.edit_user_ed_cd)).setText("12");
        click(edit.findViewById(R.id.dialog_user_btn_save));
        assertEquals("User Updated", toast());
        // Users come back in insertion order, so index 1 is the user just edited.
        UserRecord edited = new UserDao(screen).getUsers().get(1);
        assertEquals(0, edited.getIsBPL());
        assertEquals(12, edited.getContractDemand(), 0);
        assertEquals("Shop", edited.getApplicationName());

        edit.onBackPressed();
        screen = next(edit);
        list = screen.findViewById(R.id.user_listView);
        // Row 0 is the BPL user, so only the non-BPL user remains after the delete.
        choosePopupItem(row(list, 0).findViewById(R.id.list_user_iv_menu), 1);
        confirm();
        assertEquals(1, count(list));
        ArrayList<UserRecord> users = new UserDao(screen).getUsers();
        assertEquals(1, users.size());
        assertEquals(0, users.get(0).getIsBPL());
    }
}

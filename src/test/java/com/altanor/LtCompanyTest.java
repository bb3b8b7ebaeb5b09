/*
 * A Robolectric test adds, renames and deletes companies through the company screen's dialogs and
 * popup menus, then checks both the list count and CompanyStore's stored names. add opens the
 * dialog from the fab, types a name and confirms. Renaming the first row with an empty name is
 * refused with a field error; "East Power" then replaces North Power. Deleting the second row
 * removes South Power, so only East Power remains in both the list and the store.
 */
package com.altanor;

import static com.altanor.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.altanor.Design.LT_Module.Design_CompanyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.billing.CompanyStore;

@RunWith(RobolectricTestRunner.class)
public class LtCompanyTest {

    private void add(Design_CompanyActivity screen, String name) {
        click(screen.findViewById(R.id.fab));
        ((EditText) dialog().findViewById(R.id.dialog_company_ed_add)).setText(name);
        confirm();
    }

    @Test
    public void companiesAreAddedEditedAndDeleted() {
        Design_CompanyActivity screen = start(Design_CompanyActivity.class);
        ListView list = screen.findViewById(R.id.company_listView);
        add(screen, "North Power");
        add(screen, "South Power");
        assertEquals(2, count(list));

        // Row 0 is North Power; popup item 0 opens it for editing.
        choosePopupItem(row(list, 0).findViewById(R.id.list_company_menu), 0);
        EditText name = dialog().findViewById(R.id.dialog_company_ed_add);
        name.setText("");
        confirm();
        assertEquals("Enter Company Name", String.valueOf(name.getError()));
        name.setText("East Power");
        confirm();

        // Popup item 1 on row 1 deletes South Power once the dialog is confirmed.
        choosePopupItem(row(list, 1).findViewById(R.id.list_company_menu), 1);
        confirm();
        assertEquals("[East Power]", new CompanyStore(screen).getCompanyNames().toString());
        assertEquals(1, count(list));
    }
}

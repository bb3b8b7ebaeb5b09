/*
 * Opens the edit/delete popup anchored on a company row's menu icon, and passes the adapter and
 * row position on to CompanyMenuItemListener.
 */
package app.adapters;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.altanor.R;

class CompanyMenuListener implements View.OnClickListener {

    final CompanyAdapter adapter;
    final int position;

    CompanyMenuListener(CompanyAdapter ad, int pos) {
        adapter = ad;
        position = pos;
    }

    @Override
    public void onClick(View menuicon) {
        PopupMenu popup = new PopupMenu(adapter.context, menuicon);
        popup.getMenuInflater().inflate(R.menu.menu_edit, popup.getMenu());

        //functionality
        popup.show();
        // This is set right after show, within the same click on the UI thread, so it is in place
        // before any item can be picked.
        popup.setOnMenuItemClickListener(new CompanyMenuItemListener(this));
    }
}

/*
 * Handles the choice made in a company row's popup menu. It routes update to the rename dialog and
 * delete to the delete confirmation.
 */
package app.adapter;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.altanor.R;

class CompanyMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final CompanyMenuListener menuListener;

    CompanyMenuItemListener(CompanyMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_update:
                // The id and name are read at click time from the adapter's current list, using
                // the position captured when the row was bound.
                int id = menuListener.adapter.companies.get(menuListener.position).getCompanyId();
                String name = menuListener.adapter.companies.get(menuListener.position).getCompanyName();
                menuListener.adapter.showEditDialog(id, name);
                break;
            case R.id.menu_delete:
                menuListener.adapter.confirmDelete(menuListener.position);
                break;
        }
        // Returns true for every item, including ids that match neither case.
        return true;
    }
}

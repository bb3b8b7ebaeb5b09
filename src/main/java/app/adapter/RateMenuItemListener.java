/*
 * Handles the choice made in a rate row's popup menu. It routes update to the edit screen and
 * delete to the delete confirmation, both for the captured (group, child) pair.
 */
package app.adapter;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.altanor.R;

class RateMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    final RateMenuListener menuListener;

    RateMenuItemListener(RateMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_update:
                menuListener.adapter.openEditActivity(menuListener.groupPosition, menuListener.childPosition);
                break;
            case R.id.menu_delete:
                menuListener.adapter.confirmDelete(menuListener.groupPosition, menuListener.childPosition);
                break;
        }
        // Returns true for every item, including ids that match neither case.
        return true;
    }
}

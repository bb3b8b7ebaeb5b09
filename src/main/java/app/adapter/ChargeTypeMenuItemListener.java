/*
 * Handles the choice made in a charge type row's popup menu and calls the matching adapter action
 * for that row's position.
 */
package app.adapter;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.altanor.R;

class ChargeTypeMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    final ChargeTypeMenuListener menuListener;

    ChargeTypeMenuItemListener(ChargeTypeMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_update:
                menuListener.adapter.showEditDialog(menuListener.position);
                break;
            case R.id.menu_delete:
                menuListener.adapter.confirmDelete(menuListener.position);
                break;
        }
        // Returns true for every item, which marks the click as handled, even for ids that match
        // neither case and do nothing.
        return true;
    }
}

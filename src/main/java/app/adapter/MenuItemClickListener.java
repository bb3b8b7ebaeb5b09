/*
 * Sends a popup menu choice for one list row to the adapter. Delete asks the adapter to delete the
 * row and update asks it to edit the row, using the position held by the MenuClickListener that
 * opened the menu.
 */
package app.adapter;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.altanor.R;

class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    final MenuClickListener menuClickListener;

    MenuItemClickListener(MenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delete:
                menuClickListener.adapter.deleteUser(menuClickListener.position);
                break;
            case R.id.menu_update:
                menuClickListener.adapter.editUser(menuClickListener.position);
                break;
        }
        // Returns true for every item, including ids that match neither case.
        return true;
    }

}

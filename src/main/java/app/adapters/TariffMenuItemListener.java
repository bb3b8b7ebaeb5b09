/*
 * Forwards a pick from a tariff row's popup to the adapter: delete shows the confirmation dialog
 * and update opens the edit screen, both for the position stored in the menu listener.
 */
package app.adapters;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.altanor.R;

class TariffMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    private final TariffMenuListener menuListener;

    TariffMenuItemListener(TariffMenuListener listener) {
        menuListener = listener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_delete) {
            menuListener.adapter.confirmDelete(this.menuListener.position);
        } else if (itemId == R.id.menu_update) {
            menuListener.adapter.openEdit(this.menuListener.position);
        }
        // Any item counts as handled, including one matching neither id.
        return true;
    }
}

/*
 * Builds the edit/delete popup for a fuel surcharge row when its menu icon is tapped, anchored on
 * that icon, and forwards the adapter and position to FuelSurchargeMenuItemListener.
 */
package app.adapters;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.altanor.R;

class FuelSurchargeMenuListener implements View.OnClickListener {
    final FuelSurchargeAdapter adapter;
    final int position;

    FuelSurchargeMenuListener(FuelSurchargeAdapter ad, int pos) {
        adapter = ad;
        position = pos;
    }

    @Override
    public void onClick(View menuIcon) {

        //inflate menu options
        PopupMenu popup = new PopupMenu(adapter.context, menuIcon);
        popup.getMenuInflater().inflate(R.menu.menu_edit, popup.getMenu());

        //functionality
        popup.show();
        // The listener is attached after show but within the same click, so it is ready before the
        // user can pick an item.
        popup.setOnMenuItemClickListener(new FuelSurchargeMenuItemListener(this));

    }
}

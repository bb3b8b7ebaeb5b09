/*
 * Shows the edit/delete popup for a meter charge row when its menu icon is tapped, anchored on
 * that icon, and hands the adapter and position to MeterChargeMenuItemListener.
 */
package app.adapters;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.altanor.R;

class MeterChargeMenuListener implements View.OnClickListener {
    final MeterChargeAdapter adapter;
    final int position;

    MeterChargeMenuListener(MeterChargeAdapter ad, int pos) {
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
        // This is attached just after show within the same click, so it is in place before any
        // item can be chosen.
        popup.setOnMenuItemClickListener(new MeterChargeMenuItemListener(this));
    }
}

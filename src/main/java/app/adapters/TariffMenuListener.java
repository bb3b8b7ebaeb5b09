/*
 * Opens the edit/delete popup on a tariff row's menu icon, anchored on that icon, and passes the
 * adapter and the captured position to TariffMenuItemListener.
 */
package app.adapters;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.altanor.R;

class TariffMenuListener implements View.OnClickListener {
    final TariffAdapter adapter;
    final int position;

    TariffMenuListener(TariffAdapter ad, int pos) {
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
        // The listener is set after show but within the same click, so it is in place before an
        // item can be picked.
        popup.setOnMenuItemClickListener(new TariffMenuItemListener(this));

    }

}

/*
 * Opens the update/delete popup menu for one charge type row and keeps the adapter and row
 * position that the item listener needs.
 */
package app.adapter;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.altanor.R;

class ChargeTypeMenuListener implements View.OnClickListener {

    final int position;
    final ChargeTypeAdapter adapter;

    ChargeTypeMenuListener(ChargeTypeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The popup is anchored to the tapped menu icon and uses the adapter's context.
        PopupMenu menu = new PopupMenu(adapter.context, view);
        menu.getMenuInflater().inflate(R.menu.menu_edit, menu.getMenu());
        menu.show();
        menu.setOnMenuItemClickListener(new ChargeTypeMenuItemListener(this));
    }
}

/*
 * Opens the update/delete popup menu for one rate row and keeps the adapter and both positions the
 * item listener needs.
 */
package app.adapter;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.altanor.R;

class RateMenuListener implements View.OnClickListener {

    final int groupPosition;
    final int childPosition;
    final ChargeTypeWiseRateAdapter adapter;

    /**
     * The two positions must match a cell that getChildView has already filled in the adapter's
     * rateGrid.
     */
    RateMenuListener(ChargeTypeWiseRateAdapter adapter, int gPosition, int cPosition) {
        this.adapter = adapter;
        this.groupPosition = gPosition;
        this.childPosition = cPosition;

    }

    @Override
    public void onClick(View view) {
        // The popup is anchored to the tapped icon and uses the adapter's context.
        PopupMenu menu = new PopupMenu(adapter.context, view);
        menu.getMenuInflater().inflate(R.menu.menu_edit, menu.getMenu());
        menu.show();
        menu.setOnMenuItemClickListener(new RateMenuItemListener(this));
    }
}

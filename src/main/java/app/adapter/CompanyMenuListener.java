/*
 * Opens the update/delete popup menu for one company row and keeps the adapter and position the
 * item listener reads.
 */
package app.adapter;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.altanor.R;

class CompanyMenuListener implements View.OnClickListener {

    final int position;
    final CompanyAdapter adapter;

    CompanyMenuListener(CompanyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The popup is anchored to the tapped icon and uses the adapter's context.
        PopupMenu menu = new PopupMenu(adapter.context, view);
        menu.getMenuInflater().inflate(R.menu.menu_edit, menu.getMenu());
        menu.show();
        menu.setOnMenuItemClickListener(new CompanyMenuItemListener(this));
    }
}

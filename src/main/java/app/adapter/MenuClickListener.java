/*
 * Opens a popup menu built from the edit menu resource when a row's menu view is clicked. Item
 * choices go to a MenuItemClickListener, which reads back this listener's adapter and row
 * position.
 */
package app.adapter;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.altanor.R;

class MenuClickListener implements View.OnClickListener {

    final UserListAdapter adapter;
    final int position;

    MenuClickListener(UserListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popUp = new PopupMenu(adapter.context, v);
        popUp.getMenuInflater().inflate(R.menu.menu_edit, popUp.getMenu());
        popUp.show();

        //registering popup with OnMenuItemClickListener
        popUp.setOnMenuItemClickListener(new MenuItemClickListener(this));
    }

}

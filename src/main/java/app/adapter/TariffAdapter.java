package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import app.billing.TariffDao;

import com.altanor.Design.LT_Module.Design_TariffEditActivity;
import com.altanor.Design.LT_Module.Design_TariffViewActivity;
import com.altanor.R;

import java.util.ArrayList;

import model.TariffModel;
import com.google.gson.Gson;

/**
 * Adapter for the Design Tariff
 * It is used to display Design Tariff in the list
 */
public class TariffAdapter extends BaseAdapter {

    protected Context context;
    protected ArrayList<TariffModel> items;
    protected TariffDao tariffStore;

    /**
     * Constructor to initialise the required services
     * @param context Context of the activity
     * @param items   ArrayList<TariffModel>
     */
    public TariffAdapter(Context context, ArrayList<TariffModel> items) {

        this.context = context;
        this.items = items;
        // The list is kept by reference, so removals here also change the caller's list.
        tariffStore = new TariffDao(context);
    }

    /**
     * Gives the Size Of The List ArrayList
     * @return Integer value pf the size of the the ArrayList
     */
    @Override
    public int getCount() {

        return items.size();
    }

    /**
     * Gives Specific position item
     * @param i postion of the item
     * @return Object
     */
    @Override
    public Object getItem(int i) {

        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is only the row position and shifts after a delete; the database id comes from
        // getTariffId().
        return i;
    }

    /**
     * Called  while bind  the values to the view
     *
     * @param position    position of list item
     * @param convertView Current View of the list bind
     * @param parent      parent of the list items
     * @return View current view of the list bind
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Only a freshly inflated row needs a holder. Its constructor sets the tag cast below, and
        // recycled rows keep theirs.
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.list_tariff, null);
            new TariffViewHolder(convertView);
        }
        TariffViewHolder viewHolder = (TariffViewHolder) convertView.getTag();
        viewHolder.nameText.setText(String.valueOf(items.get(position).getTariffName()));

        // Tapping the row body opens the view screen; edit and delete are only offered through the
        // menu icon.
        viewHolder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openViewActivity(position); /** Method Call for view activity open*/
            }
        });

        // Set on every bind so a recycled row captures the position it shows now.
        viewHolder.menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu=new PopupMenu(context,view);
                popupMenu.getMenuInflater().inflate(R.menu.menu_edit,popupMenu.getMenu());
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()){
                            case R.id.menu_update:
                                openEditActivity(position); /** Method call for edit activity open*/
                                break;
                            case R.id.menu_delete:
                                confirmDelete(position);  /** Method call for delete */
                                break;
                        }
                        return true;
                    }
                });
            }
        });
        return convertView;
    }

    /**
     * To open Tariff Edit Activity
     * @param selectedItem list bind position
     */
    final void openEditActivity(final int selectedItem){
        Intent intent=new Intent(context, Design_TariffEditActivity.class);

        Bundle bundle=new Bundle();
        bundle.putString("_TariffOperation","Update");
        // Only the tariff name is sent, not the model, so the name is what identifies the tariff
        // to edit.
        bundle.putString("_TariffName",items.get(selectedItem).getTariffName());
        intent.putExtras(bundle);

        // The context must be an Activity, since it is cast and finished right after the edit
        // screen starts; the list screen closes.
        context.startActivity(intent);
        ((Activity)context).finish();
    }

    /**
     * To open Tariff View Activity
     * @param selectedItem list bind position
     */
    private void openViewActivity(final int selectedItem) {
        Intent intent=new Intent(context, Design_TariffViewActivity.class);

        // The tariff is fetched again from the store by name instead of being taken from the list
        // row, so the view screen shows whatever getTariff returns for that name.
        String tariff=new Gson().toJson(tariffStore.getTariff(items.get(selectedItem).getTariffName()));

        Bundle bundle = new Bundle();
        bundle.putString("_ModelData",tariff);
        intent.putExtras(bundle);

        // Unlike edit, this leaves the list screen open underneath.
        context.startActivity(intent);
    }

    /**
     * To open Tariff Delete Dialog
     * @param selectedItem list bind position
     */
    final void confirmDelete(final int selectedItem){
        new AlertDialog.Builder(context).setTitle("Delete").setCancelable(false)
                .setMessage("Are you want to delete ? "+items.get(selectedItem).getTariffName()+" Tariff")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // This store call takes the id directly instead of a Bundle. The row is
                        // removed only if the call reports success.
                        boolean res=tariffStore.deleteTariff(items.get(selectedItem).getTariffId());
                        if(res){
                            items.remove(selectedItem);
                            // Rebinds every row so the positions captured in click listeners match
                            // the shortened list.
                            notifyDataSetChanged();
                            Toast.makeText(context, "Tariff Deleted", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(context, "Tariff Not Deleted", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();

    }


    /**
     * Nested Static Class
     * It holds view items of the list to fast
     * load the list * recyling the same object
     */
    static class TariffViewHolder {
        // These are the Views of the list Item
        protected TextView nameText;
        protected ImageView  menuIcon;
        protected LinearLayout clickArea;

        /**
         * Constructor of the ViewHolder to initialise the view
         * @param Row Object of the List
         */
        TariffViewHolder(View Row) {

            bindViews(Row);
            // This tag is what getView reads back for recycled rows.
            Row.setTag(this);
        }
        /**
         * To get the list item Views into memory
         * @param view The Object of the List
         */
        private void bindViews(View view) {
            nameText=view.findViewById(R.id.list_tariff_tariffName);
            menuIcon=view.findViewById(R.id.list_tariff_iv_menu);
            clickArea=view.findViewById(R.id.list_tariff_ll_clickToViewTariff);
        }
    }
}

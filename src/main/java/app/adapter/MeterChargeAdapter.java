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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import app.billing.MeterChargeStore;

import com.altanor.Design.LT_Module.Design_MeterChargeEditActivity;
import com.altanor.R;

import java.util.ArrayList;

import model.MeterCharge;
import com.google.gson.Gson;

/**
 * Adapter for the MeterCharge
 * It is used to display MeterCharge in the list
 */
public class MeterChargeAdapter extends BaseAdapter {

    // Protected Fields
    protected ArrayList<MeterCharge> items;
    /**
     * Rebuilt on every getView call, so it only holds the label of the row being bound.
     */
    protected StringBuilder phaseMarks;
    protected Context context;
    protected MeterChargeStore meterChargeStore;

    /**
     * Constructor to initialise the required services
     * @param context Context of the activity
     * @param items   ArrayList<MeterCharge>
     */
    public MeterChargeAdapter(Context context, ArrayList<MeterCharge> items) {
        this.context = context;
        // The list is kept by reference, so a row removed here also disappears from the caller's
        // list.
        this.items = items;
        meterChargeStore = new MeterChargeStore(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {

        return items.get(i);

    }

    @Override
    public long getItemId(int i) {
        // The id is only the row position and shifts after a delete; the database id comes from
        // getMeterChargeId().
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

        // Only a freshly inflated row needs a holder. Its constructor sets the tag that the cast
        // below relies on, and recycled rows keep theirs.
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.list_meter_charge, null);
            new MeterChargeViewHolder(convertView);
        }
        MeterChargeViewHolder viewHolder = (MeterChargeViewHolder) convertView.getTag();

        viewHolder.tariffText.setText(items.get(position).getTariffName());
        viewHolder.nameText.setText(items.get(position).getMeterChargeName());
        viewHolder.rateText.setText(String.valueOf(items.get(position).getRatePerUnit()));

        phaseMarks=new StringBuilder();

        // One "I" per phase mark: 3 gives "III", while 0 or a negative count gives an empty label.
        for (int i = 0; i <items.get(position).getPhaseValue(); i++) {
            phaseMarks.append("I");
        }
        viewHolder.phaseText.setText(phaseMarks.toString());

        // Set on every bind so a recycled row captures the position it shows now.
        viewHolder.menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(context, view);
                popupMenu.getMenuInflater().inflate(R.menu.menu_edit, popupMenu.getMenu());
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.menu_update:
                                openEditActivity(position); /** Method call for open edit activity */
                                break;
                            case R.id.menu_delete:
                                confirmDelete(position); /** Method Call For Delete Dialog*/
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
     * Opens the Meter Charge Edit Activity
     * Sends the current position of the list to the edit activity
     * @param selectedItem position of the list Item
     */
    final void openEditActivity(final int selectedItem) {
        // The edit screen gets the whole row under "_ModelData", flagged with "Update"; no
        // separate database id is sent.
        Intent intent=new Intent(context, Design_MeterChargeEditActivity.class);

        Gson gsonConverter = new Gson();
        String meterCharge=gsonConverter.toJson(items.get(selectedItem)); /** Model To String */

        Bundle bundle=new Bundle();
        bundle.putString("_MeterChargeOperation","Update");
        bundle.putString("_ModelData",meterCharge);
        intent.putExtras(bundle);

        // The context must be an Activity, because it is cast and finished right after the edit
        // screen starts; the list screen closes instead of staying underneath.
        context.startActivity(intent);
        ((Activity)context).finish();
    }

    /**
     * Delete Dialog For Meter Charge
     * @param selectedItem Position Of the bind list item
     */
    final void confirmDelete(final int selectedItem){
        // Not cancelable, so only Yes or No can close the confirmation.
        new AlertDialog.Builder(context).setTitle("Delete").setCancelable(false)
                .setMessage("Are you want to delete ? Meter Charge")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.cancel();
                        Bundle bundle=new Bundle();
                        // Uses the position captured at the last bind; notifyDataSetChanged below
                        // rebinds rows so later clicks see the shifted positions.
                        bundle.putInt("MeterChargeID",items.get(selectedItem).getMeterChargeId());
                        boolean res=meterChargeStore.deleteMeterCharge(bundle);

                        // The row is removed from the list only after the store reports success.
                        if(res){
                            items.remove(selectedItem);
                            notifyDataSetChanged();
                            Toast.makeText(context,"Meter Charge Deleted",Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(context,"Meter Charge Not Deleted",Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.cancel();
                    }
                }).show();

    }

    /**
     * Nested Static Class
     * It holds view items of the list to fast
     * load the list * recyling the same object
     */
    static class MeterChargeViewHolder {

        // These are the Views of the list Item
        protected TextView tariffText;
        protected TextView phaseText;
        protected TextView nameText;
        protected TextView rateText;
        protected ImageView menuIcon;

        /**
         * Constructor of the ViewHolder to initialise the view
         * @param Row Object of the List
         */
        MeterChargeViewHolder(View Row) {

            bindViews(Row);
            // This tag is what getView reads back for recycled rows.
            Row.setTag(this);
        }
        /**
         * To get the list item Views into memory
         * @param row The Object of the List
         */
        private void bindViews(View row) {

            tariffText=row.findViewById(R.id.meter_charge_tariff);
            phaseText=row.findViewById(R.id.meter_charge_phase);
            nameText=row.findViewById(R.id.meter_charge_name);
            rateText=row.findViewById(R.id.meter_charge_rate);
            menuIcon = row.findViewById(R.id.list_iv_meter_charge_menu);

        }
    }
}

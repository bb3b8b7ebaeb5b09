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

import app.billing.PhaseStore;

import com.altanor.Design.LT_Module.Design_PhaseEditActivity;
import com.altanor.R;

import java.util.ArrayList;

import model.Phase;
import com.google.gson.Gson;

/**
 * Adapter for the Phase
 * It is used to display Phases in the list
 */
public class PhaseAdapter extends BaseAdapter {

    ArrayList<Phase> items;
    Context context;
    PhaseStore phaseStore;

    /**
     * Constructor to initialise the required services
     * @param context context of the activity
     * @param items   ArrayList<Phase>
     */
    public PhaseAdapter(Context context, ArrayList<Phase> items) {
        this.context = context;
        // The list is kept by reference, so removals here also change the caller's list.
        this.items = items;
        phaseStore = new PhaseStore(context);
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
        // getPhaseId().
        return i;
    }

    /**
     * Called  while bind  the values to the view
     *
     * @param position position of list item
     * @param convertView recycled view of the list item, or null
     * @param parent parent of the list items
     * @return View
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Only a freshly inflated row needs a holder. Its constructor sets the tag cast below, and
        // recycled rows keep theirs.
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.list_phase, null);
            new PhaseViewHolder(convertView);
        }
        PhaseViewHolder viewHolder = (PhaseViewHolder) convertView.getTag();

        viewHolder.nameText.setText(items.get(position).getPhaseName());
        viewHolder.valueText.setText(String.valueOf(items.get(position).getPhaseValue()));
        viewHolder.minText.setText(String.valueOf(items.get(position).getContractDemandMin()));
        viewHolder.maxText.setText(String.valueOf(items.get(position).getContractDemandMax()));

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
                                openEditActivity(position); /** Method Call For Open Phase Edit Activity*/
                                break;
                            case R.id.menu_delete:
                                confirmDelete(position); /** Method Call For View Delete Dialogue*/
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
     * Open the Phase Edit Activity To Update The Phase
     * @param selectedItem list bind position
     */
    final void openEditActivity(final int selectedItem) {
        Intent intent=new Intent(context, Design_PhaseEditActivity.class);

        Gson gsonConverter = new Gson();
        // Holds the selected Phase as a string, sent to the edit screen under "_ModelData" with
        // "Update" as the operation.
        String phaseJson=gsonConverter.toJson(items.get(selectedItem)); /** Model To String */

        Bundle bundle=new Bundle();
        bundle.putString("_PhaseOperation","Update");
        bundle.putString("_ModelData",phaseJson);
        intent.putExtras(bundle);

        // The context must be an Activity, since it is cast and finished right after the edit
        // screen starts; the list screen closes.
        context.startActivity(intent);

        ((Activity)context).finish();
    }

    /**
     * Delete Dialog For Phase
     * @param selectedItem list bind position
     */
    final void confirmDelete(final int selectedItem){
        // Not cancelable, so only Yes or No can close the confirmation.
        new AlertDialog.Builder(context).setTitle("Delete").setCancelable(false)
                .setMessage("Are you want to delete ? Selected Phase")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.cancel();
                        Bundle bundle=new Bundle();
                        // Uses the position captured at the last bind; notifyDataSetChanged below
                        // rebinds rows so later clicks see the shifted positions.
                        bundle.putInt("PhaseID",items.get(selectedItem).getPhaseId());
                        boolean res=phaseStore.deletePhase(bundle);
                        // The row is removed from the list only after the store reports success.
                        if(res){
                            items.remove(selectedItem);
                            notifyDataSetChanged();
                            Toast.makeText(context, "Selected Phase Deleted", Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(context, "Selected Phase Not Deleted", Toast.LENGTH_LONG).show();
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
     * load the list * recycling the same object
     */
    static class PhaseViewHolder {
        // These are the Views of the list Item
        protected TextView nameText;
        protected TextView valueText;
        protected TextView minText;
        protected TextView maxText;
        protected ImageView menuIcon;

        /**
         * Constructor of the ViewHolder to initialise the view
         * @param Row Object of the List
         */
        PhaseViewHolder(View Row) {

            bindViews(Row);
            // This tag is what getView reads back for recycled rows.
            Row.setTag(this);
        }
        /**
         * To get the list item Views into memory
         * @param row The Object of the List
         */
        private void bindViews(View row) {
            nameText = row.findViewById(R.id.list_phase_tv_name);
            valueText = row.findViewById(R.id.list_phase_tv_value);
            minText = row.findViewById(R.id.list_phase_tv_cdMin);
            maxText=row.findViewById(R.id.list_phase_tv_cdMax);
            menuIcon = row.findViewById(R.id.list_phase_iv_menu);

        }
    }
}

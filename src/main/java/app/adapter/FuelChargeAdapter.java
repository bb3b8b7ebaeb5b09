package app.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import app.billing.FuelChargeStore;
import app.billing.TariffDao;

import com.altanor.R;

import java.util.ArrayList;

import model.FuelCharge;
import util.NumberUtils;

/**
 * Adapter for the FuelCharge
 * It is used to display Fuel Charges in the list
 */
public class FuelChargeAdapter extends BaseAdapter {

    // Protected Fields
    protected ArrayList<FuelCharge> items;
    protected Context context;
    protected LayoutInflater inflater;
    protected FuelChargeStore fuelChargeStore;
    protected TariffDao tariffStore;
    /**
     * dialogView, tariffSpinner and rateEditText are replaced every time showEditDialog runs, and
     * the Save handler reads them through these fields, so they always point at the most recently
     * opened dialog.
     */
    protected View dialogView;
    protected Spinner tariffSpinner;
    protected EditText rateEditText;

    /**
     * Constructor to initialise the required services
     *
     * @param context context of the activity
     * @param items   ArrayList<FuelCharge>
     */
    public FuelChargeAdapter(Context context, ArrayList<FuelCharge> items) {
        this.context = context;
        // The list is kept by reference, not copied, so removing a row here also removes it from
        // the caller's list.
        this.items = items;
        fuelChargeStore = new FuelChargeStore(context);
        tariffStore = new TariffDao(context);
        inflater = LayoutInflater.from(context);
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
        // The id is only the row position. It changes for every row below a deleted one, so it
        // cannot identify a record; the database id comes from getFuelChargeId().
        return i;
    }

    /**
     * Called  while bind  the values to the view
     *
     * @param position position of list item
     * @param convertView recycled view of the list item, or null
     * @param parent parent of the list items
     * @return convertView View to the current view where values are bind
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row already carries its holder as a tag. Only a freshly inflated row needs
        // one, and the holder's constructor sets the tag that the cast below depends on.
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.list_fuel_charge, null);
            new FuelChargeViewHolder(convertView);
        }
        FuelChargeViewHolder viewHolder = (FuelChargeViewHolder) convertView.getTag();

        viewHolder.tariffText.setText(items.get(position).getTariffName());
        viewHolder.rateText.setText(String.valueOf(items.get(position).getRatePerUnit()));

        // The listener is set on every bind, not once per row, because a recycled row must capture
        // the position it shows now.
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
                                showEditDialog(position); /** Method Call For View Fuel Charge Update Dialog */
                                break;
                            case R.id.menu_delete:
                                confirmDelete(position); /** Method Call For View Fuel Charge Delete Dialog */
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
     * Update Dialog For The Fuel Charge
     * @param selectedItem list bind position
     */
    final void showEditDialog(final int selectedItem) {
        // A new dialog layout is inflated each time, so the spinner and text field never keep
        // state from an earlier edit.
        dialogView = inflater.inflate(R.layout.dialog_fuel_charge, null);
        bindDialogViews(dialogView);

        ArrayList<String> tariffNames = tariffStore.getTariffNames();
        tariffSpinner.setAdapter(new ArrayAdapter<>(context,R.layout.list_spinner_config,tariffNames));

        for (int i = 0; i < tariffNames.size(); i++) {
            if (tariffNames.get(i).equals(items.get(selectedItem).getTariffName())) {
                tariffSpinner.setSelection(i);
                break;
            }
        }

        rateEditText.setText(String.valueOf(items.get(selectedItem).getRatePerUnit()));
        // Puts the cursor after the existing value, e.g. after the third character of "4.5", so
        // typing appends instead of inserting.
        rateEditText.setSelection(rateEditText.getText().length());

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(dialogView)
                .setCancelable(true)
                .setPositiveButton("Save", null)
                .setNegativeButton("Cancel", null)
                .create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();

        // getButton only returns the button once the dialog has been shown, so this must stay
        // after show().
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                bundle.putInt("FuelChargeID",items.get(selectedItem).getFuelChargeId());
                // The tariff is stored by id, looked up from the name the spinner currently shows.
                bundle.putInt("TariffID",tariffStore.getTariffId(tariffSpinner.getSelectedItem().toString()));
                // Empty or non-numeric input marks the field with an error and returns before
                // anything is written, leaving the dialog open.
                if (NumberUtils.isNumeric(rateEditText.getText().toString())){
                    bundle.putDouble("RatePerUnit",Double.parseDouble(rateEditText.getText().toString()));
                }else{
                    rateEditText.setError("Enter RatePer Unit");
                    return;
                }

                boolean res = fuelChargeStore.updateFuelCharge(bundle);
                if(res){
                    Toast.makeText(context,"Fuel Charge Updated",Toast.LENGTH_SHORT).show();
                    // clear() empties the list object the caller passed in; after the reassignment
                    // this adapter reads the store's list and no longer shares the caller's.
                    items.clear();
                    items=fuelChargeStore.getFuelCharges();
                    notifyDataSetChanged();
                    // The dialog closes only on success; a failed update leaves the entered values
                    // on screen.
                    dialog.cancel();
                }else{
                    Toast.makeText(context,"Fuel Charge Not Updated",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Delete Dialog For Fuel Charge
     * @param selectedItem list bind position
     */
    final void confirmDelete(final int selectedItem) {
        // Not cancelable, so only Yes or No can close the confirmation.
        new AlertDialog.Builder(context).setTitle("Delete").setCancelable(false)
                .setMessage("Are you want to delete ? Selected Fuel Charge")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.cancel();
                        Bundle bundle=new Bundle();
                        // selectedItem is the position captured at the last bind.
                        // notifyDataSetChanged rebinds every row, so later clicks see the shifted
                        // positions.
                        bundle.putInt("FuelChargeID",items.get(selectedItem).getFuelChargeId());
                        boolean res=fuelChargeStore.deleteFuelCharge(bundle);
                        // The row leaves the list only after the store reports success, keeping
                        // the list and the store in step.
                        if(res){
                            items.remove(selectedItem);
                            notifyDataSetChanged();
                            Toast.makeText(context, "Selected Fuel Charge Deleted", Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(context, "Selected Fuel Charge Not Deleted", Toast.LENGTH_LONG).show();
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
     * Bind All View Of Fuel Charge Update Dialog
     * @param dialogview View of the Dialog to bind values
     */
    private void bindDialogViews(View dialogview) {
        tariffSpinner=dialogview.findViewById(R.id.dialog_fuel_charge_sp_tariffName);
        rateEditText=dialogview.findViewById(R.id.dialog_fuel_charge_ed_ratePerUnit);
    }


    /**
     * Nested Static Class
     * It holds view items of the list to fast
     * load the list * recyling the same object
     */
    static class FuelChargeViewHolder {

        // These are the Views of the list Item
        protected TextView tariffText;
        protected TextView rateText;
        protected ImageView menuIcon;

        /**
         * Constructor of the ViewHolder to initialise the view
         * @param Row Object of the List
         */
        FuelChargeViewHolder(View Row) {
            bindViews(Row);
            // Setting the tag here is what lets getView cast convertView.getTag() without a null
            // check.
            Row.setTag(this);
        }

        /**
         * To get the list item Views into memory
         * @param row The Object of the List
         */
        private void bindViews(View row) {
            tariffText = row.findViewById(R.id.fuel_charge_tariff);
            rateText=row.findViewById(R.id.fuel_charge_rate);
            menuIcon = row.findViewById(R.id.list_iv_fuel_charge_menu);
        }

    }
}

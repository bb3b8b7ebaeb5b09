/*
 * Lists fuel surcharges from a list the caller owns as rows showing a tariff name and a rate per
 * unit, each with a menu icon. Every bind gives the icon a FuelSurchargeMenuListener carrying this
 * adapter and the row position, and its popup calls back into confirmDelete or openEdit. A
 * confirmed delete removes the record through FuelSurchargeDao and then removes the row from the
 * shared list. Editing hands the whole record as JSON to the edit screen and closes the current
 * activity.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.altanor.Design.HT_Module.Design_HtFuelSurchargeEditActivity;
import com.altanor.R;
import com.google.gson.Gson;

import java.util.ArrayList;

import database.FuelSurchargeDao;
import model.FuelSurcharge;

public class FuelSurchargeAdapter extends BaseAdapter {

    protected Context context;
    protected ArrayList<FuelSurcharge> fuelCharges;
    protected FuelSurchargeDao fuelStore;

    public FuelSurchargeAdapter(Context _context, ArrayList<FuelSurcharge> _charges) {
        context = _context;
        fuelCharges = _charges;
        fuelStore = new FuelSurchargeDao(context);
    }

    @Override
    public int getCount() {
        return fuelCharges.size();
    }

    @Override
    public Object getItem(int i) {
        return fuelCharges.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions serve as ids, so an item's id changes after any earlier row is removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.list_fuel_charge, null);
            // the holder stores itself as the view's tag
            new FuelSurchargeHolder(view);
        }
        FuelSurchargeHolder holder = (FuelSurchargeHolder) view.getTag();
        holder.tariffText.setText(fuelCharges.get(i).getTariffName());
        // The rate is turned into text with String.valueOf before display, since setText expects
        // characters to show.
        holder.rateText.setText(String.valueOf(fuelCharges.get(i).getRatePerUnit()));

        // Replacing the listener on every bind keeps a reused row's menu tied to the position it
        // now shows.
        holder.menuIcon.setOnClickListener(new FuelSurchargeMenuListener(this, i));

        return view;
    }


    /**
     * index is the row position captured at bind time. The dialog cannot be dismissed with back or
     * an outside tap, so only Yes or No closes it.
     */
    final void confirmDelete(int index) {
        //create dialog
        new AlertDialog.Builder(context)
                .setTitle("Delete")
                .setCancelable(false)
                .setMessage("Are you want to delete ? Selected Fuel Surcharge")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        Bundle parameters = new Bundle();

                        parameters.putInt("htFuelSurchargeID", fuelCharges.get(index).getFuelSurchargeId());

                        // The list entry is removed only when the store reports success, so a
                        // failed delete leaves both the screen and the stored data unchanged.
                        boolean isDeleted = fuelStore.deleteFuelSurcharge(parameters);

                        if (isDeleted) {
                            fuelCharges.remove(index);
                            // Refreshing makes the list view read the shorter count and rebind the
                            // remaining rows.
                            notifyDataSetChanged();
                            Toast.makeText(context, "Selected Fuel Surcharge Deleted", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, "Selected Fuel Surcharge Not Deleted", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                })
                .show();
    }

    final void openEdit(int index) {
        // Gson serializes the whole record, so the edit screen receives every field at once as a
        // single string.
        String jsonData = new Gson().toJson(fuelCharges.get(index));
        Intent intent = new Intent(context, Design_HtFuelSurchargeEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("_FuelSurchargeOperation", "Update");
        bundle.putString("_ModelData", jsonData);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    /**
     * Holds the row's two text fields and menu icon, found once at inflation and stored in the
     * view's tag.
     */
    static class FuelSurchargeHolder {

        protected TextView tariffText, rateText;
        protected ImageView menuIcon;

        FuelSurchargeHolder(View view) {
            bindViews(view);
            view.setTag(this);
        }

        private void bindViews(View view) {
            tariffText = view.findViewById(R.id.fuel_charge_tariff);
            rateText = view.findViewById(R.id.fuel_charge_rate);
            menuIcon = view.findViewById(R.id.list_iv_fuel_charge_menu);
        }

    }
}

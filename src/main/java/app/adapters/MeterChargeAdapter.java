/*
 * Lists meter charges from a list the caller owns as rows showing a tariff name and a rate per
 * unit, each with a menu icon. Every bind gives the icon a MeterChargeMenuListener holding this
 * adapter and the row position. Its popup then calls back into confirmDelete or openEdit. A
 * confirmed delete goes through MeterChargeDao before the row leaves the shared list. Editing
 * sends the whole record as JSON to the edit screen and closes the current activity.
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

import com.altanor.Design.HT_Module.Design_HtMeterChargeEditActivity;
import com.altanor.R;
import com.google.gson.Gson;

import java.util.ArrayList;

import database.MeterChargeDao;
import model.MeterCharge;

public class MeterChargeAdapter extends BaseAdapter {

    protected Context context;
    protected ArrayList<MeterCharge> meterCharges;
    protected MeterChargeDao meterStore;

    public MeterChargeAdapter(Context _context, ArrayList<MeterCharge> _charges) {
        context = _context;
        meterCharges = _charges;
        meterStore = new MeterChargeDao(context);
    }

    @Override
    public int getCount() {
        return meterCharges.size();
    }

    @Override
    public Object getItem(int i) {
        return meterCharges.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions are used as ids, so ids shift after a row is removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            view = View.inflate(context, R.layout.list_ht_meter_charge, null);
            // the holder stores itself as the view's tag
            new MeterChargeHolder(view);
        }
        MeterChargeHolder holder = (MeterChargeHolder) view.getTag();
        holder.tariffText.setText(meterCharges.get(i).getTariffName());

        // The rate is converted to text before display, because setText shows characters.
        holder.rateText.setText(String.valueOf(meterCharges.get(i).getRatePerUnit()));

        // The listener is replaced on every bind so a reused row's menu acts on the row it now
        // shows.
        holder.menuIcon.setOnClickListener(new MeterChargeMenuListener(this,i));
        return view;
    }


    /**
     * index comes from the last bind of the row. Because the dialog cannot be cancelled, the user
     * must choose Yes or No.
     */
    final void confirmDelete(int index) {
        //create dialog
        new AlertDialog.Builder(context)
                .setTitle("Delete")
                .setCancelable(false)
                .setMessage("Are you want to delete ? Selected Meter Charge")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        Bundle parameters = new Bundle();

                        parameters.putInt("htMeterChargeID", meterCharges.get(index).getMeterChargeId());

                        // The store is asked first. The row is removed only if it reports success,
                        // which keeps the screen matching the stored data.
                        boolean isDeleted = meterStore.deleteMeterCharge(parameters);

                        if (isDeleted) {
                            meterCharges.remove(index);
                            // Refreshing lets the list view rebind rows against the shorter list.
                            notifyDataSetChanged();
                            Toast.makeText(context, "Selected Meter Charge Deleted", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, "Selected Meter Charge Not Deleted", Toast.LENGTH_LONG).show();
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
        // The whole record is serialized with Gson, so the edit screen gets all its fields in one
        // string.
        String jsonString = new Gson().toJson(meterCharges.get(index));

        Intent intent = new Intent(context, Design_HtMeterChargeEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("_MeterChargeOperation", "Update");
        bundle.putString("_ModelData", jsonString);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    /**
     * Holds the row's text fields and menu icon, found once at inflation and reused through the
     * view's tag.
     */
    static class MeterChargeHolder {
        protected TextView tariffText, rateText;
        protected ImageView menuIcon;

        MeterChargeHolder(View view) {
            bindViews(view);
            view.setTag(this);
        }

        private void bindViews(View view) {
            tariffText = view.findViewById(R.id.meter_charge_tariff);
            rateText = view.findViewById(R.id.meter_charge_rate);
            menuIcon = view.findViewById(R.id.list_iv_meter_charge_menu);
        }

    }
}

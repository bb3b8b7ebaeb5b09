/*
 * Lists tariffs by name from a list the caller owns. Tapping a row's click area opens the tariff
 * view screen, and tapping its menu icon opens an edit/delete popup through TariffMenuListener.
 * The view path looks the tariff up again in TariffDao by name and passes it on as JSON, while the
 * edit path passes only the name. A confirmed delete removes the record by id, then drops the row
 * from the shared list and refreshes.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.altanor.Design.HT_Module.Design_HtTariffActivityEdit;
import com.altanor.Design.HT_Module.Design_HtTariffActivityView;
import com.altanor.R;
import com.google.gson.Gson;

import java.util.ArrayList;

import database.TariffDao;
import model.HtTariff;

public class TariffAdapter extends BaseAdapter {

    protected Context context;
    protected ArrayList<HtTariff> tariffs;
    protected TariffDao tariffStore;

    public TariffAdapter(Context _context, ArrayList<HtTariff> _tariffs) {
        context = _context;
        tariffs = _tariffs;
        tariffStore = new TariffDao(context);
    }

    @Override
    public int getCount() {
        return tariffs.size();
    }

    @Override
    public Object getItem(int i) {
        return tariffs.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions stand in for ids, so they change when rows are removed.
        return i;
    }

    /**
     * i is final so the anonymous click listener below can capture the row position.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            view = View.inflate(context, R.layout.list_tariff, null);
            // the holder stores itself as the view's tag
            new TariffHolder(view);
        }
        TariffHolder holder = (TariffHolder) view.getTag();

        // getTariffName returns a String here, so a null name shows as the text "null" rather than
        // an empty row.
        holder.nameText.setText(String.valueOf(tariffs.get(i).getTariffName()));
        // A fresh listener is set on every bind, so a reused row opens the tariff it now shows and
        // not an earlier one.
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openView(i);
            }
        });

        // The menu listener likewise takes the current position on every bind.
        holder.menuIcon.setOnClickListener(new TariffMenuListener(this, i));

        return view;
    }

    /**
     * index is the row position from the last bind. The dialog cannot be cancelled, so it closes
     * only through Yes or No.
     */
    final void confirmDelete(int index) {
        //create dialog
        new AlertDialog.Builder(context)
                .setTitle("Delete")
                .setCancelable(false)
                .setMessage("Are you want to delete ? " + tariffs.get(index).getTariffName() + " Tariff")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();

                        // This store takes the tariff id directly instead of in a Bundle.
                        boolean isDeleted = tariffStore.deleteTariff(tariffs.get(index).getTariffId());

                        if (isDeleted) {
                            // The row is removed only after the store reports success, so a failed
                            // delete leaves the list as it was.
                            tariffs.remove(index);
                            notifyDataSetChanged();
                            Toast.makeText(context, "Tariff Deleted", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Tariff Not Deleted", Toast.LENGTH_SHORT).show();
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
        // Only the tariff name and an "Update" marker reach the edit screen.
        Intent intent = new Intent(context, Design_HtTariffActivityEdit.class);
        Bundle bundle = new Bundle();
        bundle.putString("_HtTariffOperation", "Update");
        bundle.putString("_TariffName", tariffs.get(index).getTariffName());
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity)context).finish();
    }

    private void openView(int position) {
        Intent intent = new Intent(context, Design_HtTariffActivityView.class);
        Bundle bundle = new Bundle();

        // The tariff is fetched again from the store by name instead of being taken from the list
        // entry, so the view screen gets the stored record, which is then serialized as JSON.
        HtTariff currentTariff = tariffStore.getTariffByName(tariffs.get(position).getTariffName());
        String jsonString = new Gson().toJson(currentTariff);

        bundle.putString("_ModelData", jsonString);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Caches the name text, the menu icon and the clickable area, found once at inflation and kept
     * in the view's tag.
     */
    static class TariffHolder {
        protected TextView nameText;
        protected ImageView menuIcon;
        protected LinearLayout clickArea;

        TariffHolder(View view) {
            bindViews(view);
            view.setTag(this);
        }

        private void bindViews(View view) {
            nameText = view.findViewById(R.id.list_tariff_tariffName);
            menuIcon = view.findViewById(R.id.list_tariff_iv_menu);
            clickArea = view.findViewById(R.id.list_tariff_ll_clickToViewTariff);
        }
    }
}

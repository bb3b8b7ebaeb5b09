/*
 * Backs a list of Application rows: getView binds each row through a view holder kept in the row's
 * tag and wires three actions. A row tap opens the view screen. The row menu's update item opens
 * the edit screen and then finishes the hosting activity. Its delete item asks for confirmation,
 * then removes the row from ElectricityBillDatabase and from the list. Both screens get the
 * selected Application serialized with Gson. The adapter changes the very list it was given, and
 * only confirmDelete keeps that list and the store in step.
 */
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

import app.billing.ElectricityBillDatabase;

import com.altanor.Design.LT_Module.Design_ApplicationEditActivity;
import com.altanor.Design.LT_Module.Design_ApplicationViewActivity;
import com.altanor.R;
import com.google.gson.Gson;

import java.util.ArrayList;

import model.Application;

/**
 * Adapter for the Application list: tapping a row views it, the row menu edits or deletes it.
 */
public class ApplicationAdapter extends BaseAdapter {

    /**
     * The caller's list itself, not a copy; confirmDelete removes from it, so the caller sees the
     * removal too.
     */
    ArrayList<Application> items;
    Context context;
    /**
     * Built from the adapter's context in the constructor; used here by confirmDelete to delete
     * rows.
     */
    ElectricityBillDatabase applicationStore;

    /**
     * The context must be an Activity, because the update item casts it in order to finish the
     * list screen.
     */
    public ApplicationAdapter(Context context, ArrayList<Application> items) {
        this.context = context;
        this.items = items;
        applicationStore = new ElectricityBillDatabase(context);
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
        // The id is the position, so after a delete the id of every later row drops by one.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_application, null);
            // The holder stores itself as the row's tag in its constructor, which is why the new
            // instance is not kept here and is read back below.
            new ApplicationViewHolder(convertView);
        }
        ApplicationViewHolder viewHolder = (ApplicationViewHolder) convertView.getTag();
        Application application = items.get(position);
        viewHolder.nameText.setText(application.getApplicationName());
        viewHolder.tariffText.setText(application.getTariffName());
        // Numbers show as String.valueOf renders them, so a duty of 5 appears as 5.0.
        viewHolder.dutyText.setText(String.valueOf(application.getElectricityDutyPct()));
        viewHolder.typeText.setText(String.valueOf(application.getType()));
        viewHolder.fixedChargeText.setText(String.valueOf(application.getFixedCharge()));

        // Listeners are set on every bind, not only when inflating, since a recycled row would
        // otherwise keep the listener for the position it showed before.
        viewHolder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(Design_ApplicationViewActivity.class, position);
            }
        });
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
                                openActivity(Design_ApplicationEditActivity.class, position);
                                // The editor reopens the list after saving.
                                ((Activity) context).finish();
                                break;
                            case R.id.menu_delete:
                                confirmDelete(position);
                                break;
                        }
                        // True marks the click handled for every item, including ids that neither
                        // case matches.
                        return true;
                    }
                });
            }
        });
        return convertView;
    }

    // Opens the view or edit screen with the application as JSON in "_ModelData".
    final void openActivity(Class<?> screen, int selectedItem) {
        Intent intent = new Intent(context, screen);
        Bundle bundle = new Bundle();
        // The view and the edit screen both receive the operation "Update"; only the target class
        // differs.
        bundle.putString("_ApplicationOperation", "Update");
        // Gson writes every field of the Application, tariffName included, so the whole row
        // travels in this one string.
        bundle.putString("_ModelData", new Gson().toJson(items.get(selectedItem)));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Not cancelable, so back or an outside touch cannot close it; only Yes or No does.
     */
    final void confirmDelete(final int selectedItem) {
        new AlertDialog.Builder(context).setTitle("Delete").setCancelable(false)
                .setMessage("Are you want to delete ? Selected Application")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.cancel();
                        Bundle bundle = new Bundle();
                        // The store is given only the ApplicationID inside a Bundle, not the
                        // Application object.
                        bundle.putInt("ApplicationID", items.get(selectedItem).getApplicationId());
                        // The row leaves the list and the list redraws only when the store reports
                        // success; on failure the list stays as it was.
                        if (applicationStore.deleteApplication(bundle)) {
                            items.remove(selectedItem);
                            notifyDataSetChanged();
                            Toast.makeText(context, "Selected Application Deleted", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, "Selected Application Not Deleted", Toast.LENGTH_LONG).show();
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
     * Caches a row's child views so each one is looked up once per inflated row, not on every
     * bind.
     */
    static class ApplicationViewHolder {
        protected TextView nameText, tariffText, dutyText, typeText, fixedChargeText;
        protected ImageView menuIcon;
        protected LinearLayout clickArea;

        ApplicationViewHolder(View row) {
            nameText = row.findViewById(R.id.list_application_tv_name);
            tariffText = row.findViewById(R.id.list_application_tv_tariff);
            dutyText = row.findViewById(R.id.list_application_tv_duty);
            typeText = row.findViewById(R.id.list_application_tv_type);
            fixedChargeText = row.findViewById(R.id.list_application_tv_fixed_charge);
            menuIcon = row.findViewById(R.id.list_application_iv_menu);
            clickArea = row.findViewById(R.id.list_application_ll_click);
            row.setTag(this);
        }
    }
}

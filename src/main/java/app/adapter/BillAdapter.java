/*
 * Backs a list of saved Bill rows with the same view holder pattern as the application list.
 * getView fills in the bill number, date and net payable, and wires the row tap and the row menu.
 * The tap and the menu's update item both call openReview, which hands the bill as Gson JSON to
 * the bill screen. Unlike the application list, the hosting activity stays open. The delete item
 * confirms first, asks BillRepository to delete the bill, and only then removes it from the list
 * it was given.
 */
package app.adapter;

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

import app.billing.BillRepository;

import com.altanor.Design.LT_Module.Design_GenerateBillActivity;
import com.altanor.R;
import com.google.gson.Gson;

import java.util.ArrayList;

import model.Bill;
import util.NumberUtils;

/**
 * Adapter for the saved bills: tapping a row or its update item opens the bill for review, the
 * delete item removes it.
 */
public class BillAdapter extends BaseAdapter {

    /**
     * The caller's list, which confirmDelete shrinks in place.
     */
    ArrayList<Bill> items;
    Context context;
    /**
     * Created per adapter from its context; used here by confirmDelete.
     */
    BillRepository billStore;

    public BillAdapter(Context context, ArrayList<Bill> items) {
        this.context = context;
        this.items = items;
        billStore = new BillRepository(context);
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
        // Position as id, so the ids of later rows shift after a delete.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_bill, null);
            // BillViewHolder tags the row with itself in its constructor; the next statement reads
            // it back.
            new BillViewHolder(convertView);
        }
        BillViewHolder viewHolder = (BillViewHolder) convertView.getTag();
        Bill bill = items.get(position);
        viewHolder.billNoText.setText(String.valueOf(bill.getBillNo()));
        viewHolder.dateText.setText(bill.getBillDate());
        // Net payable goes through NumberUtils.format, while the bill number is plain
        // String.valueOf.
        viewHolder.netPayableText.setText(NumberUtils.format(bill.getNetPayabal()));

        // Rebound on every call so a recycled row opens the bill at its current position.
        viewHolder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openReview(position);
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
                                // Update does the same as a row tap; bills get no separate edit
                                // screen here.
                                openReview(position);
                                break;
                            case R.id.menu_delete:
                                confirmDelete(position);
                                break;
                        }
                        // Every menu click counts as handled.
                        return true;
                    }
                });
            }
        });
        return convertView;
    }

    // Opens the bill screen in review mode, with the bill as JSON in "_ModelData".
    final void openReview(int selectedItem) {
        Intent intent = new Intent(context, Design_GenerateBillActivity.class);
        Bundle bundle = new Bundle();
        // The bill screen gets this key instead of "_ApplicationOperation"; the JSON key
        // "_ModelData" is the same one the application list uses.
        bundle.putString("_BillReviewOperation", "BillReview");
        bundle.putString("_ModelData", new Gson().toJson(items.get(selectedItem)));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    final void confirmDelete(final int selectedItem) {
        // Only Yes or No can close this dialog.
        new AlertDialog.Builder(context).setTitle("Delete").setCancelable(false)
                .setMessage("Are you want to delete ? Selected Bill")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.cancel();
                        // The whole Bill is passed, not just its id; the list changes only when
                        // the repository reports success.
                        if (billStore.deleteBill(items.get(selectedItem))) {
                            items.remove(selectedItem);
                            notifyDataSetChanged();
                            Toast.makeText(context, "Selected Bill Deleted", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, "Selected Bill Not Deleted", Toast.LENGTH_LONG).show();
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

    static class BillViewHolder {
        protected TextView billNoText, dateText, netPayableText;
        protected ImageView menuIcon;
        protected LinearLayout clickArea;

        BillViewHolder(View row) {
            billNoText = row.findViewById(R.id.list_bill_tv_bill_no);
            dateText = row.findViewById(R.id.list_bill_tv_date);
            netPayableText = row.findViewById(R.id.list_bill_tv_net_payable);
            menuIcon = row.findViewById(R.id.list_bill_iv_menu);
            clickArea = row.findViewById(R.id.list_bill_ll_click);
            row.setTag(this);
        }
    }
}

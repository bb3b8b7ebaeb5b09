/*
 * Backs a list of charge types, with each row showing a name, a system code and a menu icon.
 * Tapping the icon goes through ChargeTypeMenuListener and ChargeTypeMenuItemListener and comes
 * back to showEditDialog or confirmDelete with the row's position. Both actions write through
 * ChargeTypeRepository first and change the in-memory list only when the repository reports
 * success. After any change, notifyDataSetChanged redraws the list.
 */
package app.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.altanor.R;

import app.billing.ChargeTypeRepository;
import model.ChargeType;

import java.util.ArrayList;

public class ChargeTypeAdapter extends BaseAdapter {

    //Global Declaration
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * These hold the fields of the most recently inflated edit dialog. initDialogViews rebinds
     * them on every showEditDialog call, so the Save listener always reads the dialog opened last.
     */
    protected EditText nameEdit, codeEdit;
    protected View dialogView;

    //Class Object
    protected ArrayList<ChargeType> chargeTypes;
    /**
     * Built from the same context in the constructor, and used for deletes, updates and reloading
     * the whole list after an update.
     */
    protected ChargeTypeRepository chargeTypeDb;

    /*
     * Constructor for Initialize the Adapter
     * */
    public ChargeTypeAdapter(Context context, ArrayList<ChargeType> chargeTypes) {
        this.context = context;
        this.chargeTypes = chargeTypes;
        chargeTypeDb = new ChargeTypeRepository(this.context);
        inflater = LayoutInflater.from(this.context);
    }

    /*
     * Confirm Delete Charge Type Dialog
     * */
    final void confirmDelete(final int position) {
        // The id is read from the list only when Yes is pressed. The row is removed and the list
        // refreshed only if deleteChargeType returns true; on false the list stays as it was.
        new AlertDialog.Builder(context).setTitle("Delete").setCancelable(false).setMessage("Are you want to delete ? Selected Charge Type").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                Bundle bundle = new Bundle();
                bundle.putInt("ChargeTypeID", chargeTypes.get(position).getChargeTypeId());
                if (chargeTypeDb.deleteChargeType(bundle)) {
                    chargeTypes.remove(position);
                    notifyDataSetChanged();
                    Toast.makeText(context, "Selected Charge Type Deleted", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(context, "Selected Charge Type Not Deleted", Toast.LENGTH_LONG).show();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        }).show();
    }

    /*
     * Get Dialog View
     * */
    private void initDialogViews(View layout) {
        nameEdit = layout.findViewById(R.id.dialog_charge_type_ed_name);
        codeEdit = layout.findViewById(R.id.dialog_charge_type_ed_code);
    }

    /*
     * Show Edit Dialog for Update Charge Type
     * */
    final void showEditDialog(final int position) {
        // A fresh dialog view is inflated on every call, with no parent, so no state carries over
        // from an earlier edit.
        dialogView = inflater.inflate(R.layout.dialog_charge_type, null);
        initDialogViews(dialogView);
        nameEdit.setText(chargeTypes.get(position).getChargeTypeName());
        codeEdit.setText(chargeTypes.get(position).getChargeTypeSystemCode());
        // Both buttons get null listeners here. Save's real listener is attached after show(),
        // because the buttons exist only then. A listener set directly on the button does not
        // dismiss the dialog, so a failed check leaves it open.
        AlertDialog dialog = new AlertDialog.Builder(context).setView(dialogView).setCancelable(false).setPositiveButton("Save", null).setNegativeButton("Cancel", null).create();
        Window window = dialog.getWindow();
        // Makes the keyboard show as soon as the dialog opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();
        Button ok_button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        ok_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("ChargeTypeID", chargeTypes.get(position).getChargeTypeId());
                // Name is checked before code. For example, name "Fixed" with an empty code puts
                // an error on the code field, and updateChargeType is never called.
                if (nameEdit.getText().toString().length() > 0) {
                    bundle.putString("ChargeTypeName", nameEdit.getText().toString());
                    if (codeEdit.getText().toString().length() > 0) {
                        bundle.putString("ChargeTypeSystemCode", codeEdit.getText().toString());
                        if (chargeTypeDb.updateChargeType(bundle)) {
                            // Empties the list object the adapter held, then switches the adapter
                            // to the fresh list returned by getAllChargeTypes.
                            chargeTypes.clear();
                            chargeTypes = chargeTypeDb.getAllChargeTypes();
                            notifyDataSetChanged();
                            Toast.makeText(context, "Charge Type Updated", Toast.LENGTH_SHORT).show();
                            dialog.cancel();
                        } else
                            Toast.makeText(context, "Charge Type Not Updated", Toast.LENGTH_SHORT).show();
                    } else codeEdit.setError("Enter System Code");
                } else nameEdit.setError("Enter Charge Type Name");
            }
        });
    }

    @Override
    public int getCount() {
        return chargeTypes.size();
    }

    @Override
    public Object getItem(int i) {
        return chargeTypes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position is used as the id.
        return i;
    }

    @Override
    public View getView(final int position, View currentView, ViewGroup viewGroup) {
        // A holder is built only when a row is inflated. Its constructor stores itself as the
        // view's tag, which the next line reads back for recycled rows.
        if (currentView == null) {
            currentView = View.inflate(context, R.layout.list_charge_type, null);
            new ChargeTypeViewHolder(currentView);
        }
        ChargeTypeViewHolder listHolder = (ChargeTypeViewHolder) currentView.getTag();
        // Both branches set a color because a recycled row keeps its old one. Rows 0, 2 and 4 are
        // gray; rows 1 and 3 are white.
        if (position % 2 == 0)
            listHolder.back.setBackgroundColor(ContextCompat.getColor(context, R.color.alternet_gray));
        else
            listHolder.back.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        listHolder.nameText.setText(chargeTypes.get(position).getChargeTypeName());
        listHolder.codeText.setText(chargeTypes.get(position).getChargeTypeSystemCode());
        // A new listener is made on each bind, so the popup acts on the position this view shows
        // now.
        listHolder.menuIcon.setOnClickListener(new ChargeTypeMenuListener(this, position));
        return currentView;
    }

    /**
     * Caches the row's four child views so getView does not search the layout on each bind.
     */
    static class ChargeTypeViewHolder {

        protected TextView nameText, codeText;
        protected ImageView menuIcon;
        protected LinearLayout back;

        ChargeTypeViewHolder(View view) {
            bindViews(view);
            view.setTag(this);
        }

        private void bindViews(View view) {
            nameText = view.findViewById(R.id.list_charge_type_tv_name);
            codeText = view.findViewById(R.id.list_charge_type_tv_code);
            menuIcon = view.findViewById(R.id.list_charge_type_iv_menu);
            back = view.findViewById(R.id.list_charge_type_ll_alternetColor);
        }
    }
}

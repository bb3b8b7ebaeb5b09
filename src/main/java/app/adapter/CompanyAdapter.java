/*
 * Backs a list of companies, with each row showing a name, a numeric id and a menu icon. The row
 * menu goes through CompanyMenuListener and CompanyMenuItemListener to either the delete
 * confirmation or the rename dialog. Both write through CompanyStore, and the in-memory list
 * changes only after the store reports success. On a rename, the whole list is reloaded from the
 * store.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.altanor.R;

import app.billing.CompanyStore;
import model.Company;

import java.util.ArrayList;

public class CompanyAdapter extends BaseAdapter {

    //Global Declaration
    protected Context context;
    protected LayoutInflater inflater;
    protected View dialogView;

    //Class Object
    protected CompanyStore companyDb;
    protected ArrayList<Company> companies;
    /**
     * The company most recently bound by getView.
     */
    protected Company currentCompany;

    /*
    * Constructor of Company Adapter
    * */
    public CompanyAdapter(Context context, ArrayList<Company> companyArray) {
        this.context = context;
        this.companies = companyArray;
        companyDb = new CompanyStore(this.context);
        inflater = LayoutInflater.from(this.context);
    }

    /*
    * Delete Company
    * */
    final void confirmDelete(final int position) {
        // The prompt names the company at this position.
        new AlertDialog.Builder(context).setTitle("Delete").setCancelable(false).setMessage("Are you want to delete ? " + companies.get(position).getCompanyName() + " Company").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                Bundle bundle = new Bundle();
                bundle.putInt("CompanyID", companies.get(position).getCompanyId());
                if (companyDb.deleteCompany(bundle)) {
                    // The toast is shown before the removal because it reads the name at this
                    // position; after remove the position would point to the next company or past
                    // the end.
                    Toast.makeText(context, companies.get(position).getCompanyName() + " Deleted", Toast.LENGTH_LONG).show();
                    companies.remove(position);
                    notifyDataSetChanged();
                } else
                    Toast.makeText(context, "Company Not Deleted", Toast.LENGTH_LONG).show();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        }).show();
    }

    /*
    * Show Dialog for Update
    * */
    final void showEditDialog(final int id, String name) {
        // The id and name come from the menu listener, so the dialog keeps working from the id
        // captured when it opened.
        dialogView = inflater.inflate(R.layout.dialog_company, null);
        final EditText nameEdit = dialogView.findViewById(R.id.dialog_company_ed_add);
        nameEdit.setText(name);
        // Puts the cursor after the existing name.
        nameEdit.setSelection(nameEdit.getText().length());
        AlertDialog dialog = new AlertDialog.Builder(context).setView(dialogView).setCancelable(true).setPositiveButton("Save", null).setNegativeButton("Cancel", null).create();
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();
        // The button exists only after show(). A listener set directly on it does not dismiss the
        // dialog, so an empty name keeps it open.
        Button ok_button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // An empty name only sets a field error. On success the list is reloaded from the store
        // and the dialog is closed.
        ok_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (nameEdit.getText().toString().length() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("CompanyID", id);
                    bundle.putString("CompanyName", nameEdit.getText().toString());
                    if (companyDb.updateCompany(bundle)) {
                        // Empties the list object the adapter held, then switches the adapter to
                        // the list returned by getCompanies.
                        companies.clear();
                        companies = companyDb.getCompanies();
                        notifyDataSetChanged();
                        Toast.makeText(context, nameEdit.getText().toString() + " Updated", Toast.LENGTH_SHORT).show();
                        dialog.cancel();
                    } else
                        Toast.makeText(context, nameEdit.getText().toString() + " Not Updated", Toast.LENGTH_SHORT).show();
                } else nameEdit.setError("Enter Company Name");
            }
        });
    }

    @Override
    public int getCount() {
        return companies.size();
    }

    @Override
    public Object getItem(int i) {
        return companies.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position is used as the id.
        return i;
    }

    @Override
    public View getView(final int position, View currentView, ViewGroup viewGroup) {
        // A holder is built only when a row is inflated. It stores itself as the tag, and recycled
        // rows read it back.
        if(currentView == null){
            currentView = View.inflate(context, R.layout.list_company,null);
            new CompanyViewHolder(currentView);
        }
        CompanyViewHolder listHolder =(CompanyViewHolder) currentView.getTag();
        currentCompany = companies.get(position);
        listHolder.nameText.setText(currentCompany.getCompanyName());
        listHolder.idText.setText(String.valueOf(currentCompany.getCompanyId()));
        // The listener captures this row's current position for the popup actions.
        listHolder.menuIcon.setOnClickListener(new CompanyMenuListener(this,position));
        return currentView;
    }

    /*
     *--- Company ViewHolder --
     */
    class CompanyViewHolder {

        ImageView logoIcon, menuIcon;
        TextView nameText, idText;

        public CompanyViewHolder(View v) {
            logoIcon = v.findViewById(R.id.list_company_icon);
            nameText = v.findViewById(R.id.list_company_name);
            idText = v.findViewById(R.id.list_company_ID);
            menuIcon = v.findViewById(R.id.list_company_menu);
            v.setTag(this);
        }
    }

}

/*
 * Shows companies from a list the caller owns as rows with a name, a numeric id and a menu icon,
 * and carries out that menu's actions. Each bind gives the icon a CompanyMenuListener holding this
 * adapter and the row position. Its popup then calls back into confirmDelete or openEdit with that
 * same position. A confirmed delete removes the record through CompanyDao, then drops the row from
 * the shared list and refreshes. Editing opens the company edit screen by name.
 */
package app.adapters;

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

import com.altanor.Design.HT_Module.Design_HtCompanyActivityEdit;
import com.altanor.R;

import java.util.ArrayList;

import database.CompanyDao;
import model.Company;

public class CompanyAdapter extends BaseAdapter {

    protected Context context;
    protected ArrayList<Company> companies;
    /**
     * Holds whichever company getView bound most recently, and is overwritten on every row bind.
     */
    protected Company currentCompany;
    protected CompanyDao companyStore;

    public CompanyAdapter(Context context, ArrayList<Company> list) {
        this.context = context;
        companies = list;
        companyStore = new CompanyDao(context);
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.list_company, null);
            // the holder stores itself as the view's tag
            new CompanyHolder(view);
        }
        CompanyHolder holder = (CompanyHolder) view.getTag();

        currentCompany = companies.get(i);
        holder.nameText.setText(currentCompany.getCompanyName());
        // The id is turned into text first, because setText given an int would read it as a
        // resource id.
        holder.idText.setText(String.valueOf(currentCompany.getCompanyId()));

        // A new listener is attached on every bind, so a reused row's icon reports its current
        // position and not the one it was inflated for.
        holder.menuIcon.setOnClickListener(new CompanyMenuListener(this,i));

        return view;
    }

    /**
     * index is the row position captured when the row was last bound. The dialog cannot be
     * dismissed with back or an outside tap, so it ends only through Yes or No.
     */
    final void confirmDelete(int index) {
        //create dialog
        new AlertDialog.Builder(context)
                .setTitle("Delete")
                .setCancelable(false)
                .setMessage("Are you want to delete ? " + companies.get(index).getCompanyName() + " Company")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        Bundle parameters = new Bundle();

                        parameters.putInt("htCompanyID", companies.get(index).getCompanyId());

                        boolean isDeleted = companyStore.deleteCompany(parameters);

                        // The row leaves the list only when the store reports success, so the
                        // screen and the stored data stay in step.
                        if (isDeleted) {
                            // The name is read for the toast before remove(index), because
                            // afterwards the same index points at the next company or past the end
                            // of the list.
                            Toast.makeText(context, companies.get(index).getCompanyName() + " Deleted", Toast.LENGTH_LONG).show();
                            companies.remove(index);
                            // Refreshing makes the list view read getCount again and rebind the
                            // rows that remain.
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, "Company Not Deleted", Toast.LENGTH_LONG).show();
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

    /**
     * Sends only the company name and an "Update" marker to the edit screen. Unlike the other
     * adapters, this one leaves the current activity running.
     */
    final void openEdit(int index) {
        Intent intent = new Intent(context, Design_HtCompanyActivityEdit.class);
        Bundle bundle = new Bundle();
        bundle.putString("_HtCompanyOperation", "Update");
        bundle.putString("_CompanyName", companies.get(index).getCompanyName());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    static class CompanyHolder {
        ImageView iconView;
        TextView nameText;
        TextView idText;
        ImageView menuIcon;

        public CompanyHolder(View view) {
            iconView = view.findViewById(R.id.list_company_icon);
            nameText = view.findViewById(R.id.list_company_name);
            idText = view.findViewById(R.id.list_company_ID);
            menuIcon = view.findViewById(R.id.list_company_menu);

            view.setTag(this);
        }
    }
}

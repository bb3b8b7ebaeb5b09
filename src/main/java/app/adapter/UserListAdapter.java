/*
 * Supplies rows for a list of user records, filling each row's text views from the record and a
 * tariff lookup, and attaching a per-row menu listener. Choosing delete from that menu shows a
 * confirmation dialog, and the record leaves the list only after the user DAO reports success.
 * Choosing update serializes the record to JSON, starts the edit activity with it, and finishes
 * the current activity.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.altanor.Design.LT_Module.Design_UserEditActivity;
import com.altanor.R;

import java.util.ArrayList;

import app.billing.TariffDao;
import app.billing.UserDao;
import com.google.gson.Gson;
import model.UserRecord;

public class UserListAdapter extends BaseAdapter {

    protected ArrayList<UserRecord> users;
    protected Context context;
    protected LayoutInflater inflater;
    protected UserDao userDao;
    protected TariffDao tariffDao;
    protected StringBuilder textBuilder;

    public UserListAdapter(Context context, ArrayList<UserRecord> users) {
        this.context = context;
        this.users = users;
        this.inflater = LayoutInflater.from(context);
        userDao = new UserDao(context);
        tariffDao = new TariffDao(context);
    }


    /**
     * The position is captured when the dialog is built and used when Yes is pressed, so it must
     * still point to the same record then. The dialog is not cancelable, so the user must choose
     * Yes or No.
     */
    final void deleteUser(final int position) {

        new AlertDialog.Builder(context).setTitle("Delete").setCancelable(false).setMessage(
                "Are you want to delete ? Selected User"
        ).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

                Bundle bundle = new Bundle();
                // The DAO receives only the user id, under the key UserID.
                bundle.putInt("UserID", users.get(position).getUserId());

                if (userDao.deleteUser(bundle)) {
                    // Removing the record and notifying together keeps the rows in step with the
                    // list, and the list is left alone when the DAO reports failure.
                    users.remove(position);
                    notifyDataSetChanged();
                    Toast.makeText(context, "Selected User Deleted", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "Selected User Not Deleted", Toast.LENGTH_LONG).show();
                }
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();
    }

    /**
     * Passes the record as JSON under _ModelData with _UserOperation set to Update. The cast below
     * requires context to be an Activity, which is finished once the edit screen starts.
     */
    final void editUser(int position) {
        Intent intent = new Intent(context, Design_UserEditActivity.class);
        String serializedUserRecord = new Gson().toJson(users.get(position));

        Bundle bundle = new Bundle();
        bundle.putString("_UserOperation", "Update");
        bundle.putString("_ModelData", serializedUserRecord);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position also serves as the item id, so ids shift after a deletion.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder rowHolder;

        // A new row is inflated and bound only when there is no recycled view, because reused
        // views already carry their holder as the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_user, null);

            // the holder attaches itself to the view as its tag
            new ViewHolder(convertView);
        }
        rowHolder = (ViewHolder) convertView.getTag();

        rowHolder.tariffView.setText(users.get(position).getTariffName());
        rowHolder.applicationView.setText(users.get(position).getApplicationName());
        rowHolder.cdView.setText(String.valueOf(users.get(position).getContractDemand()));
        rowHolder.cdUnitView.setText(tariffDao.getContractDemandUnit(users.get(position).getTariffId()));

        textBuilder = new StringBuilder();
        for (int i = 0; i < users.get(position).getPhaseValue(); i++) {
            textBuilder.append("I");
        }
        rowHolder.phaseView.setText(textBuilder.toString());
        // Only a value of exactly 1 shows the BPL label. Any other value clears it, which also
        // clears text left over from a recycled row.
        if (users.get(position).getIsBPL() == 1) {
            rowHolder.bplView.setText(R.string.is_bpl);
        } else {
            rowHolder.bplView.setText("");
        }

        // A fresh listener is set on every bind so that a recycled row's menu acts on its current
        // position.
        rowHolder.menuView.setOnClickListener(new MenuClickListener(this, position));

        return convertView;
    }


    static class ViewHolder {
        protected TextView tariffView;
        protected TextView applicationView;
        protected TextView phaseView;
        protected TextView cdView;
        protected ImageView menuView;
        protected TextView cdUnitView;
        protected TextView bplView;

        ViewHolder(View view) {
            bindViews(view);
            view.setTag(this);

        }

        private void bindViews(View view) {
            this.tariffView = view.findViewById(R.id.list_user_tv_tariff);
            this.applicationView = view.findViewById(R.id.list_user_tv_application);
            this.phaseView = view.findViewById(R.id.list_user_tv_phase);
            this.cdView = view.findViewById(R.id.list_user_tv_cd);
            this.cdUnitView = view.findViewById(R.id.list_user_cd_unit);
            this.bplView = view.findViewById(R.id.list_user_tv_isBpl);
            this.menuView = view.findViewById(R.id.list_user_iv_menu);
        }
    }
}

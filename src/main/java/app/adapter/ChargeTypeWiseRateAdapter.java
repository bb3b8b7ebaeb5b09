/*
 * Backs an expandable list where each group is a heading string and each child is a
 * ChargeTypeWiseRate row. getChildView records each drawn row in rateGrid under its (group, child)
 * pair. The update and delete actions, reached through RateMenuListener and RateMenuItemListener,
 * later read the row back from there. Delete and edit both depend on whether the host activity is
 * the HT rate list: that choice picks the store to delete from and the editor to open. After a
 * change, the host activity is finished and reopened, or replaced by the editor.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.altanor.Design.HT_Module.Design_HtChargeTypeWiseRateActivity;
import com.altanor.Design.HT_Module.Design_HtChargeTypeWiseRateEditActivity;
import com.altanor.Design.LT_Module.Design_ChargeTypeWiseRateEditActivity;
import com.altanor.R;

import app.billing.ChargeRateStore;
import database.ChargeRateDao;
import model.ChargeTypeWiseRate;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChargeTypeWiseRateAdapter extends BaseExpandableListAdapter {

    //Global Declaration
    protected Context context;
    /**
     * childrenMap maps each group heading to its rate rows and is the source for every child
     * lookup.
     */
    protected HashMap<String, ArrayList<ChargeTypeWiseRate>> childrenMap, rateMap;
    protected List<String> groups;
    protected LayoutInflater inflater;
    protected ChargeRateStore rateDb;
    /**
     * The row most recently bound by getChildView.
     */
    protected ChargeTypeWiseRate currentRate;
    /**
     * A field-by-field copy made when the delete dialog opens, and passed to the store on Yes.
     */
    protected ChargeTypeWiseRate rateToDelete;
    /**
     * Indexed by [group][child] and filled only as child rows are drawn, so a cell stays null
     * until its row has been shown.
     */
    protected ChargeTypeWiseRate[][] rateGrid;
    /**
     * These are rebound by initViews on each getChildView call, so they always point into the row
     * view bound last.
     */
    protected TextView tariffNameText, calculateOnText, bplText, minUnitText, maxUnitText, rateText;
    protected ImageView menuIcon;

    /*
    * Constructor, Initialize the Data and calculate Rate Grid Size
    * */
    public ChargeTypeWiseRateAdapter(Context context, List<String> tariffGroups, HashMap<String, ArrayList<ChargeTypeWiseRate>> rateChildren) {
        this.context = context;
        groups = tariffGroups;
        childrenMap = rateChildren;
        inflater = LayoutInflater.from(context);
        rateMap = new HashMap<>();
        int size = 0;
        // Each heading in tariffGroups must have an entry in rateChildren; a missing one makes get
        // return null and the size call throws.
        for (int i = 0; i < tariffGroups.size(); i++) size = size + rateChildren.get(tariffGroups.get(i)).size();
        // The grid has one spare row and column. For example, two groups with 3 and 4 rates give a
        // 3 by 8 array, so any child index fits in any group.
        rateGrid = new ChargeTypeWiseRate[tariffGroups.size() + 1][size + 1];
        rateDb = new ChargeRateStore(this.context);
    }

    /*
    * Confirm Delete Dialog for Rate
    * */
    final void confirmDelete(final int gPosition, final int cPosition) {
        // The copy is taken before the dialog appears, from the grid cell filled when this row was
        // drawn.
        copyRateForDelete(gPosition, cPosition);
        new AlertDialog.Builder(context).setTitle("Delete").setCancelable(false).setMessage("Are you want to delete ? Selected Charge Type Wise Rate").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                // The HT list's rows live in the HT table.
                boolean deleted = context instanceof Design_HtChargeTypeWiseRateActivity
                        ? new ChargeRateDao(context).deleteRate(rateToDelete) : rateDb.deleteRate(rateToDelete);
                if (deleted) {
                    // The list is rebuilt by reopening the activity rather than by editing the
                    // adapter's maps.
                    restartActivity();
                    Toast.makeText(context, "Selected Charge Type Wise Rate Deleted", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(context, "Selected Charge Type Wise Rate Not Deleted", Toast.LENGTH_LONG).show();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        }).show();
    }

    /*
    * -- initViews , make Views into Java Class for modification
    * */
    private void initViews(View view) {
        tariffNameText = view.findViewById(R.id.list_exp_tariffName);
        calculateOnText = view.findViewById(R.id.list_exp_calcuate_on);
        bplText = view.findViewById(R.id.list_exp_isbpl);
        minUnitText = view.findViewById(R.id.list_exp_minUnit);
        maxUnitText = view.findViewById(R.id.list_exp_maxUnit);
        rateText = view.findViewById(R.id.list_exp_rate_per_unit);
        menuIcon = view.findViewById(R.id.list_exp_iv_menu);
    }

    /*
    * Restart the Activity
    * */
    private void restartActivity() {
        // Reuses the activity's own intent, so it reopens with the same extras and no transition
        // animation. The context must be an Activity, or the cast throws ClassCastException.
        Intent intent = ((Activity) context).getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        ((Activity) context).finish();
        context.startActivity(intent);
    }

    /*
    * Copy of the rate for the delete dialog
    * */
    private void copyRateForDelete(int gPosition, int cPosition) {
        // Copies every field the delete needs, including the row id. The tariff name is not
        // copied.
        rateToDelete = new ChargeTypeWiseRate();
        rateToDelete.setTariffId(rateGrid[gPosition][cPosition].getTariffId());
        rateToDelete.setChargeTypeId(rateGrid[gPosition][cPosition].getChargeTypeId());
        rateToDelete.setIsBPL(rateGrid[gPosition][cPosition].getIsBPL());
        rateToDelete.setMinUnit(rateGrid[gPosition][cPosition].getMinUnit());
        rateToDelete.setMaxUnit(rateGrid[gPosition][cPosition].getMaxUnit());
        rateToDelete.setCalculateOn(rateGrid[gPosition][cPosition].getCalculateOn());
        rateToDelete.setRatePerUnit(rateGrid[gPosition][cPosition].getRatePerUnit());
        rateToDelete.setContractDemand(rateGrid[gPosition][cPosition].getContractDemand());
        rateToDelete.setChargeTypeWiseRateID(rateGrid[gPosition][cPosition].getChargeTypeWiseRateID());
    }

    /*
    * Open Edit Activity for Edit Rate Data
    * */
    final void openEditActivity(int gPosition, int cPosition) {
        // The HT list opens the HT editor; any other host opens the LT editor.
        Intent intent = new Intent(context, context instanceof Design_HtChargeTypeWiseRateActivity
                ? Design_HtChargeTypeWiseRateEditActivity.class : Design_ChargeTypeWiseRateEditActivity.class);
        Gson converter = new Gson();
        // The editor receives the row as Gson JSON under "_ModelData", with
        // "_ChargeTypeWiseOperation" set to "Update".
        String jsonString = converter.toJson(rateGrid[gPosition][cPosition]);
        Bundle bundle = new Bundle();
        bundle.putString("_ChargeTypeWiseOperation", "Update");
        bundle.putString("_ModelData", jsonString);
        intent.putExtras(bundle);
        // The list activity is finished after the editor starts, so it is not left behind the
        // editor.
        context.startActivity(intent);
        ((Activity) context).finish();
    }


    @Override
    public Object getChild(int gPosition, int cPosition) {
        // Children are looked up by the group's heading string, not by the group index.
        return childrenMap.get(groups.get(gPosition)).get(cPosition);
    }

    @Override
    public long getChildId(int gPosition, int cPosition) {
        return cPosition;
    }

    @Override
    public View getChildView(int gPosition, int cPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        if (view == null)
            view = inflater.inflate(R.layout.list_exp_child_charge_type_wise_rate, null);
        currentRate = (ChargeTypeWiseRate) getChild(gPosition, cPosition);
        initViews(view);
        tariffNameText.setText(currentRate.getTariffName());
        // getCalculateOn must not be null here, or toUpperCase throws.
        calculateOnText.setText(currentRate.getCalculateOn().toUpperCase());
        // An isBPL of 0 hides the marker; any other value shows it. INVISIBLE keeps the marker's
        // space so the columns stay aligned.
        if (currentRate.getIsBPL() == 0)
            bplText.setVisibility(View.INVISIBLE);
        else bplText.setVisibility(View.VISIBLE);
        minUnitText.setText(String.valueOf(currentRate.getMinUnit()));
        maxUnitText.setText(String.valueOf(currentRate.getMaxUnit()));
        // The text is the currency string resource, then a space, then the rate per unit.
        rateText.setText(context.getResources().getString(R.string.ic_ruppes) + " " + currentRate.getRatePerUnit());
        // Stores the bound row so the menu actions for this (group, child) pair can find it later.
        rateGrid[gPosition][cPosition] = currentRate;
        // The listener captures both positions for the popup actions.
        menuIcon.setOnClickListener(new RateMenuListener(this, gPosition, cPosition));
        return view;
    }

    @Override
    public int getChildrenCount(int gPosition) {
        return childrenMap.get(groups.get(gPosition)).size();
    }

    @Override
    public Object getGroup(int gPosition) {
        return groups.get(gPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int gPosition) {
        return gPosition;
    }

    @Override
    public View getGroupView(int gPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        if (view == null)
            view = inflater.inflate(R.layout.list_exp_group_charge_type_wise_rate, null);
        String heading = (String) getGroup(gPosition);
        TextView textView = view.findViewById(R.id.heading_item);
        // Bold is set on every bind, so recycled group views always get it.
        textView.setTypeface(null, Typeface.BOLD);
        textView.setText(heading);
        return view;
    }

    @Override
    public boolean hasStableIds() {
        // Group and child ids are plain positions, so they are not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int gPosition, int cPosition) {
        return true;
    }
}

/*
 * Supplies a list view with one row per charge type from a list the caller owns, reading that list
 * live on every call so outside changes show once the adapter is notified. Rows are reused through
 * a holder kept in each view's tag, and are shaded in alternating colors.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.altanor.R;

import java.util.ArrayList;

import model.ChargeType;

public class ChargeTypeAdapter extends BaseAdapter {

    protected Context context;
    protected ArrayList<ChargeType> charges;

    public ChargeTypeAdapter(Context context, ArrayList<ChargeType> list) {
        this.context = context;
        charges = list;
    }

    @Override
    public int getCount() {
        return charges.size();
    }

    @Override
    public Object getItem(int i) {
        return charges.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id, so ids shift whenever the list changes length
        // or order.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Only a freshly inflated view lacks a holder. A reused view already carries one in its
        // tag, so the cast below depends on every view passing through this branch first.
        if (view == null) {
            view = View.inflate(context, R.layout.list_charge_type, null);
            // the holder stores itself as the view's tag
            new ChargeTypeHolder(view);
        }
        ChargeTypeHolder holder = (ChargeTypeHolder) view.getTag();

        // Both branches set a color because a reused view keeps the color of the row it last
        // showed. Rows 0, 2 and 4 get gray, and rows 1 and 3 get white.
        if (i % 2 == 0) {
            holder.colorBar.setBackgroundColor(ContextCompat.getColor(context, R.color.alternet_gray));
        } else {
            holder.colorBar.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        holder.nameText.setText(charges.get(i).getChargeTypeName());

        return view;
    }

    /**
     * Caches the row's child views, found once at inflation, so rebinding a reused row skips
     * repeated lookups.
     */
    static class ChargeTypeHolder {

        protected TextView nameText;
        protected ImageView menuIcon;
        protected LinearLayout colorBar;

        ChargeTypeHolder(View view) {
            bindViews(view);
            view.setTag(this);
        }

        private void bindViews(View view) {

            nameText = view.findViewById(R.id.list_charge_type_tv_name);
            menuIcon = view.findViewById(R.id.list_charge_type_iv_menu);
            colorBar = view.findViewById(R.id.list_charge_type_ll_alternetColor);
        }

    }
}

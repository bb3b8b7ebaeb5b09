/*
 * Inflates the LT tab and binds its four buttons to their screens; the HT tab in this package
 * reuses the same static binder.
 */
package fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.altanor.Design.LT_Module.Design_FuelChargeActivity;
import com.altanor.Design.LT_Module.Design_SelectTariffActivity;
import com.altanor.Design.Main.Design_EnergySavingTipsActivity;
import com.altanor.Design.Main.Design_SafetyTipsActivity;
import com.altanor.R;

/**
 * The dashboard's "LT Connection" tab: opens the LT screens that the drawer does not list.
 */
public class LTConnectionFragment extends Fragment {

    // Each button of the layout opens its screen.
    static void bindButtons(final View view, int[] buttonIds, final Class<?>[] screens) {
        // The loop runs over buttonIds, so screens needs at least as many entries; an id missing
        // from the layout makes findViewById return null and the call fails.
        for (int i = 0; i < buttonIds.length; i++) {
            // Copied to a final local because the anonymous listener cannot capture the changing
            // loop index.
            final Class<?> screen = screens[i];
            view.findViewById(buttonIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked view's context starts the screen, with no extras.
                    v.getContext().startActivity(new Intent(v.getContext(), screen));
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lt_connection, container, false);
        bindButtons(view,
                new int[]{R.id.lt_btn_generate_bill, R.id.lt_btn_fuel_charge, R.id.lt_btn_safety_tips, R.id.lt_btn_energy_saving_tips},
                new Class<?>[]{Design_SelectTariffActivity.class, Design_FuelChargeActivity.class,
                        Design_SafetyTipsActivity.class, Design_EnergySavingTipsActivity.class});
        return view;
    }
}

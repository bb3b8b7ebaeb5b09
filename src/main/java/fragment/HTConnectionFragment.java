/*
 * Inflates the HT tab and, through LTConnectionFragment.bindButtons, makes each of its seven
 * buttons start one HT screen; the generate-bill button starts the tariff selection screen.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.altanor.Design.HT_Module.Design_HtChargeTypeActivity;
import com.altanor.Design.HT_Module.Design_HtChargeTypeWiseRateActivity;
import com.altanor.Design.HT_Module.Design_HtCompanyActivity;
import com.altanor.Design.HT_Module.Design_HtFuelSurchargeActivity;
import com.altanor.Design.HT_Module.Design_HtMeterChargeActivity;
import com.altanor.Design.HT_Module.Design_HtSelectTariffActivity;
import com.altanor.Design.HT_Module.Design_HtTariffActivity;
import com.altanor.R;

/**
 * The dashboard's "HT Connection" tab: the way into the HT screens.
 */
public class HTConnectionFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ht_connection, container, false);
        // The two arrays pair by index, so a button and its screen must sit at the same place in
        // each. bindButtons is static and package-private, which lets this fragment in the same
        // package call it.
        LTConnectionFragment.bindButtons(view,
                new int[]{R.id.ht_btn_generate_bill, R.id.ht_btn_tariff, R.id.ht_btn_company, R.id.ht_btn_charge_type,
                        R.id.ht_btn_charge_type_wise_rate, R.id.ht_btn_fuel_surcharge, R.id.ht_btn_meter_charge},
                new Class<?>[]{Design_HtSelectTariffActivity.class, Design_HtTariffActivity.class, Design_HtCompanyActivity.class,
                        Design_HtChargeTypeActivity.class, Design_HtChargeTypeWiseRateActivity.class,
                        Design_HtFuelSurchargeActivity.class, Design_HtMeterChargeActivity.class});
        return view;
    }
}

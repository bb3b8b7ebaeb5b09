package com.altanor.Design.HT_Module;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.altanor.R;

/**
 * Only shows its layout. The "_ChargeTypeWiseOperation" extra sent by the list screen is not read
 * here.
 */
public class Design_HtChargeTypeWiseRateEditActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_design_ht_charge_type_wise_rate_edit);
	}

}

/*
 * Collects one month's HT consumption readings for the company and tariff named in the intent,
 * then sends them as a JSON string under "_Inputs" to the bill screen. onCreate reads
 * "_htTariffName" and "_htCompany", titles the screen with both, and uses the tariff's IsTotalDay
 * flag to show or hide the total-day field. The calculate handler fills a new JSONObject in form
 * order and stops at the first empty field, marking and focusing it. Only contract demand is
 * range-checked, and text that fails to parse shows a toast and stops the handler.
 */
package com.altanor.Design.HT_Module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.altanor.R;

import org.json.JSONException;
import org.json.JSONObject;

import database.CompanyDao;
import database.TariffDao;
import model.HtTariff;

public class Design_HtConsumptionDetailsActivity extends AppCompatActivity {

	protected Context context;
	protected TariffDao tariffDatabase;
	protected CompanyDao companyDatabase;

	protected String tariffName, companyName;
	/**
	 * Rebuilt on every calculate press, so values from an earlier failed attempt never carry over.
	 */
	protected JSONObject inputs;
	protected HtTariff tariffInfo;

	protected Toolbar toolbar;

	protected EditText contractDemandEdit;
	protected LinearLayout contractDemandLayout;

	protected EditText actualMaxDemandEdit;
	protected LinearLayout actualMaxDemandLayout;

	protected EditText voltageSupplyEdit;
	protected LinearLayout voltageSupplyLayout;

	protected EditText dutyRateEdit;
	protected LinearLayout dutyRateLayout;

	protected EditText avgPfEdit;
	protected LinearLayout avgPfLayout;

	protected EditText totalUnitsEdit;
	protected LinearLayout totalUnitsLayout;

	protected EditText nightUnitsEdit;
	protected LinearLayout nightUnitsLayout;

	protected EditText timeOfUseEdit;
	protected LinearLayout timeOfUseLayout;

	protected EditText totalDayEdit;
	protected LinearLayout totalDayLayout;

	protected Button calculateButton;

	/**
	 * Shows the total-day field only when the tariff's IsTotalDay flag is non-zero. The calculate
	 * handler reads that field only when it is visible, so this decides whether "_TotalDay" is
	 * sent at all.
	 */
	private void updateVisibility() {
		// Called once from onCreate, after bindViews has found totalDayLayout and after tariffName
		// is read from the intent.
		tariffInfo = tariffDatabase.getTariffByName(tariffName);

		if (tariffInfo.getIsTotalDay() == 0) {
			totalDayLayout.setVisibility(View.GONE);
		} else {
			totalDayLayout.setVisibility(View.VISIBLE);
		}
	}

	private void bindViews() {
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		contractDemandEdit =findViewById(R.id.ed_contract_demand_consumption_details);
		contractDemandLayout=findViewById(R.id.ll_contract_demand_consumption_details);

		actualMaxDemandEdit =findViewById(R.id.ed_ActualMax_Demand_consumption_details);
		actualMaxDemandLayout=findViewById(R.id.ll_actual_max_demand_consumption_details);

		voltageSupplyEdit =findViewById(R.id.ed_voltage_supply_consumption_details);
		voltageSupplyLayout=findViewById(R.id.ll_voltage_supply_consumption_details);

		dutyRateEdit =findViewById(R.id.ed_Electricity_Duty_Rate_consumption_details);
		dutyRateLayout=findViewById(R.id.ll_Electricity_Duty_Rate_consumption_details);

		avgPfEdit =findViewById(R.id.ed_Avg_PF_consumption_details);
		avgPfLayout=findViewById(R.id.ll_Avg_PF_consumption_details);

		totalUnitsEdit =findViewById(R.id.ed_Total_unit_Consumed_during_Month_consumption_details);
		totalUnitsLayout=findViewById(R.id.ll_Total_unit_Consumed_during_Month_consumption_details);

		nightUnitsEdit =findViewById(R.id.ed_Unit_Consumed_During_Night_consumption_details);
		nightUnitsLayout=findViewById(R.id.ll_Unit_Consumed_During_Night_consumption_details);

		timeOfUseEdit =findViewById(R.id.ed_Time_of_Use_Charge_consumption_details);
		timeOfUseLayout=findViewById(R.id.ll_Time_of_Use_Charge_consumption_details);

		totalDayEdit =findViewById(R.id.ed_Total_Day_consumption_details);
		totalDayLayout=findViewById(R.id.ll_Total_Day_consumption_details);

		calculateButton  =findViewById(R.id.btn_calculate_consumption_details);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_design_ht_consumption_details);

		context = Design_HtConsumptionDetailsActivity.this;
		tariffDatabase = new TariffDao(context);
		companyDatabase=new CompanyDao(context);

		bindViews();

		// The launching intent must carry extras, and these two names key the tariff and company
		// lookups below.
		tariffName = getIntent().getExtras().getString("_htTariffName");
		companyName = getIntent().getExtras().getString("_htCompany");

		this.setTitle(companyName + " - (" + tariffName + ")");

		updateVisibility();

		calculateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputs = new JSONObject();

				try {
					inputs.put("_CompanyName", companyName);
					inputs.put("_TariffName", tariffName);
					// The ids are looked up by name at calculate time, so they match the database
					// rows as they are at that moment.
					inputs.put("_TariffID", tariffDatabase.getTariffId(tariffName));
					inputs.put("_ComapanyID", companyDatabase.getCompanyId(companyName));

					// The emptiness check uses untrimmed text. A field holding only spaces passes
					// here, then parseDouble throws NumberFormatException, which leads to the
					// toast below.
					if (contractDemandEdit.getText().toString().length() <= 0) {
						contractDemandEdit.setError("Enter Contract Demand");
						contractDemandEdit.requestFocus();
						return;
					} else if (!(Double.parseDouble(contractDemandEdit.getText().toString()) > 0 && Double.parseDouble(contractDemandEdit.getText().toString()) <= 10000000)) {
						contractDemandEdit.setError("Enter Contract Demand Between 0 to 10000000");
						contractDemandEdit.requestFocus();
						return;
					}
					else {
						inputs.put("_ContractDemand", Double.parseDouble(contractDemandEdit.getText().toString()));
					}

					// The remaining fields are only checked for being non-empty, so any value
					// parseDouble accepts, zero or negative included, goes into the inputs.
					if (actualMaxDemandEdit.getText().toString().length() <= 0) {
						actualMaxDemandEdit.setError("Enter Actual Max Demand");
						actualMaxDemandEdit.requestFocus();
						return;
					} else {
						inputs.put("_ActualMaxDemand", Double.parseDouble(actualMaxDemandEdit.getText().toString()));
					}

					if (voltageSupplyEdit.getText().toString().length() <= 0) {
						voltageSupplyEdit.setError("Enter Voltage Supply");
						voltageSupplyEdit.requestFocus();
						return;
					} else {
						inputs.put("_VoltageSupply", Double.parseDouble(voltageSupplyEdit.getText().toString()));
					}

					if (dutyRateEdit.getText().toString().length() <= 0) {
						dutyRateEdit.setError("Enter Electricity Duty Rate");
						dutyRateEdit.requestFocus();
						return;
					} else {
						inputs.put("_ElectricityDutyRate", Double.parseDouble(dutyRateEdit.getText().toString()));
					}

					if (avgPfEdit.getText().toString().length() <= 0) {
						avgPfEdit.setError("Enter AvgPF");
						avgPfEdit.requestFocus();
						return;
					} else {
						inputs.put("_AvgPF", Double.parseDouble(avgPfEdit.getText().toString()));
					}

					if (totalUnitsEdit.getText().toString().length() <= 0) {
						totalUnitsEdit.setError("Enter Total Unit Consumed During Month");
						totalUnitsEdit.requestFocus();
						return;
					} else {
						inputs.put("_TotalUnitConsumedDuringMonth", Double.parseDouble(totalUnitsEdit.getText().toString()));
					}

					if (nightUnitsEdit.getText().toString().length() <= 0) {
						nightUnitsEdit.setError("Enter Unit Consumed During Night");
						nightUnitsEdit.requestFocus();
						return;
					} else {
						inputs.put("_UnitConsumedDuringNight", Double.parseDouble(nightUnitsEdit.getText().toString()));
					}

					if (timeOfUseEdit.getText().toString().length() <= 0) {
						timeOfUseEdit.setError("Enter Time Of Use Charge");
						timeOfUseEdit.requestFocus();
						return;
					} else {
						inputs.put("_TimeOfUseCharge", Double.parseDouble(timeOfUseEdit.getText().toString()));
					}

					// "_TotalDay" is present only for tariffs whose IsTotalDay flag is non-zero.
					// Readers of the inputs must allow for it being absent.
					if (totalDayLayout.getVisibility() == View.VISIBLE) {
						if (totalDayEdit.getText().toString().length() <= 0) {
							totalDayEdit.setError("Enter Total Day");
							totalDayEdit.requestFocus();
							return;
						} else {
							inputs.put("_TotalDay", Double.parseDouble(totalDayEdit.getText().toString()));
						}
					}
				} catch (NumberFormatException e) {
					Toast.makeText(context, getString(R.string.reg_error_msg), Toast.LENGTH_SHORT).show();
					return;
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Intent intent = new Intent(context, Design_HtGenerateBillActivity.class);
				// Sent as a string because JSONObject is neither Parcelable nor Serializable, so
				// the receiver must parse it back.
				intent.putExtra("_Inputs", inputs.toString());
				// This screen stays open, so going back from the bill returns to the filled-in
				// form.
				startActivity(intent);
			}
		});
	}

}

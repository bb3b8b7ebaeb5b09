/*
 * Fills the tariff, charge type and calculate-on spinners from the DAOs and, in update mode,
 * prefills the form from the JSON rate. On save it validates the three numeric fields and writes
 * through ChargeRateDao. The charge type names are built from chargeTypes in the same order, so
 * the save handler takes the charge type id by spinner position. The tariff id is looked up by the
 * selected name. Saving successfully and pressing back both start a new list screen and finish
 * this form.
 */
package com.altanor.Design.HT_Module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.altanor.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import database.ChargeRateDao;
import database.ChargeTypeDao;
import database.TariffDao;
import model.ChargeType;
import model.ChargeTypeWiseRate;
import util.NumberUtils;

/**
 * Form that inserts an HT charge-type-wise rate, or updates one when "_ChargeTypeWiseOperation"
 * is "Update" and "_ModelData" holds the rate as JSON.
 */
public class Design_HtChargeTypeWiseRateEditActivity extends AppCompatActivity {
	protected Context context;
	protected TariffDao tariffRepository;
	protected ChargeRateDao rateRepository;
	protected Toolbar toolbar;
	protected Spinner tariffSpinner, chargeTypeSpinner, calculateOnSpinner;
	protected EditText minUnitEdit, maxUnitEdit, rateEdit;
	protected Button saveButton;
	protected ArrayList<String> tariffNames, chargeTypeNames;
	/**
	 * Kept in step with chargeTypeNames, so spinner position i is chargeTypes.get(i).
	 */
	protected ArrayList<ChargeType> chargeTypes;
	protected ArrayList<String> calculateOnOptions = new ArrayList<>(Arrays.asList("Between", "Partial"));
	/**
	 * Only "Update" changes behaviour. Any other value, including null, saves as an insert.
	 */
	protected String operation = "";
	/**
	 * Set only in update mode, and passed to updateRate next to the new values.
	 */
	protected ChargeTypeWiseRate existingRate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_design_ht_charge_type_wise_rate_edit);
		context = this;
		rateRepository = new ChargeRateDao(this);
		tariffRepository = new TariffDao(this);
		bindViews();
		tariffNames = tariffRepository.getTariffNames();
		chargeTypes = new ChargeTypeDao(this).getChargeTypes();
		chargeTypeNames = new ArrayList<>();
		for (ChargeType chargeType : chargeTypes) {
			chargeTypeNames.add(chargeType.getChargeTypeName());
		}
		tariffSpinner.setAdapter(new ArrayAdapter<>(context, R.layout.list_spinner_config, tariffNames));
		chargeTypeSpinner.setAdapter(new ArrayAdapter<>(context, R.layout.list_spinner_config, chargeTypeNames));
		calculateOnSpinner.setAdapter(new ArrayAdapter<>(context, R.layout.list_spinner_config, calculateOnOptions));
		// The intent must carry extras, or getExtras() returns null here.
		operation = getIntent().getExtras().getString("_ChargeTypeWiseOperation");
		if ("Update".equals(operation)) {
			setTitle("Edit ChargeTypeWiseRate");
			existingRate = new Gson().fromJson(getIntent().getExtras().getString("_ModelData"), ChargeTypeWiseRate.class);
			// A name or option missing from its list leaves that spinner where it was.
			tariffSpinner.setSelection(Math.max(0, tariffNames.indexOf(existingRate.getTariffName())));
			chargeTypeSpinner.setSelection(Math.max(0, chargeTypeNames.indexOf(existingRate.getChargeTypeName())));
			// indexOf gives -1 for a value not in its list, and Math.max turns that into position
			// 0.
			calculateOnSpinner.setSelection(Math.max(0, calculateOnOptions.indexOf(existingRate.getCalculateOn())));
			minUnitEdit.setText(String.valueOf(existingRate.getMinUnit()));
			maxUnitEdit.setText(String.valueOf(existingRate.getMaxUnit()));
			rateEdit.setText(String.valueOf(existingRate.getRatePerUnit()));
		}
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selected item is null when no tariffs exist. This is checked first because
				// the tariff id lookup below needs a selected name.
				if (tariffSpinner.getSelectedItem() == null) {
					Toast.makeText(context, "Add A Tariff First", Toast.LENGTH_SHORT).show();
					return;
				}
				ChargeTypeWiseRate rate = new ChargeTypeWiseRate();
				rate.setTariffId(tariffRepository.getTariffId(tariffSpinner.getSelectedItem().toString()));
				// The id is chosen by position, which relies on chargeTypes and the spinner's
				// names sharing one order.
				rate.setChargeTypeId(chargeTypes.get(chargeTypeSpinner.getSelectedItemPosition()).getChargeTypeId());
				rate.setCalculateOn(calculateOnSpinner.getSelectedItem().toString());
				// Fields are checked in form order; the first empty or non-numeric one gets its
				// error and nothing is written.
				Double minUnit = readNumber(minUnitEdit, "Enter MinUnit");
				// Each read runs only if the one before it returned a number. For example, with
				// MinUnit "10" and MaxUnit blank, maxUnit is null, rateEdit is never read, and the
				// null check below returns.
				Double maxUnit = minUnit == null ? null : readNumber(maxUnitEdit, "Enter MaxUnit");
				Double ratePerUnit = maxUnit == null ? null : readNumber(rateEdit, "Enter paisa/unit");
				if (ratePerUnit == null) {
					return;
				}
				rate.setMinUnit(minUnit);
				rate.setMaxUnit(maxUnit);
				rate.setRatePerUnit(ratePerUnit);
				boolean isUpdate = "Update".equals(operation);
				// Both DAO calls report whether the write succeeded. On failure the form stays
				// open with the entered values so the user can try again.
				boolean saved = isUpdate ? rateRepository.updateRate(rate, existingRate) : rateRepository.insertRate(rate);
				Toast.makeText(context, "Charge Type Wise Rate " + (saved ? "" : "Not ") + (isUpdate ? "Updated" : "Inserted"),
						Toast.LENGTH_SHORT).show();
				if (saved) {
					returnToRateList();
				}
			}
		});
	}

	/**
	 * Returns the field's trimmed text as a double, so " 2.5 " is checked as "2.5". For empty text
	 * it sets the given error and returns null. For text NumberUtils rejects it sets the string
	 * resource error and returns null.
	 */
	private Double readNumber(EditText field, String emptyError) {
		String text = field.getText().toString().trim();
		if (text.length() == 0) {
			field.setError(emptyError);
			return null;
		}
		if (!NumberUtils.isNumeric(text)) {
			field.setError(getString(R.string.reg_error_msg));
			return null;
		}
		return Double.parseDouble(text);
	}

	/**
	 * Must run after setContentView, because each lookup reads the inflated layout, and before
	 * onCreate sets the spinner adapters.
	 */
	private void bindViews() {
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		tariffSpinner = findViewById(R.id.ht_edit_rate_sp_tariffName);
		chargeTypeSpinner = findViewById(R.id.ht_edit_rate_sp_chargeType);
		calculateOnSpinner = findViewById(R.id.ht_edit_rate_sp_calculateOn);
		minUnitEdit = findViewById(R.id.ht_edit_rate_ed_minUnit);
		maxUnitEdit = findViewById(R.id.ht_edit_rate_ed_maxUnit);
		rateEdit = findViewById(R.id.ht_edit_rate_ed_ratePerUnit);
		saveButton = findViewById(R.id.ht_edit_rate_btn_save);
	}

	/**
	 * The list screen finished itself when it opened this one, so a new one is started.
	 */
	private void returnToRateList() {
		startActivity(new Intent(context, Design_HtChargeTypeWiseRateActivity.class));
		// Finishing keeps this form out of the back stack under the new list screen.
		finish();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the form. returnToRateList then still starts the list
		// screen, so leaving by back also shows a freshly loaded list.
		super.onBackPressed();
		returnToRateList();
	}
}

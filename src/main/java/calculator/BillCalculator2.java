/*
 * Computes each line of an LT bill from a Bundle. The static applySlabs and rateInRange turn a
 * rate list and a quantity into money, and the instance methods pick the quantity and apply the
 * tariff flags. Later steps read earlier results from the Bundle, so each charge must be stored
 * before the next call. Fixed, energy and fuel feed the duty; those plus meter and reactive
 * charges feed calculateTotal, then calculateTotalBill, then calculateNetPayment. A missing key
 * reads as 0.
 */
package calculator;

import android.os.Bundle;

import java.util.List;

import model.Application;
import model.ChargeTypeWiseRate;
import model.FuelCharge;
import model.MeterCharge;

/**
 * The charges of an LT bill. The inputs and the charges computed before come in a Bundle under
 * the keys that Design_GenerateBillActivity puts.
 */
public class BillCalculator2 {

    /**
     * The slab rule of every rate list: a "Partial" row adds its rate for each unit of the
     * quantity between its MinUnit and MaxUnit; any other ("Between") row adds its rate once when
     * MinUnit <= quantity <= MaxUnit.
     */
    public static double applySlabs(List<ChargeTypeWiseRate> rates, double quantity) {
        double charge = 0;
        for (ChargeTypeWiseRate rate : rates) {
            if ("Partial".equalsIgnoreCase(rate.getCalculateOn())) {
                // Example: rows Partial 0–50 at 3 and Partial 50–100 at 4, with quantity 70, give
                // 50×3 + 20×4 = 230; a quantity under MinUnit adds 0, not a negative amount.
                charge += Math.max(0, Math.min(quantity, rate.getMaxUnit()) - rate.getMinUnit()) * rate.getRatePerUnit();
            } else if (rate.getMinUnit() <= quantity && quantity <= rate.getMaxUnit()) {
                charge += rate.getRatePerUnit();
            }
        }
        return charge;
    }

    // The summed rate of the rows whose range holds the value.
    public static double rateInRange(List<ChargeTypeWiseRate> rates, double value) {
        double rateSum = 0;
        for (ChargeTypeWiseRate rate : rates) {
            // Both ends are inclusive and matches add up, so a value of 50 with rows 0–50 at 2 and
            // 50–100 at 3 gives 5.
            if (rate.getMinUnit() <= value && value <= rate.getMaxUnit()) {
                rateSum += rate.getRatePerUnit();
            }
        }
        return rateSum;
    }

    public double calculateBillingDemand(Bundle bundle) {
        // Status 1 picks the actual max demand; any other value, or a missing key, picks the
        // contract demand.
        return bundle.getInt("BillingDemandStatus") == 1 ? bundle.getDouble("ActualMaxDemand") : bundle.getDouble("ContractDemand");
    }

    public double calculateFixedCharge(List<ChargeTypeWiseRate> rates, Bundle bundle) {
        double charge = applySlabs(rates, calculateBillingDemand(bundle)) + bundle.getDouble("ApplicationFixedCharge");
        // The billing-days and BPL flags come from the first row only. Example: slabs of 100 plus
        // an application charge of 20, over 15 days, give 120×15/30 = 60, and a 50% discount
        // leaves 30. With no rows, only the application charge remains.
        if (!rates.isEmpty() && rates.get(0).getIsBillingDays() == 1) {
            charge = charge * bundle.getInt("BillingDays") / 30;
        }
        if (!rates.isEmpty() && rates.get(0).getIsBPL() == 1) {
            charge = charge - charge * rates.get(0).getFixedChargeDiscountPct() / 100;
        }
        return charge;
    }

    public double calculateEnergyCharge(List<ChargeTypeWiseRate> rates, Bundle bundle) {
        if (bundle.getInt("IsCalculatedOnType") == 1) {
            // With the type flag set, the consumption is priced at the rate whose range holds the
            // application type: 200 units with type 2 and a row 1–3 at 5 give 1000.
            return bundle.getDouble("EnergyConsumption") * rateInRange(rates, bundle.getDouble("ApplicationType"));
        }
        return applySlabs(rates, bundle.getDouble("EnergyConsumption"));
    }

    public double calculateReactiveCharge(List<ChargeTypeWiseRate> rates, Bundle bundle) {
        return applySlabs(rates, bundle.getDouble("ReactiveUnitConsumed"));
    }

    public double calculateFuelSurcharge(FuelCharge fuelCharge, Bundle bundle) {
        return bundle.getDouble("EnergyConsumption") * fuelCharge.getRatePerUnit();
    }

    public double calculateMeterCharge(MeterCharge meterCharge, Bundle bundle, int billingDays) {
        // A rate of 30 over 15 billing days gives 15; zero or negative days charge the full rate.
        return billingDays > 0 ? meterCharge.getRatePerUnit() * billingDays / 30 : meterCharge.getRatePerUnit();
    }

    public double calculateElectricityDuty(Application application, Bundle bundle) {
        if (application == null) {
            return 0;
        }
        // The key read is "FixedCharged", not "FixedCharge". Example: 100 + 200 + 50 at a duty of
        // 5% gives 17.5.
        return (bundle.getDouble("FixedCharged") + bundle.getDouble("EnergyCharge") + bundle.getDouble("FuelSurcharge"))
                * application.getElectricityDutyPct() / 100;
    }

    public double calculateTotal(Bundle bundle) {
        return bundle.getDouble("FixedCharged") + bundle.getDouble("EnergyCharge") + bundle.getDouble("FuelSurcharge")
                + bundle.getDouble("MeterCharge") + bundle.getDouble("ReactiveCharge") + bundle.getDouble("ElectricityDuty");
    }

    public double calculateTotalBill(Bundle bundle) {
        return bundle.getDouble("Total") + bundle.getDouble("PreviousCreditDebit");
    }

    public double calculateNetPayment(Bundle bundle) {
        return bundle.getDouble("TotalBill") - bundle.getDouble("StateSubsidy");
    }
}

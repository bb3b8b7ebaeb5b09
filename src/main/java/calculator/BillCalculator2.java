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
            if (rate.getMinUnit() <= value && value <= rate.getMaxUnit()) {
                rateSum += rate.getRatePerUnit();
            }
        }
        return rateSum;
    }

    public double calculateBillingDemand(Bundle b) {
        return b.getInt("BillingDemandStatus") == 1 ? b.getDouble("ActualMaxDemand") : b.getDouble("ContractDemand");
    }

    public double calculateFixedCharge(List<ChargeTypeWiseRate> rates, Bundle b) {
        double charge = applySlabs(rates, calculateBillingDemand(b)) + b.getDouble("ApplicationFixedCharge");
        if (!rates.isEmpty() && rates.get(0).getIsBillingDays() == 1) {
            charge = charge * b.getInt("BillingDays") / 30;
        }
        if (!rates.isEmpty() && rates.get(0).getIsBPL() == 1) {
            charge = charge - charge * rates.get(0).getFixedChargeDiscountPct() / 100;
        }
        return charge;
    }

    public double calculateEnergyCharge(List<ChargeTypeWiseRate> rates, Bundle b) {
        if (b.getInt("IsCalculatedOnType") == 1) {
            return b.getDouble("EnergyConsumption") * rateInRange(rates, b.getDouble("ApplicationType"));
        }
        return applySlabs(rates, b.getDouble("EnergyConsumption"));
    }

    public double calculateReactiveCharge(List<ChargeTypeWiseRate> rates, Bundle b) {
        return applySlabs(rates, b.getDouble("ReactiveUnitConsumed"));
    }

    public double calculateFuelSurcharge(FuelCharge fuelCharge, Bundle b) {
        return b.getDouble("EnergyConsumption") * fuelCharge.getRatePerUnit();
    }

    public double calculateMeterCharge(MeterCharge meterCharge, Bundle b, int billingDays) {
        return billingDays > 0 ? meterCharge.getRatePerUnit() * billingDays / 30 : meterCharge.getRatePerUnit();
    }

    public double calculateElectricityDuty(Application application, Bundle b) {
        if (application == null) {
            return 0;
        }
        return (b.getDouble("FixedCharged") + b.getDouble("EnergyCharge") + b.getDouble("FuelSurcharge"))
                * application.getElectricityDutyPct() / 100;
    }

    public double calculateTotal(Bundle b) {
        return b.getDouble("FixedCharged") + b.getDouble("EnergyCharge") + b.getDouble("FuelSurcharge")
                + b.getDouble("MeterCharge") + b.getDouble("ReactiveCharge") + b.getDouble("ElectricityDuty");
    }

    public double calculateTotalBill(Bundle b) {
        return b.getDouble("Total") + b.getDouble("PreviousCreditDebit");
    }

    public double calculateNetPayment(Bundle b) {
        return b.getDouble("TotalBill") - b.getDouble("StateSubsidy");
    }
}

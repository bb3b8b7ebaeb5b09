package calculator;

import java.util.List;

import model.ChargeTypeWiseRate;
import model.FuelSurcharge;
import model.HtTariff;
import model.MeterCharge;

/**
 * The charge lines of an HT bill, on the slab rule of the LT bill.
 */
public class BillCalculator {

    public double slabCharge(List<ChargeTypeWiseRate> rates, double quantity) {
        return BillCalculator2.applySlabs(rates, quantity);
    }

    // The PF adjustment and the EHV rebate: a percent of the energy charge, taken from the rows
    // whose range holds the value.
    public double percentOfEnergyCharge(double energyCharge, List<ChargeTypeWiseRate> rates, double value) {
        return energyCharge * BillCalculator2.rateInRange(rates, value) / 100;
    }

    // The units times the tariff's fuel surcharge rate, 0 when the tariff has none.
    public double fuelSurcharge(List<FuelSurcharge> surcharges, int tariffId, double units) {
        for (FuelSurcharge surcharge : surcharges) {
            if (surcharge.getTariffId() == tariffId) {
                return units * surcharge.getRatePerUnit();
            }
        }
        return 0;
    }

    // The tariff's meter charge rate (0 without one), for total days / 30 when the tariff counts days.
    public double meterCharge(List<MeterCharge> meterCharges, HtTariff tariff, double totalDays) {
        for (MeterCharge meterCharge : meterCharges) {
            if (meterCharge.getTariffId() == tariff.getTariffId()) {
                return tariff.getIsTotalDay() == 1 ? meterCharge.getRatePerUnit() * totalDays / 30 : meterCharge.getRatePerUnit();
            }
        }
        return 0;
    }

    public double totalConsumptionCharge(double demand, double energy, double fuelSurcharge, double peAdjustment,
                                         double timeOfUse, double ehvRebate, double nightRebate) {
        return demand + energy + fuelSurcharge + peAdjustment + timeOfUse - ehvRebate - nightRebate;
    }
}

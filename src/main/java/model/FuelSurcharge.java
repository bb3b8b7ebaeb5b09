/*
 * Carries one HT fuel surcharge row: its own id, the tariff id it belongs to with that tariff's
 * name, and a per-unit rate. It is a mutable bean with no checks, so an unset rate reads as 0.0
 * and an unset name as null.
 */
package model;

/**
 * The HT fuel surcharge rate of one HT tariff, as stored in MST_HT_FuelSurcharge.
 */
public class FuelSurcharge {
    private int fuelSurchargeId;
    private int tariffId;
    private String tariffName;
    private double ratePerUnit;

    public int getFuelSurchargeId() {
        return fuelSurchargeId;
    }

    public void setFuelSurchargeId(int fuelSurchargeId) {
        this.fuelSurchargeId = fuelSurchargeId;
    }

    public int getTariffId() {
        return tariffId;
    }

    public void setTariffId(int tariffId) {
        this.tariffId = tariffId;
    }

    public String getTariffName() {
        return tariffName;
    }

    public void setTariffName(String tariffName) {
        this.tariffName = tariffName;
    }

    public double getRatePerUnit() {
        return ratePerUnit;
    }

    public void setRatePerUnit(double ratePerUnit) {
        this.ratePerUnit = ratePerUnit;
    }
}

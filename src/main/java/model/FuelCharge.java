/*
 * Carries one fuel charge row together with the tariff fields joined to it: the tariff id as the
 * key, its short and full names, and its sequence. Every field is a plain mutable value with no
 * validation, and unset ones read as 0 or null.
 */
package model;

/**
 * The LT fuel charge rate of one tariff, as stored in MST_FuelCharge.
 */
public class FuelCharge {
    private int fuelChargeId;
    private int tariffId;
    private String tariffName;
    private String tariffFullName;
    private int sequence;
    /**
     * Kept as a double, so a rate such as 0.1 is not held exactly and sums built from it carry
     * binary rounding.
     */
    private double ratePerUnit;

    public int getFuelChargeId() {
        return fuelChargeId;
    }

    public void setFuelChargeId(int fuelChargeId) {
        this.fuelChargeId = fuelChargeId;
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

    public String getTariffFullName() {
        return tariffFullName;
    }

    public void setTariffFullName(String tariffFullName) {
        this.tariffFullName = tariffFullName;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public double getRatePerUnit() {
        return ratePerUnit;
    }

    public void setRatePerUnit(double ratePerUnit) {
        this.ratePerUnit = ratePerUnit;
    }
}

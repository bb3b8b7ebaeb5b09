/*
 * Carries one meter charge row with the tariff and phase it applies to joined in: ids as keys,
 * names alongside them, and the phase's numeric value copied next to its id. The fields are
 * independent mutable values, and nothing ties phaseId, phaseName and phaseValue together, so a
 * caller that changes one must set the others to match.
 */
package model;

/**
 * A meter charge rate of one tariff (LT, with its phase, or HT).
 */
public class MeterCharge {
    private int meterChargeId;
    private String meterChargeName;
    private int tariffId;
    private String tariffName;
    private int phaseId;
    private String phaseName;
    /**
     * An int copy of the phase's value, not looked up from phaseId, so it can drift from Phase if
     * only one side is updated.
     */
    private int phaseValue;
    private double ratePerUnit;

    public int getMeterChargeId() {
        return meterChargeId;
    }

    public void setMeterChargeId(int meterChargeId) {
        this.meterChargeId = meterChargeId;
    }

    public String getMeterChargeName() {
        return meterChargeName;
    }

    public void setMeterChargeName(String meterChargeName) {
        this.meterChargeName = meterChargeName;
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

    public int getPhaseId() {
        return phaseId;
    }

    public void setPhaseId(int phaseId) {
        this.phaseId = phaseId;
    }

    public String getPhaseName() {
        return phaseName;
    }

    public void setPhaseName(String phaseName) {
        this.phaseName = phaseName;
    }

    public int getPhaseValue() {
        return phaseValue;
    }

    public void setPhaseValue(int phaseValue) {
        this.phaseValue = phaseValue;
    }

    public double getRatePerUnit() {
        return ratePerUnit;
    }

    public void setRatePerUnit(double ratePerUnit) {
        this.ratePerUnit = ratePerUnit;
    }
}

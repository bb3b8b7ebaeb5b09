/*
 * A plain holder for one MST_Application row plus tariffName, which that table lacks;
 * ApplicationAdapter reads it for display and serializes it with Gson.
 */
package model;

/**
 * An application (use) of electricity under one LT tariff, as stored in MST_Application.
 */
public class Application {
    private int applicationId;
    private String applicationName;
    /**
     * A percent: calculateElectricityDuty multiplies the charge sum by it and divides by 100, so 5
     * means 5%.
     */
    private double electricityDutyPct;
    private double fixedCharge;
    private int type;
    private int tariffId;
    /**
     * Not a column of MST_Application, so it stays null unless the code that loads the row sets
     * it.
     */
    private String tariffName;

    public int getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public double getElectricityDutyPct() {
        return electricityDutyPct;
    }

    public void setElectricityDutyPct(double electricityDutyPct) {
        this.electricityDutyPct = electricityDutyPct;
    }

    public double getFixedCharge() {
        return fixedCharge;
    }

    public void setFixedCharge(double fixedCharge) {
        this.fixedCharge = fixedCharge;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
}

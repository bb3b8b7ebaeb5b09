/*
 * Carries one consumer row with its tariff, application and phase joined in. The tariff and
 * application come as an id plus a name, the phase as a name plus its numeric value, so the bean
 * can be shown without further lookups. Fields are independent mutable values with no checks, and
 * unset ones read as 0 or null.
 */
package model;

/**
 * A consumer of one tariff, application and phase, as stored in MST_User.
 */
public class UserRecord {
    private int userId;
    private int isBPL;
    private double contractDemand;
    /**
     * There is no phaseId here, so this record cannot be keyed to a Phase by id, only matched by
     * name or value.
     */
    private String phaseName;
    private int phaseValue;
    private int applicationId;
    private String applicationName;
    /**
     * Kept as a String, unlike the double percentages on the other beans, so it must be parsed
     * before any arithmetic and may hold text that is not a number.
     */
    private String electricityDutyPct;
    private int tariffId;
    private String tariffName;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getIsBPL() {
        return isBPL;
    }

    public void setIsBPL(int isBPL) {
        this.isBPL = isBPL;
    }

    public double getContractDemand() {
        return contractDemand;
    }

    public void setContractDemand(double contractDemand) {
        this.contractDemand = contractDemand;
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

    public String getElectricityDutyPct() {
        return electricityDutyPct;
    }

    public void setElectricityDutyPct(String electricityDutyPct) {
        this.electricityDutyPct = electricityDutyPct;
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

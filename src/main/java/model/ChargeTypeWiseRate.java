/*
 * Carries one rate row as a mutable bean. The charge type and tariff keys are stored beside their
 * names, so one object carries both, and the numeric fields hold the slab bounds, the per-unit
 * rate and a discount percentage. No setter checks its input: the int flags accept any value and
 * the doubles accept negatives or NaN, so ranges must be kept by whoever fills the object.
 */
package model;

/**
 * One rate slab of a charge type for a tariff (LT or HT), with the tariff flags joined to it.
 */
public class ChargeTypeWiseRate {
    /**
     * Key of the rate row; it reads 0 until set, which cannot be told apart from a stored id of 0.
     */
    private int chargeTypeWiseRateID;
    private int chargeTypeId;
    private String chargeTypeName;
    private int tariffId;
    private String tariffName;
    private int isBPL;
    private double contractDemand;
    /**
     * Lower and upper unit bounds of the slab; nothing here requires minUnit to be at most
     * maxUnit, nor says whether a bound is inclusive.
     */
    private double minUnit;
    private double maxUnit;
    /**
     * Free text with no fixed set of values enforced by this class.
     */
    private String calculateOn;
    private double ratePerUnit;
    private double fixedChargeDiscountPct;
    /**
     * These three int flags, like isBPL, carry the same names and types as on TariffModel, so a
     * row's flags can be compared with its tariff's without conversion.
     */
    private int isCalculatedOnType;
    private int isBillingDemand;
    private int isBillingDays;

    public int getChargeTypeWiseRateID() {
        return chargeTypeWiseRateID;
    }

    public void setChargeTypeWiseRateID(int chargeTypeWiseRateID) {
        this.chargeTypeWiseRateID = chargeTypeWiseRateID;
    }

    public int getChargeTypeId() {
        return chargeTypeId;
    }

    public void setChargeTypeId(int chargeTypeId) {
        this.chargeTypeId = chargeTypeId;
    }

    public String getChargeTypeName() {
        return chargeTypeName;
    }

    public void setChargeTypeName(String chargeTypeName) {
        this.chargeTypeName = chargeTypeName;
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

    public double getMinUnit() {
        return minUnit;
    }

    public void setMinUnit(double minUnit) {
        this.minUnit = minUnit;
    }

    public double getMaxUnit() {
        return maxUnit;
    }

    public void setMaxUnit(double maxUnit) {
        this.maxUnit = maxUnit;
    }

    public String getCalculateOn() {
        return calculateOn;
    }

    public void setCalculateOn(String calculateOn) {
        this.calculateOn = calculateOn;
    }

    public double getRatePerUnit() {
        return ratePerUnit;
    }

    public void setRatePerUnit(double ratePerUnit) {
        this.ratePerUnit = ratePerUnit;
    }

    public double getFixedChargeDiscountPct() {
        return fixedChargeDiscountPct;
    }

    public void setFixedChargeDiscountPct(double fixedChargeDiscountPct) {
        this.fixedChargeDiscountPct = fixedChargeDiscountPct;
    }

    public int getIsCalculatedOnType() {
        return isCalculatedOnType;
    }

    public void setIsCalculatedOnType(int isCalculatedOnType) {
        this.isCalculatedOnType = isCalculatedOnType;
    }

    public int getIsBillingDemand() {
        return isBillingDemand;
    }

    public void setIsBillingDemand(int isBillingDemand) {
        this.isBillingDemand = isBillingDemand;
    }

    public int getIsBillingDays() {
        return isBillingDays;
    }

    public void setIsBillingDays(int isBillingDays) {
        this.isBillingDays = isBillingDays;
    }
}

/*
 * Carries one LT tariff as a mutable bean: its id, short and full names, sequence and default
 * marker, a fixed charge discount percentage, the unit its contract demand is given in, and a set
 * of int flags. Each flag is an int rather than a boolean, so any value can be stored and an unset
 * flag reads 0. No setter checks its argument.
 */
package model;

/**
 * An LT tariff with its input flags, as stored in MST_Tariff.
 */
public class TariffModel {
    private int tariffId;
    private String tariffName;
    /**
     * The full name sits beside the short tariffName; both are free text, and nothing here keeps
     * them consistent.
     */
    private String tariffFullName;
    private int sequence;
    private int isDefault;
    /**
     * Same name and double type as the discount on ChargeTypeWiseRate, so the value can be copied
     * across directly.
     */
    private double fixedChargeDiscountPct;
    /**
     * Free text; nothing in this class converts demand figures between units.
     */
    private String contractDemandUnit;
    /**
     * isBillingDemand, isCalculatedOnType, isBPL and isBillingDays reappear with the same names
     * and int type on ChargeTypeWiseRate, so a tariff's flags can be copied onto its rate rows
     * without conversion.
     */
    private int isBillingDemand;
    private int isCalculatedOnType;
    private int isBPL;
    private int isActualMaxDemand;
    private int isReactiveUnitConsumed;
    /**
     * Two separate duration flags, each set and read on its own; no rule here links them.
     */
    private int isDuration1;
    private int isDuration2;
    private int isBillingDays;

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

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public double getFixedChargeDiscountPct() {
        return fixedChargeDiscountPct;
    }

    public void setFixedChargeDiscountPct(double fixedChargeDiscountPct) {
        this.fixedChargeDiscountPct = fixedChargeDiscountPct;
    }

    public String getContractDemandUnit() {
        return contractDemandUnit;
    }

    public void setContractDemandUnit(String contractDemandUnit) {
        this.contractDemandUnit = contractDemandUnit;
    }

    public int getIsBillingDemand() {
        return isBillingDemand;
    }

    public void setIsBillingDemand(int isBillingDemand) {
        this.isBillingDemand = isBillingDemand;
    }

    public int getIsCalculatedOnType() {
        return isCalculatedOnType;
    }

    public void setIsCalculatedOnType(int isCalculatedOnType) {
        this.isCalculatedOnType = isCalculatedOnType;
    }

    public int getIsBPL() {
        return isBPL;
    }

    public void setIsBPL(int isBPL) {
        this.isBPL = isBPL;
    }

    public int getIsActualMaxDemand() {
        return isActualMaxDemand;
    }

    public void setIsActualMaxDemand(int isActualMaxDemand) {
        this.isActualMaxDemand = isActualMaxDemand;
    }

    public int getIsReactiveUnitConsumed() {
        return isReactiveUnitConsumed;
    }

    public void setIsReactiveUnitConsumed(int isReactiveUnitConsumed) {
        this.isReactiveUnitConsumed = isReactiveUnitConsumed;
    }

    public int getIsDuration1() {
        return isDuration1;
    }

    public void setIsDuration1(int isDuration1) {
        this.isDuration1 = isDuration1;
    }

    public int getIsDuration2() {
        return isDuration2;
    }

    public void setIsDuration2(int isDuration2) {
        this.isDuration2 = isDuration2;
    }

    public int getIsBillingDays() {
        return isBillingDays;
    }

    public void setIsBillingDays(int isBillingDays) {
        this.isBillingDays = isBillingDays;
    }
}

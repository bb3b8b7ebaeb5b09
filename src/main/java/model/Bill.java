/*
 * A plain holder whose fields match the MST_Bill columns, plus tariffId, which MST_Bill lacks.
 * BillAdapter shows billNo, billDate and netPayabal, serializes the whole object with Gson for the
 * bill screen, and hands it to BillRepository.deleteBill. Gson names JSON keys after fields by
 * default, so renaming a field changes the "_ModelData" text. Unset numbers serialize as 0 and
 * null strings are left out.
 */
package model;

/**
 * One saved LT bill, as stored in MST_Bill; its tariff comes from the bill's user.
 */
public class Bill {
    /**
     * The MST_Bill primary key, separate from the billNo printed in the list.
     */
    private int billId;
    private int billNo;
    /**
     * Kept as text, as in MST_Bill; nothing here checks its format, and the list shows it as
     * stored.
     */
    private String billDate;
    private int userId;
    private int companyId;
    /**
     * There is no MST_Bill column to read this from, so it stays 0 unless something fills it in.
     */
    private int tariffId;
    private String billMaker;
    /**
     * Matches the column NetPayabal; BillAdapter shows it through NumberUtils.format.
     */
    private double netPayabal;
    private double stateSubsidy;
    /**
     * billAmount, previousCreditDebit, netBillAmount, stateSubsidy and netPayabal are stored
     * amounts; this class never recomputes them from the charge fields, so changing one leaves the
     * others as they were.
     */
    private double netBillAmount;
    private double previousCreditDebit;
    private double billAmount;
    private double proBill;
    private double delayPayment;
    private double fuseOther;
    private double meterCapacitor;
    private double electricityDuty;
    private double reactiveCharge;
    private double fuelSurcharge;
    private double minimumCharge;
    private double energyCharge;
    private double fixedCharge;
    /**
     * A whole number of days, like the INTEGER column BillingDays.
     */
    private int billingDays;
    /**
     * Match Duration1_Usage and Duration2_Usage; among the seeded tariffs, only WWSP sets both
     * duration flags.
     */
    private double duration1Usage;
    private double duration2Usage;
    private double reactiveUnitDemand;
    private double actualMaxDemand;
    /**
     * A 1/0 flag like the IsBPL columns, not a boolean.
     */
    private int isBPL;
    private int applicationId;
    private double energyConsumption;
    private int phaseId;
    /**
     * Stored as REAL in MST_Bill, so fractional demands are kept.
     */
    private double contractDemand;
    /**
     * toDate and fromDate are free text as well; nothing here keeps fromDate before toDate.
     */
    private String toDate;
    private String fromDate;

    public int getBillId() {
        return billId;
    }

    /**
     * Setters store values as given, with no checks.
     */
    public void setBillId(int billId) {
        this.billId = billId;
    }

    public int getBillNo() {
        return billNo;
    }

    public void setBillNo(int billNo) {
        this.billNo = billNo;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getTariffId() {
        return tariffId;
    }

    public void setTariffId(int tariffId) {
        this.tariffId = tariffId;
    }

    public String getBillMaker() {
        return billMaker;
    }

    public void setBillMaker(String billMaker) {
        this.billMaker = billMaker;
    }

    /**
     * The list's net payable column reads this getter.
     */
    public double getNetPayabal() {
        return netPayabal;
    }

    public void setNetPayabal(double netPayabal) {
        this.netPayabal = netPayabal;
    }

    public double getStateSubsidy() {
        return stateSubsidy;
    }

    public void setStateSubsidy(double stateSubsidy) {
        this.stateSubsidy = stateSubsidy;
    }

    public double getNetBillAmount() {
        return netBillAmount;
    }

    public void setNetBillAmount(double netBillAmount) {
        this.netBillAmount = netBillAmount;
    }

    public double getPreviousCreditDebit() {
        return previousCreditDebit;
    }

    public void setPreviousCreditDebit(double previousCreditDebit) {
        this.previousCreditDebit = previousCreditDebit;
    }

    public double getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(double billAmount) {
        this.billAmount = billAmount;
    }

    public double getProBill() {
        return proBill;
    }

    public void setProBill(double proBill) {
        this.proBill = proBill;
    }

    public double getDelayPayment() {
        return delayPayment;
    }

    public void setDelayPayment(double delayPayment) {
        this.delayPayment = delayPayment;
    }

    public double getFuseOther() {
        return fuseOther;
    }

    public void setFuseOther(double fuseOther) {
        this.fuseOther = fuseOther;
    }

    public double getMeterCapacitor() {
        return meterCapacitor;
    }

    public void setMeterCapacitor(double meterCapacitor) {
        this.meterCapacitor = meterCapacitor;
    }

    public double getElectricityDuty() {
        return electricityDuty;
    }

    public void setElectricityDuty(double electricityDuty) {
        this.electricityDuty = electricityDuty;
    }

    public double getReactiveCharge() {
        return reactiveCharge;
    }

    public void setReactiveCharge(double reactiveCharge) {
        this.reactiveCharge = reactiveCharge;
    }

    public double getFuelSurcharge() {
        return fuelSurcharge;
    }

    public void setFuelSurcharge(double fuelSurcharge) {
        this.fuelSurcharge = fuelSurcharge;
    }

    public double getMinimumCharge() {
        return minimumCharge;
    }

    public void setMinimumCharge(double minimumCharge) {
        this.minimumCharge = minimumCharge;
    }

    public double getEnergyCharge() {
        return energyCharge;
    }

    public void setEnergyCharge(double energyCharge) {
        this.energyCharge = energyCharge;
    }

    public double getFixedCharge() {
        return fixedCharge;
    }

    public void setFixedCharge(double fixedCharge) {
        this.fixedCharge = fixedCharge;
    }

    public int getBillingDays() {
        return billingDays;
    }

    public void setBillingDays(int billingDays) {
        this.billingDays = billingDays;
    }

    public double getDuration1Usage() {
        return duration1Usage;
    }

    public void setDuration1Usage(double duration1Usage) {
        this.duration1Usage = duration1Usage;
    }

    public double getDuration2Usage() {
        return duration2Usage;
    }

    public void setDuration2Usage(double duration2Usage) {
        this.duration2Usage = duration2Usage;
    }

    public double getReactiveUnitDemand() {
        return reactiveUnitDemand;
    }

    public void setReactiveUnitDemand(double reactiveUnitDemand) {
        this.reactiveUnitDemand = reactiveUnitDemand;
    }

    public double getActualMaxDemand() {
        return actualMaxDemand;
    }

    public void setActualMaxDemand(double actualMaxDemand) {
        this.actualMaxDemand = actualMaxDemand;
    }

    public int getIsBPL() {
        return isBPL;
    }

    public void setIsBPL(int isBPL) {
        this.isBPL = isBPL;
    }

    public int getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    public double getEnergyConsumption() {
        return energyConsumption;
    }

    public void setEnergyConsumption(double energyConsumption) {
        this.energyConsumption = energyConsumption;
    }

    public int getPhaseId() {
        return phaseId;
    }

    public void setPhaseId(int phaseId) {
        this.phaseId = phaseId;
    }

    public double getContractDemand() {
        return contractDemand;
    }

    public void setContractDemand(double contractDemand) {
        this.contractDemand = contractDemand;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }
}

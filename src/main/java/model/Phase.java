/*
 * Holds one phase as a mutable bean: id, name, numeric value and the contract demand range it
 * covers. The bounds are doubles with no check that the minimum is at most the maximum.
 */
package model;

/**
 * A connection phase with its value and contract demand range, as stored in MST_Phase.
 */
public class Phase {
    private int phaseId;
    private String phaseName;
    private int phaseValue;
    /**
     * The bean does not say whether the bounds are inclusive: with min 0 and max 5 a demand of 3
     * lies inside, but whether 5 does is decided by the comparing code.
     */
    private double contractDemandMin;
    private double contractDemandMax;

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

    public double getContractDemandMin() {
        return contractDemandMin;
    }

    public void setContractDemandMin(double contractDemandMin) {
        this.contractDemandMin = contractDemandMin;
    }

    public double getContractDemandMax() {
        return contractDemandMax;
    }

    public void setContractDemandMax(double contractDemandMax) {
        this.contractDemandMax = contractDemandMax;
    }
}

/*
 * Holds one charge type's id, display name and system code as a plain mutable bean. Each getter
 * returns what its setter last stored, and an unset field reads as 0 or null.
 */
package model;

/**
 * A charge type (LT MST_ChargeType or HT MST_HT_ChargeType).
 */
public class ChargeType {
    private int chargeTypeId;
    private String chargeTypeName;
    private String chargeTypeSystemCode;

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

    public String getChargeTypeSystemCode() {
        return chargeTypeSystemCode;
    }

    public void setChargeTypeSystemCode(String chargeTypeSystemCode) {
        this.chargeTypeSystemCode = chargeTypeSystemCode;
    }
}

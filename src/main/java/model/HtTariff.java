/*
 * Holds an HT tariff's id, name and isTotalDay flag as a mutable bean; the flag is an int rather
 * than a boolean, so any value can be stored, and it reads 0 until set.
 */
package model;

/**
 * An HT tariff, as stored in MST_HT_Tariff.
 */
public class HtTariff {
    private int tariffId;
    private String tariffName;
    private int isTotalDay;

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

    public int getIsTotalDay() {
        return isTotalDay;
    }

    public void setIsTotalDay(int isTotalDay) {
        this.isTotalDay = isTotalDay;
    }
}

/*
 * Holds a company's id, name and logo path as a mutable bean; fields start as 0 or null and each
 * setter overwrites without checks.
 */
package model;

/**
 * An electricity company (LT MST_Company or HT MST_HT_Company).
 */
public class Company {
    private int companyId;
    private String companyName;
    private String logoPath;

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }
}

package com.zenvevo.tpvmoney.allinone.enterprise;

/**
 * Holds one profiles_table row.
 */
public class EnterpriseModel {

    private int id;
    private String companyName, companyEmail, companyPhoneNumber, companyAddress, companyLogoName, companyLogoPath;

    public EnterpriseModel(int id, String companyName, String companyEmail, String companyPhoneNumber, String companyAddress, String companyLogoName, String companyLogoPath) {
        this.id = id;
        this.companyName = companyName;
        this.companyEmail = companyEmail;
        this.companyPhoneNumber = companyPhoneNumber;
        this.companyAddress = companyAddress;
        this.companyLogoName = companyLogoName;
        this.companyLogoPath = companyLogoPath;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyEmail() {
        return companyEmail;
    }

    public String getCompanyPhoneNumber() {
        return companyPhoneNumber;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getCompanyLogoName() {
        return companyLogoName;
    }

    public String getCompanyLogoPath() {
        return companyLogoPath;
    }
}

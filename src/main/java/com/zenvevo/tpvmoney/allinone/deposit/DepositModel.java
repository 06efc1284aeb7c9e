/*
 * Holds one deposit record as strings: amount, customer phone, name and CNI, network, reference,
 * operation date, creation time, the user who made it, a message, an exclude value and a paid
 * status. Four constructors each fill a different subset, and any field a constructor does not set
 * stays null until its setter runs. The adapters read phone, name, amount, network, date,
 * reference, CNI and status from it to draw rows and to identify the deposit when opening other
 * screens.
 */
package com.zenvevo.tpvmoney.allinone.deposit;

public class DepositModel {
    private String depositAmount;
    private String customerPhone;
    private String customerName;
    private String networkDeposit;
    private String depositRefs;
    private String dateOper;
    private String createdAt;

    /**
     * Returns null for objects built with the seven- or eight-argument constructor unless it is
     * set later. DepositAdapter treats null and empty alike as no CNI.
     */
    public String getCustomerCni() {
        return customerCni;
    }

    public void setCustomerCni(String customerCni) {
        this.customerCni = customerCni;
    }

    /**
     * There is no setter, so the message can only come from the eight- or ten-argument
     * constructor.
     */
    public String getMessage() {
        return message;
    }

    public String getExclude() {
        return exclude;
    }

    public void setExclude(String exclude) {
        this.exclude = exclude;
    }

    private String message;

    public String getUserMakeOp() {
        return userMakeOp;
    }

    public void setUserMakeOp(String userMakeOp) {
        this.userMakeOp = userMakeOp;
    }

    private String userMakeOp;
    public String getCreatedAt() {
        return createdAt;
    }

    private  String customerCni;

    private  String exclude;
    /**
     * Only the seven-argument constructor and setStatus assign this. DealerTransAdapter shows a
     * null status as unpaid.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String status;

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Leaves createdAt, userMakeOp, customerCni, message and exclude null.
     */
    public DepositModel(String depositAmount, String customerPhone, String customerName, String networkDeposit, String depositRefs,
                        String dateOper, String status) {
        this.depositAmount = depositAmount;
        this.customerPhone = customerPhone;
        this.customerName = customerName;
        this.networkDeposit = networkDeposit;
        this.depositRefs = depositRefs;
        this.dateOper = dateOper;
        this.status = status;
    }

    /**
     * Sets createdAt instead of dateOper, so getDateOper returns null for these objects.
     */
    public DepositModel(String depositAmount, String customerPhone, String customerName, String networkDeposit, String depositRefs,
                        String createdAt, String userMakeOp, String message) {
        this.depositAmount = depositAmount;
        this.customerPhone = customerPhone;
        this.customerName = customerName;
        this.networkDeposit = networkDeposit;
        this.depositRefs = depositRefs;
        this.createdAt = createdAt;
        this.userMakeOp = userMakeOp;
        this.message = message;
    }
    /**
     * Differs from the ten-argument form only by the missing message. In both forms exclude is the
     * last argument, after customerCni.
     */
    public DepositModel(String depositAmount, String customerPhone, String customerName,
                        String networkDeposit, String depositRefs, String dateOper,String userMakeOp,
                        String customerCni, String exclude) {
        this.depositAmount = depositAmount;
        this.customerPhone = customerPhone;
        this.customerName = customerName;
        this.networkDeposit = networkDeposit;
        this.depositRefs = depositRefs;
        this.dateOper = dateOper;
        this.userMakeOp = userMakeOp;
        this.customerCni = customerCni;
        this.exclude = exclude;
    }

    /**
     * Leaves createdAt and status null.
     */
    public DepositModel(String depositAmount, String customerPhone, String customerName,
                        String networkDeposit, String depositRefs, String dateOper,String userMakeOp,
                        String customerCni, String message, String exclude) {
        this.depositAmount = depositAmount;
        this.customerPhone = customerPhone;
        this.customerName = customerName;
        this.networkDeposit = networkDeposit;
        this.depositRefs = depositRefs;
        this.dateOper = dateOper;
        this.userMakeOp = userMakeOp;
        this.customerCni = customerCni;
        this.message = message;
        this.exclude = exclude;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getDateOper() {
        return dateOper;
    }

    public void setDateOper(String dateOper) {
        this.dateOper = dateOper;
    }

    public String getDepositAmount() {
        return depositAmount;
    }

    public void setDepositAmount(String depositAmount) {
        this.depositAmount = depositAmount;
    }

    /**
     * This reference is what the adapters pass as the "depositRefs" extra and what the status
     * update receives.
     */
    public String getDepositRefs() {
        return depositRefs;
    }

    public void setDepositRefs(String depositRefs) {
        this.depositRefs = depositRefs;
    }

    public String getNetworkDeposit() {
        return networkDeposit;
    }

    public void setNetworkDeposit(String networkDeposit) {
        this.networkDeposit = networkDeposit;
    }
}

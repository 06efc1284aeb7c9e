/*
 * Holds one row of the withdrawal table as plain mutable strings, with no parsing or checks.
 * WithdralService builds these from query cursors and reads them back when inserting. Each of the
 * three constructors fills a different subset of fields, and any field it skips stays null until a
 * setter runs.
 */
package com.zenvevo.tpvmoney.allinone.withdral;

public class WithdralModel {

    /**
     * Kept as text exactly as stored; nothing here parses or checks the number.
     */
    private String depositAmount;
    private String customerPhone;
    private String customerName;
    private String network;
    private String depositRefs;
    /**
     * On rows read by WithdralService this holds the created_at column (dd-MM-yyyy), while
     * newWithdral writes it to the separate date_oper column.
     */
    private String dateOper;
    private String userMakeOp;
    private String customerCni;
    /**
     * Carries the sms column text; several service reads pass "" here instead of reading that
     * column.
     */
    private String message;
    /**
     * Only getWithdralByRefs fills this from the table; other reads pass "" or leave it null.
     */
    private String exclude;
    /**
     * No constructor sets this, so it stays null unless setCreatedAt is called.
     */
    private String createdAt;


    /**
     * Leaves customerCni, exclude and createdAt null; the network queries in WithdralService use
     * this form.
     */
    public WithdralModel(String depositAmount, String customerPhone, String customerName, String network, String depositRefs, String dateOper, String userMakeOp, String message) {
        this.depositAmount = depositAmount;
        this.customerPhone = customerPhone;
        this.customerName = customerName;
        this.network = network;
        this.depositRefs = depositRefs;
        this.dateOper = dateOper;
        this.userMakeOp = userMakeOp;
        this.message = message;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCustomerCni() {
        return customerCni;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getDateOper() {
        return dateOper;
    }

    public String getDepositAmount() {
        return depositAmount;
    }

    public String getDepositRefs() {
        return depositRefs;
    }

    public String getExclude() {
        return exclude;
    }

    public String getMessage() {
        return message;
    }

    public String getNetwork() {
        return network;
    }

    public String getUserMakeOp() {
        return userMakeOp;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCustomerCni(String customerCni) {
        this.customerCni = customerCni;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public void setDateOper(String dateOper) {
        this.dateOper = dateOper;
    }

    public void setDepositAmount(String depositAmount) {
        this.depositAmount = depositAmount;
    }

    public void setDepositRefs(String depositRefs) {
        this.depositRefs = depositRefs;
    }

    public void setExclude(String exclude) {
        this.exclude = exclude;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setUserMakeOp(String userMakeOp) {
        this.userMakeOp = userMakeOp;
    }

    /**
     * Fills every field except createdAt; the service reads that carry cni use this form.
     */
    public WithdralModel(String depositAmount, String customerPhone, String customerName, String network, String depositRefs, String dateOper, String userMakeOp, String customerCni, String message, String exclude) {
        this.depositAmount = depositAmount;
        this.customerPhone = customerPhone;
        this.customerName = customerName;
        this.network = network;
        this.depositRefs = depositRefs;
        this.dateOper = dateOper;
        this.userMakeOp = userMakeOp;
        this.customerCni = customerCni;
        this.message = message;
        this.exclude = exclude;
    }

    /**
     * Sets only the reference and the identity number, so every other getter returns null.
     */
    public WithdralModel(String depositRefs, String customerCni) {
        this.depositRefs = depositRefs;
        this.customerCni = customerCni;
    }
}

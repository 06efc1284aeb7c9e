/*
 * Holds one invoice row as nine strings, with getters and setters and no validation or conversion,
 * so amounts and dates stay text exactly as stored. PayInvoiceSonabelService builds these objects
 * from rows of invoice_to_pay and reads them back when inserting, and the list activity filters on
 * the account number and account name.
 */
package com.zenvevo.tpvmoney.allinone.payinvoice;

public class PayInvoiceSonabelModel {

    private String amount;
    private String codeInvoice;
    private String refs;
    private String accountNumber;
    /**
     * Mapped to the name_account column, while accountNumber maps to number_account.
     */
    private String nameOfCompt;
    private String textSms;
    private String userMakeOper;
    private String network;
    private String createdAt;

    /**
     * Argument order is amount, invoice code, refs, account number, account name, SMS text, user,
     * network, creation date; every call in the service passes cursor values in this order, so
     * reordering these same-typed parameters would silently swap fields.
     */
    public PayInvoiceSonabelModel(String amount, String codeInvoice, String refs, String accountNumber, String nameOfCompt, String textSms, String userMakeOper, String network, String createdAt) {
        this.amount = amount;
        this.codeInvoice = codeInvoice;
        this.refs = refs;
        this.accountNumber = accountNumber;
        this.nameOfCompt = nameOfCompt;
        this.textSms = textSms;
        this.userMakeOper = userMakeOper;
        this.network = network;
        this.createdAt = createdAt;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAmount() {
        return amount;
    }

    public String getCodeInvoice() {
        return codeInvoice;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getNameOfCompt() {
        return nameOfCompt;
    }

    public String getNetwork() {
        return network;
    }

    public String getRefs() {
        return refs;
    }

    public String getTextSms() {
        return textSms;
    }

    public String getUserMakeOper() {
        return userMakeOper;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCodeInvoice(String codeInvoice) {
        this.codeInvoice = codeInvoice;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setNameOfCompt(String nameOfCompt) {
        this.nameOfCompt = nameOfCompt;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setRefs(String refs) {
        this.refs = refs;
    }

    public void setTextSms(String textSms) {
        this.textSms = textSms;
    }

    public void setUserMakeOper(String userMakeOper) {
        this.userMakeOper = userMakeOper;
    }
}

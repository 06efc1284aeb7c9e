/*
 * Holds one commission record as plain strings: tax, price, a creation time, a uniqDate value and
 * a network, each with a getter and setter. The three constructors fill different subsets of
 * fields, and any field a constructor does not set stays null until its setter is called.
 */
package com.zenvevo.tpvmoney.allinone.commission;

public class CommissionModel {
    private String tax;
    private String price;
    private String createdAt;
    private String uniqDate;
    private String network;

    /**
     * Sets only tax and price, so createdAt, uniqDate and network are null afterwards.
     */
    public CommissionModel(String tax, String price) {
        this.tax = tax;
        this.price = price;
    }

    public CommissionModel(String uniqDate,String createdAt, String tax, String price, String network) {
        this.uniqDate = uniqDate;
        this.createdAt = createdAt;
        this.tax = tax;
        this.price = price;
        this.network = network;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getNetwork() {
        return network;
    }

    public String getPrice() {
        return price;
    }

    public String getTax() {
        return tax;
    }

    public String getUniqDate() {
        return uniqDate;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public void setUniqDate(String uniqDate) {
        this.uniqDate = uniqDate;
    }

    /**
     * Sets every field except uniqDate, which stays null; the five-argument constructor above
     * takes uniqDate first.
     */
    public CommissionModel(String createdAt, String tax, String price, String network) {
        this.createdAt = createdAt;
        this.tax = tax;
        this.price = price;
        this.network = network;
    }
}

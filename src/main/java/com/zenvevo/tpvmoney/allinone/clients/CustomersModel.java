/*
 * Holds one customer record as strings: id, name, phone, cni text and location. Each constructor
 * sets a subset, and fields it does not take stay null. The fields are package-visible:
 * CustomersActivity reads `phone` and CustomersAdapter reads `cni` directly.
 */
package com.zenvevo.tpvmoney.allinone.clients;

public class CustomersModel {

    String id,name,phone, cni,location;

    public CustomersModel(String id, String name, String phone, String cni, String location) {
        this.name = name;
        this.phone = phone;
        this.location = location;
        this.cni = cni;
    }
    public CustomersModel(String name, String phone, String cni) {
        this.name = name;
        this.phone = phone;
        this.cni = cni;
    }

    /**
     * Used by CustomersService.getAllCustomers, which sets the location afterwards through
     * setLocation.
     */
    public CustomersModel(String id, String name, String phone, String cni) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.cni = cni;
    }

    /**
     * Used by the scanning screen for a phone plus recognized text; name, id and location stay
     * null.
     */
    public CustomersModel(String phone, String cni) {
        this.phone = phone;
        this.cni = cni;
    }

    public String getCni() {
        return cni;
    }

    public String getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public void setCni(String cni) {
        this.cni = cni;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}

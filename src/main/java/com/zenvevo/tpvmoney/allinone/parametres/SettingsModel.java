/*
 * Groups company settings in private fields: name, address, phone, email, logo file name, logo
 * path and raw logo bytes, creator and updater ids, a creation time, and the currency, date,
 * time-zone and country formats.
 */
package com.zenvevo.tpvmoney.allinone.parametres;

import java.sql.Timestamp;

public class SettingsModel {
    private int companyId;
    private String companyName;
    private String companyLogoName;
    private String companyAddress;
    private String companyPhoneNumber;
    private String companyLogoPath;
    private String companyEmail;
    private  byte[] logoData;
    private String createdById;
    private String updatedById;
    private Timestamp createdAt;
    private String currencyFormat;
    private  String dateFormat;
    private String timeZone;
    private String country;


}

package com.zenvevo.tpvmoney.allinone.users;

import android.database.Cursor;

/**
 * Holds one users_table row.
 */
public class UsersModel {

    private String fullName, designation, email, phoneNumber, address, username, password, photoName, photoPath;

    public UsersModel(String fullName, String designation, String email, String phoneNumber, String address, String username, String password, String photoName, String photoPath) {
        this.fullName = fullName;
        this.designation = designation;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.address = address;
        this.username = username;
        this.password = password;
        this.photoName = photoName;
        this.photoPath = photoPath;
    }

    /**
     * Builds the model from the cursor's current users_table row.
     */
    public UsersModel(Cursor cursor) {
        this(cursor.getString(cursor.getColumnIndex("full_name")),
                cursor.getString(cursor.getColumnIndex("designation")),
                cursor.getString(cursor.getColumnIndex("email")),
                cursor.getString(cursor.getColumnIndex("phone_number")),
                cursor.getString(cursor.getColumnIndex("address")),
                cursor.getString(cursor.getColumnIndex("username")),
                cursor.getString(cursor.getColumnIndex("password")),
                cursor.getString(cursor.getColumnIndex("photo_name")),
                cursor.getString(cursor.getColumnIndex("photo_path")));
    }

    public String getFullName() {
        return fullName;
    }

    public String getDesignation() {
        return designation;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAddress() {
        return address;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getPhotoName() {
        return photoName;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}

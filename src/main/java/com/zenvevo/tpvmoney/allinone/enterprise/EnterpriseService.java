/*
 * Reads and writes company profile rows in profiles_table through an SQLiteDAO built from the
 * given context. Profiles are mapped between EnterpriseModel objects and column values. addData
 * and updateProfileData build the same ContentValues, getAllData walks a SELECT cursor into a new
 * list, and deleteDataById removes a row by id.
 */
package com.zenvevo.tpvmoney.allinone.enterprise;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenvevo.tpvmoney.allinone.database.SQLiteDAO;

import java.sql.Timestamp;
import java.util.ArrayList;

public class EnterpriseService {
    private SQLiteDAO dao;
    /**
     * Replaced with a new list on every getAllData call, so a list returned earlier is not changed
     * by later reads.
     */
    private ArrayList<EnterpriseModel> arrayList = new ArrayList<EnterpriseModel>();

    public EnterpriseService(Context context) {
        dao = new SQLiteDAO(context);
    }

    /**
     * Add company profile
     *
     * @param model the profile to store
     * @return the result of the insert
     */
    public long addData(EnterpriseModel model) {
        ContentValues cv = new ContentValues();
        cv.put("company_name", model.getCompanyName());
        cv.put("company_email", model.getCompanyEmail());
        cv.put("company_phone_number", model.getCompanyPhoneNumber());
        cv.put("company_address", model.getCompanyAddress());
        cv.put("logo_name", model.getCompanyLogoName());
        cv.put("logo_path", model.getCompanyLogoPath());
        // The creator and updater ids are fixed values here, not taken from the model.
        cv.put("created_by_id", "001");
        cv.put("updated_by_id", "");
        // Wrapping in a Timestamp returns the same value as System.currentTimeMillis. It is stored
        // as a decimal string of epoch milliseconds.
        long getCurrentTime = new Timestamp(System.currentTimeMillis()).getTime();
        cv.put("created_at", String.valueOf(getCurrentTime));
        return dao.addData("profiles_table", cv);
    }


    /**
     * Delete profil by id
     *
     * @param id id of the profile
     * @return the result of the delete
     */
    public long deleteDataById(String id) {
        return dao.deleteDataById("profiles_table", id);
    }

    /**
     * Get all company profiles
     *
     * @return the stored profiles
     */
    public ArrayList<EnterpriseModel> getAllData() {
        EnterpriseModel model = null;
        arrayList = new ArrayList<EnterpriseModel>();
        String sql = "SELECT * FROM profiles_table";
        Cursor cursor = dao.getAllData(sql);
        // An empty table skips the loop and returns an empty list. The cursor is closed after the
        // loop either way.
        if (cursor.moveToFirst()) {
            do {
                // The id column is read as a string and parsed, so a non-numeric id throws
                // NumberFormatException.
                int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                String company_name = cursor.getString(cursor.getColumnIndex("company_name"));
                String company_email = cursor.getString(cursor.getColumnIndex("company_email"));
                String company_phone_number = cursor.getString(cursor.getColumnIndex("company_phone_number"));
                String company_address = cursor.getString(cursor.getColumnIndex("company_address"));
                String logo_name = cursor.getString(cursor.getColumnIndex("logo_name"));
                String logo_path = cursor.getString(cursor.getColumnIndex("logo_path"));

                model = new EnterpriseModel(id, company_name, company_email, company_phone_number, company_address, logo_name, logo_path);

                arrayList.add(model);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }

    /**
     * update Profiles
     *
     * @param model the new profile values
     * @param id id of the profile
     * @return the result of the update
     */
    public long updateProfileData(EnterpriseModel model, String id) {
        ContentValues cv = new ContentValues();
        cv.put("company_name", model.getCompanyName());
        cv.put("company_email", model.getCompanyEmail());
        cv.put("company_phone_number", model.getCompanyPhoneNumber());
        cv.put("company_address", model.getCompanyAddress());
        cv.put("logo_name", model.getCompanyLogoName());
        cv.put("logo_path", model.getCompanyLogoPath());
        cv.put("created_by_id", "001");
        cv.put("updated_by_id", "");
        long getCurrentTime = new Timestamp(System.currentTimeMillis()).getTime();
        // An update also rewrites created_at with the current time and resets the creator and
        // updater ids, the same values addData stores.
        cv.put("created_at", String.valueOf(getCurrentTime));
        return dao.updateById("profiles_table", cv, id);
    }
}

/*
 * Reads and writes `customers_table` through SQLiteDAO, and each instance opens its own SQLiteDAO
 * from the given context. There are two insert paths. addCustomer stores a phone and cni text from
 * the scanning screen. addAgentByDealer stores a name, phone, location and an empty cni.
 * getAllCustomers reads every row into a new list.
 */
package com.zenvevo.tpvmoney.allinone.clients;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenvevo.tpvmoney.allinone.database.SQLiteDAO;

import java.util.ArrayList;

public class CustomersService {
    private SQLiteDAO dao;
    /**
     * Reassigned on each getAllCustomers call, so a list already returned to a caller is not
     * changed by a later call.
     */
    private ArrayList<CustomersModel> customersModels = new ArrayList<CustomersModel>();

    public CustomersService(Context c){
        dao = new SQLiteDAO(c);
    }

    public long addCustomer(CustomersModel cusM){
        ContentValues cv = new ContentValues();
        cv.put("customer_phone_number", cusM.getPhone());
        cv.put("cni",cusM.getCni());
        return dao.addData("customers_table",cv);
    }
    public long addAgentByDealer(CustomersModel cusM){
        ContentValues cv = new ContentValues();
        cv.put("customer_name", cusM.getName());
        cv.put("customer_phone_number", cusM.getPhone());
        cv.put("cni","");
        cv.put("location_customer",cusM.getLocation());
        return dao.addData("customers_table",cv);
    }

    public long updateCustomerById(CustomersModel cusM,String id){
        ContentValues cv = new ContentValues();
        cv.put("customer_phone_number", cusM.getPhone());
        cv.put("customer_name",cusM.getName());
        // Only phone and name are written; cni and location keep their stored values.
        return dao.updateById("customers_table",cv, id);
    }

    public ArrayList<CustomersModel> getAllCustomers(){
        customersModels = new ArrayList<CustomersModel>();
        String sql = "SELECT * FROM customers_table";

        Cursor cursor = dao.getAllData(sql);
        // An empty table makes moveToFirst false, so an empty list is returned.
        if(cursor.moveToFirst()){

            do{
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String name = cursor.getString(cursor.getColumnIndex("customer_name"));
                String phone = cursor.getString(cursor.getColumnIndex("customer_phone_number"));
                String cni = cursor.getString(cursor.getColumnIndex("cni"));

                CustomersModel custm = new CustomersModel(id, name,phone, cni);
                custm.setLocation(cursor.getString(cursor.getColumnIndex("location_customer")));
                customersModels.add(custm);

            }while(cursor.moveToNext());
        }
        // Closed once all rows are copied into models, so no caller works with the cursor.
        cursor.close();

        return customersModels;
    }
    /**
     * Returns the DAO's result; CustomersAdapter treats a value above zero as a successful delete.
     */
    public  long deleteCustomerById(String id){
        return dao.deleteDataById("customers_table",id);
    }
}

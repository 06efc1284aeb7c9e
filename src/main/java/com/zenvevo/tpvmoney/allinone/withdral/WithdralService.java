/*
 * Reads and writes withdral_table through SQLiteDAO and turns each cursor row into a
 * WithdralModel. Every query method starts a fresh list in the shared arrayList field, walks the
 * cursor from moveToFirst, and returns that list. Dates live in created_at as zero-padded
 * dd-MM-yyyy strings, which newWithdral stamps from the device clock and several queries match
 * exactly. Rows are later changed only through their refs value, to set exclude or identity data.
 */
package com.zenvevo.tpvmoney.allinone.withdral;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenvevo.tpvmoney.allinone.database.ConstantKey;
import com.zenvevo.tpvmoney.allinone.database.SQLiteDAO;

import java.util.ArrayList;
import java.util.Calendar;

public class WithdralService {

    /**
     * Replaced with a new list at the start of each query, so a list returned earlier is not
     * changed by a later call.
     */
    private ArrayList<WithdralModel> arrayList = new ArrayList<>();
    private SQLiteDAO dao;

    public WithdralService(Context context) {
        this.dao = new SQLiteDAO(context);
    }

    // Doubles single quotes so the value stays inside its SQL string literal.
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public ArrayList<WithdralModel> getAllDepositByWeek() {
        arrayList = new ArrayList<WithdralModel>();

        // created_at is dd-MM-yyyy, so substr rebuilds it as yyyy-MM-dd (chars 7-10, then 4-5,
        // then 1-2) so it compares as text against SQLite date(), whose 'now' is UTC; the range is
        // today and the five days before, inclusive.
        Cursor c = dao.getAllData("SELECT * FROM withdral_table WHERE substr(created_at, 7, 4) || '-' || substr(created_at, 4, 2) || '-' || substr(created_at, 1, 2) BETWEEN date('now', '-5 days') AND date('now')");

        // moveToFirst is false on an empty result, which gives back an empty list.
        if (c.moveToFirst()) {

            do {
                String customer_name = c.getString(c.getColumnIndex("customer_name"));
                String phone = c.getString(c.getColumnIndex("phone"));
                String amount = c.getString(c.getColumnIndex("amount"));
                String network = c.getString(c.getColumnIndex("network"));
                String created_at = c.getString(c.getColumnIndex("created_at"));
                String refs = c.getString(c.getColumnIndex("refs"));
                String userMakeOp = c.getString(c.getColumnIndex("user_makeoper"));
                String message = c.getString(c.getColumnIndex("sms"));
                String cni = c.getString(c.getColumnIndex("cni"));

                // created_at lands in the dateOper slot and exclude is forced to "".
                WithdralModel model = new WithdralModel(amount, phone, customer_name, network, refs, created_at,userMakeOp,cni,message, "");
                arrayList.add(model);
            } while (c.moveToNext());
        }

        c.close();
        return arrayList;
    }

    public ArrayList<WithdralModel> getAllWithdrallByDate(String date) {
        arrayList = new ArrayList<WithdralModel>();

        // Exact text match, so the date must use the same zero-padded dd-MM-yyyy form that
        // newWithdral writes; newest rows come first by id.
        String sqlQuery = "SELECT * FROM withdral_table WHERE created_at ='"+escapeSql(date)+"' ORDER BY id DESC";
        Cursor c = dao.getAllData(sqlQuery);

        try {

            if (c.moveToFirst()) {

                do {
                    String customer_name = c.getString(c.getColumnIndex("customer_name"));
                    String phone = c.getString(c.getColumnIndex("phone"));
                    String amount = c.getString(c.getColumnIndex("amount"));
                    String network = c.getString(c.getColumnIndex("network"));
                    String created_at = c.getString(c.getColumnIndex("created_at"));
                    String refs = c.getString(c.getColumnIndex("refs"));
                    String userMakeOp = c.getString(c.getColumnIndex("user_makeoper"));
                    String cni = c.getString(c.getColumnIndex("cni"));

                    // The sms column is not read here, so message is "".
                    WithdralModel model = new WithdralModel(amount, phone, customer_name, network, refs, created_at,userMakeOp,cni,"", "");
                    arrayList.add(model);

                } while (c.moveToNext());
            }

        }finally {
            // The finally block closes the cursor even when a column lookup inside the loop
            // throws.
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return arrayList;
    }

    public ArrayList<WithdralModel> getAllWithdrallToSynchro() {
        arrayList = new ArrayList<WithdralModel>();

        // No filter: returns every row, including those marked with exclude.
        Cursor c = dao.getAllData("SELECT * FROM withdral_table");

        if (c.moveToFirst()) {

            do {
                String customer_name = c.getString(c.getColumnIndex("customer_name"));
                String phone = c.getString(c.getColumnIndex("phone"));
                String amount = c.getString(c.getColumnIndex("amount"));
                String network = c.getString(c.getColumnIndex("network"));
                String created_at = c.getString(c.getColumnIndex("created_at"));
                String refs = c.getString(c.getColumnIndex("refs"));
                String userMakeOp = c.getString(c.getColumnIndex("user_makeoper"));
                String message = c.getString(c.getColumnIndex("sms"));
                String cni = c.getString(c.getColumnIndex("cni"));

                WithdralModel model = new WithdralModel(amount, phone, customer_name, network, refs, created_at,userMakeOp,cni,message, "");
                arrayList.add(model);
            } while (c.moveToNext());
        }

        c.close();
        return arrayList;
    }

    public ArrayList<WithdralModel> getWithdralByRefs(String refs) {
        arrayList = new ArrayList<WithdralModel>();

        // Matches refs exactly but still returns a list, since the query does not rely on refs
        // being unique.
        String sqlQuery = "SELECT * FROM withdral_table WHERE refs='"+escapeSql(refs)+"'";
        Cursor c = dao.getAllData(sqlQuery);

        if (c.moveToFirst()) {

            do {
                String customer_name = c.getString(c.getColumnIndex("customer_name"));
                String phone = c.getString(c.getColumnIndex("phone"));
                String amount = c.getString(c.getColumnIndex("amount"));
                String network = c.getString(c.getColumnIndex("network"));
                String created_at = c.getString(c.getColumnIndex("created_at"));
                String refs_oper = c.getString(c.getColumnIndex("refs"));
                String cni = c.getString(c.getColumnIndex("cni"));
                String userMakeOp = c.getString(c.getColumnIndex("user_makeoper"));
                String message = c.getString(c.getColumnIndex("sms"));
                // The only read in this class that fills exclude from the table.
                String exclude = c.getString(c.getColumnIndex("exclude"));

                WithdralModel model = new WithdralModel(amount, phone, customer_name, network, refs_oper, created_at,userMakeOp,cni,message, exclude);
                arrayList.add(model);
            } while (c.moveToNext());
        }

        c.close();
        return arrayList;
    }

    public ArrayList<WithdralModel> getWithdralWhereNetwork(String network) {
        arrayList = new ArrayList<WithdralModel>();

        Cursor c = null;

        // Only "orange" and "moov" pick a query; any other value leaves c null, so moveToFirst
        // throws NullPointerException, and a null network throws at equals.
        if (network.equals("orange")) {
             c = dao.getAllData("SELECT * FROM withdral_table WHERE network='orange'");
        }

        if (network.equals("moov")) {
             c = dao.getAllData("SELECT * FROM withdral_table WHERE network='moov'");
        }

        if (c.moveToFirst()) {

            do {
                String customer_name = c.getString(c.getColumnIndex("customer_name"));
                String phone = c.getString(c.getColumnIndex("phone"));
                String amount = c.getString(c.getColumnIndex("amount"));
                String networkType = c.getString(c.getColumnIndex("network"));
                String created_at = c.getString(c.getColumnIndex("created_at"));
                String refs = c.getString(c.getColumnIndex("refs"));
                String userMakeOp = c.getString(c.getColumnIndex("user_makeoper"));
                String message = c.getString(c.getColumnIndex("sms"));

                // Uses the 8-argument constructor, so cni and exclude stay null in these models.
                WithdralModel model = new WithdralModel(amount, phone, customer_name, networkType, refs, created_at,userMakeOp,message);
                arrayList.add(model);
            } while (c.moveToNext());
        }

        c.close();
        return arrayList;
    }

    public ArrayList<WithdralModel> getWithdralWhereNetworkByDate(String network, String date) {
        arrayList = new ArrayList<WithdralModel>();

        Cursor c = null;

        if (network.equals("orange")) {
            // Rows whose exclude column holds any value, as set by updateExludeById, are left out.
            String sqlQuery = "SELECT * FROM withdral_table WHERE network='orange' AND exclude IS NULL AND created_at='"+escapeSql(date)+"'";
            c = dao.getAllData(sqlQuery);
        }

        if (network.equals("moov")) {
            String sqlQuery = "SELECT * FROM withdral_table WHERE network='moov' AND exclude IS NULL AND created_at='"+escapeSql(date)+"'";
            c = dao.getAllData(sqlQuery);
        }

        if (c.moveToFirst()) {

            do {
                String customer_name = c.getString(c.getColumnIndex("customer_name"));
                String phone = c.getString(c.getColumnIndex("phone"));
                String amount = c.getString(c.getColumnIndex("amount"));
                String networkType = c.getString(c.getColumnIndex("network"));
                String created_at = c.getString(c.getColumnIndex("created_at"));
                String refs = c.getString(c.getColumnIndex("refs"));
                String userMakeOp = c.getString(c.getColumnIndex("user_makeoper"));
                String message = c.getString(c.getColumnIndex("sms"));

                WithdralModel model = new WithdralModel(amount, phone, customer_name, networkType, refs, created_at,userMakeOp,message);
                arrayList.add(model);
            } while (c.moveToNext());
        }

        c.close();
        return arrayList;
    }



    /**
     * The balance transfers received on the date (dd-MM-yyyy), which the SMS import stores with
     * the operator's "Transfert recu de" text in sms. Results come newest first by id.
     */
    public ArrayList<WithdralModel> getAllRefundDealer(String date) {
        arrayList = new ArrayList<WithdralModel>();

        // Here the pattern is bound as a parameter; the constant is wrapped in % so it matches
        // anywhere in sms, and the date filter runs afterwards in Java.
        Cursor c = dao.getAllDataIsNotNull("SELECT * FROM withdral_table WHERE sms LIKE ? ORDER BY id DESC", "%" + ConstantKey._UNIQI_SMS_ORANGE_NUMBER_WITHDRAL_NEW_INT + "%");

        if (c.moveToFirst()) {

            do {
                String customer_name = c.getString(c.getColumnIndex("customer_name"));
                String phone = c.getString(c.getColumnIndex("phone"));
                String amount = c.getString(c.getColumnIndex("amount"));
                String network = c.getString(c.getColumnIndex("network"));
                String created_at = c.getString(c.getColumnIndex("created_at"));
                String refs = c.getString(c.getColumnIndex("refs"));
                String userMakeOp = c.getString(c.getColumnIndex("user_makeoper"));
                String cni = c.getString(c.getColumnIndex("cni"));

                WithdralModel model = new WithdralModel(amount, phone, customer_name, network, refs, created_at,userMakeOp,cni,"", "");
                // Plain string equality on created_at, so a row with null created_at would throw
                // here.
                if (created_at.equals(date)) arrayList.add(model);
            } while (c.moveToNext());
        }

        c.close();
        return arrayList;
    }

    public long newWithdral(WithdralModel model) {

        // Builds the dd-MM-yyyy stamp from the device clock at insert time, not from the model.
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.DAY_OF_MONTH);
        int month = now.get(Calendar.MONTH);
        int year = now.get(Calendar.YEAR);

        String dayString = String.valueOf(day);
        String monthString = String.valueOf(month + 1);
        // Calendar.MONTH is zero-based, hence the +1; day 5 with month index 2 gives "05-03-"
        // followed by the four-digit year.
        String date_enter = (day < 10 ? "0" + day : dayString) + "-" + ((month + 1) < 10 ? "0" + (month + 1) : monthString) + "-" + year;

        // cni and exclude are not put here, so a new row gets no value for them from this method.
        ContentValues values = new ContentValues();
        values.put("customer_name", model.getCustomerName());
        values.put("phone", model.getCustomerPhone());
        values.put("amount", model.getDepositAmount());
        values.put("refs", model.getDepositRefs());
        values.put("network", model.getNetwork());
        values.put("date_oper", model.getDateOper());
        values.put("created_at", date_enter);
        values.put("sms", model.getMessage());

        return dao.addData("withdral_table", values);
    }

    public ArrayList<WithdralModel> searchDataPhoneAllTransaction(String query) {
        arrayList = new ArrayList<WithdralModel>();


        // Quotes are escaped, but % and _ in the query still act as LIKE wildcards; the match can
        // fall anywhere in the phone number.
        String sqlQuery = "SELECT * FROM withdral_table WHERE phone LIKE '%"+escapeSql(query)+"%' ORDER BY id DESC";
        Cursor c = dao.getAllData(sqlQuery);

        try {
            if (c.moveToFirst()) {

                do {
                    String customer_name = c.getString(c.getColumnIndex("customer_name"));
                    String phone = c.getString(c.getColumnIndex("phone"));
                    String amount = c.getString(c.getColumnIndex("amount"));
                    String network = c.getString(c.getColumnIndex("network"));
                    String created_at = c.getString(c.getColumnIndex("created_at"));
                    String refs = c.getString(c.getColumnIndex("refs"));
                    String userMakeOp = c.getString(c.getColumnIndex("user_makeoper"));
                    String cni = c.getString(c.getColumnIndex("cni"));

                    WithdralModel model = new WithdralModel(amount, phone, customer_name, network, refs, created_at,userMakeOp,cni,"", "");
                    arrayList.add(model);

                } while (c.moveToNext());
            }

        }finally {
                if (c != null && !c.isClosed()){
                    c.close();
                }
        }
        return arrayList;
    }

    public long updateExludeById(String refs, String valueExclude) {

        ContentValues cvUpdate = new ContentValues();
        // Once exclude is set, the row drops out of getWithdralWhereNetworkByDate, which needs
        // exclude IS NULL.
        cvUpdate.put("exclude", valueExclude);

        return dao.updateByRefs("withdral_table", cvUpdate, refs);
    }

    public long updateIdentityDataById(String refs, String valueCNI, String enventualInfo, String valuePhone) {

        ContentValues cvUpdate = new ContentValues();
        cvUpdate.put("cni", valueCNI);

        // The phone is changed only when enventualInfo is exactly "phone"; otherwise valuePhone is
        // ignored, and a null enventualInfo throws.
        if (enventualInfo.equals("phone")) {
            cvUpdate.put("phone", valuePhone);
        }


        return dao.updateByRefs("withdral_table", cvUpdate, refs);
    }
}

/*
 * Reads and writes the deposit, commission, customer and withdrawal tables through SQLiteDAO,
 * turning each cursor row into a DepositModel or CommissionModel. Each list query follows the same
 * path: build the SQL, fetch a cursor, copy named columns row by row, close the cursor and return
 * the list. newDeposit stores deposit dates as dd-MM-yyyy text, and the date filters compare
 * against that exact text, so callers must pass dates in the same layout. Later changes to a
 * deposit are keyed by its refs value, which ties the exclusion, identity and status updates back
 * to one row.
 */
package com.zenvevo.tpvmoney.allinone.deposit;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenvevo.tpvmoney.allinone.commission.CommissionModel;
import com.zenvevo.tpvmoney.allinone.database.SQLiteDAO;

import java.util.ArrayList;
import java.util.Calendar;

public class DepositService {

    /**
     * Created once per service from the context; every query and write in this class goes through
     * it.
     */
    private SQLiteDAO dao;
    /**
     * Holds the latest list result. Each query assigns a fresh list rather than clearing this one,
     * so a list returned by an earlier call is not altered by a later call.
     */
    private ArrayList<DepositModel> arrayList = new ArrayList<>();
    /**
     * Follows the same pattern for commission results and is rebuilt by each getCommissionByDate
     * call.
     */
    private ArrayList<CommissionModel> commList;

    public DepositService(Context mContext) {
        dao = new SQLiteDAO(mContext);
    }

    // Doubles single quotes so a value can be placed inside a quoted SQL literal
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Returns every deposit whose created_at text exactly equals dateSelected, newest id first.
     * Because newDeposit stores dd-MM-yyyy, a date in any other layout matches nothing and yields
     * an empty list.
     */
    public ArrayList<DepositModel> getAllDepositByDate(String dateSelected){

        arrayList = new ArrayList<>();

        String query = "SELECT * FROM deposit_table WHERE created_at ='"+escapeQuotes(dateSelected)+"' ORDER BY id DESC";
        Cursor cursor = dao.getAllData(query);

        // moveToFirst is false on an empty result, so the loop is skipped and an empty list is
        // returned.
        if(cursor.moveToFirst()){
            do {

                String name = cursor.getString(cursor.getColumnIndex("customer_name"));
                String phone = cursor.getString(cursor.getColumnIndex("phone"));
                String amount = cursor.getString(cursor.getColumnIndex("amount"));
                String network = cursor.getString(cursor.getColumnIndex("network"));
                String date = cursor.getString(cursor.getColumnIndex("created_at"));
                String refs = cursor.getString(cursor.getColumnIndex("refs"));
                String userOp = cursor.getString(cursor.getColumnIndex("user_makeoper"));
                String cni = cursor.getString(cursor.getColumnIndex("cni"));


                // This overload receives cni and an empty string in the last position, unlike the
                // sms-carrying overload used by the week and sync lists.
                DepositModel depositModel = new DepositModel(amount, phone, name, network, refs, date, userOp, cni, "");
                arrayList.add(depositModel);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Returns deposits from the last six calendar days, today included, in the order SQLite
     * returns them.
     */
    public ArrayList<DepositModel> getAllDepositByWeek(){

        arrayList = new ArrayList<>();

        // created_at is stored as dd-MM-yyyy, which does not sort as a date. substr therefore
        // takes the year (characters 7-10), the month (4-5) and the day (1-2) and joins them into
        // yyyy-MM-dd, the form that date() produces. date('now') is SQLite's UTC date, and BETWEEN
        // includes both bounds, so the range runs from five days before today through today.
        String query = "SELECT * FROM deposit_table WHERE substr(created_at, 7, 4)||'-'||substr(created_at, 4, 2)||'-'||substr(created_at, 1, 2) BETWEEN date('now', '-5 days') AND date('now')";
        Cursor cursor = dao.getAllData(query);

        if(cursor.moveToFirst()){
            do {

                String name = cursor.getString(cursor.getColumnIndex("customer_name"));
                String phone = cursor.getString(cursor.getColumnIndex("phone"));
                String amount = cursor.getString(cursor.getColumnIndex("amount"));
                String network = cursor.getString(cursor.getColumnIndex("network"));
                String date = cursor.getString(cursor.getColumnIndex("created_at"));
                String refs = cursor.getString(cursor.getColumnIndex("refs"));
                String userOp = cursor.getString(cursor.getColumnIndex("user_makeoper"));
                String sms = cursor.getString(cursor.getColumnIndex("sms"));


                DepositModel depositModel = new DepositModel(amount, phone, name, network, refs, date, userOp, sms);
                arrayList.add(depositModel);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Uses the same exact-date match as getAllDepositByDate, but each model carries the status
     * column written by updateStatusPayement instead of the operator and cni.
     */
    public ArrayList<DepositModel> getAllDepositDealer(String dateSelected){

        arrayList = new ArrayList<>();

        String query = "SELECT * FROM deposit_table WHERE created_at ='"+escapeQuotes(dateSelected)+"' ORDER BY id DESC";
        Cursor cursor = dao.getAllData(query);

        if(cursor.moveToFirst()){
            do {

                String name = cursor.getString(cursor.getColumnIndex("customer_name"));
                String phone = cursor.getString(cursor.getColumnIndex("phone"));
                String amount = cursor.getString(cursor.getColumnIndex("amount"));
                String network = cursor.getString(cursor.getColumnIndex("network"));
                String date = cursor.getString(cursor.getColumnIndex("created_at"));
                String refs = cursor.getString(cursor.getColumnIndex("refs"));
                String statut = cursor.getString(cursor.getColumnIndex("status"));

                DepositModel depositModel = new DepositModel(amount, phone, name, network, refs, date, statut);
                arrayList.add(depositModel);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Loads the whole deposit table with no filter and no ORDER BY, so row order is whatever
     * SQLite returns.
     */
    public ArrayList<DepositModel> getAllDepositToSynchro(){

        arrayList = new ArrayList<>();

        String query = "SELECT * FROM deposit_table";
        Cursor cursor = dao.getAllData(query);

        if(cursor.moveToFirst()){
            do {

                String name = cursor.getString(cursor.getColumnIndex("customer_name"));
                String phone = cursor.getString(cursor.getColumnIndex("phone"));
                String amount = cursor.getString(cursor.getColumnIndex("amount"));
                String network = cursor.getString(cursor.getColumnIndex("network"));
                String date = cursor.getString(cursor.getColumnIndex("created_at"));
                String refs = cursor.getString(cursor.getColumnIndex("refs"));
                String userOp = cursor.getString(cursor.getColumnIndex("user_makeoper"));
                String sms = cursor.getString(cursor.getColumnIndex("sms"));


                DepositModel depositModel = new DepositModel(amount, phone, name, network, refs, date, userOp, sms);
                arrayList.add(depositModel);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }

    @SuppressLint("Range")
    public String getCniFromLoyalCustomer(String phone, String name, String tag){
        String cni = "";

        // The customer table is consulted only for phones longer than three characters. It is the
        // only lookup here that binds the phone as a ? argument instead of splicing it into the
        // SQL.
        if(phone.length() > 3) {
            String query = "SELECT * FROM customers_table WHERE cni IS NOT NULL AND customer_phone_number = ?";
            Cursor cursor = dao.getAllDataIsNotNull(query, phone);
            if(cursor != null){
                if(cursor.moveToFirst()) {
                    cni = cursor.getString(cursor.getColumnIndex("cni"));
                }
                cursor.close();
            }
        }


        // The withdrawal lookup always runs, and if it finds a row it overwrites any cni taken
        // from the customer table. Phones shorter than three characters are treated as absent, and
        // the name is matched instead. A phone of exactly three characters skips the customer
        // table above but is still matched here by phone.
        String query = "";
        if(phone.length() < 3){
            query = "SELECT * FROM withdral_table WHERE customer_name ='"+escapeQuotes(name)+"' AND cni IS NOT NULL";
        }else{
            query = "SELECT * FROM withdral_table WHERE phone ='"+escapeQuotes(phone)+"' AND cni IS NOT NULL";
        }
        Cursor cursor = dao.getAllData(query);
        if(cursor != null){
            if(cursor.moveToFirst()) {
                cni = cursor.getString(cursor.getColumnIndex("cni"));
            }
            cursor.close();
        }

        // Deposit rows are only a fallback and are read only when neither earlier lookup produced
        // a value. Each lookup takes just the first matching row.
        if(cni.equals("")) {
            query = "";
            if(phone.length() < 3) {
                query = "SELECT * FROM deposit_table WHERE customer_name ='"+escapeQuotes(name)+"' AND cni IS NOT NULL";
            }else {
                query = "SELECT * FROM deposit_table WHERE phone ='"+escapeQuotes(phone)+"' AND cni IS NOT NULL";
            }
            cursor = dao.getAllData(query);
            if(cursor != null){
                if(cursor.moveToFirst()) {
                    cni = cursor.getString(cursor.getColumnIndex("cni"));
                }
                cursor.close();
            }
        }

        return cni;
    }

    /**
     * Returns tax and commission pairs for one network on one date. Only the exact strings orange
     * and moov issue a query, and the network in the SQL comes from fixed literals, so the text of
     * reseau never enters the query.
     */
    public ArrayList<CommissionModel> getCommissionByDate(String reseau, String date){
        commList = new ArrayList<>();
        Cursor cursor = null;
        if(reseau.equals("orange")){
            String query = "SELECT * FROM commission_table WHERE network='orange' AND created_at ='"+escapeQuotes(date)+"'";
            cursor = dao.getAllData(query);
        }
        if(reseau.equals("moov")){
            String query = "SELECT * FROM commission_table WHERE network='moov' AND created_at ='"+escapeQuotes(date)+"'";
            cursor = dao.getAllData(query);
        }
        if(cursor.moveToFirst()){
            do {

                String tax = cursor.getString(cursor.getColumnIndex("tax"));
                String price = cursor.getString(cursor.getColumnIndex("commission"));

                CommissionModel commModel = new CommissionModel(tax, price);
                commList.add(commModel);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return commList;
    }

    /**
     * Fetches the deposits that share a reference. It is the only reader that also returns the
     * exclude value, along with cni and sms.
     */
    public ArrayList<DepositModel> getDepositByRefs(String refs){
        arrayList = new ArrayList<>();

        String query = "SELECT * FROM deposit_table WHERE refs='"+escapeQuotes(refs)+"'";
        Cursor cursor = dao.getAllData(query);

        if(cursor.moveToFirst()){
            do {

                String name = cursor.getString(cursor.getColumnIndex("customer_name"));
                String phone = cursor.getString(cursor.getColumnIndex("phone"));
                String amount = cursor.getString(cursor.getColumnIndex("amount"));
                String network = cursor.getString(cursor.getColumnIndex("network"));
                String date = cursor.getString(cursor.getColumnIndex("created_at"));
                String r = cursor.getString(cursor.getColumnIndex("refs"));
                String cni = cursor.getString(cursor.getColumnIndex("cni"));
                String userOp = cursor.getString(cursor.getColumnIndex("user_makeoper"));
                String sms = cursor.getString(cursor.getColumnIndex("sms"));
                String exclude = cursor.getString(cursor.getColumnIndex("exclude"));

                DepositModel depositModel = new DepositModel(amount, phone, name, network, r, date, userOp, cni, sms, exclude);
                arrayList.add(depositModel);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Lists every deposit of one network across all dates, using the same fixed orange/moov
     * selection as getCommissionByDate.
     */
    public ArrayList<DepositModel> getDepositWhereNetwork(String reseau){
        arrayList = new ArrayList<>();
        Cursor cursor = null;
        if(reseau.equals("orange")){
            String query = "SELECT * FROM deposit_table WHERE network='orange'";
            cursor = dao.getAllData(query);
        }
        if(reseau.equals("moov")){
            String query = "SELECT * FROM deposit_table WHERE network='moov'";
            cursor = dao.getAllData(query);
        }
        if(cursor.moveToFirst()){
            do {

                String name = cursor.getString(cursor.getColumnIndex("customer_name"));
                String phone = cursor.getString(cursor.getColumnIndex("phone"));
                String amount = cursor.getString(cursor.getColumnIndex("amount"));
                String network = cursor.getString(cursor.getColumnIndex("network"));
                String date = cursor.getString(cursor.getColumnIndex("created_at"));
                String refs = cursor.getString(cursor.getColumnIndex("refs"));
                String userOp = cursor.getString(cursor.getColumnIndex("user_makeoper"));

                DepositModel depositModel = new DepositModel(amount, phone, name, network, refs, date, userOp);
                arrayList.add(depositModel);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Rows with any non-null exclude, such as those written by updateExludeById, are left out, so
     * this list shows only deposits never marked as excluded.
     */
    public ArrayList<DepositModel> getDepositWhereNetworkByDate(String reseau, String date){
        arrayList = new ArrayList<>();
        Cursor cursor = null;
        if(reseau.equals("orange")){
            String query = "SELECT * FROM deposit_table WHERE network='orange' AND exclude IS NULL AND created_at ='"+escapeQuotes(date)+"' ORDER BY id DESC";
            cursor = dao.getAllData(query);
        }
        if(reseau.equals("moov")){
            String query = "SELECT * FROM deposit_table WHERE network='moov' AND exclude IS NULL AND created_at ='"+escapeQuotes(date)+"' ORDER BY id DESC";
            cursor = dao.getAllData(query);
        }
        if(cursor.moveToFirst()){
            do {

                String name = cursor.getString(cursor.getColumnIndex("customer_name"));
                String phone = cursor.getString(cursor.getColumnIndex("phone"));
                String amount = cursor.getString(cursor.getColumnIndex("amount"));
                String network = cursor.getString(cursor.getColumnIndex("network"));
                String dateOpe = cursor.getString(cursor.getColumnIndex("created_at"));
                String refs = cursor.getString(cursor.getColumnIndex("refs"));
                String userOp = cursor.getString(cursor.getColumnIndex("user_makeoper"));

                DepositModel depositModel = new DepositModel(amount, phone, name, network, refs, dateOpe, userOp);
                arrayList.add(depositModel);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Inserts one commission row and returns the DAO's result; the refs column takes the model's
     * getUniqDate value.
     */
    public long newCommission(CommissionModel comm){
        ContentValues cv =new ContentValues();
        cv.put("created_at", comm.getCreatedAt());
        cv.put("network", comm.getNetwork());
        cv.put("commission", comm.getPrice());
        cv.put("tax", comm.getTax());
        cv.put("refs", comm.getUniqDate());

        return dao.addData("commission_table", cv);
    }

    /**
     * created_at is always taken from the device clock at insert time, not from the model, and is
     * written as dd-MM-yyyy, the text that every date query here compares against.
     */
    public long newDeposit(DepositModel deposit){
        Calendar c = Calendar.getInstance();
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, hence the +1 below.
        int mMonth = c.get(Calendar.MONTH);
        int mYear = c.get(Calendar.YEAR);

        String day = String.valueOf(mDay);
        String month = String.valueOf(mMonth+1);
        String year = String.valueOf(mYear);

        // Pads the day and month to two digits so the stored text matches SimpleDateFormat
        // dd-MM-yyyy output and the substr positions in getAllDepositByWeek; for example, day 5
        // and month index 8 become "05" and "09".
        day = (mDay < 10 ? ("0"+mDay) : day);
        month = ((mMonth+1) < 10 ? ("0"+(mMonth+1)) : month);
        String date = day+"-"+month+"-"+year;

        ContentValues cv = new ContentValues();
        cv.put("customer_name", deposit.getCustomerName());
        cv.put("phone", deposit.getCustomerPhone());
        cv.put("amount", deposit.getDepositAmount());
        cv.put("refs", deposit.getDepositRefs());
        cv.put("network", deposit.getNetworkDeposit());
        // date_oper is copied from the model and stored separately from created_at.
        cv.put("date_oper", deposit.getDateOper());
        cv.put("user_makeoper", deposit.getUserMakeOp());
        cv.put("created_at", date);
        cv.put("sms", deposit.getMessage());

        return dao.addData("deposit_table", cv);
    }

    /**
     * Runs a substring search on phone across all dates, newest first. Only quotes are escaped, so
     * % and _ in the input keep their LIKE meaning, and an empty string matches every row with a
     * non-null phone.
     */
    public ArrayList<DepositModel> searchDataPhoneAllTransaction(String phone) {
        arrayList = new ArrayList<>();

        String query = "SELECT * FROM deposit_table WHERE phone LIKE '%"+escapeQuotes(phone)+"%' ORDER BY id DESC";
        Cursor cursor = dao.getAllData(query);

        // The finally block closes the cursor even if reading a column throws, so an exception
        // reaching the caller does not leave the cursor open.
        try {
            if(cursor.moveToFirst()){
                do {

                    String name = cursor.getString(cursor.getColumnIndex("customer_name"));
                    String _phone = cursor.getString(cursor.getColumnIndex("phone"));
                    String amount = cursor.getString(cursor.getColumnIndex("amount"));
                    String network = cursor.getString(cursor.getColumnIndex("network"));
                    String date = cursor.getString(cursor.getColumnIndex("created_at"));
                    String refs = cursor.getString(cursor.getColumnIndex("refs"));
                    String userOp = cursor.getString(cursor.getColumnIndex("user_makeoper"));
                    String cni = cursor.getString(cursor.getColumnIndex("cni"));

                    DepositModel depositModel = new DepositModel(amount, _phone, name, network, refs, date, userOp, cni, "");
                    arrayList.add(depositModel);
                }while(cursor.moveToNext());
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return arrayList;
    }

    /**
     * Writes val into exclude for the rows matched by refs; any non-null value hides those rows
     * from getDepositWhereNetworkByDate.
     */
    public long updateExludeById(String refs, String val) {
        ContentValues cv = new ContentValues();
        cv.put("exclude", val);

        return dao.updateByRefs("deposit_table", cv, refs);
    }

    /**
     * Always sets cni. The phone is replaced by index only when by is exactly "phone"; otherwise
     * index is not used.
     */
    public long updateIdentityDataById(String refs, String cni, String by, String index){
        ContentValues cv = new ContentValues();
        cv.put("cni", cni);
        if(by.equals("phone")){
            cv.put("phone", index);
        }
        return dao.updateByRefs("deposit_table", cv, refs);
    }

    /**
     * Sets the status column that getAllDepositDealer reads back.
     */
    public long updateStatusPayement(String refs, String statut){
        ContentValues cv = new ContentValues();
        cv.put("status", statut);
        return dao.updateByRefs("deposit_table", cv, refs);
    }
}

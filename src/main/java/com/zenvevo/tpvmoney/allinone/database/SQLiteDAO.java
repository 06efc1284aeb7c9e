/*
 * Opens the app's money database, DATABASE_TPV_MONEY, and offers generic insert, delete, update
 * and raw-query calls. The caller supplies the table name, the SQL or the where clause. The
 * constructor builds an anonymous SQLiteOpenHelper and opens a writable handle at once. On first
 * creation it makes eight tables and seeds one users_table row and two profiles_table rows, whose
 * company_name values are 'vendeur' and 'admin'. Every method works on the one shared database
 * field, and addData closes that field after its insert.
 */
package com.zenvevo.tpvmoney.allinone.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SQLiteDAO
{
    /**
     * SQLiteOpenHelper stores this number in the file; when an existing file holds a lower number,
     * onUpgrade runs instead of onCreate, so the CREATE TABLE statements below only run when the
     * file is first created.
     */
    private static final int DATABASE_VERSION = 14;
    private final SQLiteOpenHelper helper;
    private final SQLiteDatabase database;

    public SQLiteDAO(Context context)
    {
        helper = new SQLiteOpenHelper( context,
                                        "DATABASE_TPV_MONEY",
                                        null,
                                        DATABASE_VERSION )
        {
            // creation
            @Override
            public void onCreate( SQLiteDatabase database )
            {
                database.execSQL( "CREATE TABLE profiles_table (id INTEGER PRIMARY KEY AUTOINCREMENT, company_name TEXT, company_email TEXT, company_phone_number TEXT, company_address TEXT, logo_name TEXT, logo_path TEXT, created_by_id TEXT, updated_by_id TEXT, created_at TEXT ) ");

                database.execSQL("CREATE TABLE users_table (id INTEGER PRIMARY KEY AUTOINCREMENT, full_name TEXT, designation TEXT, email TEXT, phone_number TEXT, address TEXT, username TEXT, password TEXT, user_role TEXT, photo_name TEXT, photo_path TEXT, created_by_id TEXT, updated_by_id TEXT, created_at TEXT ) ");

                // refs is UNIQUE here and in withdral_table, invoice_to_pay and commission_table,
                // so a second row with the same refs is rejected and addData returns -1; amount is
                // VARCHAR here but INTEGER in withdral_table.
                database.execSQL("CREATE TABLE deposit_table (id INTEGER PRIMARY KEY AUTOINCREMENT, amount VARCHAR, phone VARCHAR, customer_name VARCHAR, refs TEXT UNIQUE, network VARCHAR, created_at VARCHAR, cni TEXT, date_oper VARCHAR, sms TEXT, user_makeoper VARCHAR, status VARCHAR, exclude VARCHAR ) ");

                database.execSQL("CREATE TABLE withdral_table (id INTEGER PRIMARY KEY AUTOINCREMENT, amount INTEGER, phone VARCHAR, customer_name VARCHAR, refs TEXT UNIQUE, network VARCHAR, created_at VARCHAR, date_oper VARCHAR, cni TEXT, exclude VARCHAR, sms TEXT, status VARCHAR, user_makeoper VARCHAR ) ");

                database.execSQL("CREATE TABLE invoice_to_pay (id INTEGER PRIMARY KEY AUTOINCREMENT, number_account TEXT, amount VARCHAR, name_account VARCHAR, code_rec TEXT, refs TEXT UNIQUE, network VARCHAR, created_at VARCHAR, inv_text_sms TEXT, user_makeoper VARCHAR ) ");

                database.execSQL( "CREATE TABLE login_table (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, password TEXT, login_time TEXT ) " );

                // customer_phone_number is UNIQUE, so adding a customer whose number is already
                // stored fails the same way.
                database.execSQL("CREATE TABLE customers_table (id INTEGER PRIMARY KEY AUTOINCREMENT, customer_name TEXT, customer_phone_number VARCHAR UNIQUE, location_customer VARCHAR, cni TEXT, created_at TEXT ) ");

                database.execSQL("CREATE TABLE commission_table (id INTEGER PRIMARY KEY AUTOINCREMENT, commission VARCHAR, tax VARCHAR, network VARCHAR, refs VARCHAR UNIQUE , created_at VARCHAR ) ");

                // Data users
                database.execSQL( "INSERT INTO users_table (full_name,designation,email,phone_number,address,username,password,photo_name,photo_path,created_by_id, created_at) VALUES " +
                        "('Admin', " +
                        "'Admin', " +
                        "'admin@mail.example', " +
                        "'+226 xxxxxx', " +
                        "'Application Gestion', " +
                        "'admin'," +
                        " 'admin'," +
                        " 'img_admin.png', " +
                        "'/data/user/0/com.sm.demo.salesmanagement/files/UsersPhoto', " +
                        "'created by sam'," +
                        " '2020-04-26 00:05:30.729');" );

                // data profils
                database.execSQL( "INSERT INTO profiles_table (company_name, company_email, company_phone_number, " +
                        "company_address, logo_name, logo_path, created_by_id, updated_by_id, created_at) VALUES " +
                        "('vendeur', ' ', ' ', ' ', 'mk_logo.jpg', ' ', 'created by kim', '', '2023-02-26 00:05:30.729');" );

                // data profils
                database.execSQL( "INSERT INTO profiles_table (company_name, company_email, company_phone_number, " +
                        "company_address, logo_name, logo_path, created_by_id, updated_by_id, created_at) VALUES " +
                        "('admin', ' ', ' ', ' ', 'mk_logo.jpg', ' ', 'created by kim', '', '2023-02-26 00:05:30.729');" );
            }

            // update
            @Override
            public void onUpgrade( SQLiteDatabase database,
                                   int oldVersion,
                                   int newVersion )
            {

            }
        };
        // On first use this creates the file and runs onCreate on the calling thread, inside the
        // constructor.
        database = helper.getWritableDatabase();
    }

    // Add Data on table
    public long addData(String table, ContentValues v) {
        // insert returns the new row id, or -1 when a constraint such as a UNIQUE column rejects
        // the row.
        long id = database.insert( table, null, v );
        // This closes the handle held in the database field, which every other method of this
        // instance also uses.
        database.close();
        return id;
    }

    public long deleteById(String table, String whereClause) {
        // whereClause is used as the whole WHERE clause, e.g. "id = 5", and null deletes every
        // row. Returns the number of rows removed.
        return database.delete( table, whereClause, null );
    }

    // Delete a row by id
    public long deleteDataById(String table, String id) {
        // String.valueOf turns a null id into the text "null", which matches no row, so the call
        // returns 0 instead of throwing.
        return database.delete( table, "id = ?", new String[]{String.valueOf( id )} );
    }

    // retourner tout les données
    public Cursor getAllData( String query ) {
        // Runs the caller's complete SQL with no bound arguments; the caller owns the returned
        // cursor and must close it.
        return database.rawQuery( query, null );
    }

    // get data if not null
    public Cursor getAllDataIsNotNull( String query, String arg ) {
        String[] args = new String[] { arg };
        // The query must hold exactly one ? placeholder, which arg fills; a null arg makes the
        // binding throw IllegalArgumentException.
        return database.rawQuery( query, args );
    }

    // checkUserPassword
    public Cursor getDataByUserPass(String user, String password) {
        // Both values must match exactly as stored; an empty cursor means no user has that pair.
        return database.rawQuery( "SELECT * FROM users_table WHERE username=? AND password=?", new String[] {user, password} );
    }

    // Deletes the row with the given id
    public long getDataId(String table, String id) {
        // Uses the same filter as deleteDataById and returns the number of rows removed, 0 when
        // the id is absent.
        return database.delete( table, "id = ?", new String[]{String.valueOf( id )} );
    }

    public long updateById(String table, ContentValues values, String id) {
        // Only the columns present in values change; the result is the count of updated rows, 0
        // when no row has that id.
        return database.update( table, values, "id = ?", new String[]{String.valueOf( id )} );
    }

    //Update
    public long updateByRefs( String table, ContentValues values, String refs ) {
        // refs is UNIQUE in the four operation tables, so at most one row changes there; on a
        // table without a refs column, such as users_table, the statement throws an
        // SQLiteException.
        return database.update( table, values, "refs = ?", new String[]{String.valueOf( refs )} );
    }
}

/*
 * Keeps a separate user database, DATABASE_TPV_MOBILE at version 1, that holds only users_table,
 * with the same columns as in SQLiteDAO. addData copies a UsersModel into a new row, adds fixed
 * creator fields and the current time, and returns the new row id.
 */
package com.zenvevo.tpvmoney.allinone.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvevo.tpvmoney.allinone.users.UsersModel;

import java.sql.Timestamp;

public class SQLiteDatabaseHelper extends SQLiteOpenHelper
{
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "DATABASE_TPV_MOBILE";

    // Constructor
    public SQLiteDatabaseHelper(Context context)
    {
        super( context, DATABASE_NAME, null, DATABASE_VERSION );
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase database)
    {
        // UsersTable
        database.execSQL( "CREATE TABLE users_table (id INTEGER PRIMARY KEY AUTOINCREMENT, full_name TEXT, designation TEXT, email TEXT, phone_number TEXT, address TEXT, username TEXT, password TEXT, user_role TEXT, photo_name TEXT, photo_path TEXT, created_by_id TEXT, updated_by_id TEXT, created_at TEXT ) " );
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {
        // Drop older table if existed
        String dropTable = ConstantKey.DROP_USERS_TABLE;
        // onCreate then runs a plain CREATE TABLE, which throws if users_table still exists after
        // this statement.
        database.execSQL( dropTable );

        // Create tables again
        onCreate( database );
    }

    // Insert a new row in the table users_table.
    public long addData(UsersModel user)
    {
        // Each call opens the database through the helper and closes it again before returning.
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put( "full_name", user.getFullName() );
        values.put( "designation", user.getDesignation() );
        values.put( "email", user.getEmail() );
        values.put( "phone_number", user.getPhoneNumber() );
        values.put( "address", user.getAddress() );
        values.put( "username", user.getUsername() );
        values.put( "password", user.getPassword() );
        values.put( "photo_name", user.getPhotoName() );
        values.put( "photo_path", user.getPhotoPath() );
        // user_role is never put, so new rows store NULL there; created_by_id is always "001" and
        // updated_by_id is empty.
        values.put( "created_by_id", "001" );
        values.put( "updated_by_id", "" );
        // new Timestamp(...).getTime() gives back the same epoch milliseconds, so created_at holds
        // a plain digit string, unlike the formatted text SQLiteDAO seeds.
        long timeNow = new Timestamp( System.currentTimeMillis() ).getTime();
        values.put( "created_at", String.valueOf( timeNow ) );
        // Returns -1 when the insert fails.
        long id = database.insert( "users_table", null, values );
        database.close();
        return id;
    }
}

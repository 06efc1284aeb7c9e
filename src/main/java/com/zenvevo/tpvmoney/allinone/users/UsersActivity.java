package com.zenvevo.tpvmoney.allinone.users;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvevo.tpvmoney.allinone.database.ConstantKey;
import com.zenvevo.tpvmoney.allinone.database.SQLiteDAO;

import java.util.ArrayList;

/**
 * Lists the users of users_table by full name and user name.
 */
public class UsersActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> users = new ArrayList<String>();
        Cursor cursor = new SQLiteDAO(this).getAllData(ConstantKey.SELECT_USERS_TABLE);
        if (cursor.moveToFirst()) {
            do {
                UsersModel user = new UsersModel(cursor);
                users.add(user.getFullName() + " (" + user.getUsername() + ")");
            } while (cursor.moveToNext());
        }
        cursor.close();

        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, users));
        setContentView(listView);
    }
}

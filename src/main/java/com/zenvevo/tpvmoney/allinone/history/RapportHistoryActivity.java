/*
 * Lists the distinct creation dates found in the deposit table, newest first, and opens
 * DetailRapportHistoryActivity for the tapped date. onCreate opens the database, which stays open
 * until onDestroy closes it, and then fills the list from one grouped query.
 */
package com.zenvevo.tpvmoney.allinone.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvevo.tpvmoney.allinone.R;

import java.util.ArrayList;

public class RapportHistoryActivity extends AppCompatActivity {

    SQLiteDatabase db = null;
    public ListView list;
    private ArrayList<String> arrayList = new ArrayList<>();

    @SuppressLint("Range")
    private void getAllDataUnique() {
        // Grouping by created_at yields one row per distinct value, so each date appears once, and
        // dates that have only withdrawals or invoices are not listed.
        Cursor cursor = db.rawQuery("SELECT * FROM deposit_table GROUP BY created_at ORDER BY created_at DESC", null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    // The raw created_at text is shown, and it is later passed on unchanged as the
                    // date extra.
                    arrayList.add(cursor.getString(cursor.getColumnIndex("created_at")));
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) cursor.close();

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arrayList);
        list.setAdapter(arrayAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = (String) list.getItemAtPosition(position);
                Intent intent = new Intent(getApplicationContext(), DetailRapportHistoryActivity.class);
                // This key is read by the detail activity's onCreate.
                intent.putExtra("date", item);
                startActivity(intent);
            }
        });
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rapport_history);
        list = findViewById(R.id.history_sales_list);
        // The database must be open before getAllDataUnique runs, because that method queries db.
        db = openOrCreateDatabase("DATABASE_TPV_MONEY", Context.MODE_PRIVATE, null);
        getAllDataUnique();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }
}

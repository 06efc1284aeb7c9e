/*
 * Shows the activity_graphique layout and nothing more; it has no fields, listeners or data
 * loading of its own.
 */
package com.zenvevo.tpvmoney.allinone.statistique;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvevo.tpvmoney.allinone.R;

public class GraphiqueActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graphique);
    }
}

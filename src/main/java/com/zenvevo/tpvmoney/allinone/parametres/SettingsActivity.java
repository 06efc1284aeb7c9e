/*
 * Shows the settings screen by inflating the activity_settings layout when the activity is
 * created; it keeps no state and handles no input.
 */
package com.zenvevo.tpvmoney.allinone.parametres;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvevo.tpvmoney.allinone.R;

public class SettingsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
    }
}

package com.zenvevo.tpvmoney.allinone;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvevo.tpvmoney.allinone.config.ConfigActivity;
import com.zenvevo.tpvmoney.allinone.settings.PinActivity;
import com.zenvevo.tpvmoney.allinone.utils.CustomFunction;
import com.zenvevo.tpvmoney.allinone.utils.SessionManager;

/**
 * Launcher: gives the seller a key on first start, then opens the PIN screen when the app is
 * protected, the menu when logged in or in tester mode, the configuration screen otherwise.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = getSharedPreferences("loginInfo", MODE_PRIVATE);
        if (preferences.getString("uniq_key_seller", null) == null) {
            preferences.edit().putString("uniq_key_seller", new CustomFunction().shortUUID()).commit();
        }

        Intent intent;
        if (new SessionManager(getApplicationContext()).getAppProtect()) {
            intent = new Intent(this, PinActivity.class);
            intent.putExtra("aftersplash", true);
        } else if (preferences.getBoolean("isLoggedIn", false) || preferences.getBoolean("testerMode", false)) {
            intent = new Intent(this, MenuActivity.class);
        } else {
            intent = new Intent(this, ConfigActivity.class);
        }
        startActivity(intent);
        finish();
    }
}

/*
 * Stores a PIN string and several on/off flags in one private preferences file named "loginInfo".
 * Each setter writes one key and commits it before returning. Each getter reads the same key and
 * falls back to a fixed default while the key is unset.
 */
package com.zenvevo.tpvmoney.allinone.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    private SharedPreferences prefs;


    // Constructor
    @SuppressLint("WrongConstant")
    public SessionManager(Context context) {
        // Every instance opens the same named file, so a value set through one instance is visible
        // through any other.
        prefs = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
    }



    public void setPinCode(String codePin) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("code", codePin);
        // commit() writes synchronously, so a getter called right after sees the new value.
        editor.commit();
    }

    public String getCodePin() {
        // Returns an empty string while no PIN has been stored.
        return prefs.getString("code","");
    }

    public void setCallingSetting(boolean tipo) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("callingsetting", tipo);
        editor.commit();
    }

    public boolean getCallingSetting() {
        return prefs.getBoolean("callingsetting",false);
    }


    public boolean getFingerPrint() {
        // Reads true while the "fingerprint" key is absent, and no method in this class writes
        // that key.
        return prefs.getBoolean("fingerprint",true);
    }


    /*---- related to app protection----*/
    public void setProtectAppPin(boolean protect_app) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("appprotect", protect_app);
        editor.commit();
    }

    public boolean getAppProtect() {
        return prefs.getBoolean("appprotect",false);
    }

    public void setShowInputPhone(boolean isInputPhone) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("showinputphone", isInputPhone);
        editor.commit();
    }

    public boolean getShowInputPhone() {
        return prefs.getBoolean("showinputphone",false);
    }
}

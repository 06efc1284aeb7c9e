/*
 * Lets the user pick an app PIN by typing it twice. When the two entries match and are not empty,
 * the PIN is saved through SessionManager, PIN protection is switched on, EnterpriseActivity is
 * opened and this screen closes; otherwise a Snackbar reports the mismatch.
 */
package com.zenvevo.tpvmoney.allinone.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.zenvevo.tpvmoney.allinone.R;
import com.zenvevo.tpvmoney.allinone.enterprise.EnterpriseActivity;
import com.zenvevo.tpvmoney.allinone.utils.SessionManager;

public class ConfigPinFirstActivity extends AppCompatActivity {

    TextInputEditText passCode,passCode2;
    AppCompatButton btnValidateCodePin ;
    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_pin_first);
        passCode = findViewById(R.id.pinPass);
        passCode2 = findViewById(R.id.pinPass2);
        btnValidateCodePin= findViewById(R.id.btn_pin);

        btnValidateCodePin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty first field fails even when the second is also empty, so a blank PIN is
                // never saved. For example, "1234" and "1243" differ and fall to the Snackbar
                // branch, while "1234" typed twice passes.
                if (!passCode.getText().toString().isEmpty() && passCode.getText().toString().equals(passCode2.getText().toString())){
                    Intent i = new Intent(getApplicationContext(), EnterpriseActivity.class);
                    startActivity(i);
                    // Two separate SessionManager instances write the PIN and the protect flag.
                    // The PIN text is stored exactly as typed, and PinActivity later reads it back
                    // digit by digit.
                    new SessionManager(getApplicationContext()).setPinCode(passCode.getText().toString());
                    new SessionManager(getApplicationContext()).setProtectAppPin(true);
                    finish();
                }else {

                    // The same message is shown for an empty first field as for two differing
                    // entries.
                    com.google.android.material.snackbar.Snackbar snack= com.google.android.material.snackbar.Snackbar.make(findViewById(android.R.id.content), "Les 2 mots de passe ne correspondent pas !",com.google.android.material.snackbar.Snackbar.LENGTH_LONG);

                    // Changez la couleur du texte dans le bouton "Action" si nécessaire
                    ((SnackbarContentLayout) ((ViewGroup) snack.getView()).getChildAt(0))
                            .getActionView().setTextColor(android.graphics.Color.GREEN);

                    snack.show();

                }

            }
        });
    }

}

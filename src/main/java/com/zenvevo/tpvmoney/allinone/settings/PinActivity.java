package com.zenvevo.tpvmoney.allinone.settings;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.kevalpatel.passcodeview.PinView;
import com.zenvevo.tpvmoney.allinone.MenuActivity;
import com.zenvevo.tpvmoney.allinone.R;
import com.zenvevo.tpvmoney.allinone.enterprise.EnterpriseActivity;
import com.zenvevo.tpvmoney.allinone.utils.SessionManager;

import k5.f_2;

public class PinActivity extends AppCompatActivity {

    private PinView mPinView;
    private static final String ARG_CURRENT_PIN = "current_pin";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);

        mPinView = findViewById(R.id.pattern_view);

        boolean checkIntent = getIntent().getBooleanExtra("aftersplash", false);

        String codePin;
        if (!new SessionManager(getApplicationContext()).getCodePin().equals("")){
            codePin = new SessionManager(getApplicationContext()).getCodePin();

        }else {
            codePin= "1234";

        }
        // Split the stored PIN into its four digits
        int[] input = new int[4];


        input[0]= Integer.valueOf(codePin.substring(0,1));
        input[1]= Integer.valueOf(codePin.substring(1,2));
        input[2]= Integer.valueOf(codePin.substring(2,3));
        input[3]= Integer.valueOf(codePin.substring(3,4));

        mPinView.setPinAuthenticator(new g5.a_2(input));
        mPinView.setTitle("Entrer le code PIN");
        f_2.a_2 keyBuilder = new f_2.a_2(mPinView);
        keyBuilder.b = keyBuilder.a().getResources().getDimension(R.dimen.key_padding);
        keyBuilder.e = keyBuilder.a().getResources().getColor(R.color.bgsettings);
        keyBuilder.d = keyBuilder.a().getResources().getDimension(R.dimen.key_stroke_width);
        keyBuilder.f = keyBuilder.a().getResources().getColor(R.color.white);
        keyBuilder.c = keyBuilder.a().getResources().getDimension(R.dimen.key_text_size);
        mPinView.setKey(keyBuilder);
        mPinView.setIsFingerPrintEnable(new SessionManager(getApplicationContext()).getFingerPrint());

        h5.a_2.b_2 indicatorBuilder = new h5.a_2.b_2(mPinView);
        indicatorBuilder.d = indicatorBuilder.a().getResources().getDimension(R.dimen.indicator_radius);
        indicatorBuilder.b = indicatorBuilder.a().getResources().getColor(R.color.white);
        indicatorBuilder.c = indicatorBuilder.a().getResources().getColor(R.color.green_color);
        indicatorBuilder.e = indicatorBuilder.a().getResources().getDimension(R.dimen.indicator_stroke_width);
        mPinView.setIndicator(indicatorBuilder);
        mPinView.setPinLength(0);
        k5.b_2 keyNames = new k5.b_2();
        keyNames.a = getString(R.string.key_1);
        keyNames.b = getString(R.string.key_2);
        keyNames.c = getString(R.string.key_3);
        keyNames.d = getString(R.string.key_4);
        keyNames.e = getString(R.string.key_5);
        keyNames.f = getString(R.string.key_6);
        keyNames.g = getString(R.string.key_7);
        keyNames.h = getString(R.string.key_8);
        keyNames.i = getString(R.string.key_9);
        keyNames.j = getString(R.string.key_0);
        mPinView.setKeyNames(keyNames);
        mPinView.setAuthenticationListener(new i5.a_2() {
            @Override
            public void onAuthenticationSuccessful() {
                if (checkIntent){
                    Intent i = new Intent(getApplicationContext(), MenuActivity.class);
                    startActivity(i);
                    finish();
                }else {
                    Intent g = new Intent(getApplicationContext(), EnterpriseActivity.class);
                    startActivity(g);
                    finish();
                }

            }

            @Override
            public void onAuthenticationFailed() {
                //Nothing happens on failed authentication.
            }
        });

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        //To restore the current typed pin.
        mPinView.setCurrentTypedPin(savedInstanceState.getIntArray(ARG_CURRENT_PIN));

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //To restore the current typed pin.
        outState.putIntArray(ARG_CURRENT_PIN, mPinView.getCurrentTypedPin());

        super.onSaveInstanceState(outState);
    }

}

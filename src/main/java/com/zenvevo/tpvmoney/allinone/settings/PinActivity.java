/*
 * Shows a four-digit PIN pad that checks the typed digits against the PIN kept by SessionManager,
 * or against 1234 when none is stored. The pad's keys, indicator circles, key labels and
 * fingerprint option are all set up in onCreate before the authentication listener is attached. On
 * a correct PIN the user goes to MenuActivity when the launching intent carried aftersplash=true,
 * and to EnterpriseActivity otherwise, and this screen finishes. The digits typed so far survive
 * recreation by being saved to the instance state bundle and put back on restore.
 */
package com.zenvevo.tpvmoney.allinone.settings;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.kevalpatel.passcodeview.PinView;
import com.kevalpatel.passcodeview.authenticator.PasscodeViewPinAuthenticator;
import com.kevalpatel.passcodeview.indicators.CircleIndicator;
import com.kevalpatel.passcodeview.interfaces.AuthenticationListener;
import com.kevalpatel.passcodeview.keys.KeyNamesBuilder;
import com.kevalpatel.passcodeview.keys.RoundKey;
import com.zenvevo.tpvmoney.allinone.MenuActivity;
import com.zenvevo.tpvmoney.allinone.R;
import com.zenvevo.tpvmoney.allinone.enterprise.EnterpriseActivity;
import com.zenvevo.tpvmoney.allinone.utils.SessionManager;

public class PinActivity extends AppCompatActivity {

    private PinView mPinView;
    /**
     * Bundle key under which the partly typed PIN is saved and read back.
     */
    private static final String ARG_CURRENT_PIN = "current_pin";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);

        mPinView = findViewById(R.id.pattern_view);

        // This is read once here and captured by the listener below. A missing extra counts as
        // false, which routes success to EnterpriseActivity.
        boolean checkIntent = getIntent().getBooleanExtra("aftersplash", false);

        String codePin;
        // An empty stored PIN falls back to the default 1234, so the pad has a value to compare
        // against.
        if (!new SessionManager(getApplicationContext()).getCodePin().equals("")){
            codePin = new SessionManager(getApplicationContext()).getCodePin();

        }else {
            codePin= "1234";

        }
        // Split the stored PIN into its four digits
        int[] input = new int[4];


        // Each character becomes one int; for example, a stored "5807" gives {5, 8, 0, 7}. The PIN
        // needs at least four digit characters or substring/valueOf throws, and any characters
        // past the fourth are ignored.
        input[0]= Integer.valueOf(codePin.substring(0,1));
        input[1]= Integer.valueOf(codePin.substring(1,2));
        input[2]= Integer.valueOf(codePin.substring(2,3));
        input[3]= Integer.valueOf(codePin.substring(3,4));

        // The expected digits are handed to the library authenticator, which decides whether the
        // listener set below reports success or failure.
        mPinView.setPinAuthenticator(new PasscodeViewPinAuthenticator(input));
        mPinView.setTitle("Entrer le code PIN");
        RoundKey.Builder keyBuilder = new RoundKey.Builder(mPinView);
        keyBuilder.keyPadding = keyBuilder.getContext().getResources().getDimension(R.dimen.key_padding);
        keyBuilder.keyStrokeColor = keyBuilder.getContext().getResources().getColor(R.color.bgsettings);
        keyBuilder.keyStrokeWidth = keyBuilder.getContext().getResources().getDimension(R.dimen.key_stroke_width);
        keyBuilder.keyTextColor = keyBuilder.getContext().getResources().getColor(R.color.white);
        keyBuilder.keyTextSize = keyBuilder.getContext().getResources().getDimension(R.dimen.key_text_size);
        mPinView.setKey(keyBuilder);
        // Fingerprint unlock on the pad follows the flag stored in SessionManager.
        mPinView.setIsFingerPrintEnable(new SessionManager(getApplicationContext()).getFingerPrint());

        CircleIndicator.Builder indicatorBuilder = new CircleIndicator.Builder(mPinView);
        indicatorBuilder.indicatorRadius = indicatorBuilder.getContext().getResources().getDimension(R.dimen.indicator_radius);
        indicatorBuilder.indicatorStrokeColor = indicatorBuilder.getContext().getResources().getColor(R.color.white);
        indicatorBuilder.indicatorFilledColor = indicatorBuilder.getContext().getResources().getColor(R.color.green_color);
        indicatorBuilder.indicatorStrokeWidth = indicatorBuilder.getContext().getResources().getDimension(R.dimen.indicator_stroke_width);
        mPinView.setIndicator(indicatorBuilder);
        mPinView.setPinLength(0);
        KeyNamesBuilder keyNames = new KeyNamesBuilder();
        keyNames.keyOne = getString(R.string.key_1);
        keyNames.keyTwo = getString(R.string.key_2);
        keyNames.keyThree = getString(R.string.key_3);
        keyNames.keyFour = getString(R.string.key_4);
        keyNames.keyFive = getString(R.string.key_5);
        keyNames.keySix = getString(R.string.key_6);
        keyNames.keySeven = getString(R.string.key_7);
        keyNames.keyEight = getString(R.string.key_8);
        keyNames.keyNine = getString(R.string.key_9);
        keyNames.keyZero = getString(R.string.key_0);
        mPinView.setKeyNames(keyNames);
        mPinView.setAuthenticationListener(new AuthenticationListener() {
            @Override
            public void onAuthenticationSuccessful() {
                // checkIntent decides the destination. Both branches finish this activity, so Back
                // does not return to the PIN pad.
                if (checkIntent){
                    Intent i = new Intent(getApplicationContext(), MenuActivity.class);
                    startActivity(i);
                    finish();
                }else {
                    Intent i = new Intent(getApplicationContext(), EnterpriseActivity.class);
                    startActivity(i);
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

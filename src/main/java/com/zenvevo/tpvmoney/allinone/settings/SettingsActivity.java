/*
 * Builds the security settings screen. One button opens ConfigPinFirstActivity to set a PIN and is
 * hidden when app protection is on; another opens PinActivity. On every creation the screen also
 * shows a strong-biometric prompt with a cancel button, whose callbacks only pass events to the
 * base class. It then asks BiometricManager whether strong biometrics or the device credential can
 * be used, and when nothing is enrolled it starts the system enrollment screen for a result under
 * REQUEST_CODE.
 */
package com.zenvevo.tpvmoney.allinone.settings;

import static androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.core.os.ExecutorCompat;

import com.zenvevo.tpvmoney.allinone.R;
import com.zenvevo.tpvmoney.allinone.utils.SessionManager;

import java.util.concurrent.Executor;

public class SettingsActivity extends AppCompatActivity {

    private Executor executor;
    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;
    ImageView fingerPrint;
    AppCompatButton btnPin, btnOff;

    /**
     * Request code passed with the biometric enrollment intent.
     */
    private static final int REQUEST_CODE = 1010;

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        fingerPrint = findViewById(R.id.fingerprint);
        btnPin = findViewById(R.id.codepin);
        btnOff = findViewById(R.id.desactivate);

        // When the stored protect flag is true, the set-PIN button is removed from the layout.
        if (new SessionManager(getApplicationContext()).getAppProtect()){

            btnPin.setVisibility(View.GONE);
        }


        btnPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ConfigPinFirstActivity.class);
                startActivity(i);
            }
        });

        btnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PinActivity is started without the aftersplash extra, so a correct PIN there
                // leads to EnterpriseActivity.
                Intent i = new Intent(getApplicationContext(), PinActivity.class);
                startActivity(i);
            }
        });


        // Main-thread executor for the biometric callbacks
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            executor = ContextCompat.getMainExecutor(this);
        } else {
            executor = ExecutorCompat.create(new Handler(getMainLooper()));
        }
        biometricPrompt = new BiometricPrompt(SettingsActivity.this,
                executor, new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode,
                                                      @NonNull CharSequence errString) {
                        super.onAuthenticationError(errorCode, errString);

                    }

                    @Override
                    public void onAuthenticationSucceeded(
                            @NonNull BiometricPrompt.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);

                    }

                    @Override
                    public void onAuthenticationFailed() {
                        super.onAuthenticationFailed();
                    }
                });

        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("TPV Mobile Money")
                .setSubtitle("Connectez-vous pour gérer vos transactions")
                .setNegativeButtonText("Annuler")
                .build();


        // The prompt is shown on each onCreate, before the availability check below runs.
        biometricPrompt.authenticate(promptInfo);



        BiometricManager biometricManager = BiometricManager.from(SettingsActivity.this);

        // Strong biometrics and the device credential are checked together. Only the none-enrolled
        // result is handled; every other result leaves the screen as it is.
        switch (biometricManager.canAuthenticate(BIOMETRIC_STRONG | BiometricManager.Authenticators.DEVICE_CREDENTIAL)) {

            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                // Prompts the user to create credentials that your app accepts.
                final Intent enrollIntent = new Intent(Settings.ACTION_BIOMETRIC_ENROLL);
                // The enrollment screen is told which authenticator types are acceptable, matching
                // the set just checked.
                enrollIntent.putExtra(Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,
                        BIOMETRIC_STRONG | BiometricManager.Authenticators.DEVICE_CREDENTIAL);
                startActivityForResult(enrollIntent, REQUEST_CODE);
                break;
        }

    }

}

/*
 * Signs a user in either by checking typed credentials through LoginService or by entering a
 * tester mode. Both paths record the outcome in the private "loginInfo" SharedPreferences, then
 * open MenuActivity and finish this screen. The two click handlers share the preferences field,
 * which onCreate assigns before any listener can run. The tester path reads and writes the keys
 * testerMode and endSubscription, and the credential path writes isLoggedIn, userName and
 * userPass.
 */
package com.zenvevo.tpvmoney.allinone.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvevo.tpvmoney.allinone.MenuActivity;
import com.zenvevo.tpvmoney.allinone.R;
import com.zenvevo.tpvmoney.allinone.users.UsersModel;

import java.sql.Timestamp;

public class LoginActivity extends AppCompatActivity {

    /**
     * Built in onCreate with this activity as its context; the login button's handler is its only
     * user here.
     */
    private LoginService loginService;

    private EditText userName;
    private EditText passWord;
    private Button button;
    private TextView testmode;

    SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        loginService = new LoginService(LoginActivity.this);

        userName = findViewById(R.id.login_username);
        passWord = findViewById(R.id.login_password);
        testmode = findViewById(R.id.testmode);
        button = findViewById(R.id.login_button);
        // Opened once here and used by both click handlers below, so it must be assigned before
        // either handler can fire.
        preferences = getSharedPreferences("loginInfo", MODE_PRIVATE);

        // All three callbacks are empty, so typing in the password field triggers no action.
        passWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        testmode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = preferences.edit();
                // Both values are read as strings. theUntil defaults to "0" when no tester period
                // was ever stored; it is shown in an info toast and then parsed back to a long
                // below.
                String tester = String.valueOf(preferences.getBoolean("testerMode", false));
                String theUntil = String.valueOf(preferences.getLong("endSubscription", 0));

                toast.ToastMaker.info(getApplicationContext(), theUntil).show();
                // A stored end time later than now shows the error toast and keeps the user on
                // this screen; with the default 0 the else branch runs.
                if (Long.parseLong(theUntil) > new Timestamp(System.currentTimeMillis()).getTime()  ) {
                    toast.ToastMaker.error(getApplicationContext(), "Vous avez epuisé votre crédit de testeur" +
                            ", veuillez passer en mode PREMIUM", Toast.LENGTH_SHORT).show();

                }else {

                    // Adds 1*24*60*60 = 86400 to the current epoch millisecond value, and that sum
                    // is stored as the new endSubscription.
                    long timStamp = new Timestamp(System.currentTimeMillis()).getTime() + 1 * 24 * 60 * 60;
                    editor.putBoolean("testerMode", true);
                    editor.putLong("endSubscription", timStamp);
                    editor.apply();
                    editor.commit();
                    Intent intent = new Intent(LoginActivity.this, MenuActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The typed name and password are passed to the service, and the returned model's
                // fields are then compared with them again.
                UsersModel usersModel = loginService.loginByUserPass(userName.getText().toString(), passWord.getText().toString());

                // If the returned model, or its username or password, is null, the comparison
                // throws and the catch shows the incorrect-identifier toast.
                try {
                    if (usersModel.getUsername().equals(userName.getText().toString()) && usersModel.getPassword().equals(passWord.getText().toString())) {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("isLoggedIn", true);
                        editor.putString("userName", userName.getText().toString());
                        editor.putString("userPass", passWord.getText().toString());
                        editor.apply();
                        editor.commit();


                        Intent intent = new Intent(LoginActivity.this, MenuActivity.class);
                        startActivity(intent);
                        finish();

                        // Uses the application context, so the toast still appears after finish()
                        // has closed this activity.
                        toast.ToastMaker.success(getApplicationContext(), "Connecté avec succès").show();
                    }
                } catch (Exception e) {
                    toast.ToastMaker.error(getApplicationContext(), "Identifiant incorrect", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }
}

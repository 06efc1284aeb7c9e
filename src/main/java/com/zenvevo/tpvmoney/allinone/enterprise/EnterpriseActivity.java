/*
 * Shows and edits per-device settings: the subscription end date and seller code read from the
 * "loginInfo" preferences, a user profile chosen among three images, and four switches. onCreate
 * first asks the system to make this app the default SMS app, then sets every control from stored
 * state. Each click handler writes its change straight back: the profile and sync choices go to
 * "loginInfo", and the other three flags go through SessionManager. The options menu opens the
 * users screen or starts sync and export work through CustomFunction. Pressing back reopens
 * MenuActivity.
 */
package com.zenvevo.tpvmoney.allinone.enterprise;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zenvevo.tpvmoney.allinone.MenuActivity;
import com.zenvevo.tpvmoney.allinone.R;
import com.zenvevo.tpvmoney.allinone.settings.SettingsActivity;
import com.zenvevo.tpvmoney.allinone.users.UsersActivity;
import com.zenvevo.tpvmoney.allinone.utils.CustomFunction;
import com.zenvevo.tpvmoney.allinone.utils.SessionManager;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EnterpriseActivity extends AppCompatActivity {
    private TextView endDateSubscription, sellerUUID;
    private ImageView simAgent, simDealer, sousDealer;
    /**
     * These switches mirror stored flags. activatePass mirrors app protection, callingSetting
     * mirrors whether deposit calls skip SIM pinning, showInputPhone mirrors the input-phone flag,
     * and synchroSiw mirrors whether the makesynchro key is present.
     */
    Switch activatePass, callingSetting, showInputPhone, synchroSiw;
    SharedPreferences preferences;
    private EnterpriseService service;
    private ActivityResultLauncher<Intent> launcher;

    @Override
    public void onBackPressed() {
        // After the default back handling, MenuActivity is started and this activity finishes, so
        // leaving this screen always lands on the menu.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), MenuActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise);
        service = new EnterpriseService(this);

        simAgent = findViewById(R.id.simAgentCheck);
        sousDealer = findViewById(R.id.simSubDealer);
        simDealer = findViewById(R.id.simDealersCheck);
        endDateSubscription = findViewById(R.id.endDateSubscription);
        sellerUUID = findViewById(R.id.sellerUUID);
        synchroSiw = findViewById(R.id.synchroSwitch);
        activatePass = findViewById(R.id.activatePass);
        callingSetting = findViewById(R.id.callingSetting);
        showInputPhone = findViewById(R.id.showInputPhone);

        // The result of the request is not used
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        });

        // Lancer la demande de rôle SMS par défaut
        Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, getApplicationContext().getPackageName());
        // The request is sent every time this screen is created. The launcher it uses was
        // registered just above, which has to happen before the activity reaches STARTED.
        launcher.launch(intent);

        // endSubscription holds epoch milliseconds. A missing value reads as 0, which formats as
        // the epoch day in the device time zone. userProfil and makesynchro stay null when absent.
        preferences = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        long end = preferences.getLong("endSubscription", 0);
        String userProfile = preferences.getString("userProfil", null);
        String makeSync = preferences.getString("makesynchro", null);
        // The Timestamp and Date steps keep the same millisecond value. Only SimpleDateFormat,
        // using the default zone, turns it into day-month-year text.
        Timestamp date = new java.sql.Timestamp(end);
        java.util.Date dates = new Date(date.getTime());
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String endSubscription  = sdf.format(dates);
        endDateSubscription.setText("Fin Abonnement ="+endSubscription);
        // A missing uniq_key_seller is concatenated as the text "null".
        sellerUUID.setText("TPV code ="+preferences.getString("uniq_key_seller", null));

        // Any value stored under makesynchro, not one particular value, counts as sync enabled.
        if(makeSync == null) synchroSiw.setChecked(false);
        else synchroSiw.setChecked(true);


        // Protect App
        SessionManager sessionManager = new SessionManager(getApplicationContext());
        // Each SessionManager read only sets a switch's starting position; nothing is written back
        // here.
        boolean appProtect = sessionManager.getAppProtect();
        if (appProtect) activatePass.setChecked(true);
        else activatePass.setChecked(false);

        // Show Input Phone
        SessionManager sessionManagerPhone = new SessionManager(getApplicationContext());
        boolean phoneShow = sessionManagerPhone.getShowInputPhone();
        if (phoneShow) showInputPhone.setChecked(true);
        else showInputPhone.setChecked(false);

        // Calling Setting
        SessionManager sessionManagerCall = new SessionManager(getApplicationContext());
        boolean callingSettings = sessionManagerCall.getCallingSetting();
        if (callingSettings) callingSetting.setChecked(true);
        else callingSetting.setChecked(false);

        // On a first run with no profile, "simagent" is stored and its image highlighted, so a
        // profile is always saved once this screen opens.
        if(userProfile == null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("userProfil", "simagent");
            editor.commit();
            simAgent.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_gradient_style_radiuslittle));
            simDealer.setBackgroundResource(0);
            sousDealer.setBackgroundResource(0);
        }
        else{
            // The first test uses contains and the second uses equals. Any value matching neither,
            // such as "simdealer", highlights the dealer image.
            if(userProfile.contains("simagent")){
                simAgent.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_gradient_style_radiuslittle));
                simDealer.setBackgroundResource(0);
                sousDealer.setBackgroundResource(0);
            }else if(userProfile.equals("sousdealer")) {
                sousDealer.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_gradient_style_radiuslittle));
                simAgent.setBackgroundResource(0);
                simDealer.setBackgroundResource(0);
            }else{
                simDealer.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_gradient_style_radiuslittle));
                sousDealer.setBackgroundResource(0);
                simAgent.setBackgroundResource(0);
            }
        }

        // Each of the three profile handlers commits its value synchronously and leaves exactly
        // one image highlighted. This is the same rule onCreate applies when restoring the
        // profile.
        simAgent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("userProfil", "simagent");
                editor.commit();

                simAgent.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_gradient_style_radiuslittle));
                simDealer.setBackgroundResource(0);
                sousDealer.setBackgroundResource(0);
            }
        });

        sousDealer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("userProfil", "sousdealer");
                editor.commit();

                sousDealer.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_gradient_style_radiuslittle));
                simAgent.setBackgroundResource(0);
                simDealer.setBackgroundResource(0);
            }
        });

        simDealer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("userProfil", "simdealer");
                editor.commit();

                simDealer.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_gradient_style_radiuslittle));
                simAgent.setBackgroundResource(0);
                sousDealer.setBackgroundResource(0);
            }
        });

        // Turning protection on only opens SettingsActivity and stores nothing here. Turning it
        // off clears the flag at once through setProtectAppPin(false).
        activatePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(activatePass.isChecked()){
                   startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
               }else{
                   SessionManager sessionManager = new SessionManager(getApplicationContext());
                   sessionManager.setProtectAppPin(false);
               }
            }
        });

        showInputPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch's new state is written as is, so the stored flag follows every
                // toggle.
                if(showInputPhone.isChecked()){
                    SessionManager sessionManager = new SessionManager(getApplicationContext());
                    sessionManager.setShowInputPhone(true);
                }else{
                    SessionManager sessionManager = new SessionManager(getApplicationContext());
                    sessionManager.setShowInputPhone(false);
                }
            }
        });

        callingSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NewDepositActivity reads this flag. When it is true, a deposit call is not
                // pinned to a SIM chosen by carrier name.
                if(callingSetting.isChecked()){
                    SessionManager sessionManager = new SessionManager(getApplicationContext());
                    sessionManager.setCallingSetting(true);
                }else{
                    SessionManager sessionManager = new SessionManager(getApplicationContext());
                    sessionManager.setCallingSetting(false);
                }
            }
        });


        synchroSiw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Enabling sync asks for confirmation first, and the marker key is written only on
                // Valider. Disabling removes the key at once, with no dialog.
                if(synchroSiw.isChecked()) {

                    AlertDialog.Builder infoApp = new AlertDialog.Builder(EnterpriseActivity.this);
                    infoApp.setMessage("La synchronisation est très pratique lorsque vous souhaitez sécuriser vos données.\n" +
                            "Si jamais vous perdez votre téléphone, vous pourrez restaurer vos données à partir de la sauvegarde.\n\n" +
                            "Cette fonctionnalité nécessite une connexion internet, et une synchronisation sera effectuée chaque fois que vous ouvrez l'application.");

                    infoApp.setTitle("Message");
                    // The dialog cannot be cancelled, so it closes only through one of its two
                    // buttons. Annuler unchecks the switch; Valider keeps it checked and stores
                    // the key.
                    infoApp.setCancelable(false);

                    infoApp.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // setChecked does not fire the switch's click listener, so no removal
                            // runs for a key that was never written.
                            synchroSiw.setChecked(false);
                        }
                    });

                    infoApp.setPositiveButton("Valider", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            toast.ToastMaker.info(getApplicationContext(), "La synchronisation est activée").show();
                            SharedPreferences.Editor editor = preferences.edit();
                            // Only the key's presence matters to onCreate; the value just has to
                            // be non-null.
                            editor.putString("makesynchro", "makesynchro");
                            editor.commit();
                        }
                    });
                    infoApp.show();
                }else{
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.remove("makesynchro");
                    editor.commit();

                    toast.ToastMaker.info(getApplicationContext(), "Désactivée").show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu items come from profiles_option_menu; returning true lets the menu show.
        getMenuInflater().inflate(R.menu.profiles_option_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {

            case R.id.user_profil:
                startActivity(new Intent(getApplicationContext(), UsersActivity.class));
                return true;

            // The toast only announces the start of the sync. The sync and export actions each run
            // through a new CustomFunction with the application context.
            case R.id.synchroAll:
                toast.ToastMaker.info(getApplicationContext(),"Synchronisation en cours, utilise la connexion internet").show();
                new CustomFunction().synchroAllData(getApplicationContext());
                return true;

            case R.id.exportDB:
                new CustomFunction().exportDB(getApplicationContext(), true);
                return true;

            case R.id.exportXls:
                // The table and column arrays are parallel: the i-th column list is exported from
                // the i-th table. Here both tables use the same five columns.
                new CustomFunction().exportToExcel(getApplicationContext(), new String[]{"deposit_table", "withdral_table"}, new String[][]{{"created_at", "phone", "amount", "network", "cni"}, {"created_at", "phone", "amount", "network", "cni"}});
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Receives the default-SMS role request's result, which is not used.
     */
    public static void handleActivityResult(ActivityResult result) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}

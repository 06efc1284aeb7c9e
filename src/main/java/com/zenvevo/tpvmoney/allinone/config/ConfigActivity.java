/*
 * Starts the app in a time-limited tester mode. On creation it requests any missing runtime
 * permissions. Either of two views, when clicked, checks a subscription end time stored in the
 * SharedPreferences file named by PREFS_NAME. The first click with no end time stored records an
 * end time three days out, sets testerMode and opens MenuActivity. Later clicks open the menu
 * again while that time is still ahead, or show a toast once it has passed. Both click listeners
 * run the same three-way check on the same preference key.
 */
package com.zenvevo.tpvmoney.allinone.config;

import static com.zenvevo.tpvmoney.allinone.database.ConstantKey.PREFS_NAME;
import static com.zenvevo.tpvmoney.allinone.database.ConstantKey._SHR_END_SUBSCRIPTION;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenvevo.tpvmoney.allinone.MenuActivity;
import com.zenvevo.tpvmoney.allinone.R;

import toast.ToastMaker;

import java.util.Calendar;

public class ConfigActivity extends AppCompatActivity {
    Button valideConfig;
    SharedPreferences preferences;
    /**
     * Identifies this activity's permission request when the system reports the result.
     */
    private final static int MY_PERMISSIONS_REQUEST_CODE = 100;
    private TextView testmode;
    boolean allPermissionsGranted = true;
    boolean checkCode = false;
    String dateToday = "";
    /**
     * Set when the activity object is constructed, not at click time. The click handlers round it
     * to whole days before storing it.
     */
    long timestampEndDate = System.currentTimeMillis();
    /**
     * Every entry is checked in onCreate, and the whole array is requested as soon as any one is
     * missing.
     */
    String[] permissions =new String[]{Manifest.permission.CAMERA,
            Manifest.permission.CALL_PHONE, Manifest.permission.BLUETOOTH,
            Manifest.permission.READ_SMS, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);
        valideConfig = findViewById(R.id.validConfig);
        testmode = findViewById(R.id.testmode);
        preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1.
        String jour = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)),
                moins = String.valueOf(calendar.get(Calendar.MONTH)+1),
                annee = String.valueOf(calendar.get(Calendar.YEAR));
        // Only single-digit day and month values get a "0" prefix. dateToday is day,
        // month and year joined with no separator.
        jour = jour.length()<2?"0"+calendar.get(Calendar.DAY_OF_MONTH):jour;
        moins = moins.length()<2?"0"+(calendar.get(Calendar.MONTH)+1):moins;
        // For example, 5 March 2024 gives "05032024".
        dateToday = jour+moins+annee;
        allPermissionsGranted = true;
        // Stops at the first permission not granted, since a single missing permission is enough
        // to trigger the request.
        for (String permission : permissions) {
            int result = ContextCompat.checkSelfPermission(this, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                allPermissionsGranted = false;
                break;
            }
        }
        if (!allPermissionsGranted) {
            ActivityCompat.requestPermissions(this, permissions, MY_PERMISSIONS_REQUEST_CODE);
        }

        testmode.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                // 0 is the default when the key was never written, and it is treated as no trial
                // started.
                long endSubscription = preferences.getLong(_SHR_END_SUBSCRIPTION,0);
                // An end time in the past means the trial is over, so only a toast is shown and
                // the activity stays open. A negative stored value also lands here, because the
                // current time exceeds it.
                if(System.currentTimeMillis() >endSubscription && endSubscription!=0){
                    ToastMaker.makeText(getApplicationContext(),"Vous avez epuis\u00e9 votre cr\u00e9dit de testeur, veuillez passer en mode PREMIUM", Toast.LENGTH_SHORT).show();
                }else if(endSubscription == 0){
                    // Integer division drops the time of day. For example, 1,000,000,000,000 ms
                    // becomes 11574 whole days since the epoch; adding 3 gives 11577, and times
                    // 86,400,000 gives 1,000,252,800,000, a UTC midnight. The trial therefore
                    // lasts between two and three days, depending on the hour of the first click.
                    // The arithmetic is long throughout because timestampEndDate is long, so the
                    // products do not overflow.
                    timestampEndDate = ((timestampEndDate/1000)/86400 +3) * 86400 * 1000; // 3 jours pour tester
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putBoolean("testerMode", true);
                    edit.putLong(_SHR_END_SUBSCRIPTION, timestampEndDate);
                    edit.apply();
                    // commit writes synchronously, so testerMode and the end time are stored
                    // before MenuActivity starts and finish() closes this screen.
                    edit.commit();
                    Intent intent = new Intent(ConfigActivity.this, MenuActivity.class);
                    startActivity(intent);
                    finish();
                }else if(endSubscription > 0){
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putBoolean("testerMode", true);
                    edit.apply();
                    edit.commit();
                    Intent intent = new Intent(ConfigActivity.this, MenuActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        // Same check and outcomes as the testmode listener; a change to one has to be copied to
        // the other to keep both views behaving alike.
        valideConfig.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                long endSubscription = preferences.getLong(_SHR_END_SUBSCRIPTION,0);
                if(System.currentTimeMillis() >endSubscription && endSubscription!=0){
                    ToastMaker.makeText(getApplicationContext(),"Vous avez epuis\u00e9 votre cr\u00e9dit de testeur, veuillez passer en mode PREMIUM", Toast.LENGTH_SHORT).show();
                }else if(endSubscription == 0){
                    timestampEndDate = ((timestampEndDate/1000)/86400 +3) * 86400 * 1000; // 3 jours pour tester
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putBoolean("testerMode", true);
                    edit.putLong(_SHR_END_SUBSCRIPTION, timestampEndDate);
                    edit.apply();
                    edit.commit();
                    Intent intent = new Intent(ConfigActivity.this, MenuActivity.class);
                    startActivity(intent);
                    finish();
                }else if(endSubscription > 0){
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putBoolean("testerMode", true);
                    edit.apply();
                    edit.commit();
                    Intent intent = new Intent(ConfigActivity.this, MenuActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}

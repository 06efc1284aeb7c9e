/*
 * Shows the home menu, where each card opens another screen, and keeps usage behind a subscription
 * end time stored in the "loginInfo" preferences. Each time today's SMS inbox is scanned, the
 * transactions found are recorded. onCreate binds the cards, checks runtime permissions, shows or
 * hides cards by the stored profile, and shows a subscription dialog when one applies.
 * setOnBackgroundRunner reads today's inbox messages and runs each body through a chain of
 * independent text-matching branches. These branches cut out amounts, phone numbers and references
 * and pass models to the deposit, withdrawal, commission or invoice services, or rewrite the
 * subscription and login preferences. The scan runs from onCreate when the permission check
 * passed, and again before the history and withdrawal cards open their screens.
 */
package com.zenvevo.tpvmoney.allinone;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenvevo.tpvmoney.allinone.clients.CustomersActivity;
import com.zenvevo.tpvmoney.allinone.commission.CommissionModel;
import com.zenvevo.tpvmoney.allinone.dealers.DealerNewDepositActivity;
import com.zenvevo.tpvmoney.allinone.dealers.deposit.DealerDepositHistoryActivity;
import com.zenvevo.tpvmoney.allinone.deposit.DepositModel;
import com.zenvevo.tpvmoney.allinone.deposit.DepositService;
import com.zenvevo.tpvmoney.allinone.deposit.HistoryDepositActivity;
import com.zenvevo.tpvmoney.allinone.deposit.NewDepositActivity;
import com.zenvevo.tpvmoney.allinone.enterprise.EnterpriseActivity;
import com.zenvevo.tpvmoney.allinone.freeprinter.FreePrinterActivity;
import com.zenvevo.tpvmoney.allinone.login.LoginActivity;
import com.zenvevo.tpvmoney.allinone.more.MoreMenuActivity;
import com.zenvevo.tpvmoney.allinone.payinvoice.PayInvoiceSonabelModel;
import com.zenvevo.tpvmoney.allinone.payinvoice.PayInvoiceSonabelService;
import com.zenvevo.tpvmoney.allinone.statistique.AnalyseActivity;
import com.zenvevo.tpvmoney.allinone.utils.CustomFunction;
import com.zenvevo.tpvmoney.allinone.utils.NotificationHelper;
import com.zenvevo.tpvmoney.allinone.withdral.RefundDealerActivity;
import com.zenvevo.tpvmoney.allinone.withdral.WithdralActivity;
import com.zenvevo.tpvmoney.allinone.withdral.WithdralModel;
import com.zenvevo.tpvmoney.allinone.withdral.WithdralService;
import com.zenvevo.tpvmoney.allinone.withdral.WithdrallSMSActivity;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import toast.ToastMaker;

/**
 * The profile and username read in onCreate are shared by the card listeners and the SMS scan,
 * which stamps deposit, withdrawal and invoice records with username.
 */
public class MenuActivity extends AppCompatActivity {
    LinearLayout layoutFirst, layoutSecond;
    CardView cardFreePrint, cardMyAgent, cardNewDeposit, cardNewDepositDealer, cardLogout, cardBilanDealer, cardRefundDealer;
    CardView  cardWithdr, cardWithdrSms, cardStat, cardSettings, cardMore, cardHistoryDepo;
    TextView txtShopName, txtSubText;
    /**
     * Both stay null when the keys were never stored; a null profile is handled like a plain
     * agent, keeping the default cards and opening the agent history and withdrawal screens.
     */
    String getProfil = null, username = null;
    SharedPreferences preferences;
    /**
     * Set false at the first checked permission that is not granted; it is only computed in
     * onCreate, so the card listeners act on that value even after the permission dialog is
     * answered.
     */
    boolean  allPermissionsGranted = true;
    /**
     * Prefix for the shop-name label; it stays empty unless the profile contains one of the two
     * dealer markers.
     */
    String profil = "";
    /**
     * Counts back presses since the last pause, so both presses must happen while the screen stays
     * in front.
     */
    private int backPressedCount = 0;
    private static final int MY_PERMISSIONS_REQUEST_CODE = 100;
    private static final int REQUEST_SET_DEFAULT_SMS_APP = 200;

    /**
     * Captured once when the activity is built and used as "now" for the expiry check and as the
     * base of subscription end times written by the scan, so later scans from card clicks still
     * measure from creation time.
     */
    long sysLong = System.currentTimeMillis();

    /**
     * The whole array is passed to requestPermissions, while the check loop in onCreate skips some
     * entries depending on the API level.
     */
    String[] permissions = {"android.permission.CAMERA", "android.permission.CALL_PHONE",
            "android.permission.BLUETOOTH", "android.permission.READ_SMS", "android.permission.BLUETOOTH_SCAN",
            "android.permission.BLUETOOTH_ADMIN", "android.permission.BLUETOOTH_CONNECT",
            "android.permission.RECEIVE_SMS", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Override
    public void onBackPressed() {
        // First press: count 1 and a toast; second press: count 2 and finishAffinity closes every
        // activity of this task.
        backPressedCount++;
        if (backPressedCount == 2) {
            finishAffinity();
        } else {
            ToastMaker.makeText(this, "Appuyez à nouveau pour quitter").show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        layoutFirst = findViewById(R.id.layout1);
        layoutSecond = findViewById(R.id.layoutSecond);
        cardBilanDealer = findViewById(R.id.cardBilanDealer);
        cardRefundDealer = findViewById(R.id.cardRefundDealer);
        cardNewDepositDealer = findViewById(R.id.cardNewDepositAgent);
        cardMyAgent = findViewById(R.id.cardMyAgent);
        cardNewDeposit = findViewById(R.id.card_new_deposit);
        cardFreePrint = findViewById(R.id.cardFreePrint);
        cardWithdr = findViewById(R.id.cardWithdr);
        cardWithdrSms = findViewById(R.id.cardWithdrSms);
        cardStat = findViewById(R.id.card_reports);
        cardSettings = findViewById(R.id.card_settings);
        cardMore = findViewById(R.id.more);
        cardHistoryDepo = findViewById(R.id.historyDeposit);
        cardLogout = findViewById(R.id.card_logout);
        txtShopName = findViewById(R.id.txt_shop_name);
        txtSubText = findViewById(R.id.txt_sub_text);

        allPermissionsGranted = true;

        NotificationHelper.scheduleDailyNotification(getApplicationContext());

        CustomFunction customFunction = new CustomFunction();
        // Synchronisation starts whenever the "makesynchro" key holds any non-null string; its
        // value is never inspected.
        if (getSharedPreferences("loginInfo", MODE_PRIVATE).getString("makesynchro", null) != null)
            customFunction.synchroData(getApplicationContext());

        for (String permission : permissions) {
            // BLUETOOTH_SCAN and BLUETOOTH_CONNECT exist only from Android 12 on, and the storage
            // permissions are no longer granted from Android 13 on: neither is waited for there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && permission.matches(".*BLUETOOTH_(SCAN|CONNECT)")
                    || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && permission.endsWith("_EXTERNAL_STORAGE"))
                continue;
            // One missing permission is enough, since the whole array is requested again below.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                allPermissionsGranted = false;
                break;
            }
        }

        // The same preferences file is written by the logout listener and by the subscription
        // branches of the SMS scan.
        preferences = getSharedPreferences("loginInfo", MODE_PRIVATE);
        username = preferences.getString("userName", null);
        getProfil = preferences.getString("userProfil", null);

        boolean testerBoolean = preferences.getBoolean("testerMode", false);
        // The default of 1 means a missing key counts as expired: now is greater than 1 and 1 is
        // not 0, so the expiry dialog appears. A stored 0 switches the expiry check off.
        long endSubscription = preferences.getLong("endSubscription", 1);

        if (getProfil != null) {
            // Matching here is by substring, while the history and withdrawal listeners compare
            // the profile with equals.
            if (getProfil.contains("simdealer")) {
                profil = "Dealer - ";
                cardWithdr.setVisibility(View.GONE);
                cardWithdrSms.setVisibility(View.GONE);
                cardNewDeposit.setVisibility(View.GONE);
                cardMore.setVisibility(View.GONE);
                cardStat.setVisibility(View.GONE);
                cardBilanDealer.setVisibility(View.VISIBLE);
                cardRefundDealer.setVisibility(View.VISIBLE);
                cardMyAgent.setVisibility(View.VISIBLE);
                cardNewDepositDealer.setVisibility(View.VISIBLE);
                layoutSecond.setWeightSum(2f);
            }
            // Both checks run independently, so a profile containing both markers ends with the
            // second prefix, which is assigned last.
            if (getProfil.contains("sousdealer")) {
                profil = "Sous Dealer - ";
                cardWithdr.setVisibility(View.GONE);
                cardWithdrSms.setVisibility(View.GONE);
                cardNewDeposit.setVisibility(View.GONE);
                cardMore.setVisibility(View.GONE);
                cardStat.setVisibility(View.GONE);
                cardBilanDealer.setVisibility(View.VISIBLE);
                cardRefundDealer.setVisibility(View.VISIBLE);
                cardMyAgent.setVisibility(View.VISIBLE);
                cardNewDepositDealer.setVisibility(View.VISIBLE);
                layoutSecond.setWeightSum(2f);
            }
        }

        // The end time is converted only so that it can be shown as dd-MM-yyyy in the tester
        // message below.
        Timestamp ts = new Timestamp(endSubscription);
        Date date_doms = new Date(ts.getTime());
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String ds_doms = sdf.format(date_doms);

        // Any exception thrown by the scan, including one from the subscription branches, is shown
        // as a toast here instead of ending onCreate.
        if (allPermissionsGranted) {
            try{
                setOnBackgroundRunner(username);
            }catch (Exception e){
                ToastMaker.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            // The scan does not run in this pass; it next runs from a card click, and only if the
            // flag computed above was true.
            ActivityCompat.requestPermissions(this, permissions, MY_PERMISSIONS_REQUEST_CODE);
        }

        // The tester branch needs the tester flag and no stored user name; its label shows the
        // tester text in place of a name.
        if (testerBoolean && username == null) {
            txtShopName.setText(profil+"Mode testeur");

            // The dialog cannot be cancelled, and its only button closes all activities and ends
            // the process, so the menu cannot be used after expiry.
            if (sysLong > endSubscription && endSubscription != 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Fin de l'abonnement");
                builder.setMessage("Veuillez vous réabonner au +22600000001");
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishAffinity();
                        System.exit(0);
                    }
                });
                builder.show();
            }else{
                // Not expired, or end set to 0: an informational dialog shows the formatted end
                // date, and its button only shows a toast.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Message");
                builder.setMessage("Vous utilisez l'application en mode test, Ce mode sera indisponible à compter du "+ds_doms);
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastMaker.makeSuccess(getApplicationContext(), "Bon usage").show();
                    }
                });
                builder.show();
            }
        }else{
            // Same expiry rule for the logged-in path; the label below is still set while the
            // dialog is showing.
            if (sysLong > endSubscription && endSubscription != 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Fin de l'abonnement");
                builder.setMessage("Veuillez vous réabonner au +22600000001");
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishAffinity();
                        System.exit(0);
                    }
                });
                builder.show();
            }
            txtShopName.setText(profil+username);
        }

        cardNewDeposit.setOnClickListener(view ->
                startActivity(new Intent(this, NewDepositActivity.class)));

        cardRefundDealer.setOnClickListener(view ->
                startActivity(new Intent(getApplicationContext(), RefundDealerActivity.class)));

        cardNewDepositDealer.setOnClickListener(view ->
                startActivity(new Intent(this, DealerNewDepositActivity.class)));

        cardMyAgent.setOnClickListener(view ->
                startActivity(new Intent(getApplicationContext(), CustomersActivity.class)));

        // The scan runs on the UI thread and returns before startActivity is called, so records
        // from today's messages are written before the history screen opens.
        cardHistoryDepo.setOnClickListener(view -> {
            if (allPermissionsGranted) {
                setOnBackgroundRunner(username);
            } else {
                ActivityCompat.requestPermissions(this, permissions, MY_PERMISSIONS_REQUEST_CODE);
            }
            // Only the exact values "simdealer" and "sousdealer" open the dealer history; null or
            // any other profile opens the agent history.
            if (getProfil != null){
                if (getProfil.equals("simdealer") || getProfil.equals("sousdealer")){
                    startActivity(new Intent(this, DealerDepositHistoryActivity.class));
                }else{
                    startActivity(new Intent(this, HistoryDepositActivity.class));
                }
            }else{
                startActivity(new Intent(this, HistoryDepositActivity.class));
            }
        });

        cardFreePrint.setOnClickListener(view -> startActivity(new Intent(this, FreePrinterActivity.class)));
        cardBilanDealer.setOnClickListener(view -> startActivity(new Intent(this, AnalyseActivity.class)));
        // The same pre-scan as the history card; dealers are sent to the customer list instead of
        // the withdrawal screen.
        cardWithdr.setOnClickListener(view -> {
            if (allPermissionsGranted) {
                setOnBackgroundRunner(username);
            } else {
                ActivityCompat.requestPermissions(this, permissions, MY_PERMISSIONS_REQUEST_CODE);
            }

            if (getProfil != null){
                if (getProfil.equals("simdealer") || getProfil.equals("sousdealer")){
                    startActivity(new Intent(this, CustomersActivity.class));
                }else{
                    startActivity(new Intent(this, WithdralActivity.class));
                }
            }else{
                startActivity(new Intent(this, WithdralActivity.class));
            }
        });
        cardWithdrSms.setOnClickListener(view ->
                startActivity(new Intent(this, WithdrallSMSActivity.class)));
        cardStat.setOnClickListener(view ->
                startActivity(new Intent(this, AnalyseActivity.class)));
        cardMore.setOnClickListener(view ->
                startActivity(new Intent(this, MoreMenuActivity.class)));
        cardSettings.setOnClickListener(view ->
                startActivity(new Intent(this, EnterpriseActivity.class)));

        cardLogout.setOnClickListener(view -> {
            // commit writes synchronously, so the flag is stored before the login screen starts;
            // user name, profile and subscription end stay in the file. finish removes the menu
            // from the back stack.
            SharedPreferences.Editor editor = getSharedPreferences("loginInfo", MODE_PRIVATE).edit();
            editor.putBoolean("isLoggedIn", false);
            editor.commit();

            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
            finish();
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen resets the double-press count, so one earlier press no longer counts
        // toward quitting.
        backPressedCount = 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates; no request code of this class is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Queries inbox messages dated within the current local day, newest first, and tests each body
     * against every branch in turn rather than stopping at the first match, so one message can
     * create several records. Most branches wrap their parsing in their own try and report
     * failures as a toast. The two subscription branches have no try, so their exceptions
     * propagate to the caller.
     */
    public void setOnBackgroundRunner(String username){
        // Récupérer la date actuelle
        Calendar calendar = Calendar.getInstance();
        // Définir l'heure de début à 00:00:00
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        // Milliseconds are not reset: a call at 14:05:07.432 gives a range from 00:00:00.432 to
        // 23:59:59.432 of the same day.
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long startOfDay = calendar.getTimeInMillis();
        // Définir l'heure de fin à 23:59:59
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        long endOfDay = calendar.getTimeInMillis();
        // Définir les colonnes que vous souhaitez récupérer
        String[] projection = {Telephony.Sms._ID, Telephony.Sms.ADDRESS, Telephony.Sms.BODY, Telephony.Sms.DATE};
        // Définir l'URI pour la boîte de réception
        Uri uri = Uri.parse("content://sms/inbox");
        // Définir la clause WHERE pour la requête
        String selection = "date BETWEEN ? AND ?";
        // The bounds fill the two placeholders as decimal strings, and BETWEEN includes both ends.
        String[] selectionArgs = {String.valueOf(startOfDay), String.valueOf(endOfDay)};
        // Définir l'ordre dans lequel vous souhaitez trier les résultats
        String sortOrder = Telephony.Sms.DATE + " DESC";
        // Effectuer la requête
        Cursor cursor = getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
        // Parcourir les messages du jour
        if (cursor != null && cursor.moveToFirst()) {
            // moveToFirst returns false on an empty result, so the loop is skipped and only the
            // close below runs.
            do {
                String smsBody = cursor.getString(cursor.getColumnIndex(Telephony.Sms.BODY));
                String smsSender = cursor.getString(cursor.getColumnIndex(Telephony.Sms.ADDRESS));
                // Obtenir la date du message
                String dateMillis = cursor.getString(cursor.getColumnIndex(Telephony.Sms.DATE));
                // The formatted local times feed only the commission records; deposit and
                // withdrawal records get the raw millisecond string dateMillis.
                String date = DateFormat.format("dd-MM-yyyy HH:mm:ss", Long.parseLong(dateMillis)).toString();
                String month_day_year = DateFormat.format("dd-MM-yyyy", Long.parseLong(dateMillis)).toString();

                // COMMISSIONS D'ORANGE MONEY
                if (smsSender.contains("OrangeMoney") && smsBody.contains("de commission pour votre")){
                    if (smsBody.contains("Vous avez recu") && smsBody.contains("dont une taxe de")){
                        try {
                            // Offsets equal the label lengths, and a missing label makes indexOf
                            // return -1. Start then becomes label length minus one and the text is
                            // cut from near the beginning, while an end of -1 makes substring
                            // throw. For "Vous avez recu 1250F ... une taxe de 62F", the tax is "
                            // 62" with a leading space, because the offset of 11 stops before the
                            // space, and the amount is "1250".
                            int indexTaxe = smsBody.indexOf("une taxe de") + 11;
                            int indexTaxeEnd = smsBody.indexOf("F", indexTaxe);
                            String taxeCommission = smsBody.substring(indexTaxe, indexTaxeEnd);

                            int indexRecu = smsBody.indexOf("recu ") + 5;
                            int indexRecuEnd = smsBody.indexOf("F", indexRecu);
                            String cotisationCommission = smsBody.substring(indexRecu, indexRecuEnd);


                            CommissionModel commissionModel = new CommissionModel(date, month_day_year, taxeCommission, cotisationCommission, "orange");
                            DepositService depositService = new DepositService(getApplicationContext());
                            depositService.newCommission(commissionModel);

                        } catch (Exception e) {
                            ToastMaker.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }


                // EJECTION DE L'ABONNEMENT
                if ((smsSender.contains("+22600000002") || smsSender.contains("+22600000003") || smsSender.contains("+22600000004"))
                        && smsBody.contains("Acme Solutions Ejection sur l'application:")){
                    // Applies only when the body holds today's date written as ddMMyyyy, so older
                    // messages from the same day range are ignored.
                    Calendar calendarLocal = Calendar.getInstance();
                    // Formater la date au format ddMMyyyy
                    SimpleDateFormat sdfLocal = new SimpleDateFormat("ddMMyyyy");
                    String dateString = sdfLocal.format(calendarLocal.getTime());

                    // Vérifier si le message reçu correspond à notre message spécifié
                    if (smsBody.contains(dateString) && smsBody.contains("Ejection")) {

                        SharedPreferences.Editor editor = preferences.edit();
                        // Sets the end 86,400,000 ms (one day) before sysLong, so the next expiry
                        // check in onCreate sees now past the end and shows the blocking dialog.
                        editor.putLong("endSubscription", sysLong - (1000 * 60 * 60 * 24));
                        editor.apply();
                        editor.commit();
                    }
                }



                // ACTIVATION DE L'ABONNEMENT
                if ((smsSender.contains("+22600000002") || smsSender.contains("+22600000001") || smsSender.contains("+22600000003") || smsSender.contains("+22600000004"))
                        && smsBody.contains("Abonnement effectué par Acme Solutions:")){
                    Calendar calendarLocal = Calendar.getInstance();
                    // Formater la date au format ddMMyyyy
                    SimpleDateFormat sdfLocal = new SimpleDateFormat("ddMMyyyy");
                    String dateString = sdfLocal.format(calendarLocal.getTime());

                    // Vérifier si le message reçu correspond à notre message spécifié
                    if (smsBody.contains(dateString) && smsBody.contains("Jours")) {
                        // The day count runs from just after "Jours=" up to the next "."; for
                        // "Jours=30." the text is "30".
                        int start = smsBody.indexOf("Jours=") + 6;
                        int end = smsBody.indexOf(".", start);

                        // Integer.valueOf throws NumberFormatException when the cut text is not a
                        // plain integer, and nothing in this branch catches it.
                        String numFinal = smsBody.substring(start, end);

                        // Convertir le numéro récupéré en entier
                        int numJours = Integer.valueOf(numFinal);
                        // Convertir les jours en millisecondes
                        long timeMillis = numJours * 24L * 60 * 60 * 1000;
                        // The 24L factor keeps the product in long arithmetic: 30 days is
                        // 2,592,000,000 ms, which is above the int maximum of 2,147,483,647. The
                        // branch also marks the user logged in with fixed name and password
                        // values.
                        long finalSubscription = sysLong + timeMillis;

                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putLong("endSubscription", finalSubscription);
                        editor.putBoolean("isLoggedIn", true);
                        editor.putString("userName", "admin");
                        editor.putString("userPass", "admin");
                        editor.apply();
                        editor.commit();
                    }
                }



                // PAIEMENT DE SONABEL PAR ORANGE MONEY
                if (smsSender.contains("OrangeMoney") && smsBody.contains("SONABEL")){

                    // Every field is located by its label plus the label's length and ends at a
                    // following marker letter; a label absent from the body shifts the cut toward
                    // the start of the body or throws, and a throw is reported by the catch below.
                    try {
                        int indexNom = smsBody.indexOf("Nom :") + 5;
                        // The name ends two characters before the first "N" that follows its
                        // start.
                        int indexNomEnd = smsBody.indexOf("N", indexNom) - 2;
                        int indexCodeFacture = smsBody.indexOf("ID :") + 4;
                        int indexDateConsomation = smsBody.indexOf("Compteur: ") + 10;
                        int indexDateConsomationEnd = smsBody.indexOf("T", indexDateConsomation);
                        int indexTsdaae = smsBody.indexOf("Tsdaae:") + 7;
                        int indexTsdaaeEnd = smsBody.indexOf("T", indexTsdaae)-1;
                        int indexTde = smsBody.indexOf("Tde:") + 4;
                        int indexTdeEnd = smsBody.indexOf("F", indexTde);
                        // Both stay 0.0 when the body has no fee lines, so they add nothing to the
                        // total.
                        Double indexRedevance = 0.0;
                        Double indexPrimeFixe = 0.0;

                        // The two cases exclude each other through "PRIME FIXE": without it the
                        // fee ends one character before the next "T", with it one character before
                        // the next "P".
                        if (smsBody.contains("Redevance") && !smsBody.contains("PRIME FIXE")){
                            int indexRedevances = smsBody.indexOf("Redevance:") + 10;
                            int indexRedevanceEnd = smsBody.indexOf("T", indexRedevances)-1;
                            indexRedevance = Double.valueOf(smsBody.substring(indexRedevances, indexRedevanceEnd));
                        }
                        if (smsBody.contains("Redevance") && smsBody.contains("PRIME FIXE")){
                            int indexRedevances = smsBody.indexOf("Redevance:") + 10;
                            int indexRedevanceEnd = smsBody.indexOf("P", indexRedevances)-1;
                            indexRedevance = Double.valueOf(smsBody.substring(indexRedevances, indexRedevanceEnd));

                            int indexPf = smsBody.indexOf("PRIME FIXE:") + 11;
                            int indexPfEnd = smsBody.indexOf("T", indexRedevances)-1;
                            indexPrimeFixe = Double.valueOf(smsBody.substring(indexPf, indexPfEnd));
                        }


                        int indexTVA = smsBody.indexOf("TVA : ") + 6;
                        int indexTVAEnd = smsBody.indexOf("F", indexTVA);
                        int indexCoutEnergie = smsBody.indexOf("Cout energie: ") + 14;
                        int indexCoutEnergieEnd = smsBody.indexOf("F", indexCoutEnergie);

                        String clientName = smsBody.substring(indexNom, indexNomEnd);
                        String oldIndex = smsBody.substring(indexTsdaae, indexTsdaaeEnd);
                        String newIndex = smsBody.substring(indexTde, indexTdeEnd);
                        String tva = smsBody.substring(indexTVA, indexTVAEnd);
                        String fraisEnergie = smsBody.substring(indexCoutEnergie, indexCoutEnergieEnd);

                        // Double.valueOf ignores surrounding spaces but throws on a comma decimal
                        // separator. Example: 100 + 50 + 20 + 0 + 36 + 400 gives 606.0, passed on
                        // as the text "606.0".
                        Double totalBonus = Double.valueOf(oldIndex) + Double.valueOf(newIndex) + indexRedevance + indexPrimeFixe + Double.valueOf(tva) + Double.valueOf(fraisEnergie);

                        // The invoice code is everything after "ID :" up to the end of the body.
                        String codeFacture = smsBody.substring(indexCodeFacture);
                        String dateConso = smsBody.substring(indexDateConsomation, indexDateConsomationEnd);
                        // Drops the last two characters of the text between "Compteur: " and the
                        // next "T".
                        String dateConsomation = dateConso.substring(0, dateConso.length()-2);

                        PayInvoiceSonabelModel invoiceSonabelModel = new PayInvoiceSonabelModel(String.valueOf(totalBonus), "codeInvoice", codeFacture, dateConsomation, clientName, smsBody, username, "orange", "");
                        PayInvoiceSonabelService invoiceSonabelService = new PayInvoiceSonabelService(getApplicationContext());
                        invoiceSonabelService.newInvoiceSonabel(invoiceSonabelModel);

                    }catch (Exception e){
                        ToastMaker.makeText(getApplicationContext(), "Une erreur est intervenue "+e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }



                // DEPOT ORANGE MONEY
                if (smsSender.contains("OrangeMoney") && smsBody.contains("Cher client, vous avez transfere")){
                    // The phone runs from just after "numero" to the next comma, so it keeps the
                    // following space. The amount lies between "transfere" and "FCFA" and is not
                    // trimmed, so a body with "transfere 5000 FCFA" gives " 5000 ".
                    try {
                        int startIndexLR = smsBody.indexOf("numero") + 6;
                        int lengthNumberRemitter = smsBody.indexOf(",", startIndexLR);
                        int startListIndexRE = smsBody.indexOf("transfere") + 9;
                        int remitterLastNumber = smsBody.indexOf("FCFA", startListIndexRE);
                        String remitterPhone = smsBody.substring(startIndexLR, lengthNumberRemitter);

                        // The operator code starts a fixed 9 characters after the place where the
                        // phone followed by a comma appears, and ends at the next ".".
                        int startIndexRef = smsBody.indexOf(remitterPhone+",") + 9;
                        int lengthIndexRef = smsBody.indexOf(".", startIndexRef);
                        String amount = smsBody.substring(startListIndexRE, remitterLastNumber);
                        // The reference is the rest of the body, starting 7 characters after
                        // "Trans:", which skips the label and one more character.
                        String transRef   = smsBody.substring(smsBody.indexOf("Trans:") + 7);
                        String codeOperator = smsBody.substring(startIndexRef, lengthIndexRef);

                        DepositModel depositModel = new DepositModel(amount, remitterPhone, codeOperator, "orange", transRef, dateMillis, username, smsBody);
                        DepositService depositService = new DepositService(getApplicationContext());
                        depositService.newDeposit(depositModel);

                    }catch (Exception e){
                        ToastMaker.makeText(getApplicationContext(), "Une erreur est intervenue", Toast.LENGTH_SHORT).show();
                    }

                }

                // ORANGE MONEY VALIDER TRANSFERT DE SOLDE
                if (smsSender.contains("+22600000004") && smsBody.contains("Transfert de")){
                    // Same layout idea as the deposit branch, but the amount is trimmed and the
                    // phone follows "au ".
                    try {
                        int startIndexLR = smsBody.indexOf("au ") + 3;
                        int lengthNumberRemitter = smsBody.indexOf(",", startIndexLR);
                        int startListIndexRE = smsBody.indexOf("Transfert de ") + 13;
                        int remitterLastNumber = smsBody.indexOf("FCFA", startListIndexRE);
                        String remitterPhone = smsBody.substring(startIndexLR, lengthNumberRemitter);

                        // The operator code starts after the phone, its comma and one more
                        // character, and ends at the next comma.
                        int startIndexRef = smsBody.indexOf(remitterPhone+",") + remitterPhone.length() + 2;
                        int lengthIndexRef = smsBody.indexOf(",", startIndexRef);
                        String amount = smsBody.substring(startListIndexRE, remitterLastNumber).trim();
                        // The reference is the text between "ID:" and the comma after it.
                        String transRef   = smsBody.substring(smsBody.indexOf("ID:") + 3, smsBody.indexOf(",", smsBody.indexOf("ID:")));
                        String codeOperator = smsBody.substring(startIndexRef, lengthIndexRef);

                        // Only amounts with a "." are normalised: "10,000.00" becomes "10000",
                        // while "10,000" keeps its comma.
                        if (amount.contains(".")){
                            String[] montantSplit = amount.split("\\.");

                            // Récupérer la partie entière
                            amount = montantSplit[0].replace(",", "");
                        }

                        DepositModel depositModel = new DepositModel(amount, remitterPhone, codeOperator, "orange", transRef, dateMillis, username, smsBody);
                        DepositService depositService = new DepositService(getApplicationContext());
                        depositService.newDeposit(depositModel);

                    }catch (Exception e){
                        ToastMaker.makeText(getApplicationContext(), "Une erreur est intervenue", Toast.LENGTH_SHORT).show();
                    }

                }



                // RETRAIT ORANGE MONEY
                if (smsSender.contains("OrangeMoney") && smsBody.contains("Vous avez recu") && smsBody.contains("du")){
                    // The "du" test matches those two letters anywhere in the body. A message that
                    // also carries the commission wording therefore produces a withdrawal here as
                    // well as a commission above.
                    try {

                        int startIndexLR = smsBody.indexOf("du ") + 3;
                        int lengthNumberRemitter = smsBody.indexOf(",", startIndexLR);

                        // For a null profile, or a profile containing "simagent", a body with "du
                        // numero" takes the phone from after "du numero " up to the next ".";
                        // every other case keeps the default cut from the first "du " to the next
                        // comma.
                        if (getProfil == null && smsBody.contains("du numero")) {
                            startIndexLR = smsBody.indexOf("du numero ") + 10;
                            lengthNumberRemitter = smsBody.indexOf(".", startIndexLR);
                        } else if (getProfil != null && getProfil.contains("simagent")) {
                            if (smsBody.contains("du numero")) {
                                startIndexLR = smsBody.indexOf("du numero ") + 10;
                                lengthNumberRemitter = smsBody.indexOf(".", startIndexLR);
                            }
                        }

                        int startListIndexRE = smsBody.indexOf("recu ") + 5;
                        int remitterLastNumber = smsBody.indexOf("FCFA", startListIndexRE);
                        String remitterPhone = smsBody.substring(startIndexLR, lengthNumberRemitter);

                        // Same fixed offset of 9 as the deposit branch: the code starts 9
                        // characters after the phone followed by a comma and ends at the next ".".
                        int startIndexRef = smsBody.indexOf(remitterPhone+",") + 9;
                        int lengthIndexRef = smsBody.indexOf(".", startIndexRef);
                        String amount = smsBody.substring(startListIndexRE, remitterLastNumber);
                        String transRef   = smsBody.substring(smsBody.indexOf("Trans:") + 7);
                        String codeOperator = smsBody.substring(startIndexRef, lengthIndexRef);

                        WithdralModel withdralModel = new WithdralModel(amount, remitterPhone, codeOperator, "orange", transRef, dateMillis, username, smsBody);
                        WithdralService withdralService = new WithdralService(getApplicationContext());
                        withdralService.newWithdral(withdralModel);

                    }catch (Exception e){
                        ToastMaker.makeText(getApplicationContext(), "Une erreur est intervenue "+e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }



                // ORANGE MONEY RECEVOIR TRANSFERT DE SOLDE
                if (smsSender.contains("+22600000004") && smsBody.contains("Transfert recu de")){
                    // Nothing about the sender is required here: if cutting the phone throws, the
                    // phone stays empty and the record is still saved.
                    try {

                        int startListIndexRE = smsBody.indexOf("recu de ") + 8;
                        int remitterLastNumber = smsBody.indexOf("FCFA", startListIndexRE);

                        String remitterPhone = "";
                        try {
                            int startIndexLR = smsBody.indexOf("du ") + 3;
                            int lengthNumberRemitter = smsBody.indexOf(",", startIndexLR);
                            remitterPhone = smsBody.substring(startIndexLR, lengthNumberRemitter);
                        }catch (Exception e){

                        }

                        // When "du , " is absent, indexOf gets -1, which it treats as 0, so the
                        // search for ", " starts at the beginning of the body.
                        int startIndexRef = smsBody.indexOf(", ", smsBody.indexOf("du , ")) + 2;
                        int lengthIndexRef = smsBody.indexOf(",", startIndexRef);
                        String amount = smsBody.substring(startListIndexRE, remitterLastNumber);
                        String transRef   = smsBody.substring(smsBody.indexOf("ID:") + 3, smsBody.indexOf(",", smsBody.indexOf("ID:")));
                        String codeOperator = smsBody.substring(startIndexRef, lengthIndexRef);

                        // Same normalisation as the outgoing transfer: the integer part is kept
                        // and commas are removed only when a "." is present.
                        if (amount.contains(".")){
                            String[] montantSplit = amount.split("\\.");

                            // Récupérer la partie entière
                            amount = montantSplit[0].replace(",", "");
                        }

                        WithdralModel withdralModel = new WithdralModel(amount, remitterPhone, codeOperator, "orange", transRef, dateMillis, username, smsBody);
                        WithdralService withdralService = new WithdralService(getApplicationContext());
                        withdralService.newWithdral(withdralModel);

                    }catch (Exception e){
                        ToastMaker.makeText(getApplicationContext(), " "+e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }



                // DEPOT SUR MOOV MONEY
                if (smsSender.contains("MOOV MONEY") && smsBody.contains("Dépot d'argent réussi pour")){
                    // The deposit is saved before the commission fields are parsed, so a failure
                    // in the commission part leaves the deposit recorded without its commission.
                    try {
                        int startIndexLR = smsBody.indexOf("par ") + 4;
                        // The phone is taken as exactly 11 characters after "par ", whatever
                        // follows them.
                        int lengthNumberRemitter = startIndexLR + 11;
                        int startListIndexRE = smsBody.indexOf("Montant: ") + 9;
                        int remitterLastNumber = smsBody.indexOf(",", startListIndexRE);
                        int startID = smsBody.indexOf("TID:") + 4;

                        String remitterPhone = smsBody.substring(startIndexLR, lengthNumberRemitter);

                        // The offset of 12 skips the 11-character phone and the space after it;
                        // the code then runs up to "Montant".
                        int startMoovRef = smsBody.indexOf(remitterPhone+" ") +  12;
                        int endMoovREf = smsBody.indexOf("Montant", startMoovRef);
                        // Inner spaces are removed, so an amount shown as "10 000" is stored as
                        // "10000".
                        String amount = smsBody.substring(startListIndexRE, remitterLastNumber).replaceAll("\\s+", "");
                        String transRef   = smsBody.substring(startID);
                        String codeOperator = smsBody.substring(startMoovRef, endMoovREf);

                        DepositModel depositModel = new DepositModel(amount, remitterPhone, codeOperator, "moov", transRef, dateMillis, username, smsBody);
                        DepositService depositService = new DepositService(getApplicationContext());
                        depositService.newDeposit(depositModel);

                        // Decimal commas become dots and spaces are trimmed, so " 12,5 " is stored
                        // as "12.5"; each value ends at the next "F".
                        int startTva = smsBody.indexOf("TVA:") + 4;
                        String tva = smsBody.substring(startTva, smsBody.indexOf("F", startTva)).replace(",", ".").trim();
                        int startCommission = smsBody.indexOf("Commission TTC:") + 15;
                        String commissionAgent = smsBody.substring(startCommission, smsBody.indexOf("F", startCommission)).replace(",", ".").trim();
                        CommissionModel commissionModel = new CommissionModel(date, month_day_year, tva, commissionAgent, "moov");
                        DepositService depositService2 = new DepositService(getApplicationContext());
                        depositService2.newCommission(commissionModel);

                    }catch (Exception e){
                        ToastMaker.makeText(getApplicationContext(), "Une erreur est intervenue "+e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }


                // RETRAIT SUR MOOV MONEY
                if (smsSender.contains("MOOV MONEY") && smsBody.contains("Retrait initie avec succes")){

                    // Each field lies between two labels: the phone from "Numero: " to "Montant",
                    // the reference from "TID: " to "Solde", and the operator code from "pour " to
                    // "Numero". None of these cuts is trimmed.
                    try {
                        // Like the deposit branch, the withdrawal is saved first and the
                        // commission parsed afterwards, with the same comma-to-dot conversion.
                        int startIndexLR = smsBody.indexOf("Numero: ") + 8;
                        int lengthNumberRemitter = smsBody.indexOf("Montant", startIndexLR);
                        int startListIndexRE = smsBody.indexOf("Montant: ") + 9;
                        int montantLengthIndex = smsBody.indexOf(",", startListIndexRE);

                        int startID = smsBody.indexOf("TID: ") + 5;
                        int endID = smsBody.indexOf("Solde", startID);

                        String remitterPhone = smsBody.substring(startIndexLR, lengthNumberRemitter);

                        int startMoovRef = smsBody.indexOf("pour ") + 5;
                        int endMoovREf = smsBody.indexOf("Numero", startMoovRef);
                        String amount = smsBody.substring(startListIndexRE, montantLengthIndex).replaceAll("\\s+", "");
                        String transRef   = smsBody.substring(startID, endID);
                        String codeOperator = smsBody.substring(startMoovRef, endMoovREf);

                        WithdralModel withdralModel = new WithdralModel(amount, remitterPhone, codeOperator, "moov", transRef, dateMillis, username, smsBody);
                        WithdralService withdralService = new WithdralService(getApplicationContext());
                        withdralService.newWithdral(withdralModel);

                        int startTva = smsBody.indexOf("TVA:") + 4;
                        String tva = smsBody.substring(startTva, smsBody.indexOf("F", startTva)).replace(",", ".").trim();
                        int startCommission = smsBody.indexOf("Commission TTC:") + 15;
                        String commissionAgent = smsBody.substring(startCommission, smsBody.indexOf("F", startCommission)).replace(",", ".").trim();
                        CommissionModel commissionModel = new CommissionModel(date, month_day_year, tva, commissionAgent, "moov");
                        DepositService depositService = new DepositService(getApplicationContext());
                        depositService.newCommission(commissionModel);

                    }catch (Exception e){
                        ToastMaker.makeText(getApplicationContext(), "Une erreur est intervenue "+e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }


            } while (cursor.moveToNext());

        }
        // Also reached when the query returned no rows; a null cursor is skipped.
        if (cursor != null) cursor.close();
    }
}

/*
 * Shows one deposit or withdrawal picked by its reference, and lets the user print it on a
 * Bluetooth ESC/POS printer, attach a CNI found on a returning customer's earlier transaction, and
 * flip whether the operation is excluded from the totals. onCreate reads the "depositRefs" and
 * "type" extras and loads the matching records from WithdralService when the type is "withdrall",
 * otherwise from DepositService. It copies the first record into the views and into the string
 * fields. Those fields are shared state that the CNI dialog, the options menu and printBluetooth
 * read later, so they only hold data once onCreate has filled them.
 */
package com.zenvevo.tpvmoney.allinone.withdral;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvevo.tpvmoney.allinone.R;
import com.zenvevo.tpvmoney.allinone.deposit.DepositModel;
import com.zenvevo.tpvmoney.allinone.deposit.DepositService;
import com.zenvevo.tpvmoney.allinone.utils.PrintUtils;
import com.zenvevo.tpvmoney.allinone.utils.async.AsyncBluetoothEscPosPrint;

import java.util.ArrayList;

public class ShowDetailTransActivity extends AppCompatActivity {

    /**
     * Reference of the shown transaction, taken from the "depositRefs" extra; every later update
     * and lookup uses it as the key.
     */
    String refs = "";
    /**
     * "withdrall" selects the withdrawal service everywhere in this class; any other value is
     * handled as a deposit. A null value makes the equals call throw inside onCreate's try block.
     */
    String type = "";
    String stringCni = "";
    String stringPhone ="";
    String stringMontant = "";
    String stringType = "";
    /**
     * In-memory copy of the record's exclusion flag: null means the operation is counted, any
     * non-null value means it is excluded.
     */
    String exclude = "";
    /**
     * Raw phone and name of the customer, kept for the CNI lookup even when the screen shows the
     * name in place of the phone.
     */
    String phoneString = "";
    String customerName = "";

    /**
     * Result lists of the reference lookup; only element 0 is ever read.
     */
    ArrayList<DepositModel> arrayListDeposit;
    ArrayList<WithdralModel> arrayListWithdrall;

    TextView amount;
    TextView cni;
    TextView phoneNumber;
    TextView showType;
    TextView smsDetail;

    Button printBtn;
    Button btnCheckCni;

    protected WithdralService withdralservice;
    protected DepositService depositService;

    //Print Managing  Echanges vers l'imprimant
    private connection.BluetoothConnection selectedDevice;

    /**
     * Must run after the device lookup in onCreate, which may already have hidden the print
     * button.
     */
    public void initView(){
        printBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printBluetooth();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_detail_trans);
        amount = findViewById(R.id.amountDetail);
        cni = findViewById(R.id.cniIdentity);
        phoneNumber = findViewById(R.id.phoneNumberDetails);
        showType = findViewById(R.id.showType);
        smsDetail = findViewById(R.id.smsDetail);

        printBtn = findViewById(R.id.printBtnWith);
        btnCheckCni = findViewById(R.id.checkCni);

        /*Print*/
        try{
            // If the lookup throws, for example because there is no connection at index 0, the
            // print button is hidden so printing cannot be started without a device.
            selectedDevice = new connection.BluetoothConnections().getConnections()[0];
        }catch (Exception e){
            printBtn.setVisibility(View.GONE);
        }
        initView();

        //Service mangement
        withdralservice = new WithdralService(this);
        depositService = new DepositService(this);


        // Both extras stay at their empty-string defaults when there is no intent, and become null
        // when the intent lacks the key.
        Intent intent = getIntent();
        if (intent != null) {
            refs = intent.getStringExtra("depositRefs");
            type = intent.getStringExtra("type");
        }
        try{
            if(type.equals("withdrall")){
                showType.setText("Retrait");
                stringType = "Retrait";
                arrayListWithdrall = withdralservice.getWithdralByRefs(refs);
                cni.setText(arrayListWithdrall.get(0).getCustomerCni());
                stringCni = arrayListWithdrall.get(0).getCustomerCni();
                amount.setText(arrayListWithdrall.get(0).getDepositAmount()+" F");
                phoneNumber.setText(arrayListWithdrall.get(0).getCustomerPhone());
                // A phone shorter than 3 characters, such as "" or "0", is treated as missing and
                // the customer name is shown instead. A null phone throws here and ends in the
                // catch block below.
                if(arrayListWithdrall.get(0).getCustomerPhone().length() < 3){
                    phoneNumber.setText(arrayListWithdrall.get(0).getCustomerName());
                }
                phoneString = arrayListWithdrall.get(0).getCustomerPhone();
                customerName = arrayListWithdrall.get(0).getCustomerName();
                smsDetail.setText(arrayListWithdrall.get(0).getMessage());
                exclude = arrayListWithdrall.get(0).getExclude();
                // The amount gets a " F" suffix, so "5000" is printed as "5000 F".
                stringMontant = arrayListWithdrall.get(0).getDepositAmount()+" F";
                stringPhone = arrayListWithdrall.get(0).getCustomerPhone();
            }else{
                showType.setText("Dépôt");
                // This label, without the accent shown on screen, is the one sent to the printer.
                stringType = "Depot";
                arrayListDeposit = depositService.getDepositByRefs(refs);
                cni.setText(arrayListDeposit.get(0).getCustomerCni());
                stringCni = arrayListDeposit.get(0).getCustomerCni();
                amount.setText(arrayListDeposit.get(0).getDepositAmount()+" F");
                smsDetail.setText(arrayListDeposit.get(0).getMessage());
                phoneNumber.setText(arrayListDeposit.get(0).getCustomerPhone());
                if(arrayListDeposit.get(0).getCustomerPhone().length() < 3){
                    phoneNumber.setText(arrayListDeposit.get(0).getCustomerName());
                }
                phoneString = arrayListDeposit.get(0).getCustomerPhone();
                customerName = arrayListDeposit.get(0).getCustomerName();
                exclude = arrayListDeposit.get(0).getExclude();
                stringMontant = arrayListDeposit.get(0).getDepositAmount()+" F";
                stringPhone = arrayListDeposit.get(0).getCustomerPhone();

            }

            // The CNI button appears only for a null CNI; an empty string leaves it hidden.
            if(stringCni == null){
                btnCheckCni.setVisibility(View.VISIBLE);
                btnCheckCni.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ShowDetailTransActivity.this);
                        dialogBuilder.setTitle("Message");
                        dialogBuilder.setMessage("Lorsque ce client est régulier et qu'une CNI a été utilisée précédemment, nous pourrons relier cette transaction à la même CNI.");
                        dialogBuilder.setCancelable(false);


                        dialogBuilder.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                            }
                        });
                        // Looks up a CNI stored on an earlier transaction with the same phone and
                        // name. An empty result means none was found; otherwise it is saved on
                        // this record under the field "cni".
                        dialogBuilder.setPositiveButton("Continuer", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if(type.equals("withdrall")){
                                    String cni = depositService.getCniFromLoyalCustomer(phoneString, customerName, "withdrall");
                                    if(cni.equals("")){
                                        toast.ToastMaker.info(getApplicationContext(), "Aucune CNI enregistrée précedemment").show();
                                    }else{
                                        new WithdralService(getApplicationContext()).updateIdentityDataById(refs, cni, "cni","");
                                        toast.ToastMaker.success(getApplicationContext(), "Enregistrée avec succès").show();
                                    }

                                }else{
                                    // Unlike the withdrawal branch, the phone is trimmed before
                                    // the lookup here.
                                    String cni = depositService.getCniFromLoyalCustomer(phoneString.trim(), customerName, "withdrall");
                                    if(cni.equals("")){
                                        toast.ToastMaker.info(getApplicationContext(), "Aucune CNI enregistrée précedemment").show();
                                    }else{
                                        new DepositService(getApplicationContext()).updateIdentityDataById(refs, cni, "cni","");
                                        toast.ToastMaker.success(getApplicationContext(), "Enregistrée avec succès").show();
                                    }
                                }
                            }
                        });
                        dialogBuilder.show();
                    }
                });
            }
        }catch (Exception e){
            // Reached when the lookup returns an empty list (get(0) throws), when the type is
            // null, or when a phone value is null. Fields set before the failure keep their
            // values.
            toast.ToastMaker.makeText(getApplicationContext(), e.getMessage());
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.cancel_operation_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The message depends on the current flag: a null flag asks whether to exclude the
        // operation, a non-null one asks whether to count it again.
        if(id == R.id.history_action) {
            String messageToShowAlert= "Voulez vous que cette opération soit maintenant prise en compte dans le bilan ?";
            if(exclude == null){
                messageToShowAlert = "Voulez vous que cette opération ne soit pas prise en compte dans les statistiques ?";
            }
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ShowDetailTransActivity.this);
            dialogBuilder.setTitle("Message");
            dialogBuilder.setMessage(messageToShowAlert);
            dialogBuilder.setCancelable(false);
            dialogBuilder.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();

                }
            });
            dialogBuilder.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    // A null flag becomes "true", which excludes the operation. Any other value is
                    // reset to null. The flag read in onCreate then follows what was saved.
                    if(type.equals("withdrall")){
                        if(exclude == null){
                            toast.ToastMaker.success(getApplicationContext(), "Enregistré: Cette opération ne sera prise en compte dans le bilan").show();
                            withdralservice.updateExludeById(refs, "true");
                        }else{
                            toast.ToastMaker.info(getApplicationContext(), "Enregistré").show();
                            withdralservice.updateExludeById(refs, null);
                        }

                    }else{
                        if(exclude == null){
                            toast.ToastMaker.success(getApplicationContext(), "Enregistré: Cette opération ne sera prise en compte dans le bilan").show();
                            depositService.updateExludeById(refs, "true");
                        }else{
                            toast.ToastMaker.info(getApplicationContext(), "Enregistré").show();
                            depositService.updateExludeById(refs, null);
                        }
                    }
                    // Flips the local flag the same way as the saved value, so reopening the menu
                    // asks the opposite question without reloading the record.
                    exclude = exclude == null ? "true" : null;

                }
            });
            dialogBuilder.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds an ESC/POS job for selectedDevice from the CNI, type label, formatted amount and
     * phone filled in onCreate, and runs it through the async Bluetooth printer task.
     */
    public void printBluetooth(){
        AsyncBluetoothEscPosPrint printer = new AsyncBluetoothEscPosPrint(this);
        printer.execute(PrintUtils.printDetailTrans(selectedDevice, stringCni, stringType, stringMontant, stringPhone));
    }

}

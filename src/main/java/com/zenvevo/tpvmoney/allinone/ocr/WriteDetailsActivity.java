/*
 * Lets the user type identity details by hand and saves them against a deposit or withdrawal
 * record. The launching intent supplies the record reference, the type and a typephoneselect flag.
 * When the flag is set, only the phone field is shown and the document fields are hidden. On save,
 * the fields are joined into one multi-line text and stored as the "cni" entry; when the flag is
 * set, a second "phone" update follows with the typed number.
 */
package com.zenvevo.tpvmoney.allinone.ocr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvevo.tpvmoney.allinone.R;
import com.zenvevo.tpvmoney.allinone.deposit.DepositService;
import com.zenvevo.tpvmoney.allinone.withdral.WithdralService;

public class WriteDetailsActivity extends AppCompatActivity {

    Spinner selectedOption;
    EditText cniEdt;
    EditText dateBegin;
    EditText otherInfo;
    EditText editPhone;
    Button btnSave;
    ArrayAdapter<String> adapterSpinner;
    /**
     * Read from the intent in onCreate. It both switches which fields are visible and adds the
     * phone update on save.
     */
    boolean typephoneselect = false;


    /**
     * The order must match the switch in onItemSelected, which maps positions 0 to 3 to these same
     * strings.
     */
    String [] all_data_spinner = {"CNI", "PASSPORT", "CARTE MILITAIRE", "CARTE REFUGIÉ"};

    String refs = "";
    String type = "";
    /**
     * Remains "" until the spinner reports a selection, in which case that empty value becomes the
     * first line of the saved text.
     */
    String dataselected = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_cni);

        selectedOption = findViewById(R.id.cniSpinner);
        cniEdt = findViewById(R.id.cniEdit);
        dateBegin = findViewById(R.id.deliDate);
        otherInfo = findViewById(R.id.otherInfo);
        editPhone = findViewById(R.id.editPhone);
        btnSave = findViewById(R.id.btnSave);

        Intent intent = getIntent();

        adapterSpinner = new ArrayAdapter<String>(WriteDetailsActivity.this, android.R.layout.simple_list_item_1,
                all_data_spinner);
        selectedOption.setAdapter(adapterSpinner);

        if (intent != null) {
            refs = intent.getStringExtra("depositRefs");
            type = intent.getStringExtra("type");
            typephoneselect = intent.getBooleanExtra("typephoneselect", false);
        }

        // In phone mode the spinner and the three document fields are hidden but are still read on
        // save, so their current contents go into the text.
        if (typephoneselect) {
            editPhone.setVisibility(View.VISIBLE);
            selectedOption.setVisibility(View.GONE);
            cniEdt.setVisibility(View.GONE);
            otherInfo.setVisibility(View.GONE);
            dateBegin.setVisibility(View.GONE);
        } else {
            editPhone.setVisibility(View.GONE);
        }

        selectedOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0:
                        dataselected = "CNI";
                        break;
                    case  1:
                        dataselected = "PASSPORT";
                        break;
                    case 2:
                        dataselected = "CARTE MILITAIRE";
                        break;
                    case 3:
                        dataselected = "CARTE REFUGIÉ";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: choosing PASSPORT with number X1, delivery D1 and notes N gives
                // "PASSPORT\nX1\nDate délivrance= D1\nExpire le= \nN". The expiry label is always
                // followed by an empty line because no field feeds it.
                String textWrote = dataselected + "\n" +  cniEdt.getText().toString() + "\n" +
                                    "Date délivrance= " + dateBegin.getText().toString() + "\n" +
                                    "Expire le= " + "\n" +
                                    otherInfo.getText().toString();

                // The "cni" update runs on every save, including in phone mode. Any type other
                // than "withdrall" goes to DepositService.
                if (type.equals("withdrall")) {
                    new WithdralService(getApplicationContext()).updateIdentityDataById(refs, textWrote, "cni", "");
                    toast.ToastMaker.success(getApplicationContext(), "Enregistré").show();

                } else {
                    new DepositService(getApplicationContext()).updateIdentityDataById(refs, textWrote, "cni", "");
                    toast.ToastMaker.success(getApplicationContext(), "Enregistré").show();

                }




                // The phone updates need an exact type string, either "withdrall" or "deposit"; in
                // phone mode with any other type, only the cni update above runs. Each phone
                // update shows a second toast after the first.
                if (typephoneselect && type.equals("withdrall")) {
                    new WithdralService(getApplicationContext()).updateIdentityDataById(refs, textWrote, "phone", editPhone.getText().toString());
                    toast.ToastMaker.success(getApplicationContext(), "Enregistré").show();

                }

                if (typephoneselect && type.equals("deposit")) {
                    new DepositService(getApplicationContext()).updateIdentityDataById(refs, textWrote, "phone", editPhone.getText().toString());
                    toast.ToastMaker.success(getApplicationContext(), "Enregistré").show();

                }


            }
        });
    }
}

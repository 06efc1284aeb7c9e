/*
 * Shows the stored customers in a list that narrows, as the user types, to phones containing the
 * search text. The floating button either opens an add-agent dialog, for profiles containing
 * "simdealer", or opens OCRCustomerActivity and finishes this screen. `custArrayList` is the full
 * list loaded once in onCreate, and each keystroke filters it into a new adapter. CustomersAdapter
 * also removes deleted customers from `custArrayList`, so it must be loaded before any search or
 * delete. New customers appear only because each save path starts a fresh CustomersActivity, which
 * reads the table again.
 */
package com.zenvevo.tpvmoney.allinone.clients;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenvevo.tpvmoney.allinone.R;
import com.zenvevo.tpvmoney.allinone.utils.CustomFunction;

import java.util.ArrayList;

public class CustomersActivity extends AppCompatActivity {

    private CustomersService cServie;
    private EditText custSearch;
    private EditText customer_phone_number,fullName,phoneNumber,cniEdt,address;
    private ImageView userPhoto;
    private ListView custListView;

    /**
     * Full list read from the database in onCreate; the search always filters from here, and
     * CustomersAdapter removes deleted entries through this package-visible field.
     */
    ArrayList<CustomersModel> custArrayList;
    /**
     * Replaced on every keystroke, so it may hold the filtered copy rather than custArrayList.
     */
    protected CustomersAdapter custAdapter;
    CustomersModel custModel;

    /**
     * The dialog's views are looked up in the inflated layout after show(), and the save listener
     * keeps the returned dialog so it can close it.
     */
    public void customAlertDialog(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setIcon(R.mipmap.ic_launcher);
        alert.setTitle("Ajouter un agent");
        View alertLayout = getLayoutInflater().inflate(R.layout.customer_alert_dialog, null);
        alert.setView(alertLayout);
        alert.setCancelable(true);
        alert.create();
        final AlertDialog dialog = alert.show();
        Button save_user_button = alertLayout.findViewById(R.id.customer_save_button);
        final EditText fullName = alertLayout.findViewById(R.id.nameCustomer);
        final EditText customer_phone_number = alertLayout.findViewById(R.id.customer_phone_number);
        final EditText locationAgent = alertLayout.findViewById(R.id.locationAgent);

        save_user_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Only the phone is required; name and location may be empty strings.
                    if( customer_phone_number.getText().toString().isEmpty()){
                        toast.ToastMaker.error(getApplicationContext(),"Veuillez remplir correctement" , Toast.LENGTH_SHORT).show();

                    }else {
                        // The empty id is not written: addAgentByDealer stores name, phone,
                        // location and an empty cni.
                        CustomersModel agent = new CustomersModel("", fullName.getText().toString(),customer_phone_number.getText().toString(),"",locationAgent.getText().toString());
                        new CustomersService(getApplicationContext()).addAgentByDealer(agent);

                        dialog.cancel();
                        toast.ToastMaker.success(getApplicationContext(),"Enregistré").show();

                       // Starting a new CustomersActivity and finishing this one reloads the list,
                       // since the current adapter holds the earlier snapshot.
                       startActivity(new Intent(getApplicationContext(),CustomersActivity.class));
                        finish();
                    }

                } catch (Exception e) {
                    // If the insert throws, the trace is printed, the dialog stays open and no
                    // toast appears.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customers);
        // The title changes only when the profile string contains "simdealer"; the click handler
        // reads the profile again at click time.
        String profil=new CustomFunction().getProfil(getApplicationContext());
        if(profil.contains("simdealer")){
            getSupportActionBar().setTitle("Mes agents");

        }

        cServie = new CustomersService(this);
        FloatingActionButton add_user_button = findViewById(R.id.add_customer_button);
        add_user_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String profil=new CustomFunction().getProfil(getApplicationContext());
                // Dealer profiles add agents in the dialog; any other profile goes to the scanning
                // screen, and this activity finishes because that screen starts a new one on save
                // or back.
                if(profil.contains("simdealer")){

                    customAlertDialog();
                }else {

                    startActivity(new Intent(getApplicationContext(), OCRCustomerActivity.class));
                    finish();
                }

            }

        });

        custListView = findViewById(R.id.customers_list_view_id);
        try {

            // If loading throws, the trace is printed and the list is left without an adapter.
            custArrayList = cServie.getAllCustomers();
            custAdapter = new CustomersAdapter(this,custArrayList,cServie);
            custListView.setAdapter(custAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }

        custSearch = findViewById(R.id.customer_search);
        custSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence chars, int start, int before, int count) {

                // A customer is kept when its phone contains the typed text, ignoring case; phones
                // shorter than the text are skipped, since they cannot contain it. Typing "77"
                // keeps "699778800" and drops "123". Empty text has length 0 and is contained in
                // every phone, so the whole list returns.
                int textLength = chars.length();
                ArrayList<CustomersModel> filterTextListCust = new ArrayList<>();

                for (CustomersModel ct : custArrayList){
                    if (textLength <= ct.phone.length()){
                        if(ct.phone.toLowerCase().contains(chars.toString().toLowerCase())){
                            filterTextListCust.add(ct);
                        }
                    }
                }

                // A new adapter over the filtered copy means row positions now refer to that copy,
                // which is why a delete also removes from custArrayList.
                custAdapter = new CustomersAdapter(CustomersActivity.this,filterTextListCust,cServie);
                custListView.setAdapter(custAdapter);
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });
    }
}

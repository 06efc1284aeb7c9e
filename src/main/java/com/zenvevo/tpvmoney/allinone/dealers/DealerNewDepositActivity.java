/*
 * Lets a dealer send a deposit by dialling a USSD code built from a chosen network prefix, the
 * customer's phone number and the amount. onCreate wires the views and loads stored customers into
 * the phone field's suggestions. It also sets the click handlers: each network image stores its
 * prefix in ussdNetworkSend and highlights itself, and the send button validates the inputs and
 * places the call. The profile role read at start can replace one prefix, and because the handlers
 * read the fields when clicked, that change applies to every later send.
 */
package com.zenvevo.tpvmoney.allinone.dealers;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenvevo.tpvmoney.allinone.R;
import com.zenvevo.tpvmoney.allinone.clients.CustomersModel;
import com.zenvevo.tpvmoney.allinone.clients.CustomersService;
import com.zenvevo.tpvmoney.allinone.utils.CustomFunction;

import java.util.List;

import toast.ToastMaker;

public class DealerNewDepositActivity extends AppCompatActivity {
    Button depositSend;
    AutoCompleteTextView phone;
    EditText amount;
    ImageView omDeposit, moovDeposit;
    /**
     * Not final, because onCreate replaces this prefix when the profile role is "sousdealer".
     */
    String _USSD_OM_DEPOSIT_NATIO="*144*1*";
    String _USSD_MOOV_DEPOSIT_NATIO="*555*5*2*";
    /**
     * Stays null until a network image is tapped, and while null, sending is refused.
     */
    String ussdNetworkSend=null;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_new_deposit_dealers );
        depositSend = findViewById( R.id.depositSend );

        phone = findViewById( R.id.phoneNumber );
        amount = findViewById( R.id.amount );
        omDeposit = findViewById( R.id.omDeposit );
        moovDeposit = findViewById( R.id.moovDeposit );

        CustomFunction customFunction = new CustomFunction();
        String role = customFunction.getProfil( getApplicationContext() );
        // Only the omDeposit prefix changes for this role; the moovDeposit prefix is the same for
        // every role.
        if( role.equals( "sousdealer" ) ) _USSD_OM_DEPOSIT_NATIO = "*144*4*1*1*";

        // customers
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item);
        CustomersService customersService =new  CustomersService( getApplicationContext());
        List <CustomersModel> list = customersService.getAllCustomers();
        for( int f=0; f < list.size(); f++ ) {
            CustomersModel customer = list.get( f );
            // Each suggestion reads "name => phone", the format the item-click handler below
            // splits apart.
            adapter.add( customer.getName() +" => "+ customer.getPhone() );
        }
        phone.setAdapter(adapter);
        // Suggestions appear once two characters have been typed.
        phone.setThreshold(2);
        phone.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String selection = (String)parent.getItemAtPosition(position);

                // keep only the phone number after "=>"
                try{
                    // For "Client => 12345678", split(">") gives ["Client =", " 12345678"] and
                    // trim leaves "12345678"; an entry without ">" throws, is caught, and keeps
                    // the text the field already shows.
                    phone.setText( selection.split( ">" )[1].trim() );
                }catch(Exception ee){}
            }
        } );


        // Om
        omDeposit.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                omDeposit.setBackground( ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_gradient_style_radiuslittle) );
                // Clearing the other image's background keeps only the selected network
                // highlighted.
                moovDeposit.setBackgroundResource(0);
                ussdNetworkSend = _USSD_OM_DEPOSIT_NATIO;
            }
        });

        // moov
        moovDeposit.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                moovDeposit.setBackground( ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_gradient_style_radiuslittle) );
                omDeposit.setBackgroundResource(0);
                ussdNetworkSend = _USSD_MOOV_DEPOSIT_NATIO;
            }
        });

        depositSend.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // Both values go into the dialled string exactly as typed, without trimming.
                String valAmount = amount.getText().toString();
                String valPhone = phone.getText().toString();

                // A network must be chosen, the contact must have at least five characters, and
                // an amount must be given.
                if(ussdNetworkSend == null){
                    ToastMaker.makeText( getApplicationContext(), "Veuillez selectionner le réseau", Toast.LENGTH_SHORT).show();
                }else if(valPhone.length() < 5){
                    ToastMaker.makeText( getApplicationContext(), "Contact incorrect", Toast.LENGTH_SHORT).show();

                }else if(valAmount.isEmpty()){
                    ToastMaker.makeText( getApplicationContext(), "Montant incorrect", Toast.LENGTH_SHORT).show();
                }else {
                    // build and dial the USSD code
                    String hashs = Uri.encode("#");
                    // Uri.encode turns "#" into "%23", so the hash stays part of the number when
                    // Uri.parse reads it instead of starting a fragment; prefix "*144*1*", phone
                    // "12345678" and amount "5000" give "*144*1*12345678*5000%23".
                    String text = ussdNetworkSend +valPhone+ "*" +valAmount+ hashs;

                    // ACTION_CALL dials at once without asking the user and needs the CALL_PHONE
                    // permission: while it is not granted, it is asked for and nothing is dialled.
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(DealerNewDepositActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                        // Because of this return, the user must press the button again once the
                        // permission has been granted.
                        return;
                    }
                    Intent callIntent = new Intent( Intent.ACTION_CALL );
                    callIntent.setData( Uri.parse( "tel:" + text ) );
                    startActivity( callIntent );
                }
            }
        } );
    }

}

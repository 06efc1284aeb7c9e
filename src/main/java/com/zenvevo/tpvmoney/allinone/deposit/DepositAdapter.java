/*
 * Binds deposits to list rows and, on a tap, lets the user choose how to capture the customer's
 * identity for that deposit. getView fills each row from its DepositModel, falling back to the
 * customer name when the phone is too short, and styles the detail button by whether a CNI value
 * is already stored. The detail button opens ShowDetailTransActivity. A tap on the row calls
 * dialogAskCni, which shows a popup of cards leading to OCR scanning or to WriteDetailsActivity
 * for typed details. Every screen started here receives the row's deposit reference with type
 * "deposit".
 */
package com.zenvevo.tpvmoney.allinone.deposit;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.zenvevo.tpvmoney.allinone.R;
import com.zenvevo.tpvmoney.allinone.ocr.OCRActivity;
import com.zenvevo.tpvmoney.allinone.ocr.WriteDetailsActivity;
import com.zenvevo.tpvmoney.allinone.utils.SessionManager;
import com.zenvevo.tpvmoney.allinone.withdral.ShowDetailTransActivity;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;

public class DepositAdapter extends BaseAdapter {
    /**
     * Serves both as the Context for inflating and starting screens and as the activity whose
     * views dialogAskCni looks up.
     */
    private AppCompatActivity context;
    ArrayList<DepositModel> arrayList;
    DepositService service;

    public DepositAdapter(AppCompatActivity context, ArrayList<DepositModel> arrayList, DepositService service) {
        this.context = context;
        this.arrayList = arrayList;
        this.service = service;

    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Like the dealer adapter's holder but without a status view, matching the deposit_list_row
     * layout.
     */
    public static class ViewHolder {
        TextView phoneNumberWithdr;
        TextView amountWithdr;
        TextView dateDeposit;
        ImageView networkWithdr;
        ImageButton btnShowDetail;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // A null convertView means a new row must be inflated. Otherwise the holder is read back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.deposit_list_row, parent, false);


            holder.phoneNumberWithdr = convertView.findViewById(R.id.phoneNumberWithdral);
            holder.amountWithdr = convertView.findViewById(R.id.amountWithdral);
            holder.dateDeposit = convertView.findViewById(R.id.dateDeposit);
            holder.networkWithdr = convertView.findViewById(R.id.logoWithdral);
            holder.btnShowDetail = convertView.findViewById(R.id.btnShowDetail);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.amountWithdr.setText(arrayList.get(position).getDepositAmount() + " F");

        // Show the start of the customer name when no usable phone number is present
        if(arrayList.get(position).getCustomerPhone().length()<3){
            holder.phoneNumberWithdr.setText("" + arrayList.get(position).getCustomerName().substring(0, Math.min(arrayList.get(position).getCustomerName().length(), 10)));
        }else{
            holder.phoneNumberWithdr.setText("" + arrayList.get(position).getCustomerPhone());
        }
        holder.dateDeposit.setText(arrayList.get(position).getDateOper());

        if (arrayList.get(position).getNetworkDeposit().equals("moov")) {
            holder.networkWithdr.setImageResource(R.drawable.logo_moov);
        } else {
            holder.networkWithdr.setImageResource(R.drawable.logo_om);
        }
        // The two checks are exact opposites, so exactly one style applies on each bind and a
        // recycled row never keeps the previous row's button look. A stored CNI gives a green
        // button with a done icon; a null or empty one gives the default style with an eye icon.
        if (arrayList.get(position).getCustomerCni() != null && !arrayList.get(position).getCustomerCni().isEmpty()) {
            holder.btnShowDetail.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_gradient_style_green));
            holder.btnShowDetail.setImageResource(R.drawable.ic_baseline_done_24);
        }
        if (arrayList.get(position).getCustomerCni() == null || arrayList.get(position).getCustomerCni().isEmpty()) {
            holder.btnShowDetail.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_gradient_style));
            holder.btnShowDetail.setImageResource(R.drawable.ic_baseline_visibility_24);
        }

        holder.btnShowDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DepositModel item = arrayList.get(position);

                Intent i = new Intent(context, ShowDetailTransActivity.class);
                i.putExtra("depositRefs", item.getDepositRefs());
                i.putExtra("type", "deposit");
                // Unlike the dealer adapter, this detail screen also receives typephoneselect set
                // to true.
                i.putExtra("typephoneselect", true);
                context.startActivity(i);
            }
        });


        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This bind's position and parent are passed on so the dialog acts on the row that
                // was tapped.
                dialogAskCni(position, parent);
            }
        });




        return convertView;
    }

    /**
     * Shows the capture-choice popup for the deposit at position, with parent supplying the
     * context for the dialog builder. Each card dismisses the dialog before starting its screen,
     * so returning to the list leaves no popup open.
     */
    public void dialogAskCni(int position, ViewGroup parent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(parent.getContext());
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("Option à choisir");
        View dialogView = LayoutInflater.from(context).inflate(R.layout.cni_popup, context.findViewById(R.id.cni_popup_id));
        builder.setView(dialogView);
        builder.setCancelable(true);
        builder.create();
        // show returns the dialog it displays, kept here so the card listeners below can dismiss
        // it.
        AlertDialog dialog = builder.show();
        CardView scanCni = dialogView.findViewById(R.id.scanCni);
        CardView writeCni = dialogView.findViewById(R.id.writeCni);
        CardView writePhone = dialogView.findViewById(R.id.writePhone);

        SessionManager sessionManager = new SessionManager(context);

        // The phone-entry card is made visible only when the session flag is set. Otherwise it
        // keeps the visibility the layout gives it.
        if(sessionManager.getShowInputPhone()){
            writePhone.setVisibility(View.VISIBLE);
        }

        writeCni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DepositModel item = arrayList.get(position);
                Intent i = new Intent(context, WriteDetailsActivity.class);
                i.putExtra("depositRefs", item.getDepositRefs());
                i.putExtra("type","deposit");
                context.startActivity(i);
            }
        });

        // Same target as writeCni, with typephoneselect set to true so the details screen receives
        // that flag.
        writePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DepositModel item = arrayList.get(position);
                Intent i = new Intent(context, WriteDetailsActivity.class);
                i.putExtra("depositRefs", item.getDepositRefs());
                i.putExtra("type","deposit");
                i.putExtra("typephoneselect", true);
                context.startActivity(i);
            }
        });


        scanCni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions thrown while starting the OCR screen are caught and printed, so such
                // a failure leaves the user on the list instead of ending the app.
                try  {
                    dialog.dismiss();
                    DepositModel item = arrayList.get(position);
                    Intent i = new Intent(context, OCRActivity.class);
                    i.putExtra("depositRefs", item.getDepositRefs());
                    i.putExtra("type","deposit");
                    context.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}

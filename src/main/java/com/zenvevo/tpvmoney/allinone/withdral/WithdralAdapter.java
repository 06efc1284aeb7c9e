package com.zenvevo.tpvmoney.allinone.withdral;

import android.annotation.SuppressLint;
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

import java.util.ArrayList;

import androidx.core.content.ContextCompat;

/**
 * Turns WithdralModel records into withdral_list_row rows showing amount, name, date, network
 * logo, and phone or name, with a detail button whose style shows whether a CNI is stored. Tapping
 * the button opens ShowDetailTransActivity. Tapping the row opens a dialog for capturing identity
 * by OCR scan, manual CNI entry or, when the session allows it, phone entry. Every launch passes
 * "depositRefs" and the type "withdrall", which the target screens use to reload the record.
 */
public class WithdralAdapter extends BaseAdapter {

    private AppCompatActivity context;
    ArrayList < WithdralModel > arrayList;
    WithdralService service;
    public WithdralAdapter(AppCompatActivity context,  ArrayList < WithdralModel > arrayList, WithdralService service) {
        this.context = context;
        this.arrayList =  arrayList;
        this.service = service;
    }


    /**
     * position indexes arrayList when a card is tapped; each card closes the dialog before
     * starting its activity, and any exception is only logged.
     */
    public void dialogAskCni(final int position, ViewGroup parent){

        //Creating alertDialog Builder
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(parent.getContext());
        dialogBuilder.setIcon(R.mipmap.ic_launcher);
        dialogBuilder.setTitle("Option à choisir");


        View view = LayoutInflater.from(context).inflate(R.layout.cni_popup, context.findViewById(R.id.cni_popup_id));

        //Recuperation des éléments dans le formulaire
        CardView cardCam = view.findViewById(R.id.scanCni);
        CardView cardWriteCni = view.findViewById(R.id.writeCni);
        CardView cardwritePhone = view.findViewById(R.id.writePhone);

        SessionManager session = new SessionManager(context);
        // The phone card is made visible only when the session setting is on; otherwise it keeps
        // the visibility set in the layout.
        if(session.getShowInputPhone()){
            cardwritePhone.setVisibility(View.VISIBLE);
        }


        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(true);

        //finally creating the alert dialog and displaying it
        dialogBuilder.create();
        // The dialog returned by show() is captured so each card's listener can dismiss it.
        final AlertDialog dialog = dialogBuilder.show();

        cardWriteCni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {


                    dialog.dismiss();

                    final WithdralModel adapterItem = arrayList.get(position);

                    Intent  intent = new Intent(context, WriteDetailsActivity.class);
                    intent.putExtra("depositRefs", adapterItem.getDepositRefs());
                    intent.putExtra("type", "withdrall");
                    context.startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });

        cardwritePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {


                    dialog.dismiss();

                    final WithdralModel adapterItem = arrayList.get(position);

                    Intent  intent = new Intent(context, WriteDetailsActivity.class);
                    intent.putExtra("depositRefs", adapterItem.getDepositRefs());
                    intent.putExtra("type", "withdrall");
                    // This extra makes the shared WriteDetailsActivity treat the entry as a phone
                    // number rather than a CNI; it is absent on the CNI card.
                    intent.putExtra("typephoneselect", true);
                    context.startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });

        cardCam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {


                    dialog.dismiss();

                    final WithdralModel adapterItem = arrayList.get(position);

                    Intent  intent = new Intent(context, OCRActivity.class);
                    intent.putExtra("depositRefs", adapterItem.getDepositRefs());
                    intent.putExtra("type", "withdrall");
                    context.startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });


    }


    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the model; code here reads arrayList directly
        // instead.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Child views cached in the row's tag, so a recycled row skips the findViewById lookups.
     */
    public static class ViewHolder {
        TextView phoneNumberWithdr;
        TextView amountWithdr;
        TextView dateWithdrall;
        TextView nameCustWithdr;

        ImageView networkWithdr;

        ImageButton btnShowDetail;

    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        final View result;

        ViewHolder holder;

        // A null view means there is no row to recycle; otherwise the holder stored in the
        // recycled view's tag is reused.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.withdral_list_row, parent, false);



            holder.phoneNumberWithdr = view.findViewById(R.id.phoneNumberWithdral);
            holder.amountWithdr = view.findViewById(R.id.amountWithdral);
            holder.nameCustWithdr = view.findViewById(R.id.nameCustWithdr);
            holder.dateWithdrall = view.findViewById(R.id.dateWithdrall);
            holder.networkWithdr = view.findViewById(R.id.logoWithdral);
            holder.btnShowDetail = view.findViewById(R.id.btnShowDetail);

            result=view;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            result = view;
        }

        holder.amountWithdr.setText(arrayList.get(position).getDepositAmount()+" F");
        holder.nameCustWithdr.setText(arrayList.get(position).getCustomerName());
        holder.dateWithdrall.setText(arrayList.get(position).getDateOper());
        // Only the exact lowercase "moov" selects that logo; every other value, including other
        // casing, gets the other logo.
        if (arrayList.get(position).getNetwork().equals("moov")) {
            holder.networkWithdr.setImageResource(R.drawable.logo_moov);
        }else{
            holder.networkWithdr.setImageResource(R.drawable.logo_om);
        }
        // Same rule as the detail screen: a phone under 3 characters is replaced by the customer
        // name.
        if(arrayList.get(position).getCustomerPhone().length() < 3){
            holder.phoneNumberWithdr.setText(""+arrayList.get(position).getCustomerName());
        }else{
            holder.phoneNumberWithdr.setText(""+arrayList.get(position).getCustomerPhone());
        }


        // The two checks are complements, so every bind sets one style. Both are needed because a
        // recycled row would otherwise keep the previous row's style.
        if(arrayList.get(position).getCustomerCni() != null && !arrayList.get(position).getCustomerCni().isEmpty()){
            holder.btnShowDetail.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_gradient_style_green));
            holder.btnShowDetail.setImageResource(R.drawable.ic_baseline_done_24);
        }

        if(arrayList.get(position).getCustomerCni() == null || arrayList.get(position).getCustomerCni().isEmpty()){
            holder.btnShowDetail.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_gradient_style));
            holder.btnShowDetail.setImageResource(R.drawable.ic_baseline_visibility_24);
        }
        // Listeners are attached again on every bind, so a recycled row acts on its current
        // position rather than the one it was created for.
        holder.btnShowDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final WithdralModel adapterItem = arrayList.get(position);

                Intent  intent = new Intent(context, ShowDetailTransActivity.class);
                intent.putExtra("depositRefs", adapterItem.getDepositRefs());
                intent.putExtra("type", "withdrall");

                context.startActivity(intent);
            }
        });

        // A tap on the row outside the detail button opens the identity capture dialog for this
        // position.
        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAskCni(position, parent);
            }
        });

        return result;
    }


}

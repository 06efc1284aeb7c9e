/*
 * Adapts a list of PayInvoiceSonabelModel records to a ListView. Each row shows the account name,
 * creation date, network and account number. Row views are recycled through a ViewHolder kept in
 * the view's tag. Tapping a row opens PrintingDetailActivity with that record's SMS text under the
 * "print" extra. The list and service come from the constructor, and the adapter reads the list
 * without copying it.
 */
package com.zenvevo.tpvmoney.allinone.payinvoice;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvevo.tpvmoney.allinone.R;

import java.util.ArrayList;

public class PayInvoiceSONABELAdapter extends BaseAdapter {

    private AppCompatActivity context;
    ArrayList<PayInvoiceSonabelModel> arrayList;
    PayInvoiceSonabelService service;

    public PayInvoiceSONABELAdapter(AppCompatActivity context, ArrayList<PayInvoiceSonabelModel> arrayList,PayInvoiceSonabelService service) {
        this.context = context;
        this.arrayList = arrayList;
        this.service=service;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        LayoutInflater inflater;
        ViewHolder holder;
        View rowView;

        final PayInvoiceSonabelModel rowModel = arrayList.get(position);


        // A null convertView means a fresh row: inflate it, look up its TextViews once and store
        // them in the tag; a recycled row reuses the holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.invoice_list_row, viewGroup, false);
            holder.invoiceCustoName = rowView.findViewById(R.id.nameCompt);
            holder.invoiceNetwork = rowView.findViewById(R.id.invoiceNetwork);
            holder.noAccountInvoice = rowView.findViewById(R.id.noAccountInvoice);
            holder.invoiceDate = rowView.findViewById(R.id.invoiceDate);
            rowView.setTag(holder);


        }else {

            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }


        // Concatenating with "" turns the value into a String, so a null name shows as the text
        // "null".
        holder.invoiceCustoName.setText(""+arrayList.get(position).getNameOfCompt());
        holder.invoiceDate.setText(arrayList.get(position).getCreatedAt());
        holder.invoiceNetwork.setText(arrayList.get(position).getNetwork());
        holder.noAccountInvoice.setText(arrayList.get(position).getAccountNumber());



        // The listener is set again on every bind, so a recycled row opens the record at its
        // current position rather than the one it showed before.
        rowView.setOnClickListener(
               new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {


                       PayInvoiceSonabelModel payInvoiceSModel = arrayList.get(position);
                       Intent intent = new Intent(context, PrintingDetailActivity.class);
                       intent.putExtra("print", payInvoiceSModel.getTextSms());
                       context.startActivity(intent);

                   }
               }
       );



        return rowView;
    }


     /**
      * Holds the row's views found at inflation so that rebinding a recycled row skips
      * findViewById.
      */
     public static class ViewHolder {
        TextView invoiceCustoName;
        TextView invoiceNetwork;
        TextView invoiceDate;
        TextView noAccountInvoice;



        Button deleteButton;
    }
}

/*
 * Binds a dealer's deposits to list rows showing phone, amount, date, network logo and paid
 * status, and lets the user change that status. Each row reuses its views through a ViewHolder
 * stored as the row's tag. A tap on a row opens a dialog whose two buttons write "paid" or
 * "impaid" through DepositService, then replace the adapter's list with freshly loaded deposits
 * and redraw. The detail button and a long press both open ShowDetailTransActivity for the row's
 * deposit reference with type "deposit".
 */
package com.zenvevo.tpvmoney.allinone.dealers.deposit;

import android.content.DialogInterface;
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

import com.zenvevo.tpvmoney.allinone.R;
import com.zenvevo.tpvmoney.allinone.deposit.DepositModel;
import com.zenvevo.tpvmoney.allinone.deposit.DepositService;
import com.zenvevo.tpvmoney.allinone.withdral.ShowDetailTransActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import toast.ToastMaker;

public class DealerTransAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, read colours, show toasts and start the detail screen.
     */
    private AppCompatActivity context;
    /**
     * Rows read from this list by position. The status dialogs replace it with a freshly loaded
     * list, which the owning activity's own list does not see.
     */
    ArrayList<DepositModel> arrayList;
    DepositService service;

    /**
     * Created with the adapter, so it holds the time of creation. The status dialogs format it to
     * choose which day to reload.
     */
    final Calendar myCalendar = Calendar.getInstance();


    public DealerTransAdapter(AppCompatActivity context, ArrayList<DepositModel> arrayList, DepositService service) {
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
     * Caches a row's child views so a recycled row skips the findViewById lookups.
     */
    public static class ViewHolder {
        TextView phoneNumberWithdr;
        TextView amountWithdr;
        TextView dateDeposit;
        ImageView networkWithdr;
        ImageButton btnShowDetail;
        TextView textViewStatus;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // Android passes null when no row can be recycled. Only then is a row inflated and its
        // holder attached as the tag.
        if (convertView == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.dealer_trans_list_row, parent, false);


            holder.phoneNumberWithdr = convertView.findViewById(R.id.phoneNumberWithdral);
            holder.amountWithdr = convertView.findViewById(R.id.amountWithdral);
            holder.dateDeposit = convertView.findViewById(R.id.dateDeposit);
            holder.networkWithdr = convertView.findViewById(R.id.logoWithdral);
            holder.textViewStatus = convertView.findViewById(R.id.textStatus);
            holder.btnShowDetail = convertView.findViewById(R.id.btnShowDetail);

            convertView.setTag(holder);


        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.phoneNumberWithdr.setText("" + arrayList.get(position).getCustomerPhone());
        // The amount is shown with a trailing " F", e.g. "5000" becomes "5000 F".
        holder.amountWithdr.setText(arrayList.get(position).getDepositAmount() + " F");
        holder.dateDeposit.setText(arrayList.get(position).getDateOper());

        // Only the exact lowercase value "moov" shows that logo. Every other network value shows
        // the om logo.
        if (arrayList.get(position).getNetworkDeposit().equals("moov")) {
            holder.networkWithdr.setImageResource(R.drawable.logo_moov);
        } else {
            holder.networkWithdr.setImageResource(R.drawable.logo_om);
        }

        // The null check comes first so the equals calls below never run on null. Null and
        // "impaid" both show as unpaid in red, and "paid" shows as paid in green.
        if (arrayList.get(position).getStatus() == null  ) {
            holder.textViewStatus.setText("Non payé");
            holder.textViewStatus.setTextColor(context.getResources().getColor(R.color.red));
        }
        else if (arrayList.get(position).getStatus().equals("impaid") ) {
            holder.textViewStatus.setText("Non payé");
            holder.textViewStatus.setTextColor(context.getResources().getColor(R.color.red));
          }
        else if(arrayList.get(position).getStatus().equals("paid")){
            holder.textViewStatus.setText("Payé");
            holder.textViewStatus.setTextColor(context.getResources().getColor(R.color.green_color));
        }


        // Each listener captures this bind's position. A recycled row gets new listeners on every
        // bind, so they point at the row now shown.
        holder.btnShowDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DepositModel item = arrayList.get(position);

                Intent i = new Intent(context, ShowDetailTransActivity.class);
                i.putExtra("depositRefs", item.getDepositRefs());
                i.putExtra("type","deposit");
                context.startActivity(i);
            }
        });


        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is built from the list view's context, which belongs to the hosting
                // activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(parent.getContext());
                builder.setTitle("Information !");
                builder.setMessage("Voulez-vous marquer ce dépôt comme étant Payé ou Impayé ?");
                builder.setPositiveButton("Oui Payé", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                ToastMaker.success(context, "Payé").show();
                                // The status is written before the reload, so the reloaded list
                                // already carries the new value.
                                service.updateStatusPayement(arrayList.get(position).getDepositRefs(),"paid");

                                // Reload the deposits of today after the status change
                                String myFormat = "dd-MM-yyyy";
                                SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                                String currentDate = sdf.format( myCalendar.getTime());

                                // Assigning a new list and then notifying is what makes getCount
                                // and getView use the reloaded data.
                                arrayList = service.getAllDepositDealer(currentDate);

                                notifyDataSetChanged();
                            }
                        });
                // Mirrors the positive button with the "impaid" value and an error toast.
                builder.setNegativeButton("Impayé", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        service.updateStatusPayement(arrayList.get(position).getDepositRefs(),"impaid");
                        ToastMaker.error(context, "Impayé").show();
                        String myFormat = "dd-MM-yyyy";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                        String currentDate = sdf.format( myCalendar.getTime());

                        arrayList = service.getAllDepositDealer(currentDate);
                         notifyDataSetChanged();
                    }
                });
                builder.show();
                notifyDataSetChanged();


            }
        });


        // This opens the same detail screen as the button. Returning true consumes the long press,
        // so the row's click does not fire too.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                DepositModel item = arrayList.get(position);

                Intent i = new Intent(context, ShowDetailTransActivity.class);
                i.putExtra("depositRefs", item.getDepositRefs());
                i.putExtra("type","deposit");
                context.startActivity(i);
                return true;
            }
        });


        return convertView;
    }


}

/*
 * Turns each CustomersModel into a row showing phone, name and location, with "" for a null name
 * or location. Tapping a row opens a details dialog with the stored cni text and phone. A long
 * press asks for confirmation, deletes the row from the database by id, then removes it from this
 * list and from the hosting activity's custArrayList. The context must be a CustomersActivity,
 * because the delete path casts it to reach that list.
 */
package com.zenvevo.tpvmoney.allinone.clients;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvevo.tpvmoney.allinone.R;

import java.util.ArrayList;

/**
 * Binds customer rows and owns the list it was given. It also holds the service used to delete a
 * customer.
 */
public class CustomersAdapter extends BaseAdapter {

    /**
     * Held by reference: with no search typed it is custArrayList itself, so removing here already
     * changes the activity's list and the second remove finds nothing.
     */
    ArrayList<CustomersModel> customersModelArrayList;
    /**
     * Kept as an activity for findViewById in showItem and for the cast in the delete handler.
     */
    private AppCompatActivity context;
    CustomersService customersService;

    /**
     * Stored in the row's tag so a recycled row reuses its TextViews instead of searching the
     * layout again.
     */
    public static class ViewHolder{
        TextView custId,custLocation;
        TextView custName;
        TextView custPhone;

    }

    public CustomersAdapter(AppCompatActivity c, ArrayList<CustomersModel> custs, CustomersService cs){
        this.context = c;
        this.customersModelArrayList = custs;
        this.customersService = cs;
    }

    @Override
    public int getCount() {
        // The count follows the list, so after a removal and notifyDataSetChanged the ListView
        // shows one row fewer.
        return customersModelArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int positionWindow, View view, ViewGroup parent) {

        final CustomersModel customersModel = customersModelArrayList.get(positionWindow);


        ViewHolder viewHolder = null;
        // Only a new row is inflated; attachToRoot is false because the ListView adds the row
        // itself.
        if (view == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.customers_list_row, parent, false);
            viewHolder.custName = view.findViewById(R.id.custu_name);
            viewHolder.custPhone = view.findViewById(R.id.custu_phone);

            viewHolder.custLocation = view.findViewById(R.id.locationAgent);
            viewHolder.custId = view.findViewById(R.id.customer_id_cust);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.custPhone.setText(customersModelArrayList.get(positionWindow).getPhone());
        // A null name or location is set to "" so a recycled row does not keep the previous
        // customer's text.
        if(customersModelArrayList.get(positionWindow).getName()!=null){
            viewHolder.custName.setText(customersModelArrayList.get(positionWindow).getName());
        } else viewHolder.custName.setText("");
        if(customersModelArrayList.get(positionWindow).getLocation()!=null){
            viewHolder.custLocation.setText(customersModelArrayList.get(positionWindow).getLocation());
        } else viewHolder.custLocation.setText("");
        // Both listeners are set again on every bind, so a recycled row's handlers use the
        // position it now shows.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(parent.getContext());
                alert.setTitle("Supprimer ");
                alert.setMessage("Voulez vous vraiment supprimer?");
                alert.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // positionWindow was captured when the row was bound. The row is removed
                        // from the list after a successful delete and the rows are bound again, so
                        // positions line up with the list again.
                        long delUser = customersService.deleteCustomerById(String.valueOf(customersModelArrayList.get(positionWindow).getId()));

                        if (delUser > 0) {
                            // The customer leaves this adapter's list (the filtered copy while a
                            // search is typed) and the full list CustomersActivity filters, so the
                            // search in force stays and later searches no longer show it.
                            ((CustomersActivity) context).custArrayList.remove(customersModelArrayList.remove(positionWindow));
                            notifyDataSetChanged();
                            Toast.makeText(parent.getContext(), R.string.delete_item, Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                // "Non" only closes the dialog; nothing is deleted.
                alert.setNegativeButton("Non", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alert.show();
                // Returning true consumes the long click, so the row click does not fire too.
                return true;
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Uses the position captured when this row was bound.
               showItem(positionWindow,parent);
            }
        });


        return view;

    }

    /**
     * Shows the stored cni text, which is the scanned text for customers added by OCR and empty
     * for agents added by a dealer, with the phone prefixed by "Contact: ". The layout's save
     * button is relabelled "Fermer" and only closes the dialog.
     */
    public void showItem(final int positionWindow, final ViewGroup parent){
        AlertDialog.Builder alert = new AlertDialog.Builder(parent.getContext());
        alert.setIcon(R.mipmap.ic_launcher);
        alert.setTitle("Détails Client");
        LayoutInflater inflater = LayoutInflater.from(context);

        View alertLayout = inflater.inflate(R.layout.user_cnishow_dialog, (ViewGroup) context.findViewById(R.id.user_alert_dialog_id));
        alert.setView(alertLayout);
        alert.setCancelable(true);
        alert.create();

        final AlertDialog dialog = alert.show();
        TextView txtCni = alertLayout.findViewById(R.id.txtCni);
        TextView phoneUserCni = alertLayout.findViewById(R.id.phoneUserCni);
        Button close = alertLayout.findViewById(R.id.reg_save_button);

        txtCni.setText(customersModelArrayList.get(positionWindow).cni);
        phoneUserCni.setText("Contact: "+customersModelArrayList.get(positionWindow).getPhone());

        close.setText("Fermer");

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    notifyDataSetChanged();
                    dialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

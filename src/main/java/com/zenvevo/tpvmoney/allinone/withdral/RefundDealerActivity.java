package com.zenvevo.tpvmoney.allinone.withdral;

import android.os.Bundle;
import android.view.Menu;
import android.widget.ListView;

import com.zenvevo.tpvmoney.allinone.R;

import java.text.SimpleDateFormat;

/**
 * The dealer's refunds of the day: the balance transfers received, shown with the withdrawal list's layout,
 * adapter and live filter.
 */
public class RefundDealerActivity extends WithdralActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arrayList = withdralservice.getAllRefundDealer(new SimpleDateFormat("dd-MM-yyyy").format(myCalendar.getTime()));
        customAdapter = new WithdralAdapter(this, arrayList, withdralservice);
        ((ListView) findViewById(R.id.invoice_list_view_id)).setAdapter(customAdapter);
    }

    /**
     * No date or phone search: both would open withdrawal lists instead of refunds.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}

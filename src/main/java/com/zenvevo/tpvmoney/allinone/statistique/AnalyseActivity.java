/*
 * Builds a one-day summary of mobile-money activity for two networks, "orange" and "moov".
 * onCreate formats today's date, binds the views through initView, then hands the date to
 * calculateOperAnalyse. That method asks the deposit, withdrawal and invoice services for that
 * day's records per network, sums their string amounts and writes the totals into the bound
 * TextViews. Commissions are summed as price minus tax and shown with two decimals. The other
 * totals are shown as whole FCFA with digit groups from addspace. One card opens
 * RapportHistoryActivity; the other only shows a toast.
 */
package com.zenvevo.tpvmoney.allinone.statistique;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.zenvevo.tpvmoney.allinone.R;
import com.zenvevo.tpvmoney.allinone.commission.CommissionModel;
import com.zenvevo.tpvmoney.allinone.deposit.DepositModel;
import com.zenvevo.tpvmoney.allinone.deposit.DepositService;
import com.zenvevo.tpvmoney.allinone.history.RapportHistoryActivity;
import com.zenvevo.tpvmoney.allinone.payinvoice.PayInvoiceSonabelModel;
import com.zenvevo.tpvmoney.allinone.payinvoice.PayInvoiceSonabelService;
import com.zenvevo.tpvmoney.allinone.withdral.WithdralModel;
import com.zenvevo.tpvmoney.allinone.withdral.WithdralService;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import toast.ToastMaker;

public class AnalyseActivity extends AppCompatActivity {
    TextView moovDepositAmountTxt, moovWithdralAmountTxt, moovFactureAmountTxt,
            omDepositAmountTxt, omWithdralAmountTxt, omFactureAmountTxt, totalAmountToday , moovCommission, omCommission, commissionT;
    CardView cardGraphique;
    CardView cardHistory;
    /**
     * Created afresh at the start of each calculateOperAnalyse call, with this activity as their
     * context.
     */
    private WithdralService withdralService;
    private DepositService depositService;
    private PayInvoiceSonabelService payInvoiceSonabelService ;

    // Groups the digits in threes, separated by spaces
    public static String addspace(String tutar){
        String total="";
        tutar = String.valueOf(tutar);
        int k=0;
        // Walks the digits from the right, appending a space after every third one unless it is
        // the leftmost, then reverses the result: "1234567" builds "765 432 1", which reverses to
        // "1 234 567". "123" gets no space because its third digit sits at index 0.
        for (int i = tutar.length()-1; i >= 0 ; i--){
            total+=tutar.charAt(i);
            k++;
            if (k%3==0 && i!=0)
                total+=" ";

        }
        total = new StringBuilder(total).reverse().toString();
        return  total;

    }
    @SuppressLint("SetTextI18n")
    public void calculateOperAnalyse(String currentDate){
        withdralService = new WithdralService(AnalyseActivity.this);
        depositService = new DepositService(AnalyseActivity.this);
        payInvoiceSonabelService = new PayInvoiceSonabelService(AnalyseActivity.this);

        // Sums stay at 0 when a query yields no records, so an empty day shows "0 FCFA" for
        // amounts and "0.00 FCFA" for commissions.
        int omDepositAmount = 0;
        int omWithdralAmount= 0;
        int moovDepositAmount = 0;
        int moovWithdralAmount = 0 ;
        int moovFactureAmount = 0;
        int omFactureAmount = 0;
        double moovCommissionBalance = 0 ;
        double orangeCommissionBalance = 0 ;

       // One try wraps all eight queries, so the first unparsable amount or failing query stops
       // the remaining loops. The totals gathered up to that point are still displayed below,
       // after an error toast carrying the exception message.
       try{
           for(DepositModel model:depositService.getDepositWhereNetworkByDate("orange", currentDate)){
               omDepositAmount += Integer.parseInt(model.getDepositAmount().trim());
           }
           for(WithdralModel model:withdralService.getWithdralWhereNetworkByDate("orange", currentDate)){
               omWithdralAmount+= Integer.parseInt(model.getDepositAmount().trim());
           }
           for(DepositModel model:depositService.getDepositWhereNetworkByDate("moov", currentDate)){
               moovDepositAmount += Integer.parseInt(model.getDepositAmount().trim());
           }
           for(WithdralModel model:withdralService.getWithdralWhereNetworkByDate("moov", currentDate)){
               moovWithdralAmount+= Integer.parseInt(model.getDepositAmount().trim());
           }
           for (CommissionModel model:depositService.getCommissionByDate("moov", currentDate)){
               // Each commission record adds its price minus its tax, e.g. price 150 and tax 30
               // add 120.0 to the balance.
               moovCommissionBalance += Double.parseDouble(model.getPrice().trim()) - Double.parseDouble(model.getTax().trim());
           }
           for (CommissionModel model:depositService.getCommissionByDate("orange", currentDate)){
               orangeCommissionBalance += Double.parseDouble(model.getPrice().trim()) - Double.parseDouble(model.getTax().trim());
           }
           for(PayInvoiceSonabelModel model:payInvoiceSonabelService.getAllInvoiceWhereByCustomDate("moov", currentDate)){
               moovFactureAmount += Integer.parseInt(model.getAmount().trim());
           }
           for(PayInvoiceSonabelModel model:payInvoiceSonabelService.getAllInvoiceWhereByCustomDate("orange", currentDate)){
               // The double parsed here is added to an int, and the compound assignment casts the
               // new sum back to int.
               omFactureAmount += Double.parseDouble(model.getAmount().trim());
           }
       }catch (Exception e){
           e.getStackTrace();
           ToastMaker.error(AnalyseActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
       }
       omDepositAmountTxt.setText("Dépot= "+addspace(String.valueOf(omDepositAmount))+" FCFA");
       omWithdralAmountTxt.setText("Retrait= "+addspace(String.valueOf(omWithdralAmount))+" FCFA");
       omFactureAmountTxt.setText("Facture= "+addspace(String.valueOf(omFactureAmount))+" FCFA");

       moovDepositAmountTxt.setText("Dépot= "+addspace(String.valueOf(moovDepositAmount))+" FCFA");
       moovWithdralAmountTxt.setText("Retrait= "+addspace(String.valueOf(moovWithdralAmount))+" FCFA");
       moovFactureAmountTxt.setText("Facture= "+addspace(String.valueOf(moovFactureAmount))+" FCFA");

        // Forces two decimals with no grouping, e.g. 1234.5 becomes "1234.50" and 0 becomes "0.00".
        NumberFormat precision = new DecimalFormat("0.00");
        omCommission.setText("Commission= "+precision.format(orangeCommissionBalance)+" FCFA");
        moovCommission.setText("Commission= "+precision.format(moovCommissionBalance)+" FCFA");

        // The overall commission is the sum of both network balances, e.g. 120.5 + 80 gives
        // "200.50 FCFA".
        commissionT.setText(precision.format(orangeCommissionBalance+moovCommissionBalance)+" FCFA");

    }
    public void initView(){
        cardGraphique = findViewById(R.id.cardGraphique);
        cardHistory = findViewById(R.id.cardHistory);
        omDepositAmountTxt = findViewById(R.id.omDepositAmount);
        omWithdralAmountTxt = findViewById(R.id.omWithdralAmount);
        omFactureAmountTxt = findViewById(R.id.omFactureAmount);
        moovDepositAmountTxt = findViewById(R.id.moovDepositAmount);
        moovWithdralAmountTxt = findViewById(R.id.moovWithdralAmount);
        moovFactureAmountTxt = findViewById(R.id.moovInvoiceAmount);
        totalAmountToday = findViewById(R.id.totalAmountToday);
        omCommission = findViewById(R.id.omCommission);
        moovCommission = findViewById(R.id.moovCommission);
        commissionT = findViewById(R.id.commissionT);

        // Tapping this card only shows an informational toast.
        cardGraphique.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastMaker.info(getApplicationContext(),"Bientôt disponible").show();
            }
        });
        cardHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), RapportHistoryActivity.class));
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analyse);

        // Today's date becomes a dd-MM-yyyy string, which is the only filter passed, together with
        // each network name, to the service queries.
        Calendar calander = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String currentDate = simpleDateFormat.format(calander.getTime());
        // initView must come before calculateOperAnalyse, which writes to the TextViews that
        // initView looks up; in the reverse order the setText calls would hit null fields.
        initView();
        calculateOperAnalyse(currentDate);
    }
}

/*
 * Shows, for one date passed in by the history list, the totals of deposits, withdrawals and
 * invoice payments for each of two networks. onCreate reads the date, binds the text views in
 * initView and then calls calculateOper. calculateOper queries the three services for each network
 * key and writes six labels. Deposit and withdrawal amounts are stored as text and summed as int,
 * and invoice amounts are summed as Double.
 */
package com.zenvevo.tpvmoney.allinone.history;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.zenvevo.tpvmoney.allinone.R;
import com.zenvevo.tpvmoney.allinone.deposit.DepositModel;
import com.zenvevo.tpvmoney.allinone.deposit.DepositService;
import com.zenvevo.tpvmoney.allinone.payinvoice.PayInvoiceSonabelModel;
import com.zenvevo.tpvmoney.allinone.payinvoice.PayInvoiceSonabelService;
import com.zenvevo.tpvmoney.allinone.withdral.WithdralModel;
import com.zenvevo.tpvmoney.allinone.withdral.WithdralService;

import java.util.List;

import toast.ToastMaker;

public class DetailRapportHistoryActivity extends AppCompatActivity {

    CardView cardGraphique;
    String date = "";
    TextView omDepositAmountTxt, omWithdralAmountTxt, omFactureAmountTxt;
    TextView moovDepositAmountTxt, moovWithdralAmountTxt, moovFactureAmountTxt;
    TextView totalAmount;
    private WithdralService withdralService;
    private DepositService depositService;
    private PayInvoiceSonabelService payInvoiceSonabelService;

    /**
     * Runs all six queries and sums inside one try block, so a failed query or an amount that does
     * not parse stops the remaining sums. Those totals keep 0, the earlier ones keep what was
     * summed before the failure, and the error message appears in a toast.
     */
    public void calculateOper(String date) {

        withdralService = new WithdralService(this);
        depositService = new DepositService(this);
        payInvoiceSonabelService = new PayInvoiceSonabelService(this);
        int omDepositVar = 0;
        int omWithdralVar = 0;
        int moovDepositVar = 0;
        int moovWithdralVar = 0;
        // Invoice totals are Double, so the labels show them with a decimal part, for example
        // 2500.0 rather than 2500.
        Double orangeInvoiceSum = 0.0, moovInvoiceSum = 0.0;
        try {

            List<DepositModel> moovDeposit = depositService.getDepositWhereNetworkByDate("moov", date);

            for (DepositModel depositModel : moovDeposit) {
                // Amounts are trimmed before parsing, so " 500" and "1500" add up to 2000, while a
                // decimal amount such as "10.5" throws NumberFormatException.
                int amount = Integer.parseInt(depositModel.getDepositAmount().trim());
                moovDepositVar += amount;
            }

            List<WithdralModel> moovWithdral = withdralService.getWithdralWhereNetworkByDate("moov", date);
            for (WithdralModel withdralModel : moovWithdral) {
                // Withdrawal amounts come from getDepositAmount on the withdrawal model, and the
                // same int parsing rules apply.
                int amount = Integer.parseInt(withdralModel.getDepositAmount().trim());
                moovWithdralVar += amount;
            }

            List<PayInvoiceSonabelModel> moovInvoice = payInvoiceSonabelService.getAllInvoiceWhereByCustomDate("moov", date);
            for (PayInvoiceSonabelModel payInvoiceSonabelModel : moovInvoice) {
                Double amount = Double.parseDouble(payInvoiceSonabelModel.getAmount().trim());
                moovInvoiceSum += amount;
            }

            List<PayInvoiceSonabelModel> orangeInvoice = payInvoiceSonabelService.getAllInvoiceWhereByCustomDate("orange", date);
            for (PayInvoiceSonabelModel payInvoiceSonabelModel : orangeInvoice) {
                Double amount = Double.parseDouble(payInvoiceSonabelModel.getAmount().trim());
                orangeInvoiceSum += amount;
            }

            List<DepositModel> omDeposit = depositService.getDepositWhereNetworkByDate("orange", date);
            for (DepositModel depositModel : omDeposit) {
                int amount = Integer.parseInt(depositModel.getDepositAmount().trim());
                omDepositVar += amount;
            }

            List<WithdralModel> omWithdral = withdralService.getWithdralWhereNetworkByDate("orange", date);
            for (WithdralModel withdralModel : omWithdral) {
                int amount = Integer.parseInt(withdralModel.getDepositAmount().trim());
                omWithdralVar += amount;
            }

        }catch (Exception e){
            e.getStackTrace();
            ToastMaker.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }

        // Labels are written after the try, so they are filled even when a query failed, showing 0
        // for any total not reached.
        omDepositAmountTxt.setText("Dépot= " + omDepositVar + " FCFA");
        omWithdralAmountTxt.setText("Retrait= " + omWithdralVar + " FCFA");
        omFactureAmountTxt.setText("Facture= " + orangeInvoiceSum + " FCFA");

        moovDepositAmountTxt.setText("Dépot= " + moovDepositVar + " FCFA");
        moovWithdralAmountTxt.setText("Retrait= " + moovWithdralVar + " FCFA");
        moovFactureAmountTxt.setText("Facture= " + moovInvoiceSum + " FCFA");

    }

    public void initView() {
        cardGraphique = findViewById(R.id.cardGraphique);
        omDepositAmountTxt = findViewById(R.id.omHistoryDeposit);
        omWithdralAmountTxt = findViewById(R.id.omWithdralAmount);
        omFactureAmountTxt = findViewById(R.id.omFactureAmount);
        moovDepositAmountTxt = findViewById(R.id.moovDepositAmount);
        moovWithdralAmountTxt = findViewById(R.id.moovWithdralAmount);
        moovFactureAmountTxt = findViewById(R.id.moovInvoiceAmount);
        totalAmount = findViewById(R.id.totalAmountToday);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_rapport_history);
        // Without extras the date keeps its empty initial value and the action bar title is left
        // unchanged.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            date = extras.getString("date");
            getSupportActionBar().setTitle(date);
        }
        // initView must run first, because calculateOper writes to the text views it assigns and
        // would otherwise dereference null fields.
        initView();
        calculateOper(date);
    }
}

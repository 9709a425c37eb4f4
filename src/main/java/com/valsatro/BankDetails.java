/*
 * Displays the six fields of the bank record held in Common.currentBank, so that record has to be
 * set before this screen opens.
 */
package com.valsatro;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valsatro.Others.Common;

public class BankDetails extends AppCompatActivity {
    TextView AccountName,AccountNo,AccountType,BankName,Branch,IFSCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_details);
        getSupportActionBar().setTitle("Bank Details");
        AccountName=findViewById(R.id.AccountName);
        AccountNo=findViewById(R.id.AccountNo);
        AccountType=findViewById(R.id.AccountType);
        BankName=findViewById(R.id.bankName);
        Branch=findViewById(R.id.Branch);
        IFSCode=findViewById(R.id.IFSCode);


        // Values are copied into the views once in onCreate; later changes to Common.currentBank
        // show only after the activity is created again.
        AccountName.setText(Common.currentBank.getAccountName());
        AccountNo.setText(Common.currentBank.getAccountNo());
        AccountType.setText(Common.currentBank.getAccountType());
        BankName.setText(Common.currentBank.getBankName());
        Branch.setText(Common.currentBank.getBranch());
        IFSCode.setText(Common.currentBank.getIFSCode());

    }
}

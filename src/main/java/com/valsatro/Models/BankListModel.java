/*
 * Read-only record of one bank account: account name, number and type, bank name, branch and IFSC
 * code. All six values are set once in the constructor and read through getters. Every value is a
 * String, so an account number keeps any leading zeros. Because all six parameters share one type,
 * swapped arguments still compile.
 */
package com.valsatro.Models;

public class BankListModel {
    private String accountName;
    private String accountNo;
    private String accountType;
    private String bankName;
    private String branch;
    /**
     * IFSC code of the branch, stored exactly as passed.
     */
    private String IFSCode;

    public BankListModel(String accountName, String accountNo, String accountType, String bankName, String branch, String IFSCode) {
        this.accountName = accountName;
        this.accountNo = accountNo;
        this.accountType = accountType;
        this.bankName = bankName;
        this.branch = branch;
        this.IFSCode = IFSCode;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBranch() {
        return branch;
    }

    public String getIFSCode() {
        return IFSCode;
    }
}

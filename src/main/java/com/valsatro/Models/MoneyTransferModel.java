/*
 * Read-only record of one money transfer: account number, amount, bank details, opening and
 * closing balances, date, id, operator reference, service and status. The constructor takes ten
 * String parameters in field order, so swapped arguments still compile and callers must follow the
 * order exactly. Amounts, balances and the date stay as the text they were given, so any
 * arithmetic or formatting happens where they are read.
 */
package com.valsatro.Models;

public class MoneyTransferModel {
    private String acNumber;
    private String amount;
    private String bankDetails;
    private String closingBal;
    private String date;
    private String id;
    private String openingBal;
    private String operatorRef;
    private String service;
    private String status;

    public MoneyTransferModel(String acNumber, String amount, String bankDetails, String closingBal, String date, String id, String openingBal, String operatorRef, String service, String status) {
        this.acNumber = acNumber;
        this.amount = amount;
        this.bankDetails = bankDetails;
        this.closingBal = closingBal;
        this.date = date;
        this.id = id;
        this.openingBal = openingBal;
        this.operatorRef = operatorRef;
        this.service = service;
        this.status = status;
    }

    public String getAcNumber() {
        return acNumber;
    }

    public String getAmount() {
        return amount;
    }

    public String getBankDetails() {
        return bankDetails;
    }

    public String getClosingBal() {
        return closingBal;
    }

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getOpeningBal() {
        return openingBal;
    }

    public String getOperatorRef() {
        return operatorRef;
    }

    public String getService() {
        return service;
    }

    public String getStatus() {
        return status;
    }
}

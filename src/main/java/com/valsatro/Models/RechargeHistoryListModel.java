/*
 * Read-only record of one recharge-history row, holding twelve string values such as amounts,
 * balances, identifiers, service, status and commission, all fixed at construction and exposed
 * through getters only.
 */
package com.valsatro.Models;

public class RechargeHistoryListModel {
    private String amount;
    private String closingBal;
    private String date;
    private String id;
    private String number;
    private String openingBal;
    private String operatorRef;
    private String rechargeId;
    private String service;
    private String status;
    private String transactionId;
    private String commission;

    /**
     * Takes twelve positional String parameters in the same order as the fields above; a
     * misordered call still compiles, e.g. passing openingBal where closingBal belongs silently
     * swaps the two balances.
     */
    public RechargeHistoryListModel(String amount, String closingBal, String date, String id, String number, String openingBal, String operatorRef, String rechargeId, String service, String status, String transactionId, String commission) {
        this.amount = amount;
        this.closingBal = closingBal;
        this.date = date;
        this.id = id;
        this.number = number;
        this.openingBal = openingBal;
        this.operatorRef = operatorRef;
        this.rechargeId = rechargeId;
        this.service = service;
        this.status = status;
        this.transactionId = transactionId;
        this.commission = commission;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Balances and amounts are stored as text, so any caller doing arithmetic must parse them
     * first and handle values that are not numeric.
     */
    public String getClosingBal() {
        return closingBal;
    }

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getOpeningBal() {
        return openingBal;
    }

    public String getOperatorRef() {
        return operatorRef;
    }

    public String getRechargeId() {
        return rechargeId;
    }

    public String getService() {
        return service;
    }

    public String getStatus() {
        return status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getCommission() {
        return commission;
    }
}

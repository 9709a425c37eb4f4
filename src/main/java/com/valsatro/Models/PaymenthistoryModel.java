/*
 * Read-only record of one payment-history entry, holding amount, date, id, type, username and
 * closing balance as strings exactly as passed in, with getters only.
 */
package com.valsatro.Models;

public class PaymenthistoryModel {
    private String amount;
    private String date;
    private String id;
    private String type;
    private String username;
    private String closingBal;

    /**
     * Every argument is a positional String, so a call that swaps amount and closingBal still
     * compiles; callers must keep this exact order.
     */
    public PaymenthistoryModel(String amount, String date, String id, String type, String username, String closingBal) {
        this.amount = amount;
        this.date = date;
        this.id = id;
        this.type = type;
        this.username = username;
        this.closingBal = closingBal;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public String getClosingBal() {
        return closingBal;
    }
}

/*
 * Read-only record of one plan, holding amount, talktime, validity and detail as strings, set once
 * and exposed through getters.
 */
package com.valsatro.Models;

public class PlansOffersModel {
    private String amount;
    private String talktime;
    private String validity;
    private String detail;

    /**
     * All four parameters are Strings, so the compiler cannot catch arguments passed in the wrong
     * order.
     */
    public PlansOffersModel(String amount, String talktime, String validity, String detail) {
        this.amount = amount;
        this.talktime = talktime;
        this.validity = validity;
        this.detail = detail;
    }

    public String getAmount() {
        return amount;
    }

    public String getTalktime() {
        return talktime;
    }

    public String getValidity() {
        return validity;
    }

    public String getDetail() {
        return detail;
    }
}

/*
 * Read-only row of commission data: service, operator, commission amount and surcharge. Each is
 * stored as the String it was given and set only in the constructor. No parsing is done, so any
 * numeric use happens where the values are read.
 */
package com.valsatro.Models;

public class CommissonModel {
    private String service;
    private String operator;
    private String commAmt;
    private String surcharge;

    public CommissonModel(String service, String operator, String commAmt, String surcharge) {
        this.service = service;
        this.operator = operator;
        this.commAmt = commAmt;
        this.surcharge = surcharge;
    }

    public String getService() {
        return service;
    }

    public String getOperator() {
        return operator;
    }

    public String getCommAmt() {
        return commAmt;
    }

    public String getSurcharge() {
        return surcharge;
    }
}

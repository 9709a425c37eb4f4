/*
 * Holds a charge, its type and a minimum and maximum amount as Strings, with no range checks. The
 * constructor takes maxAmt before minAmt, so callers must pass the maximum ahead of the minimum.
 */
package com.valsatro.Models;

public class DMTchargesModel {
    private String charge;
    private String maxAmt;
    private String minAmt;
    private String type;

    public DMTchargesModel(String charge, String maxAmt, String minAmt, String type) {
        this.charge = charge;
        this.maxAmt = maxAmt;
        this.minAmt = minAmt;
        this.type = type;
    }

    public String getCharge() {
        return charge;
    }

    public String getMaxAmt() {
        return maxAmt;
    }

    public String getMinAmt() {
        return minAmt;
    }

    public String getType() {
        return type;
    }
}

/*
 * Read-only pair of strings set at construction; OurOffersScreen fills it from each array entry's
 * Rs and Desc keys.
 */
package com.valsatro.Models;

public class OurOfferMode {
    private String rs;
    private String desc;

    public OurOfferMode(String rs, String desc) {
        this.rs = rs;
        this.desc = desc;
    }

    public String getRs() {
        return rs;
    }

    public String getDesc() {
        return desc;
    }
}

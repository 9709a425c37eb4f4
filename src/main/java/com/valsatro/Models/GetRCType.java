/*
 * Pairs a name with a multiple value, both Strings stored as given and exposed read-only.
 */
package com.valsatro.Models;

public class GetRCType {
    private String name;
    private String multiple;

    public GetRCType(String name, String multiple) {
        this.name = name;
        this.multiple = multiple;
    }

    public String getName() {
        return name;
    }

    public String getMultiple() {
        return multiple;
    }
}

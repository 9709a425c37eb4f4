/*
 * Immutable holder for one operator's id, name and logo strings; they are set once in the
 * constructor and read back through getters.
 */
package com.valsatro.Models;

public class OperatorModel {
    private String id;
    private String name;
    private String logo;

    public OperatorModel(String id, String name, String logo) {
        this.id = id;
        this.name = name;
        this.logo = logo;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}

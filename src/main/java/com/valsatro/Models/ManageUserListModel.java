/*
 * Read-only entry for one user in a managed-user list: add date, balance, id, mobile, name,
 * parent, status and username, all Strings. The constructor takes the eight values in field order.
 * Since every parameter is a String, swapped arguments compile silently, so callers must match
 * that order exactly.
 */
package com.valsatro.Models;

public class ManageUserListModel {
    private String addDate;
    private String balance;
    private String id;
    private String mobile;
    private String name;
    private String parent;
    private String status;
    private String username;

    public ManageUserListModel(String addDate, String balance, String id, String mobile, String name, String parent, String status, String username) {
        this.addDate = addDate;
        this.balance = balance;
        this.id = id;
        this.mobile = mobile;
        this.name = name;
        this.parent = parent;
        this.status = status;
        this.username = username;
    }

    public String getAddDate() {
        return addDate;
    }

    public String getBalance() {
        return balance;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getParent() {
        return parent;
    }

    public String getStatus() {
        return status;
    }

    public String getUsername() {
        return username;
    }
}

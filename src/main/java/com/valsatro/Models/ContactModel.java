/*
 * Holds a contact's name, phone and photo. Only name and phone have getters, and
 * contactListAdapter uses them to show the row and return the number.
 */
package com.valsatro.Models;

public class ContactModel {
    private String name;
    private String phone;
    private String photo;

    public ContactModel(String name, String phone, String photo) {
        this.name = name;
        this.phone = phone;
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}

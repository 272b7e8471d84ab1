/*
 * Holds one contact's number, name, address and email. Gson fills it from the lookup server's
 * "contact" object, ContactLookup saves it as a history row, and NumberFormatter rebuilds it from
 * one.
 */
package com.dorrivio.tracker.model;

public class ContactModel {
    private String number;
    private String name;
    private String address;
    private String email;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        // Null fields print as the word null.
        return "ContactModel{number=" + number + ", name=" + name + ", address=" + address + ", email=" + email + "}";
    }
}

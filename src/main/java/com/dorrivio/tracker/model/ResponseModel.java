/*
 * The body Gson reads from a lookup response; getContactModel returns null when the "contact" key
 * is missing.
 */
package com.dorrivio.tracker.model;

import com.google.gson.annotations.SerializedName;

/**
 * The lookup server's answer: {"contact": {"number", "name", "address", "email"}}.
 */
public class ResponseModel {
    @SerializedName("contact")
    private ContactModel contactModel;

    public ContactModel getContactModel() {
        return contactModel;
    }
}

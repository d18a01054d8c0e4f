/*
 * Holds one payment's details as plain strings behind getter and setter pairs, with no checks,
 * defaults or derived values, so each field stays null until its setter runs and reads back
 * exactly what was set. Because it is Serializable, a whole instance can travel by Java
 * serialization, for example as a Bundle or Intent extra.
 */
package com.privonex.health.hppatient.payment.paypal.model;

import java.io.Serializable;

/**
 * The payment details of a question or video consultation, as PaymentParser reads them: amount,
 * currency, payer and the gateway's reference, account and return URL.
 */
public class PaymentModel implements Serializable {
    /**
     * Fixed at 1, so a stream written before a compatible field change still reads back, and a
     * field added later reads as null from an older stream.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Kept as text, not a number: a value like 12.50 is stored and returned unchanged, and any
     * parsing or rounding is left to whoever reads it.
     */
    private String amount;
    private String currencyCode;
    private String description;
    private String date;
    private String name;
    private String nameDr;
    private String email;
    private String phone;
    private String address;
    private String city;
    private String state;
    private String country;
    /**
     * The snake-case fields keep that spelling in their accessors, so getPostal_code yields the
     * bean property postal_code; renaming either one changes the name that reflection-based tools
     * derive.
     */
    private String postal_code;
    private String reference_no;
    private String account_id;
    private String return_url;

    public String getAmount() {
        return amount;
    }

    /**
     * Setters store the reference as given, null or empty included, and never validate or trim it.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameDr() {
        return nameDr;
    }

    public void setNameDr(String nameDr) {
        this.nameDr = nameDr;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPostal_code() {
        return postal_code;
    }

    public void setPostal_code(String postal_code) {
        this.postal_code = postal_code;
    }

    public String getReference_no() {
        return reference_no;
    }

    public void setReference_no(String reference_no) {
        this.reference_no = reference_no;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getReturn_url() {
        return return_url;
    }

    public void setReturn_url(String return_url) {
        this.return_url = return_url;
    }
}

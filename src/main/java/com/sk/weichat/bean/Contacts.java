package com.sk.weichat.bean;

/** A contact of the phone's address book: name and phone number. */
public class Contacts {
    private String name;
    /**
     * The number is kept as text, unparsed.
     */
    private String telephone;

    public Contacts(String name, String telephone) {
        this.name = name;
        this.telephone = telephone;
    }

    public String getName() {
        return name;
    }

    public String getTelephone() {
        return telephone;
    }
}

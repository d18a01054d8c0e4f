package com.privonex.health.hppatient.home.login_flow.models;

import java.io.Serializable;

/**
 * An organization (provider) a patient account belongs to, as the login endpoints return it:
 * id, name, logo URL, terms URL and whether it runs adherence monitoring.
 */
public class Organization implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String logo;
    private String terms;
    private int hasAdherence;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public int getHasAdherence() {
        return hasAdherence;
    }

    public void setHasAdherence(int hasAdherence) {
        this.hasAdherence = hasAdherence;
    }
}

/*
 * Mutable data holder for one branch, filled field by field through setters and read back through
 * matching getters; no method does more than store or return its field. It implements Serializable
 * so a whole instance can be written and read back with Java serialization, and every field is a
 * plain String or double, so all of them travel with it. String fields read null until set.
 */
package com.privonex.health.hppatient.models;

import java.io.Serializable;

/**
 * A branch (clinic location) of the organization, from the metadata: address, position, map link
 * and whether it is unavailable.
 */
public class BranchModel implements Serializable {
    /**
     * Fixed id for Java serialization; older serialized branches read back only while the field
     * layout stays compatible with this id.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String serviceId;
    private String address;
    private String city;
    private String state;
    private String country;
    private String zip;
    /**
     * Latitude and longitude are primitives, so an unset branch reads 0.0, 0.0 rather than null,
     * and a caller cannot tell "not set" apart from a real point at that position.
     */
    private double latitude;
    private double longitude;
    private String locationMapUrl;
    /**
     * Kept as a String, not a boolean, so callers must compare its text; an unset branch reads
     * null here.
     */
    private String unavailable;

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

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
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

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getLocationMapUrl() {
        return locationMapUrl;
    }

    public void setLocationMapUrl(String locationMapUrl) {
        this.locationMapUrl = locationMapUrl;
    }

    public String getUnavailable() {
        return unavailable;
    }

    public void setUnavailable(String unavailable) {
        this.unavailable = unavailable;
    }
}

/*
 * Represents one tracker in the user's list and is mapped to and from JSON by Jackson. Unknown
 * properties are ignored when reading, and null or empty values are left out when writing.
 * Identity rests on trackerId alone, compared without regard to case, and equals and hashCode
 * follow that same rule so instances behave in hash-based collections.
 */
package com.privonex.health.hppatient.modules.mytrackers.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class MyTrackerModel extends BaseModel {

    private int resorceId;
    private String name;
    private String itemType;
    private String trackerType;
    private String trackableId;
    private String trackerTypeName;
    private Boolean hasAttachment;
    private String trackerId;
    private Boolean isMonitored;

    public int getResorceId() {
        return resorceId;
    }

    public MyTrackerModel setResorceId(int resorceId) {
        this.resorceId = resorceId;
        return this;
    }

    public String getName() {
        return name;
    }

    public MyTrackerModel setName(String name) {
        this.name = name;
        return this;
    }

    public String getItemType() {
        return itemType;
    }

    public MyTrackerModel setItemType(String itemType) {
        this.itemType = itemType;
        return this;
    }

    public String getTrackerType() {
        return trackerType;
    }

    public MyTrackerModel setTrackerType(String trackerType) {
        this.trackerType = trackerType;
        return this;
    }

    public String getTrackableId() {
        return trackableId;
    }

    public MyTrackerModel setTrackableId(String trackableId) {
        this.trackableId = trackableId;
        return this;
    }

    public String getTrackerTypeName() {
        return trackerTypeName;
    }

    public MyTrackerModel setTrackerTypeName(String trackerTypeName) {
        this.trackerTypeName = trackerTypeName;
        return this;
    }


    public Boolean getHasAttachment() {
        return hasAttachment;
    }

    public MyTrackerModel setHasAttachment(Boolean hasAttachment) {
        this.hasAttachment = hasAttachment;
        return this;
    }

    public Boolean getIsMonitored() {
        return isMonitored;
    }

    public MyTrackerModel setIsMonitored(Boolean isMonitored) {
        this.isMonitored = isMonitored;
        return this;
    }

    /**
     * Returns name unchanged when it has a non-space character, and null otherwise: "  " gives
     * null, while " Pulse " comes back with its spaces kept. As a public getter, Jackson also
     * writes it out as trackerDisplayName.
     */
    public String getTrackerDisplayName() {
        return name != null && !name.trim().isEmpty() ? name : null;
    }

    public String getTrackerId() {
        return trackerId;
    }

    public void setTrackerId(String trackerId) {
        this.trackerId = trackerId;
    }

    @Override
    public boolean equals(Object obj) {
        // Returns false whenever this trackerId is null. Otherwise it is true only for a
        // MyTrackerModel whose trackerId matches ignoring case, so "T1" equals "t1".
        if (getTrackerId() != null && obj != null && obj instanceof MyTrackerModel) {
            return getTrackerId().equalsIgnoreCase(((MyTrackerModel) obj).getTrackerId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        String id = getTrackerId();
        // A null id hashes to 0, which fits equals, since such an object is equal to nothing.
        if (id == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < id.length(); i++) {
            // Folding each char through toUpperCase and then toLowerCase matches how
            // equalsIgnoreCase compares chars, so equal ids get equal hashes. For example, "Ab"
            // and "aB" both give 31*97+98 = 3105.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(id.charAt(i)));
        }
        return h;
    }
}

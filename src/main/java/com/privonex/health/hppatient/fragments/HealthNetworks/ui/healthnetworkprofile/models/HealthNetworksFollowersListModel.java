/*
 * A plain Serializable holder for one follow-list entry, filled through setters with no checks or
 * conversion. HealthNetworksFollowinModel reuses every field by extending it. Both
 * TYPE_HP_OR_OTHERS and type are stored, but only TYPE_HP_OR_OTHERS can be read back, since type
 * has a setter and no getter.
 */
package com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthnetworkprofile.models;

import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

/**
 * One person or organisation in a health-network follow list. TYPE_HP_OR_OTHERS tells a health
 * professional from other nodes.
 */
public class HealthNetworksFollowersListModel extends BaseModel implements Serializable {
    private String created;
    private String name;
    private String nodeId;
    private String profileImg;
    private String qualification;
    /**
     * A free string; no fixed set of values is enforced here.
     */
    private String TYPE_HP_OR_OTHERS;
    private String type;
    /**
     * Starts false, so an entry whose data never set it reads as not followed.
     */
    private boolean followedByUser;

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    /**
     * The accessors keep the field's name as it stands, so callers use getTYPE_HP_OR_OTHERS and
     * setTYPE_HP_OR_OTHERS.
     */
    public String getTYPE_HP_OR_OTHERS() {
        return TYPE_HP_OR_OTHERS;
    }

    public void setTYPE_HP_OR_OTHERS(String TYPE_HP_OR_OTHERS) {
        this.TYPE_HP_OR_OTHERS = TYPE_HP_OR_OTHERS;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isFollowedByUser() {
        return followedByUser;
    }

    public void setFollowedByUser(boolean followedByUser) {
        this.followedByUser = followedByUser;
    }
}

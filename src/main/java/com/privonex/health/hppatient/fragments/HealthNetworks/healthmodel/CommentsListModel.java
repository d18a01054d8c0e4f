/*
 * A plain data holder for one comment: string fields with getter/setter pairs, usable in Intents
 * or Bundles because it is Serializable. nodeId and type have setters only, so they can be filled
 * but not read back through this class.
 */
package com.privonex.health.hppatient.fragments.HealthNetworks.healthmodel;

import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

/**
 * One comment on a health-network item, filled from the comments list response.
 */
public class CommentsListModel extends BaseModel implements Serializable {
    /**
     * Comment text as received, with no trimming or markup handling here.
     */
    private String comment;
    /**
     * Creation time kept as the received string; nothing here parses it.
     */
    private String created;
    private String name;
    private String profileImg;
    private String nodeId;
    private String type;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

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

    public String getProfileImg() {
        return profileImg;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setType(String type) {
        this.type = type;
    }
}

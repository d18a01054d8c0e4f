/*
 * A setter-filled, Serializable bean for a single menu row; it holds only what the row displays
 * and which item it leads to.
 */
package com.privonex.health.hppatient.modules.myphr.models.health_profile;

import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

/**
 * One row of the health profile menu: icon, title, subtitle and the item id it opens.
 */
public class MyHealthProfileModel extends BaseModel implements Serializable {
    private int itemId;
    /**
     * Both ints default to 0 until set, so a row built without them carries item 0 and resource 0.
     */
    private int resorceId;
    private String text;
    private String subTitle;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getResorceId() {
        return resorceId;
    }

    public void setResorceId(int resorceId) {
        this.resorceId = resorceId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}

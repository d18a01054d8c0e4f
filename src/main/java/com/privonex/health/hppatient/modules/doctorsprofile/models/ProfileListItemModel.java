/*
 * Holds one entry of a doctor's profile page: free-text strings for title, text, description,
 * images and video, plus a type tag for the kind of entry. It adds no logic beyond its accessors.
 */
package com.privonex.health.hppatient.modules.doctorsprofile.models;

import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

/**
 * One item of a doctor profile list (qualification, work, testimonial, video, article...).
 */
public class ProfileListItemModel extends BaseModel implements Serializable {
    private String description;
    private String featuredImage;
    /**
     * This is separate from featuredImage; each is set on its own and neither falls back to the
     * other.
     */
    private String imageUrl;
    private String itemText;
    private String itemTitle;
    /**
     * It starts as "single_text", so an item that is never given a type still returns a non-null
     * value from getType.
     */
    private String type = "single_text";
    /**
     * A free-form tag kept beside type; nothing here relates the two.
     */
    private String typeFrom;
    private String videoFrame;
    private String contentId;
    /**
     * Because this is an int it reads 0 until set, while the string fields read null.
     */
    private int imageResorseId;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFeaturedImage() {
        return featuredImage;
    }

    public void setFeaturedImage(String featuredImage) {
        this.featuredImage = featuredImage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getItemText() {
        return itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeFrom() {
        return typeFrom;
    }

    public void setTypeFrom(String typeFrom) {
        this.typeFrom = typeFrom;
    }

    public String getVideoFrame() {
        return videoFrame;
    }

    public void setVideoFrame(String videoFrame) {
        this.videoFrame = videoFrame;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Returns the stored id unchanged, which is 0 when setImageResorseId was never called.
     */
    public int getImageResorseId() {
        return imageResorseId;
    }

    public void setImageResorseId(int imageResorseId) {
        this.imageResorseId = imageResorseId;
    }
}

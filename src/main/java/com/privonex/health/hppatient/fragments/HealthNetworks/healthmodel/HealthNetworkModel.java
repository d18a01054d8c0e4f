/*
 * Holds one item as plain fields that callers fill through setters; nothing here checks, parses or
 * converts a value. Counts therefore stay strings, and any caller doing arithmetic must parse them
 * and handle null. The four boolean flags start false, so an item whose data never set them reads
 * as not followed, not liked and not recommended. endosersCount, followingCount and endorsedByUser
 * have setters but no getters, so they can be stored but not read back through this class. As a
 * Serializable extra, every field travels with the object.
 */
package com.privonex.health.hppatient.fragments.HealthNetworks.healthmodel;

import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

/**
 * One health-network timeline or blog item as the parsers fill it. Counts are kept as the strings
 * received. Passed between screens as a Serializable extra "MODEL".
 */
public class HealthNetworkModel extends BaseModel implements Serializable {
    private String action;
    /**
     * Count fields keep the received text, e.g. "12"; a missing count stays null rather than 0.
     */
    private String agreeCount;
    private String author;
    private String commentCount;
    private String contentImage;
    /**
     * Set independently of created; nothing here relates the two values.
     */
    private String created;
    private String created2;
    private String followersCount;
    private String imageDet;
    private String itemId;
    private String likeCount;
    private String modified;
    private String name;
    private String nodeId;
    private String poatType;
    private String post;
    private String postSnippet;
    private String profileImg;
    /**
     * Independent of profileImg, with its own accessors; neither falls back to the other.
     */
    private String profileImg2;
    private String repostComment;
    private String shareCount;
    private String status;
    private String title;
    private String type;
    private String url;
    /**
     * Write-only here, like followingCount below: stored but never read through this class.
     */
    private String endosersCount;
    private String followingCount;
    /**
     * A false flag means either that the answer was no or that the setter never ran; this class
     * can't tell the two apart.
     */
    private boolean followedByUser;
    private boolean itemLikedUser;
    private boolean recommendedByUser;
    private boolean endorsedByUser;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAgreeCount() {
        return agreeCount;
    }

    public void setAgreeCount(String agreeCount) {
        this.agreeCount = agreeCount;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getContentImage() {
        return contentImage;
    }

    public void setContentImage(String contentImage) {
        this.contentImage = contentImage;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getCreated2() {
        return created2;
    }

    public void setCreated2(String created2) {
        this.created2 = created2;
    }

    public String getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(String followersCount) {
        this.followersCount = followersCount;
    }

    public String getImageDet() {
        return imageDet;
    }

    public void setImageDet(String imageDet) {
        this.imageDet = imageDet;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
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

    public String getPoatType() {
        return poatType;
    }

    public void setPoatType(String poatType) {
        this.poatType = poatType;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getPostSnippet() {
        return postSnippet;
    }

    public void setPostSnippet(String postSnippet) {
        this.postSnippet = postSnippet;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public String getProfileImg2() {
        return profileImg2;
    }

    public void setProfileImg2(String profileImg2) {
        this.profileImg2 = profileImg2;
    }

    public String getRepostComment() {
        return repostComment;
    }

    public void setRepostComment(String repostComment) {
        this.repostComment = repostComment;
    }

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEndosersCount(String endosersCount) {
        this.endosersCount = endosersCount;
    }

    public void setFollowingCount(String followingCount) {
        this.followingCount = followingCount;
    }

    public boolean isFollowedByUser() {
        return followedByUser;
    }

    public void setFollowedByUser(boolean followedByUser) {
        this.followedByUser = followedByUser;
    }

    public boolean isItemLikedUser() {
        return itemLikedUser;
    }

    /**
     * This setter is named setIsItemLikedUser, while the getter is isItemLikedUser, so code that
     * maps accessors by property name must use these exact names.
     */
    public void setIsItemLikedUser(boolean itemLikedUser) {
        this.itemLikedUser = itemLikedUser;
    }

    public boolean isRecommendedByUser() {
        return recommendedByUser;
    }

    public void setRecommendedByUser(boolean recommendedByUser) {
        this.recommendedByUser = recommendedByUser;
    }

    /**
     * No getter exists for this flag, so the stored value isn't read through this class.
     */
    public void setEndorsedByUser(boolean endorsedByUser) {
        this.endorsedByUser = endorsedByUser;
    }
}

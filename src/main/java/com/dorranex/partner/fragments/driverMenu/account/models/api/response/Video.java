/*
 * Gson fills the five fields from the listed keys, and the getters read them back. contentUrl is
 * the only field that also has a setter, so its URL can be replaced after parsing.
 */
package com.dorranex.partner.fragments.driverMenu.account.models.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One virtual orientation video from "virtual_orientation_data"; Serializable so it can be handed
 * to the player in a Bundle.
 */
public class Video implements Serializable {

    /**
     * The master id is a long, so ids beyond the int range still fit.
     */
    @Expose
    @SerializedName("virtual_orientation_master_id")
    private long virtualOrientationMasterId;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("cover_image")
    private String coverImage;

    @Expose
    @SerializedName("content_url")
    private String contentUrl;

    public long getVirtualOrientationMasterId() {
        return virtualOrientationMasterId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    /**
     * Only contentUrl can change after parsing; the other fields keep their parsed values.
     */
    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }
}

package com.dorranex.partner.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Rider shown on a ride: mapped by Gson from a ride payload's "user_info", or filled by DataConvert
 * from a schedule payload. Serializable because it travels inside ReceivedRideInfo.
 */
public class UserInfo implements Serializable {

    @Expose
    @SerializedName("user_id")
    private int userId;

    @Expose
    @SerializedName("user_name")
    private String userName;

    @Expose
    @SerializedName("user_image")
    private String userImage;

    @Expose
    @SerializedName("user_mobile")
    private String userMobile;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }
}

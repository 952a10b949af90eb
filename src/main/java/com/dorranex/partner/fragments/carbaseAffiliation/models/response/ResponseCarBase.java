/*
 * Car-base entry as returned by the server, also passed between Android components. Gson fills the
 * fields from JSON, while the Parcelable methods copy them through a Parcel and back in a fixed
 * order. Serializable is implemented too, so the same object can also travel as a Serializable
 * extra. The online state is kept as the raw integer from the server and read back as a boolean.
 */
package com.dorranex.partner.fragments.carbaseAffiliation.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseCarBase implements Parcelable, Serializable {

    @Expose
    @SerializedName("admin_id")
    private String adminId;

    @Expose
    @SerializedName("business_name")
    private String businessName;

    @Expose
    @SerializedName("referral_code")
    private String referralCode;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("country_name")
    private String countryName;

    @Expose
    @SerializedName("state_name")
    private String stateName;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("is_online")
    private int isOnline;

    /**
     * Lets Gson or a caller create an empty instance and then fill it through the fields or the
     * setters.
     */
    public ResponseCarBase() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Adding or reordering a
     * field in one method without the other shifts every later value.
     */
    private ResponseCarBase(Parcel in) {
        adminId = in.readString();
        businessName = in.readString();
        referralCode = in.readString();
        address = in.readString();
        countryName = in.readString();
        stateName = in.readString();
        image = in.readString();
        isOnline = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adminId);
        dest.writeString(businessName);
        dest.writeString(referralCode);
        dest.writeString(address);
        dest.writeString(countryName);
        dest.writeString(stateName);
        dest.writeString(image);
        // Written last as an int, to match the final readInt in the parcel constructor.
        dest.writeInt(isOnline);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Entry point Android uses when unparceling. createFromParcel hands off to the private
     * constructor, and newArray creates typed arrays of the requested size.
     */
    public static final Creator<ResponseCarBase> CREATOR = new Creator<ResponseCarBase>() {
        @Override
        public ResponseCarBase createFromParcel(Parcel in) {
            return new ResponseCarBase(in);
        }

        @Override
        public ResponseCarBase[] newArray(int size) {
            return new ResponseCarBase[size];
        }
    };

    public String getAdminId() {
        return adminId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public String getAddress() {
        return address;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getStateName() {
        return stateName;
    }

    public String getImage() {
        return image;
    }

    /**
     * True only for the exact value 1. A 0, any other number, or a key missing from the JSON
     * (which leaves the default 0) all read as offline.
     */
    public boolean getIsOnline() {
        return isOnline == 1;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    /**
     * Takes the raw integer, so a caller must pass 1 for getIsOnline to report true.
     */
    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }
}

/*
 * Models one secondary contact number of a user, filled by Gson from the server's field names and
 * passed between Android components as a Parcel. Every field is final and read-only, set either by
 * Gson or by the Parcel constructor. The constructor reads fields in exactly the order
 * writeToParcel writes them.
 */
package com.dorranex.partner.fragments.driverMenu.paged.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataContact implements Parcelable {

    @SerializedName("id")
    @Expose
    private final int id;

    @SerializedName("user_id")
    @Expose
    private final long userId;

    @SerializedName("user_secondary_mobile")
    @Expose
    private final String userSecondaryMobile;

    /**
     * Raw server flag; isDeleted reports true only for the value 1.
     */
    @SerializedName("is_deleted")
    @Expose
    private final int isDeleted;

    @SerializedName("created_at")
    @Expose
    private final String createdAt;

    @SerializedName("updated_at")
    @Expose
    private final String updatedAt;

    @SerializedName("name")
    @Expose
    private final String name;

    /**
     * Reads in the same order writeToParcel writes, id first and name last; adding a field means
     * changing both methods at the same position.
     */
    protected DataContact(Parcel in) {
        id = in.readInt();
        userId = in.readLong();
        userSecondaryMobile = in.readString();
        isDeleted = in.readInt();
        createdAt = in.readString();
        updatedAt = in.readString();
        name = in.readString();
    }

    public static final Creator<DataContact> CREATOR = new Creator<DataContact>() {
        @Override
        public DataContact createFromParcel(Parcel in) {
            return new DataContact(in);
        }

        @Override
        public DataContact[] newArray(int size) {
            return new DataContact[size];
        }
    };

    public int getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserSecondaryMobile() {
        return userSecondaryMobile;
    }

    /**
     * Any value other than 1, including 0 or an unexpected 2, counts as not deleted.
     */
    public boolean isDeleted() {
        return isDeleted == 1;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeLong(userId);
        dest.writeString(userSecondaryMobile);
        dest.writeInt(isDeleted);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(name);
    }
}

/*
 * Model of one of a driver's cars as returned by the server. Gson fills it from snake_case keys,
 * and it moves between Android components as a Parcelable. The server sends its flags as 0/1
 * integers, and the boolean getters and setters convert to and from that form, counting only
 * exactly 1 as true. The private Parcel constructor reads the fields in the same order that
 * writeToParcel writes them, so the two must always change together.
 */
package com.dorranex.partner.fragments.driverMenu.account.models.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CarType implements Parcelable, Serializable {
    @Expose
    @SerializedName("car_type")
    private int carType;

    @Expose
    @SerializedName("is_default")
    private int isDefault;

    @Expose
    @SerializedName("car_docs_verified")
    private int carDocsVerified;
    @Expose
    @SerializedName("driver_docs_verified")
    private int driverDocsVerified;
    @Expose
    @SerializedName("car_no")
    private String carNo;
    @Expose
    @SerializedName("driver_car_id")
    private int driverCarId;
    @Expose
    @SerializedName("car_make")
    private String carMake;
    @Expose
    @SerializedName("car_model")
    private String carModel;
    @Expose
    @SerializedName("car_year")
    private String carYear;
    @Expose
    @SerializedName("car_color")
    private String carColor;

    @Expose
    @SerializedName("car_name")
    private String carTypeName;

    @Expose
    @SerializedName("is_essential")
    private int isEssential;

    /**
     * Fields stay at 0 or null until Gson or the setters fill them.
     */
    public CarType() {

    }

    // PARCEL PART
    public static final Creator<CarType> CREATOR = new Creator<CarType>() {
        public CarType createFromParcel(Parcel in) {
            return new CarType(in);
        }

        public CarType[] newArray(int size) {
            return new CarType[size];
        }
    };

    /**
     * Reads each value in exactly the order writeToParcel wrote it. Reading out of order, or
     * adding a field to only one side, shifts every later value, for example reading a string
     * where an int was written.
     */
    private CarType(Parcel in) {
        carType = in.readInt();
        isDefault = in.readInt();
        carDocsVerified = in.readInt();
        driverDocsVerified = in.readInt();
        carNo = in.readString();
        driverCarId = in.readInt();
        carMake = in.readString();
        carModel = in.readString();
        carYear = in.readString();
        carColor = in.readString();

        carTypeName = in.readString();

        this.isEssential = in.readInt();
    }

    public int getCarType() {
        return carType;
    }

    /**
     * Any value other than 1, such as 2, reports false.
     */
    public boolean getIsDefault() {
        return isDefault == 1;
    }

    /**
     * True only when both flags are exactly 1; car 1 with driver 0 gives false.
     */
    public boolean getAllDocsVerified() {
        return this.carDocsVerified == 1 && this.driverDocsVerified == 1;
    }

    public void setCarDocsVerified(boolean carDocsVerified) {
        this.carDocsVerified = carDocsVerified ? 1 : 0;
    }

    public void setDriverDocsVerified(boolean driverDocsVerified) {
        this.driverDocsVerified = driverDocsVerified ? 1 : 0;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault ? 1 : 0;
    }

    public String getCarNo() {
        return carNo;
    }

    public int getDriverCarId() {
        return driverCarId;
    }

    public String getCarMake() {
        return carMake;
    }

    public String getCarModel() {
        return carModel;
    }

    public String getCarYear() {
        return carYear;
    }

    public String getCarColor() {
        return carColor;
    }

    /**
     * Returns an empty string instead of null so the name can be displayed directly; the other
     * string getters can still return null.
     */
    public String getCarTypeName() {
        return carTypeName == null ? "" : carTypeName;
    }

    public int getIsEssential() {
        return isEssential;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no special content flags apply.
        return 0;
    }

    /**
     * Parcel.writeString accepts null and readString gives it back, so null string fields survive
     * the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(carType);
        dest.writeInt(isDefault);
        dest.writeInt(carDocsVerified);
        dest.writeInt(driverDocsVerified);
        dest.writeString(carNo);
        dest.writeInt(driverCarId);
        dest.writeString(carMake);
        dest.writeString(carModel);
        dest.writeString(carYear);
        dest.writeString(carColor);

        dest.writeString(carTypeName);

        dest.writeInt(isEssential);
    }
}

/*
 * Carries a single alert record whose fields are filled by Gson from the JSON keys named in each
 * @SerializedName, such as alert_id or ride_category. Most fields are read-only after parsing.
 * Only isRead, flag and message have setters, so those three are the only values that can be
 * changed locally. toJSONObject turns the object back into a JSONObject through the shared
 * DataConvert helper.
 */
package com.dorranex.partner.fragments.driverMenu.alerts.models.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorranex.partner.volleyApi.convertor.DataConvert;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseAlert implements Serializable{

	@Expose
	@SerializedName("alert_id")
	private int alertId;

	@Expose
	@SerializedName("driver_id")
	private int driverId;

	/**
	 * isRead is held as an int rather than a boolean, and setIsRead accepts any int value.
	 */
	@Expose
	@SerializedName("is_read")
	private int isRead;

	@Expose
	@SerializedName("flag")
	private int flag;

	@Expose
	@SerializedName("pickup_id")
	private int pickupId;

	@Expose
	@SerializedName("message")
	private String message;

	@Expose
	@SerializedName("multi_date")
	private String multiDate;

	@Expose
	@SerializedName("subject")
	private String subject;

	@Expose
	@SerializedName("created_at")
	private String createdAt;

	/**
	 * isSchedule is a String, unlike the int flags above, so it keeps the text form rather than a
	 * parsed number.
	 */
	@Expose
	@SerializedName("is_schedule")
	private String isSchedule;

	@Expose
	@SerializedName("session_id")
	private long sessionId;

	@Expose
	@SerializedName("mas_trip_id")
	private String masTripId;

	@Expose
	@SerializedName("ride_category")
	private String rideCategory;

	public int getAlertId() {
		return alertId;
	}

	public int getDriverId() {
		return driverId;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getPickupId() {
		return pickupId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMultiDate() {
		return multiDate;
	}

	public String getSubject() {
		return subject;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public String getIsSchedule() {
		return isSchedule;
	}

	public long getSessionId() {
		return sessionId;
	}

	public String getMasTripId() {
		return masTripId;
	}

	public String getRideCategory() {
		return rideCategory;
	}

	/**
	 * Delegates to DataConvert's shared instance; a JSONException from the conversion propagates
	 * to the caller.
	 */
	public JSONObject toJSONObject() throws JSONException {
		return DataConvert.get().toJSON(this);
	}
}

/*
 * Holds a device's registration data as a Gson-mapped model with plain getters and setters.
 */
package com.belrelia.sdk.core.models;

import com.google.gson.annotations.SerializedName;

public class Device extends BaseModel {

    @SerializedName(value = "app_version")
    private String appVersion;

    private String carrier;

    private String id;

    private String name;

    /**
     * Held in os but sent and read under the operating_system key.
     */
    @SerializedName(value = "operating_system")
    private String os;

    private String phoneNumber;

    @SerializedName(value = "push_id")
    private String pushId;

    /**
     * These primitive booleans read as false when their key is absent from the JSON.
     */
    @SerializedName(value = "push_notifications")
    private boolean pushNotifications;

    @SerializedName(value = "sms_push_notifications")
    private boolean smsPushNotifications;

    private String type;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public boolean isPushNotifications() {
        return pushNotifications;
    }

    public void setPushNotifications(boolean pushNotifications) {
        this.pushNotifications = pushNotifications;
    }

    public boolean isSmsPushNotifications() {
        return smsPushNotifications;
    }

    public void setSmsPushNotifications(boolean smsPushNotifications) {
        this.smsPushNotifications = smsPushNotifications;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

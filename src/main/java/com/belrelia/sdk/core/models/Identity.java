/*
 * Carries the data used to link a user and a device to an identity, mapped field by field to
 * snake_case JSON keys through Gson. It adds only accessors to BaseModel.
 */
package com.belrelia.sdk.core.models;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class Identity extends BaseModel implements Cloneable {

    @SerializedName(value = "app_version")
    private String appVersion;

    @SerializedName(value = "axs_app_id")
    private String axsAppId;

    @SerializedName(value = "carrier")
    private String carrier;

    @SerializedName(value = "client_id")
    private String clientId;

    @SerializedName(value = "device_name")
    private String deviceName;

    /**
     * The device token is sent and read under the push_id key.
     */
    @SerializedName(value = "push_id")
    private String deviceToken;

    /**
     * BaseModel's clone is shallow, so a cloned Identity shares this map with the original.
     */
    @SerializedName(value = "external_identity")
    private Map<String, String> externalIdentity;

    @SerializedName(value = "operating_system")
    private String operatingSystem;

    @SerializedName(value = "type")
    private String type;

    /**
     * A primitive int, so a missing user_id reads as 0 and can never be null.
     */
    @SerializedName(value = "user_id")
    private int userId;

    /**
     * The no-argument constructor lets Gson and callers create an empty Identity and fill it
     * through the setters.
     */
    public Identity() {

    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAxsAppId() {
        return axsAppId;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getClientId() {
        return clientId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public Map<String, String> getExternalIdentity() {
        return externalIdentity;
    }

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public String getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAxsAppId(String axsAppId) {
        this.axsAppId = axsAppId;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setExternalIdentity(Map<String, String> externalIdentity) {
        this.externalIdentity = externalIdentity;
    }

    public void setOperatingSystem(String operatingSystem) {
        this.operatingSystem = operatingSystem;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}

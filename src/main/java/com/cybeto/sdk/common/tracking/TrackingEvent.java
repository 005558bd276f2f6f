package com.cybeto.sdk.common.tracking;

import com.cybeto.sdk.common.util.Preconditions;

/**
 * Event which holds all possible information that
 * can be send to backend.
 * This class also provides convenient constructor
 * in order to make code more readable.
 *
 */

public class TrackingEvent {
    /**
     * Event sequence number.
     */
    private Long sequenceNumber;

    /**
     * Type of the connection: broadband, restricted or no.
     */
    private int network;

    /**
     * User's phone is rooted or not.
     */
    private boolean rooted;

    /**
     * Event generation time.
     */
    private long timestamp;

    /**
     * Group (category) of the event.
     * Can be null if not specified.
     */
    private String groupId;

    /**
     * Event type.
     */
    private String type;

    /**
     * Operation system name e.g. android
     * Can be null if not specified.
     */
    private String platform;

    /**
     * Advertising id string.
     * Can be null if not specified.
     */
    private String advertisingId;

    /**
     * Publisher id string.
     * Can be null if not specified.
     */
    private String publisherId;

    /**
     * Advertiser id string.
     * Can be null if not specified.
     */
    private String advertiserId;

    /**
     * Optional parameter.
     */
    private String parameter5;

    /**
     * Arbitrary data associated with event.
     * Can be null if not specified.
     */
    private String data;

    /**
     * Referrer id if provided.
     */
    private String reportingId;

    /**
     * Application/apps group id.
     * Can be null if not specified.
     */
    private String appId;

    /**
     * Version of the application.
     * Can be null if not specified.
     */
    private String appVersion;

    /**
     * Library version.
     * Can be null if not specified.
     */
    private String libraryVersion;

    /**
     * OS version.
     * Can be null if not specified.
     */
    private String osVersion;

    /**
     * Device model.
     * Can be null if not specified.
     */
    private String deviceModel;

    /**
     * Optional parameter.
     */
    private String parameter1;

    /**
     * Optional parameter.
     */
    private String parameter2;

    /**
     * Optional parameter.
     */
    private long parameter3;

    /**
     * Optional parameter.
     */
    private long parameter4;

    /**
     * Optional parameter.
     */
    private String parameter6;

    /**
     * Server generated mark of ad serving.
     */
    private String servingId;

    /**
     * Backend assigned identifier for the campaign.
     */
    private long campaignId;

    /**
     * Layout order.
     */
    private int layoutOrder;

    /**
     * Layout unit.
     */
    private int layoutUnit;

    /**
     * Layout horizontal coordinate of position.
     */
    private int layoutX;

    /**
     * Layout vertical coordinate of position.
     */
    private int layoutY;

    /**
     * Identifier of the ad unit.
     */
    private String adUnitId;

    /**
     * Leaves every field at its default and skips the type check. sequenceNumber stays null.
     */
    public TrackingEvent() {
    }

    /**
     * Creates tracking event. Some fields maybe null.
     *
     * @param groupId    Not required. Group of event.
     * @param type       Event type, must not be empty.
     * @param platform   Platform name (android etc..).
     */
    public TrackingEvent(int network, boolean rooted, long timestamp, String groupId,
                         String type, String platform, String apiKey, String publisherId, String advertiserId,
                         String cc, String data, String refId,
                         String appId, String appVersion, String lv, String osv, String dm, String parameter1, String parameter2,
                         long parameter3, long parameter4, String parameter6,
                         String servingId, long campaignId, int layoutOrder, int layoutUnit, int layoutX, int layoutY, String adUnitId) {
        // The type is checked before any field is assigned. An empty type is rejected here, and
        // EventTracker catches the failure and drops the event.
        Preconditions.checkNotEmpty(type, "type must not be empty");

        // EventTracker uses 2 for broadband, 1 for another connection and 0 when offline.
        this.network = network;
        this.rooted = rooted;
        this.timestamp = timestamp;
        this.groupId = groupId;
        this.type = type;
        this.platform = platform;
        // Constructor arguments are renamed on storage: apiKey becomes advertisingId, cc becomes
        // parameter5, refId becomes reportingId, and lv, osv and dm become the version and model
        // fields.
        this.advertisingId = apiKey;
        this.publisherId = publisherId;
        this.advertiserId = advertiserId;
        this.parameter5 = cc;
        this.data = data;
        this.reportingId = refId;
        // EventTracker passes its trackingId here, which is the last advertiser or publisher key
        // that was set.
        this.appId = appId;
        this.appVersion = appVersion;
        this.libraryVersion = lv;
        this.osVersion = osv;
        this.deviceModel = dm;
        // parameter1 arrives as text because EventTracker converts its int value with
        // String.valueOf, e.g. 5 becomes "5".
        this.parameter1 = parameter1;
        this.parameter2 = parameter2;
        this.parameter3 = parameter3;
        this.parameter4 = parameter4;
        this.parameter6 = parameter6;
        this.servingId = servingId;
        this.campaignId = campaignId;
        this.layoutOrder = layoutOrder;
        this.layoutUnit = layoutUnit;
        this.layoutX = layoutX;
        this.layoutY = layoutY;
        this.adUnitId = adUnitId;
    }

    /**
     * Null until assigned through the setter; the constructor never sets it.
     */
    public Long getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(Long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public int getNetwork() {
        return network;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public boolean isRooted() {
        return rooted;
    }

    public void setRooted(boolean rooted) {
        this.rooted = rooted;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public String getAdvertiserId() {
        return advertiserId;
    }

    public void setAdvertiserId(String advertiserId) {
        this.advertiserId = advertiserId;
    }

    public String getParameter5() {
        return parameter5;
    }

    public void setParameter5(String parameter5) {
        this.parameter5 = parameter5;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getReportingId() {
        return reportingId;
    }

    public void setReportingId(String reportingId) {
        this.reportingId = reportingId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getLibraryVersion() {
        return libraryVersion;
    }

    public void setLibraryVersion(String libraryVersion) {
        this.libraryVersion = libraryVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getParameter1() {
        return parameter1;
    }

    public void setParameter1(String parameter1) {
        this.parameter1 = parameter1;
    }

    public String getParameter2() {
        return parameter2;
    }

    public void setParameter2(String parameter2) {
        this.parameter2 = parameter2;
    }

    public long getParameter3() {
        return parameter3;
    }

    public void setParameter3(long parameter3) {
        this.parameter3 = parameter3;
    }

    public long getParameter4() {
        return parameter4;
    }

    public void setParameter4(long parameter4) {
        this.parameter4 = parameter4;
    }

    public String getParameter6() {
        return parameter6;
    }

    public void setParameter6(String parameter6) {
        this.parameter6 = parameter6;
    }

    public String getServingId() {
        return servingId;
    }

    public void setServingId(String servingId) {
        this.servingId = servingId;
    }

    public long getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(long campaignId) {
        this.campaignId = campaignId;
    }

    public int getLayoutOrder() {
        return layoutOrder;
    }

    public void setLayoutOrder(int layoutOrder) {
        this.layoutOrder = layoutOrder;
    }

    public int getLayoutUnit() {
        return layoutUnit;
    }

    public void setLayoutUnit(int layoutUnit) {
        this.layoutUnit = layoutUnit;
    }

    public int getLayoutX() {
        return layoutX;
    }

    public void setLayoutX(int layoutX) {
        this.layoutX = layoutX;
    }

    public int getLayoutY() {
        return layoutY;
    }

    public void setLayoutY(int layoutY) {
        this.layoutY = layoutY;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String toString() {
        // Every field appears here, some under short keys (lv, osv, dm, lo, lu, lx, ly, adunitId).
        // EventTracker logs events through this text.
        return "TrackingEvent [sequenceNumber=" + sequenceNumber + ", network=" + network
                + ", rooted=" + rooted + ", timestamp=" + timestamp + ", groupId=" + groupId
                + ", type=" + type + ", platform=" + platform + ", advertisingId=" + advertisingId
                + ", publisherId=" + publisherId + ", advertiserId=" + advertiserId
                + ", parameter5=" + parameter5 + ", data=" + data + ", reportingId=" + reportingId
                + ", appId=" + appId + ", appVersion=" + appVersion + ", lv=" + libraryVersion
                + ", osv=" + osVersion + ", dm=" + deviceModel
                + ", parameter1=" + parameter1 + ", parameter2=" + parameter2 + ", parameter3="
                + parameter3 + ", parameter4=" + parameter4 + ", parameter6=" + parameter6
                + ", servingId=" + servingId + ", campaignId=" + campaignId + ", lo=" + layoutOrder
                + ", lu=" + layoutUnit + ", lx=" + layoutX + ", ly=" + layoutY
                + ", adunitId=" + adUnitId + "]";
    }

}

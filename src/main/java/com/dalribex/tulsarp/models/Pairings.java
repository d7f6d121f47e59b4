/*
 * Holds one pairing report entry as five Strings: report date, event name, pairing session, class
 * name and report URL. The constructor sets every field and each setter overwrites one. Values are
 * kept exactly as passed, with no parsing or validation, so null or empty text is stored
 * unchanged.
 */
package com.dalribex.tulsarp.models;

public class Pairings {
    private String reportDate;
    private String eventName;
    private String pairingSession;
    private String pairingClassName;
    private String pairingReportUrl;

    /**
     * Parameter order matches field order, ending with the report URL.
     */
    public Pairings (String reportDate, String eventName, String pairingSession, String pairingClassName, String pairingReportUrl) {
        this.reportDate = reportDate;
        this.eventName = eventName;
        this.pairingSession = pairingSession;
        this.pairingClassName = pairingClassName;
        this.pairingReportUrl = pairingReportUrl;
    }

    public String getReportDate() {
        return reportDate;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getPairingSession() {
        return pairingSession;
    }

    public void setPairingSession(String pairingSession) {
        this.pairingSession = pairingSession;
    }

    public String getPairingClassName() {
        return pairingClassName;
    }

    public void setPairingClassName(String pairingClassName) {
        this.pairingClassName = pairingClassName;
    }

    public String getPairingReportUrl() {
        return pairingReportUrl;
    }

    public void setPairingReportUrl(String pairingReportUrl) {
        this.pairingReportUrl = pairingReportUrl;
    }
}

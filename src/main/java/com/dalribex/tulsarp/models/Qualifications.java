/*
 * Holds one qualification report entry as five Strings: report date, event name, session, class
 * name and report URL. The constructor sets all of them, and setters replace single values later.
 * Nothing is parsed or checked, so the report date stays a plain String in whatever format the
 * caller supplies.
 */
package com.dalribex.tulsarp.models;

public class Qualifications {
    private String reportDate;
    private String eventName;
    private String qualificationSession;
    private String qualificationClassName;
    private String qualificationReportUrl;

    /**
     * Callers pass the date first and the URL last, the same order as the fields.
     */
    public Qualifications (String reportDate, String eventName, String qualificationSession, String qualificationClassName, String qualificationReportUrl) {
        this.reportDate = reportDate;
        this.eventName = eventName;
        this.qualificationSession = qualificationSession;
        this.qualificationClassName = qualificationClassName;
        this.qualificationReportUrl = qualificationReportUrl;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getQualificationSession() {
        return qualificationSession;
    }

    public void setQualificationSession(String qualificationSession) {
        this.qualificationSession = qualificationSession;
    }

    public String getQualificationClassName() {
        return qualificationClassName;
    }

    public void setQualificationClassName(String qualificationClassName) {
        this.qualificationClassName = qualificationClassName;
    }

    public String getQualificationReportUrl() {
        return qualificationReportUrl;
    }

    public void setQualificationReportUrl(String qualificationReportUrl) {
        this.qualificationReportUrl = qualificationReportUrl;
    }

    /**
     * Returns the date String exactly as stored; no date parsing takes place.
     */
    public String getReportDate() { return reportDate;}

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }
}

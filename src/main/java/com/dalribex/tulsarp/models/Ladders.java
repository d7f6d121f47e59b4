/*
 * Holds one ladder report entry as five Strings: report date, event name, session, class name and
 * report URL. The constructor fills all five and setters replace them one at a time. No parsing or
 * checks are done, so any value, null included, is kept as given.
 */
package com.dalribex.tulsarp.models;

public class Ladders {
    private String reportDate;
    private String eventName;
    private String ladderSession;
    private String ladderClassName;
    private String ladderReportUrl;

    /**
     * Arguments are stored in the same order as the fields: date, event, session, class, then URL.
     */
    public Ladders (String reportDate, String eventName, String ladderSession, String ladderClassName, String ladderReportUrl) {
        this.reportDate = reportDate;
        this.eventName = eventName;
        this.ladderSession = ladderSession;
        this.ladderClassName = ladderClassName;
        this.ladderReportUrl = ladderReportUrl;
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

    public String getLadderSession() {
        return ladderSession;
    }

    public void setLadderSession(String ladderSession) {
        this.ladderSession = ladderSession;
    }

    public String getLadderClassName() {
        return ladderClassName;
    }

    public void setLadderClassName(String ladderClassName) {
        this.ladderClassName = ladderClassName;
    }

    public String getLadderReportUrl() {
        return ladderReportUrl;
    }

    public void setLadderReportUrl(String ladderReportUrl) {
        this.ladderReportUrl = ladderReportUrl;
    }
}

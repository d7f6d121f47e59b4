/*
 * Holds one race track's display and lookup data as five Strings: name, city, state, the
 * trackDbName value and an image URL. All values come from the constructor and can be replaced
 * through setters, with no validation.
 */
package com.dalribex.tulsarp.models;

public class RaceTracks {
    private String trackImageUrl;
    private String trackName;
    private String trackCity;
    private String trackState;
    private String trackDbName;

    /**
     * The image URL is the last argument even though it is the first field, so callers must pass
     * name, city, state, trackDbName, then image URL.
     */
    public RaceTracks(String trackName, String trackCity, String trackState, String trackDbName, String trackImageUrl) {
        this.trackImageUrl = trackImageUrl;
        this.trackName = trackName;
        this.trackCity = trackCity;
        this.trackState = trackState;
        this.trackDbName = trackDbName;
    }

    public String getTrackImageUrl () {
        return trackImageUrl;
    }

    public String getTrackName () {
        return trackName;
    }

    public String getTrackCity () {
        return trackCity;
    }

    public String getTrackState () {
        return trackState;
    }

    public String getTrackDbName () {
        return trackDbName;
    }

    public void setTrackImageUrl(String trackImageUrl) {
        this.trackImageUrl = trackImageUrl;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public void setTrackCity(String trackCity) {
        this.trackCity = trackCity;
    }

    public void setTrackState(String trackState) {
        this.trackState = trackState;
    }

    public void setTrackDbName(String trackDbName) {
        this.trackDbName = trackDbName;
    }
}

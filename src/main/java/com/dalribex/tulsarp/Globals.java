/*
 * Android builds this class as the app object, and it gives every screen one shared set of report
 * URLs, sponsor links, the track name and the decryption key. These are public, non-final fields,
 * so callers such as tests can change them at run time.
 */
package com.dalribex.tulsarp;

import android.app.Application;

/**
 * The app's settings, read once from one place: the JVM's system properties (tulsarp.server,
 * tulsarp.track, tulsarp.key, tulsarp.sponsorWebUrl), with placeholder defaults.
 */
public class Globals extends Application {
    /**
     * Field initializers run top to bottom, so server is set before the URLs below use it. Paths
     * are appended without adding a slash, so the server value must end with "/".
     */
    private final String server = System.getProperty("tulsarp.server", "https://reports.invalid/");
    private final String sponsorWebUrl = System.getProperty("tulsarp.sponsorWebUrl", "");

    public String getLadderReportsUrl = server + "ladders/";
    public String getPairingReportsUrl = server + "pairings/";
    public String getQualificationReportsUrl = server + "qualifications/";
    public String trackDBName = System.getProperty("tulsarp.track", "tulsa");
    public String encryptionKey = System.getProperty("tulsarp.key", "");

    public String ladderSponsorImageUrl = server + "files/ladder.png";
    public String ladderWebUrl = sponsorWebUrl;
    public String pairingSponsorImageUrl = server + "files/pairing.png";
    public String pairingWebUrl = sponsorWebUrl;
    public String qualificationSponsorImageUrl = server + "files/qualification.png";
    public String qualificationWebUrl = sponsorWebUrl;
}

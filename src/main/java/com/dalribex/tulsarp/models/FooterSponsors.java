/*
 * Holds a web URL and image URL, both empty until set.
 */
package com.dalribex.tulsarp.models;

public class FooterSponsors {
    public String webUrl = "";
    public String imageUrl = "";
}

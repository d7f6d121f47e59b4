/*
 * Two static Boolean flags, both false at start, shared app-wide.
 */
package com.dalribex.tulsarp.subscription;

public class ConnectionClass {
    public static Boolean locked = false;
    public static Boolean premium = false;
}

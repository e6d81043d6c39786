/*
 * Holds a static API key; the constructor is package-private.
 */
package com.nortavel.nyimbozakristo;

public class PlayerConfig {

    public static final String API_KEY = "API KEY HERE";

    PlayerConfig() {}

}

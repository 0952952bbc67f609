package com.garvato.core.cavalier;

/**
 * Stand-in for the host app's NTCommonInfo: an achievement (task upgrade) notice the server pushes,
 * with the data its web popup shows.
 */
public class NTCommonInfo {
    /** Priority of the notice, a number as text; a higher one replaces a pending lower one. */
    public String weight;
    /** The JSON data handed to the web popup's script. */
    public String webString;
    /** Further data of the notice (e.g. "url": the popup page with its size). */
    public java.util.Map<String, Object> extInfo = new java.util.HashMap<>();

    @Override
    public String toString() {
        return "NTCommonInfo{weight=" + weight + ", webString=" + webString + "}";
    }
}

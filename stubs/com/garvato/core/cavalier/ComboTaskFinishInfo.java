package com.garvato.core.cavalier;

/**
 * Stand-in for the host app's ComboTaskFinishInfo: the finished combo task of a user, with the
 * data its web popup shows.
 */
public class ComboTaskFinishInfo {
    /** The JSON data handed to the web popup's script. */
    public String webData;
}

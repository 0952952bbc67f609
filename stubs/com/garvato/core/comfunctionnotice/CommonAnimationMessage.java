package com.garvato.core.comfunctionnotice;

import android.app.Activity;

import org.json.JSONObject;

import java.io.File;

/**
 * Stand-in for the host app's common animation message: an svga or y2a animation that a web page
 * or the server asks the room to play ({@code {"url": ..., "location": ...}}), with the local
 * files the player fills in.
 */
public class CommonAnimationMessage {
    /** Where the animation file comes from. */
    public String url;
    /** 0: queue after the one playing, 1: play at once, 2: play next. */
    public int location;
    /** 0: svga, 1: y2a (set by the player from the file name). */
    public int type;
    public File path;
    public String fileName;
    public File dir;
    public Activity activity;
    /** The unpacked y2a file, once prepared. */
    public String y2aPath;

    /** Reads a message from its JSON form; null for null. */
    public static CommonAnimationMessage fromJsonObject(JSONObject json) {
        if (json == null) {
            return null;
        }
        CommonAnimationMessage message = new CommonAnimationMessage();
        message.url = json.optString("url", null);
        message.location = json.optInt("location", 0);
        return message;
    }
}

package com.yy.mobile.sdkwrapper.flowmanagement.base.entity;

/**
 * Stand-in for the media SDK wrapper's video quality levels.
 */
public enum VideoQuality {
    Standard,
    HD,
    Super,
    BlueRay
}

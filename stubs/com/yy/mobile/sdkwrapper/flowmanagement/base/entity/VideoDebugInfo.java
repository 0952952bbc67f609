package com.yy.mobile.sdkwrapper.flowmanagement.base.entity;

/**
 * Stand-in for the host media SDK's debug figures of one video stream, as the SDK reports them
 * (text values).
 */
public class VideoDebugInfo {
    public String streamName;
    public String encodeResolution;
    public String decodeResolution;
    public String anchorEncodeBitrate;
    public String audienceBitrateRange;
    public String bitrateList;
    public String audienceSelectedBitrate;
    public String audienceDecodeBitrate;
    public String audienceDecodeFrameRate;
    public String audienceDecodeType;
    public String anchorEncodeType;
    public String rtt;
    public String multiLinkMicInfo;
    public String playState;
}

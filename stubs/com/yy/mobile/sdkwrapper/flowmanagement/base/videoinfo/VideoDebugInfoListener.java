package com.yy.mobile.sdkwrapper.flowmanagement.base.videoinfo;

import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoDebugInfo;

import java.util.List;

/**
 * Stand-in for the host media SDK's listener of stream debug figures.
 */
public interface VideoDebugInfoListener {

    void onVideoDebugInfoUpdate(List<VideoDebugInfo> infos);
}

package com.yy.mobile.sdkwrapper.yylive.media.event;

/**
 * Stand-in for the host media SDK's event: the anchor's camera preview stopped or started again
 * (the state itself is read from the face-liminate manager).
 */
public class AnchorStopPreviewEvent {
}

package com.yy.mobile.liveapi.commonnotice.event;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Stand-in for the host app's stream-light layout info: where another plug-in's room layout wants
 * the stream light (a start point and the rect it may render in).
 */
public class StreamLightLayoutInfo {

    private Point point;
    private Rect renderRect;

    public StreamLightLayoutInfo(Point point, Rect renderRect) {
        this.point = point;
        this.renderRect = renderRect;
    }

    public Point getPoint() {
        return point;
    }

    public Rect getRenderRect() {
        return renderRect;
    }
}

/*
 * Empty interface that declares no methods, usable only as a marker type.
 */
package com.yy.live.publicapi;

public interface LivePublicApiTag {
}

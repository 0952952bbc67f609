package com.duowan.mobile.entlive.domain;

/**
 * A kind of container of the live room (a room kind, an orientation, a container config). The
 * templates look up, by its class, where and with which arguments to lay a component into it.
 */
public interface LiveComponentKind {
}

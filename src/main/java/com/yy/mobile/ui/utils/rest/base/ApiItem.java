package com.yy.mobile.ui.utils.rest.base;

/**
 * One entry of a URL route list: the links it answers, by host ({@code <scheme>://<host>/...})
 * and path pattern. A pattern is path segments separated by {@code /}: a literal segment matches
 * itself (ignoring case), {@code #} matches a number and {@code *} matches any one segment; the
 * pattern must cover the whole path.
 */
public interface ApiItem {

    /** The link host this entry answers. */
    String getHost();

    /** The pattern of the link paths this entry answers. */
    String getPathPattern();
}

package com.garvato.core.pullperson;

/**
 * Stand-in for the host app's answer card state, posted on the "Live" bus when the server answers
 * the answer card query: whether the query worked (result 0), whether to show the card, the
 * activity type, the page url and the data the page is given.
 */
public class AnswerCardEntity {
    public int result;
    public boolean isShow;
    public long activityType;
    public String extendInfo;
    public String json;
    public String url;
}

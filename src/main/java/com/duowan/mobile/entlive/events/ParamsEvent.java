/*
 * Event holding a type code, text, sub-code and extra int; the constructor's code parameter
 * becomes typeCode.
 */
package com.duowan.mobile.entlive.events;

public class ParamsEvent {

    public final int typeCode;
    public final String text;
    public final int subCode;
    public final int extra;

    public ParamsEvent(int code, String text, int subCode, int extra) {
        this.typeCode = code;
        this.text = text;
        this.subCode = subCode;
        this.extra = extra;

    }

}

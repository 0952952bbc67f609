package com.garvato.core.vip;

/**
 * Stand-in for the host app's VIP membership entry of a user: the membership type and its
 * luxury level ({@code el}).
 */
public class Vip {
    public int type;
    public int el;

    public Vip(int type, int el) {
        this.type = type;
        this.el = el;
    }
}

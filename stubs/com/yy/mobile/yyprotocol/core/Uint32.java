package com.yy.mobile.yyprotocol.core;

/**
 * Stand-in for the host app's Uint32.
 */
public class Uint32 {

    private final long value;

    public Uint32(long value) {
        this.value = value & 0xFFFFFFFFL;
    }

    /** The value written in decimal; text that is no number gives 0. */
    public Uint32(String value) {
        this(parse(value));
    }

    private static long parse(String value) {
        try {
            return value == null ? 0L : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public int intValue() {
        return (int) value;
    }

    public long longValue() {
        return value;
    }

    public static Uint32 toUInt(long value) {
        return new Uint32(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Uint32 && ((Uint32) o).value == value;
    }

    @Override
    public int hashCode() {
        return (int) (value ^ (value >>> 32));
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

}

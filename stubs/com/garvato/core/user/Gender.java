package com.garvato.core.user;

/**
 * Stand-in for the host app's Gender.
 */
public class Gender {

    /** Stand-in for Gender.Female. */
    public static class Female {
    }

    /** Stand-in for Gender.Male. */
    public static class Male {
    }
}

package com.garvato.core.mobilelive;

/**
 * Stand-in for the host's mobile-live constants: the extra keys of the live-leave page and the
 * source codes of a replay opening.
 */
public final class MobileLiveConstants {

    private MobileLiveConstants() {
    }

    public static final String FLAG_A = "mobile_live_leave_flag_a";
    public static final String FLAG_B = "mobile_live_leave_flag_b";
    public static final String FLAG_C = "mobile_live_leave_flag_c";
    public static final String ID_A = "mobile_live_leave_id_a";
    public static final String ID_B = "mobile_live_leave_id_b";
    public static final String ID_C = "mobile_live_leave_id_c";
    public static final String ID_D = "mobile_live_leave_id_d";
    public static final String ID_E = "mobile_live_leave_id_e";
    public static final String ID_F = "mobile_live_leave_id_f";
    public static final String ID_G = "mobile_live_leave_id_g";
    public static final String ID_H = "mobile_live_leave_id_h";
    public static final String STR_A = "mobile_live_leave_str_a";
    public static final String STR_B = "mobile_live_leave_str_b";
    public static final String STR_C = "mobile_live_leave_str_c";
    public static final String STR_D = "mobile_live_leave_str_d";
    public static final String STR_E = "mobile_live_leave_str_e";
    public static final String STR_F = "mobile_live_leave_str_f";
    public static final String INDEX = "mobile_live_leave_index";
    public static final String PRICY_FLAG = "mobile_live_leave_pricy_flag";
    public static final String PRICY_SECOND_FLAG = "mobile_live_leave_pricy_second_flag";
    public static final String PRICY_STR = "mobile_live_leave_pricy_str";
    /** Extra key of the live show's title. */
    public static final String TITLE_EXTRA_KEY = "mobile_live_title";
    /** Source of a replay opened from the after-replay page's own replay. */
    public static final int REPLAY_SOURCE_TYPE = 1;
    /** Source of a replay picked from the after-live page's list. */
    public static final int FROM_LEAVE_REPLAY = 2;
}

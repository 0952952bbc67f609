package com.garvato.core.personalinfocard;

/**
 * Stand-in for the host app's personal info card core.
 */
public interface PersonalInfoCardCore {
}

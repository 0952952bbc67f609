package com.garvato.core.personalinfocard;

/**
 * Stand-in implementation of the host app's personal info card core: the plug-in only asks for the core so that
 * it is created with the others, and calls none of its members.
 */
public class PersonalInfoCardCoreStandIn implements PersonalInfoCardCore {
}

package com.garvato.core.user;

/**
 * Stand-in for the host app's Gender of a user.
 */
public enum Gender {
    Male,
    Female,
    Unknown
}

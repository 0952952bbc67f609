package com.garvato.core.role;

/**
 * Stand-in for the host app's role-module service, which a plug-in provides through its Darts
 * factory: the hooks the host calls when a user's channel role changes and when it wants the
 * role feedback shown ({@link RoleChangeCallback}).
 */
public interface RoleModuleCore extends RoleChangeCallback {
}

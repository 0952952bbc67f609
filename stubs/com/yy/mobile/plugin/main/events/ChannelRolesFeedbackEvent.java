package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ChannelRolesFeedbackEvent. */
public class ChannelRolesFeedbackEvent {
    private final String _name;

    public ChannelRolesFeedbackEvent(String _name) {
        this._name = _name;
    }

    public String get_name() {
        return _name;
    }
}

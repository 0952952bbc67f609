package com.yy.mobile.ui.gift.guid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.mobile.ui.utils.AbstractViewController;

/**
 * A small tip over the room that points at the scene packet (programme) entry; subclasses place
 * it and decide when it shows.
 */
public class ScenePacketTips extends AbstractViewController {

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tip's text comes from the scene packet that the subclass shows it for.
        return new TextView(inflater.getContext());
    }
}

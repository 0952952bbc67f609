/*
 * Hosts a song-choose seat view whose content comes from a Small plugin action. onCreateView
 * inflates the layout and starts that action into it with the seat type, and orientation changes
 * and destruction are then forwarded as further intents. Every intent uses VIEW_TAG as its action
 * and carries the seat type in a params bundle, so the receiver can tell the first seat's view
 * from the second's.
 */
package com.yy.mobile.ui.songchoose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.android.small.Small;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.utils.AbstractViewController;

/**
 * 入口View Small
 */
public class SongChooseAccess extends AbstractViewController {
    public static final String VIEW_TAG="SONG_CHOOSE_SEAT_VIEW_LIVE";
    public static final int SEAT_TYPE_FIRST = 1;
    public static final int SEAT_TYPE_SECOND = 2;
    /**
     * Picked by the constructor (SEAT_TYPE_FIRST or SEAT_TYPE_SECOND) and sent with every intent;
     * it keeps 0 only if a caller passes 0.
     */
    private int seatType = 0;

    public SongChooseAccess(int seatType){
        this.seatType = seatType;
    }

    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container only supplies layout params and is not attached to, so the returned view
        // is the layout's own root that inflate gives back.
        ViewGroup ro= (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.mobile_live_song_choose,
                container, false);
        // Runs on each view creation, so a recreated view starts the plugin action again with the
        // new root.
        startSmallAction(VIEW_TAG,getActivity(),savedInstanceState,ro,seatType);
        return ro;
    }


    @Override
    public void orientationChanged(boolean isPortrait) {
        super.onOrientationChanged(isPortrait);
        // Gives the lifecycle callback name and the new orientation to the same tag and seat.
        notifyOrientationChanged(VIEW_TAG, isPortrait,seatType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        notifyDestroy(VIEW_TAG,seatType);
    }

    private void startSmallAction(String tag, Activity activity, Bundle savedInstanceState, ViewGroup ro,int seatType){
        // With no activity nothing is started, but the inflated root is still returned, empty.
        if(activity != null) {
            Intent top = new Intent(tag);
            if(null != savedInstanceState) {
                // Saved state is attached only when present, so the receiver sees no
                // SAVED_INSTANCE_STATE extra on a first creation.
                top.putExtra("SAVED_INSTANCE_STATE", savedInstanceState);
            }
            Bundle bundle = new Bundle();
            bundle.putInt("SONG_CHOOSE_SEAT_LIVE_TYPE",seatType);
            top.putExtra("VIEW_LIFE_FUNCTION_PARAMS",bundle);
            Small.startAction(top, activity, ro);
        }
    }

    /**
     * The "VIEW_LIFE_FUNCTION_NAME_KET" extra names the lifecycle callback, and no activity is
     * passed.
     */
    private void notifyDestroy(String tag,int seatType){
        Intent top = new Intent(tag);
        top.putExtra("VIEW_LIFE_FUNCTION_NAME_KET", "onDestroy");
        Bundle bundle = new Bundle();
        bundle.putInt("SONG_CHOOSE_SEAT_LIVE_TYPE",seatType);
        top.putExtra("VIEW_LIFE_FUNCTION_PARAMS",bundle);
        Small.startAction(top, null);
    }

    private void notifyOrientationChanged(String tag, boolean isPortrait,int seatType){
        Intent top = new Intent(tag);
        top.putExtra("VIEW_LIFE_FUNCTION_NAME_KET", "onOrientationChanged");
        Bundle bundle = new Bundle();
        bundle.putBoolean("ON_ORIENTATION_CHANGED_PARAMS_BOOLEAN", isPortrait);
        bundle.putInt("SONG_CHOOSE_SEAT_LIVE_TYPE",seatType);
        top.putExtra("VIEW_LIFE_FUNCTION_PARAMS",bundle);
        Small.startAction(top, null);
    }

}

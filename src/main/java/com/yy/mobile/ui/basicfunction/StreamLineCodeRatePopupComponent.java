/*
 * Dialog that lists every stream line with its video qualities and lets the user switch to another
 * line and quality. The dialog listens to VideoQualityManager and LineManager from onCreate to
 * onDestroy. On each update, initData rereads the lines, the current line and the current quality
 * from the manager into the adapter and redraws the list. A tap shows the video loading indicator,
 * asks the manager to switch, marks the choice in the adapter and closes the dialog. Size, gravity
 * and entry animation follow the orientation: a strip on the right edge in landscape, along the
 * bottom in portrait.
 */
package com.yy.mobile.ui.basicfunction;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoquality.VideoQualityManager;
import com.yy.mobile.sdkwrapper.flowmanagement.api.line.LineBrokenListener;
import com.yy.mobile.sdkwrapper.flowmanagement.api.line.LineManager;
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.videoquality.VideoQualityListener;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.LineQualityItem;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.meidabasicvideoview.uicore.MainVideoSiteHolder;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.CoreManager;

import java.util.List;
import java.util.Map;

public class StreamLineCodeRatePopupComponent extends BasePopupComponent implements LineBrokenListener, VideoQualityListener {

    private static final String TAG = "StreamLineCodeRatePopup";
    private RecyclerView mRecycleView;
    private StreamLineAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removals in onDestroy so the managers stop calling back into a destroyed
        // dialog.
        VideoQualityManager.getInstance().addVideoQualityListener(this);
        LineManager.getInstance().addLineBrokenListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VideoQualityManager.getInstance().removeVideoQualityListener(this);
        LineManager.getInstance().removeLineBrokenListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        setStyle(DialogFragment.STYLE_NORMAL, 16973833);

        View view = inflater.inflate(R.layout.layout_streamline_dialog, container, false);
        mRecycleView = (RecyclerView) view.findViewById(R.id.lines_recycleview);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // The adapter is filled before it is attached to the RecyclerView, so this first load
        // needs no change notification.
        initAdapter();
        mRecycleView.setAdapter(mAdapter);

        return view;
    }


    @Override
    public void onResume() {
        // The window is sized on every resume, so its size matches the orientation at that moment.
        setWindowSize();
        super.onResume();
    }

    /**
     * 重写 该方法, 在show异常时不影响其它功能使用
     * @param manager FragmentManager
     * @param tag Tag
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // A failing show, for example one made after the activity state was saved, is logged
            // instead of crashing the caller.
            super.show(manager, tag);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        } finally {
            // These removals sit in finally, so they run whether super.show succeeded or threw.
            VideoQualityManager.getInstance().removeVideoQualityListener(this);
            LineManager.getInstance().removeLineBrokenListener(this);
        }
    }

    private void setWindowSize() {
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        Dialog mDialog = getDialog();
        int width;
        int height;
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getDialog().getWindow().getAttributes());
        // Landscape is 340dp wide and full height; portrait is full width and 230dp tall. The dp
        // values are converted to pixels for the current density.
        if (isLandscape) {
            width = DensityUtil.dip2px(340, getContext());
            height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.width = DensityUtil.dip2px(340, getContext());
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            width = WindowManager.LayoutParams.MATCH_PARENT;
            height = DensityUtil.dip2px(230, getContext());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = DensityUtil.dip2px(230, getContext());
        }

        // setLayout on the dialog's window is what applies the chosen size.
        mDialog.getWindow().setLayout(width, height);

    }

    private void initAdapter() {
        mAdapter = new StreamLineAdapter();
        initData(false);
        mAdapter.setOnItemClickListener(new StreamLineAdapter.OnQualityClickListener() {
            @Override
            public void onQualityClick(int line, LineQualityItem quality) {
                Logger.info(TAG, "onclick switch line and quality:%s, %s", line, quality);
                // Shown before switching so the video area shows loading while the new stream
                // starts.
                showMediaVideoLoading();
                // The argument order is quality then line, the reverse of the callback's order.
                VideoQualityManager.getInstance().switchLineAndQuality(quality, line);
                // The adapter is marked and redrawn right away rather than waiting for the
                // manager's callbacks. dismissAllowingStateLoss then closes the dialog without
                // throwing if the state was already saved.
                mAdapter.setCurrentStream(line, quality);
                mAdapter.notifyDataSetChanged();
                dismissAllowingStateLoss();
            }
        });
    }

    private void showMediaVideoLoading() {
        // Skipped when the loading view is already shown or when there is no channel.
        if (!CoreManager.getCore(MainVideoSiteHolder.class).isLoadingShown() && CoreManager.getChannelCore().getChannelState() != ChannelState.No_Channel) {
            Logger.info(TAG, "showMediaVideoLoading");
            ((MainVideoSiteHolder) CoreManager.getCore(MainVideoSiteHolder.class)).showLoading(true);
        }
    }

    /**
     * wipe decides whether to notify the adapter. It is false for the first load, before the
     * adapter is attached, and true for every listener callback; without it, later updates would
     * not redraw the list.
     */
    private void initData(boolean wipe) {
        // Does nothing before initAdapter has created the adapter.
        if (mAdapter != null) {
            // The map is keyed by line number. The adapter receives it whole, then the current
            // line and quality to highlight.
            final Map<Integer, List<LineQualityItem>> linesQualities = VideoQualityManager.getInstance().getLineQualities();;
            Logger.info(TAG, "Adapter full linesQualities:%s", linesQualities);
            mAdapter.setData(linesQualities);
            int curLine = VideoQualityManager.getInstance().getCurrentLine();
            LineQualityItem quality = VideoQualityManager.getInstance().getCurrentVideoQuality();
            Logger.info(TAG, "current line and quality: %s, %s", curLine, quality);
            mAdapter.setCurrentStream(curLine, quality);
            if (wipe) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        boolean screenState = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Touching outside closes the dialog. The title bar is removed and the window behind is
        // not dimmed.
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawableResource(R.color.basic_func_global_bg);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // In landscape the dialog slides in from the right and sits on the right edge; in portrait
        // it uses the other animation and sits at the bottom.
        if (screenState) {
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimationRightSlide);
            dialog.getWindow().setGravity(Gravity.RIGHT);
        } else {
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    @Override
    public void onUpdateAvaliableVideoQualities(List<LineQualityItem> videoQualities) {
        // All four callbacks ignore their arguments and reload the full state from the manager.
        initData(true);
    }

    @Override
    public void onUpdateStreamLineInfo(Map<Integer, List<LineQualityItem>> curLineQuality) {
        initData(true);
    }

    @Override
    public void onUpdateCurStreamLine(Integer curLine, LineQualityItem curVideoQuality) {
        initData(true);
    }

    @Override
    public void onCurrentLineBroken(int line) {
        initData(true);
    }
}

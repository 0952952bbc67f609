/*
 * Hosts the swivel-chair game. It builds a title bar whose back button finishes the screen, adds a
 * SwivelChairView to the container, and forwards resume, pause and destroy to that view. A static
 * flag records whether an instance is alive between onCreate and onDestroy.
 */
package com.yy.mobile.ui.swivelChair;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.BasePluginEntLiveActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;

/**
 * des: 转转椅
 */
public class SwivelChairActivity extends BasePluginEntLiveActivity {
    private SimpleTitleBar mTitleBar;
    private RelativeLayout mViewContainerRl;
    private SwivelChairView swivelChairView;
    /**
     * Public and static, so other code can read it without a reference to the activity; although
     * it is written through this, it belongs to the class.
     */
    public static boolean isCreateTurnChairAttachedActivity = false; // Activity是否创建了

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.isCreateTurnChairAttachedActivity = true;
        setContentView(R.layout.layout_swivelchair_main);
        initTitleBar();
        mViewContainerRl = (RelativeLayout) findViewById(R.id.view_container_rl);
        swivelChairView = new SwivelChairView(SwivelChairActivity.this);
        mViewContainerRl.addView(swivelChairView);
        // 统计
        SwivelChairStatistics.report();
    }


    private void initTitleBar() {
        mTitleBar = (SimpleTitleBar) findViewById(R.id.title_bar_swivelchair);
        mTitleBar.setTitlte("欢乐转椅");
        mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwivelChairActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (swivelChairView != null) {
            // The view is disposed before super.onDestroy runs, and the flag is cleared only after
            // super.onDestroy.
            swivelChairView.onDispose();
        }
        super.onDestroy();
        this.isCreateTurnChairAttachedActivity = false;
    }

    @Override
    protected void onResume() {
        // Resume and pause reach the view before the activity's own super calls.
        if (swivelChairView != null) {
            swivelChairView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (swivelChairView != null) {
            swivelChairView.onPause();
        }
        super.onPause();
    }
}

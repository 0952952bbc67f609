/*
 * Shows a bottom-anchored, full-width dialog that lists plugins in a RecyclerView. It uses a
 * horizontal list in landscape and a three-column grid in portrait, and the adapter comes from
 * PluginCenterPresenter. The window height is first set from the plugin count cached in
 * PluginCenterCore, and setComponentSize(int) can resize it later. After the views are bound, the
 * presenter is initialised with the fragment arguments and then drives the authority button,
 * loading bar and empty tip through the public visibility setters. PluginCenterBuilder packs the
 * owner flag and template id into those arguments. Picking a multi-plugin fires an action intent
 * through Small and dismisses the dialog.
 */
package com.yy.mobile.ui.plugincenter.component;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.android.small.Small;
import com.yy.android.sniper.annotation.mvp.DelegateBind;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.mvp.MvpDialogFragment;
import com.yy.mobile.plugin.Plugins;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponentRoot;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.plugincenter.authority.AuthorityController;
import com.yy.mobile.ui.plugincenter.presenter.PluginCenterDecoration;
import com.yy.mobile.ui.plugincenter.presenter.PluginCenterPresenter;
import com.yy.mobile.util.ActivityUtil;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.CoreManager;
import com.garvato.core.plugincenter.PluginCenterCore;
import com.garvato.core.statistic.StatisticCore;

/**
 * {@link PluginCenterComponent}
 * 玩法插件中心
 *
 */
@DelegateBind(presenter = PluginCenterPresenter.class)
public class PluginCenterComponent extends MvpDialogFragment<PluginCenterPresenter, PluginCenterComponent> {

    private static final String TAG = "PluginCenterComponent";
    private RecyclerView mRecyclerView;
    private Button mAuthorityBtn;
    private ProgressBar mLoadingProgress;
    private TextView mNodataTipView;

    private IComponentRoot mRoot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, 16973834);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Tapping outside the window cancels the dialog; the flags below keep it untitled, full
        // screen, transparent, pinned to the bottom and without the usual dimmed backdrop.
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // onCreateDialog runs before onViewCreated and so before the presenter has loaded
        // anything, which is why the first height comes from the cached count.
        setComponentSize(dialog.getWindow(), getCachedPluginSize());
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.entlive_plugincenter_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAuthorityBtn = view.findViewById(R.id.entlive_plugincenter_authority);
        mAuthorityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAuthorityController();
            }
        });
        mLoadingProgress = view.findViewById(R.id.entlive_plugincenter_view_loading);
        mNodataTipView = view.findViewById(R.id.entlive_plugincenter_no_data_tips);
        // The recycler view and its adapter are set up before init is called, so any call the
        // presenter makes back into this fragment finds the views already assigned.
        initRecyclerView(view);
        //设置初态
        getPresenter().init(getArguments());
    }

    private void initRecyclerView(View view) {
        mRecyclerView = view.findViewById(R.id.entlive_plugincenter_recyclerview);
        if (isLandscape()) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        } else {
            // 三列网格，剩余宽度平分为列间距
            int space = (DensityUtil.getScreenWidth(getContext()) - 3 * DensityUtil.dip2px(getContext(), 84)) / 6;
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            // For example, a 1080 px screen at density 3 gives 84 dp cells of 252 px, so space =
            // (1080 - 756) / 6 = 54 px, and integer division drops any remainder.
            mRecyclerView.addItemDecoration(new PluginCenterDecoration(space));
        }
        mRecyclerView.setAdapter(getPresenter().getAdapter());
    }

    /**
     * 从 cache 中取插件数量，取不到时为 0
     */
    private int getCachedPluginSize() {
        PluginCenterCore core = CoreManager.getCore(PluginCenterCore.class);
        // Both the core and its cache are checked, because either may be absent; the count
        // returned feeds the six-item height rule in setComponentSize.
        if (null != core && null != core.getPluginCache()) {
            return StringUtils.size(core.getPluginCache().plugs);
        }
        return 0;
    }

    /**
     * Public entry for resizing once the data is known; it does nothing while no dialog exists
     * yet.
     */
    public void setComponentSize(int pluginSize) {
        if (null != getDialog()) {
            setComponentSize(getDialog().getWindow(), pluginSize);
        }
    }

    /**
     * Landscape always uses 160 dp; portrait uses 280 dp for up to 6 plugins (two rows of three)
     * and 300 dp from 7 upward. Nothing changes when the window is null or the activity is not
     * valid.
     */
    private void setComponentSize(Window window, int pluginSize) {
        if (window != null && ActivityUtil.isActivityValid(getActivity())) {
            int height;
            if (isLandscape()) {
                height = DensityUtil.dip2px(getActivity(), 160);
            } else {
                if (pluginSize <= 6) {
                    height = DensityUtil.dip2px(getActivity(), 280);
                } else {
                    height = DensityUtil.dip2px(getActivity(), 300);
                }
            }
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
    }


    /**
     * 是否是横屏
     */
    public boolean isLandscape() {
        // getResources throws IllegalStateException on a detached fragment; any such exception is
        // treated as portrait.
        try {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        IBasicFunctionCore core = CoreManager.getCore(IBasicFunctionCore.class);
        // The basic-function state is restored before the framework's own dismiss handling runs.
        if (core.shouldRestoreState()) {
            core.restoreState();
        }
        super.onDismiss(dialog);
    }

    private void showAuthorityController() {
        if (!ActivityUtil.isActivityValid(getActivity())) {
            return;
        }
        StatisticCore statisticCore = CoreManager.getCore(StatisticCore.class);
        // The click is reported every time, even when the authority dialog is already up.
        statisticCore.reportEvent(LoginUtil.getUid(), "51710", "0010");
        AuthorityController controller = new AuthorityController();
        // The static flag is set before show, so while it stays true a further click only reports
        // the event and opens no second dialog.
        if (!AuthorityController.isShow) {
            AuthorityController.isShow = true;
            controller.show(getActivity().getSupportFragmentManager(), "AuthorityController");
        }
    }

    /**
     * 权限设置入口的可视状态
     */
    public void setAuthorityVisibility(int visibility) {
        // These views are null until onViewCreated runs, so visibility calls made earlier are
        // dropped, not queued.
        if (mAuthorityBtn != null) {
            mAuthorityBtn.setVisibility(visibility);
        }
    }

    /**
     * 无数据提示的显示状态
     */
    public void setNodataTipVisibility(int visibility) {
        if (mNodataTipView != null) {
            mNodataTipView.setVisibility(visibility);
        }
    }

    /**
     * 加载 loading 状态
     */
    public void setLoadingVisibility(int visibility) {
        if (mLoadingProgress != null) {
            mLoadingProgress.setVisibility(visibility);
        }
    }

    /**
     * Hands the chosen task and plugin ids to Small as an action intent started from the current
     * activity, then closes this dialog.
     */
    public void onMultiPluginsSelect(long taskId, String pluginId) {
        if (!ActivityUtil.isActivityValid(getActivity())) {
            return;
        }

        Intent intent = new Intent("MULTIPLE_LIVE_PLUGIN_PLAY_ACTION");
        intent.putExtra("taskid", taskId);
        intent.putExtra("pluginid", pluginId);
        Small.startAction(intent, getActivity());

        // 大乱斗打点
        if (taskId == Plugins.FightPk.taskId()) {
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51331", "0013");
        }
        // Dismissing with state loss allowed avoids an exception if the activity has already saved
        // its state.
        this.dismissAllowingStateLoss();
    }


    /**
     * Collects the owner flag and template id for the arguments bundle that getPresenter().init
     * receives in onViewCreated.
     */
    public static class PluginCenterBuilder {
        public static final String TEMPLATE_ID_KEY = "key_templateId";
        public static final String IS_OWNER_KEY = "key_isowner";

        public static PluginCenterBuilder create() {
            return new PluginCenterBuilder();
        }

        /**
         * Stays 0 when no setter is called.
         */
        private long templateId = 0;
        private boolean isOwner;

        private PluginCenterBuilder() {

        }

        public PluginCenterBuilder setIsOwner(boolean isOwner) {
            this.isOwner = isOwner;
            return this;
        }

        public PluginCenterBuilder setTemplateId(String templateId) {
            // Null or non-numeric text falls back to 0, e.g. "123" gives 123 and "abc" gives 0.
            try {
                this.templateId = Long.parseLong(templateId);
            } catch (Exception e) {
                this.templateId = 0;
            }
            return this;
        }

        public PluginCenterBuilder setTemplateId(long templateId) {
            this.templateId = templateId;
            return this;
        }

        public PluginCenterComponent build(IComponentRoot root) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(IS_OWNER_KEY, isOwner);
            bundle.putLong(TEMPLATE_ID_KEY, templateId);
            PluginCenterComponent component = new PluginCenterComponent();
            component.setArguments(bundle);
            // The root is assigned as a field rather than placed in the bundle with the other
            // values.
            component.mRoot = root;
            return component;
        }

    }

    public void show(FragmentActivity activity) {
        // Nothing is shown for an invalid activity; TAG serves as the fragment tag.
        if (!ActivityUtil.isActivityValid(activity)) {
            return;
        }
        this.show(activity.getSupportFragmentManager(), TAG);
    }
}

/*
 * Shows a bottom-anchored popup in which the user applies for or cancels lianmai. Apply asks
 * LianMaiCore to request lianmai with the user's id and locks the button. Bus events delivered
 * through the generated binder then switch the view between the apply state (apply button, normal
 * loading view) and the waiting state (cancel button, loading shown), and feed elapsed seconds to
 * the loading view. They also dismiss the popup on a self-invite or a closed switch. Cancel resets
 * LianMaiCore, dismisses, and posts LianMaiCancelEvent.
 */
package com.yy.mobile.ui.lianmai;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.LianMaiCancelEvent;
import com.yy.mobile.plugin.main.events.LianMaiSwitchEvent;
import com.yy.mobile.plugin.main.events.InviteLianMaiEvent;
import com.yy.mobile.plugin.main.events.LianMaiAppRspEvent;
import com.yy.mobile.plugin.main.events.LianMaiTickEvent;
import com.yy.mobile.plugin.main.events.LianMaiTimeoutEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.garvato.core.CoreManager;
import com.garvato.core.lianmai.LianMaiCore;
import com.garvato.core.plugincenter.PluginCenterCore;
import com.garvato.core.statistic.StatisticCore;

public class LianMainComponent extends BasePopupComponent implements View.OnClickListener,
    EventCompat {

  private static final String TAG = "LianMainComponent";

  private Button mApplyButton;
  private Button mCancelBtton;
  private LainMainLoadingView mLoadingView;
  private View rootView;
  /**
   * Created lazily in onEventBind and kept across unbind and bind cycles.
   */
  private EventBinder mLianMainComponentSniperEventBinder;

  public LianMainComponent() {
  }

  public static LianMainComponent newInstance() {
    LianMainComponent contributeFragment = new LianMainComponent();
    return contributeFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 0 = STYLE_NORMAL, the second argument is a platform theme resource id
    setStyle(0, 16973833);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    rootView = inflater.inflate(R.layout.fragment_lianmai_layout, container, false);
    // Clicks that reach the root view close the popup.
    rootView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismissAllowingStateLoss();
      }
    });
    initView();
    return rootView;
  }

  private void initView() {

    mApplyButton = (Button) rootView.findViewById(R.id.apply);
    mCancelBtton = (Button) rootView.findViewById(R.id.cancel);
    mLoadingView = (LainMainLoadingView) rootView.findViewById(R.id.content);
    mApplyButton.setOnClickListener(this);
    mCancelBtton.setOnClickListener(this);
    // Returning true consumes every touch on the container, so taps inside the panel are not
    // turned into clicks and do not close the popup through the root listener.
    rootView.findViewById(R.id.lianmai_container).setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
      }
    });

    LianMaiCore pluginCore = (LianMaiCore) CoreManager.getCore(LianMaiCore.class);
    // When a lianmai is already active as the popup opens, it starts in the waiting state, but
    // with the loading indicator off.
    if(pluginCore.isLianMaiActive()) {
      mApplyButton.setVisibility(View.GONE);
      mCancelBtton.setVisibility(View.VISIBLE);
      mLoadingView.setLoadingShow(false);
    }
  }

  @Override
  public void onClick(View v) {

    if (v.getId() == R.id.apply) {
      PluginCenterCore pluginCenterCore = (PluginCenterCore) CoreManager.getCore(PluginCenterCore.class);
      pluginCenterCore.notifyApply();
      LianMaiCore pluginCore = (LianMaiCore) CoreManager.getCore(LianMaiCore.class);
      pluginCore.requestLianMai(CoreManager.getAuthCore().getUserId());
      // The button stays disabled with the applying text until onLianMaiAppRsp re-enables it and
      // restores the label.
      mApplyButton.setClickable(false);
      mApplyButton.setText(R.string.lianmai_applying);
      StatisticCore statisticCore = CoreManager.getCore(StatisticCore.class);
      statisticCore.reportEvent(LoginUtil.getUid(), "51029", "0002", "");
    } else if (v.getId() == R.id.cancel) {
      // cancelLianMai dismisses before the cancel event is posted, so LianMaiCancelEvent listeners
      // run after the dismiss call.
      cancelLianMai();
      EventCenter.getDefault().post(new LianMaiCancelEvent());
      StatisticCore statisticCore = CoreManager.getCore(StatisticCore.class);
      statisticCore.reportEvent(LoginUtil.getUid(), "51029", "0003", "");
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Builds a transparent, undimmed dialog anchored to the bottom of the screen, fullscreen only
    // in landscape, with the soft keyboard hidden and the window resizing for it.
    final Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.setCanceledOnTouchOutside(true);
    // Window features must be requested before content is set on the dialog, which is why this
    // happens while the dialog is being built.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
    if(Configuration.ORIENTATION_LANDSCAPE ==  getResources().getConfiguration().orientation){
      dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
          , WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    dialog.getWindow().setGravity(Gravity.BOTTOM);
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    dialog.setCanceledOnTouchOutside(true);
    return dialog;
  }

  @BusEvent(sync = true)
  public void onLianMaiAppRsp(LianMaiAppRspEvent event){
    // Success moves to the waiting state and failure back to the apply state; in both cases the
    // apply button is re-enabled with its normal text, undoing what onClick set.
    boolean isSuccess = event.isSuccess();
    event.markHandled();

    if (isSuccess) {
      mApplyButton.setVisibility(View.GONE);
      mCancelBtton.setVisibility(View.VISIBLE);
      mLoadingView.setLoadingShow(true);
    } else {
      mApplyButton.setVisibility(View.VISIBLE);
      mCancelBtton.setVisibility(View.GONE);
      mLoadingView.setNormalShow();
    }
    mApplyButton.setClickable(true);
    mApplyButton.setText(R.string.lianmai_apply);
  }

  @BusEvent(sync = true)
  public void onLianMaiTick(LianMaiTickEvent event){
    // Forwards only the elapsed seconds to the overload below.
    this.onLianMaiTick(event.getElapsedSeconds());
  }

  public void onLianMaiTick(long seconds) {
    mLoadingView.onLianMaiTick(seconds);
  }

  @BusEvent(sync = true)
  public void onLianMaiTimeout(LianMaiTimeoutEvent event){
    mApplyButton.setVisibility(View.VISIBLE);
    mCancelBtton.setVisibility(View.GONE);
    mLoadingView.setNormalShow();
  }

  private void cancelLianMai(){
    // Clears the pending flag and pending data and resets LianMaiCore before closing the popup.
    LianMaiCore pluginCore = (LianMaiCore) CoreManager.getCore(LianMaiCore.class);
    pluginCore.setLianMaiPending(false);
    pluginCore.clearPending();
    pluginCore.resetLianMai();
    dismissAllowingStateLoss();
  }

  @BusEvent(sync = true)
  public void onInviteLianMai(InviteLianMaiEvent event){
    // Only the inviter id is compared: the popup closes when the current user is the inviter, and
    // otherwise nothing changes.
    long uid = event.getInviterUid();
    event.getInviteType();
    event.getInviteFrom();
    event.getInviteSource();

    long myUid = CoreManager.getAuthCore().getUserId();
    if(myUid == uid) {
      dismissAllowingStateLoss();
    }
  }

  @BusEvent(sync = true)
  public void onLianMaiSwitchChanged(LianMaiSwitchEvent event){
    // recordSwitchChange runs for every switch event; the popup closes only when the switch
    // reports closed.
    boolean switch_ = event.isOpen();
    event.recordSwitchChange();
    if (!switch_) {
      dismissAllowingStateLoss();
    }
  }

  @Override
  public void onDestroy() {
    // The loading view is dismissed before the fragment's own teardown.
    mLoadingView.dismiss();
    super.onDestroy();
  }

  @Override
  public void onEventBind() {
    // Reuses one binder; its own bind guard turns a second bind while already bound into a no-op.
    super.onEventBind();
    if (mLianMainComponentSniperEventBinder == null) {
      mLianMainComponentSniperEventBinder = new LianMainComponent$$EventBinder();
    }
    mLianMainComponentSniperEventBinder.bindEvent(this);
  }

  @Override
  public void onEventUnBind() {
    super.onEventUnBind();
    // Unbinds only if a binder was ever created.
    if (mLianMainComponentSniperEventBinder != null) {
      mLianMainComponentSniperEventBinder.unBindEvent();
    }
  }
}

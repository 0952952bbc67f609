/*
 * Shows a treasure chest entry for a channel screen and serves as the view side of a presenter
 * bound through the annotation. The real layout is inflated only when the presenter first asks for
 * the component or its timer to be visible. Taps on the static image and on the animated SVGA view
 * both go to the presenter's onChestClicked. The presenter then drives the timer text, the
 * animation swap and H5 dialogs, whose URLs get a type query appended. A landscape flag stored on
 * orientation change keeps the root hidden whatever visibility is requested.
 */
package com.yy.mobile.ui.treasurechest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.opensource.svgaplayer.SVGAImageView;
import com.yy.android.sniper.annotation.mvp.DelegateBind;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ui.utils.ViewClickUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.PayConstants;

import io.reactivex.functions.Consumer;

/**
 * 宝箱组件
 *
 */
@DelegateBind(presenter = TreasureChestPresenter.class)
public class TreasureChestComponent extends Component<TreasureChestPresenter, TreasureChestView> implements TreasureChestView {


    private static final String TAG = "TreasureChestComponent";

    /**
     * Placeholder returned from onCreateView; while it is null, lazyCreateView does nothing.
     */
    @Nullable
    private ViewStub mStub;
    /**
     * Null until the stub is inflated; the visibility methods test it to decide whether inflation
     * is needed.
     */
    @Nullable
    private View mRootView;
    @Nullable
    ImageView ivTreasureChest;
    @Nullable
    SVGAImageView ivTreasureSVGA;
    @Nullable
    private TextView tvTimer;
    /**
     * Last dialog built by showH5Dialog; setIntercept forwards to it.
     */
    private TreasureChestH5Dialog mH5Dialog;

    /**
     * Set only in onOrientationChanged; while true, setComponentVisibility always ends with the
     * root gone.
     */
    private boolean mIsLandscape = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning a stub defers inflating the real layout until something must be shown.
        mStub = new ViewStub(getContext());
        mStub.setLayoutResource(R.layout.fragment_treasure_chest);
        return mStub;
    }

    @SuppressLint("CheckResult")
    private void lazyCreateView() {
        // Inflation and view binding run once; later calls are no-ops while mRootView is set.
        if (mRootView == null) {
            if (mStub == null) {
                return;
            }
            mRootView = mStub.inflate();
            ivTreasureChest = mRootView.findViewById(R.id.iv_treasure_chest);
            ivTreasureSVGA = mRootView.findViewById(R.id.iv_treasure_chest_svga);
            tvTimer = mRootView.findViewById(R.id.tv_timer);
            // Draws the timer above the chest images that share its parent.
            tvTimer.bringToFront();

            // Needs ivTreasureChest bound first, because updateEntranceImage returns early when it
            // is null.
            updateEntranceImage();

            View flTreasureContainer = mRootView.findViewById(R.id.fl_treasure_container);
            ViewGroup.LayoutParams layoutParams = flTreasureContainer.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                // Fixed top margin of 280dp converted to pixels, e.g. 840px at density 3; applied
                // only when the parent's params support margins.
                marginLayoutParams.topMargin = DensityUtil.dip2px(getContext(), 280f);
                flTreasureContainer.setLayoutParams(layoutParams);
            }

            if (ivTreasureChest != null) {
                // Both the static image and the SVGA view call the same presenter method, so a tap
                // behaves the same with or without the animation running.
                ViewClickUtil.throttleClicks(ivTreasureChest, true)
                        .subscribe(new Consumer<View>() {
                            @Override
                            public void accept(View v) throws Exception {
                                getPresenter().onChestClicked();
                            }
                        });

            }

            if (ivTreasureSVGA != null) {
                ViewClickUtil.throttleClicks(ivTreasureSVGA, true)
                        .subscribe(new Consumer<View>() {
                            @Override
                            public void accept(View v) throws Exception {
                                getPresenter().onChestClicked();
                            }
                        });

            }
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        mIsLandscape = isLandscape;
        // Visibility is reapplied only when the presenter wants the component or the user is
        // logged out: landscape hides it, portrait shows it.
        if (getPresenter().shouldShowComponent() || !LoginUtil.isLogined()) {
            setComponentVisibility(!isLandscape);
        }
    }

    @Override
    public void updateTimerView(String timerText) {
        if (tvTimer != null) {
            tvTimer.setText(timerText);
        }
    }

    @Override
    public void setTimerVisibility(boolean visible) {
        // A request to show the timer forces inflation; a request to hide it never inflates.
        if (tvTimer == null && visible) {
            lazyCreateView();
        }
        if (tvTimer != null) {
            // The presenter's hidden flag overrides a show request; INVISIBLE keeps the timer's
            // layout space, unlike GONE.
            if (!visible || getPresenter().isTreasureHidden()) {
                tvTimer.setVisibility(View.INVISIBLE);
            } else {
                tvTimer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setComponentVisibility(boolean visible) {
        if (mRootView == null && visible) {
            lazyCreateView();
        }

        if (mRootView != null) {
            // Checked before the visible branch, so a show request in landscape still ends gone
            // and reports nothing.
            if (mIsLandscape) {
                Logger.info(TAG, "setComponentVisibility: current is landscape");
                mRootView.setVisibility(View.GONE);
                return;
            }

            if (visible) {
                Logger.info(TAG, "setComponentVisibility: set visible");
                mRootView.setVisibility(View.VISIBLE);
                // Each show reloads the entrance image and reports a statistics event with the
                // device id and uid, so repeated show calls report repeatedly.
                updateEntranceImage();
                StatisticsReporter.reportTypeOne(HiidoSDK.aefd().getHdid(getContext()), String.valueOf(LoginUtil.getUid()));
            } else {
                Logger.info(TAG, "setComponentVisibility: set gone");
                mRootView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showRollResultDialog(String url) {
        // E.g. "u" becomes "u?type=prize", and that suffix makes showH5Dialog turn interception
        // on.
        showH5Dialog(url + "?type=prize");
    }

    @Override
    @SuppressLint("CheckResult")
    public void showUnfinishedDialog(String url, boolean isFollowingAnchor) {
        // E.g. following the anchor gives "u?type=tip&follow=1"; not following gives follow=0.
        showH5Dialog(url + "?type=tip&follow=" + (isFollowingAnchor ? "1" : "0"));
    }

    @Override
    public void showIntroduceDialog(String url) {
        showH5Dialog(url + "?type=rule");
    }

    @Override
    public void showToast(String msg) {
        toast(msg);
    }

    @Override
    public void startTreasureAnimation() {
        // Nothing to animate before inflation or while the presenter hides the chest.
        if (ivTreasureSVGA == null || ivTreasureChest == null || getPresenter().isTreasureHidden()) {
            return;
        }
        // Stops any running animation first, so calling again restarts from a fresh load.
        ivTreasureSVGA.stopAnimation();
        String svgaUrl = getPresenter().getSvgaUrl();
        if (StringUtils.isEmpty(svgaUrl)) {
            Logger.info(TAG, "startTreasureAnimation: the url of svga is null");
            return;
        }
        // Glide loads the URL as a Drawable tied to this fragment's lifecycle; success swaps the
        // static image for the playing animation, failure falls back to the static image.
        Glide.with(this)
                .load(svgaUrl)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        ivTreasureSVGA.setVisibility(View.VISIBLE);
                        ivTreasureChest.setVisibility(View.GONE);
                        ivTreasureSVGA.setImageDrawable(resource);
                        ivTreasureSVGA.startAnimation();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        ivTreasureSVGA.setVisibility(View.GONE);
                        ivTreasureChest.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void stopTreasureAnimation() {
        if (ivTreasureSVGA == null || ivTreasureChest == null) {
            return;
        }
        // Acts only while the animated view is showing, so the call is harmless when the static
        // image is already up.
        if (ivTreasureSVGA.getVisibility() == View.VISIBLE) {
            ivTreasureSVGA.stopAnimation();
            ivTreasureSVGA.setVisibility(View.GONE);
            ivTreasureChest.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isLandScape() {
        return isLandScapeMode();
    }

    @Override
    public void showH5Dialog(String url) {
        Logger.info(TAG, "showH5Dialog: url = %s", url);
        Bundle bundle = new Bundle();
        bundle.putString("H5_URL", url);
        // The bundle carries the URL under H5_URL; a reference is kept only when the returned
        // fragment is a TreasureChestH5Dialog.
        final Fragment fragment = TreasureChestH5Dialog.Companion.newInstance(bundle, getLinkDialogManager());
        if (fragment instanceof TreasureChestH5Dialog) {
            mH5Dialog = (TreasureChestH5Dialog) fragment;
            // Only prize URLs start with interception on; setIntercept can change it later.
            if (url.endsWith("prize")) {
                mH5Dialog.setIntercepted(true);
            }
        }
    }

    /**
     * Created on first use and reused for later calls.
     */
    private ObtainTicketDialog obtainTicketDialog;

    @Override
    public void showObtainTicketDialog() {
        // The listener navigates to the roll URL and then dismisses this same dialog.
        if (obtainTicketDialog == null) {
            obtainTicketDialog = new ObtainTicketDialog();
            obtainTicketDialog.setOnGoRollClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigation(PayConstants.ROLL_URL);
                    // 取消弹窗
                    obtainTicketDialog.dismiss();
                }
            });
        }
        // The isAdded check keeps the single instance from being shown twice while it is attached.
        if (getFragmentManager() != null && !obtainTicketDialog.isAdded()) {
            obtainTicketDialog.show(getFragmentManager(), "ObtainTicketDialog");
        }
    }

    @Override
    public Context getMContext() {
        return getContext();
    }

    @Override
    public void navigation(String url) {
        // Without a context there is nothing to navigate from, so the request is dropped.
        if (getContext() == null) {
            return;
        }

        // Anything starting with "http", https included, opens in a web view through the core API;
        // any other string is parsed as an ARouter route URI.
        if (url.startsWith("http")) {
            CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toJSSupportedWebView(getActivity(), url);
        } else {
            ARouter.getInstance().build(
                    Uri.parse(url)
            ).navigation(getContext());
        }
    }

    @Override
    public void setIntercept(boolean intercept) {
        if (mH5Dialog != null) {
            mH5Dialog.setIntercepted(intercept);
        }
    }

    /**
     * Called at inflation and on every show; an empty URL from the presenter leaves the current
     * image unchanged.
     */
    public void updateEntranceImage() {
        Logger.info(TAG, "updateEntreyImage");
        if (ivTreasureChest == null) {
            return;
        }

        String imageUrl = getPresenter().getEntranceImageUrl();
        if (!StringUtils.isEmpty(imageUrl)) {
            Glide.with(this).load(imageUrl).into(ivTreasureChest);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the root reference makes later visibility checks treat the view as not
        // inflated.
        mRootView = null;
    }
}

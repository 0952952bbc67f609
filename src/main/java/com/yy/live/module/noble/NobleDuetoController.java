/*
 * Shows a small banner in a live channel that warns a logged-in noble user about expiring coupons,
 * identity expiry or downgrade, rebate privilege expiry, or an already expired identity.
 * onCreateView returns an empty, initially hidden RelativeLayout and asks NobleCore for growup
 * card data. The reply arrives as a NobleGrowupCardRspEvent through the generated binder; it
 * inflates the banner on first use and fills the text from EntIdentity.myNobleInfo.
 * nobleExpireFlag remembers which case was shown, so a click can report the matching statistic
 * code before opening a web page.
 */
package com.yy.live.module.noble;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.NobleGrowupCardRspEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.startask.NobleLevelUtil;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.EntIdentity.WebEntry;
import com.garvato.core.noble.bean.NobleTypeBean;
import com.garvato.core.noble.NobleCore;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;

public class NobleDuetoController extends AbstractViewController
        implements View.OnClickListener, EventCompat {

    private static final String TAG = "NobleDuetoController";

    /**
     * Static, so every instance shares it; key1 holds the current top channel id as a string and
     * is sent with each click report.
     */
    public static final Property HIIDO_CHANNEL_PROPERTY = new Property();

    /**
     * tv1 shows the tip and tv2 the button text, which onClick also reads to choose the
     * destination page; both stay null until initViews runs.
     */
    TextView tv1, tv2;

    /**
     * Wraps hide() so it can be posted as a Runnable.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    /**
     * initData sets it from renewTipType: 4 gives "1", 1 gives "2", 3 gives "3" and 2 gives "4".
     * onClick turns these into report codes 0011 to 0014; an empty value sends no report.
     */
    private String nobleExpireFlag = "";

    private EventBinder mNobleDuetoControllerSniperEventBinder;

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused across bind and unbind cycles.
        if (mNobleDuetoControllerSniperEventBinder == null) {
            mNobleDuetoControllerSniperEventBinder = new NobleDuetoController$$EventBinder();
        }
        mNobleDuetoControllerSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mNobleDuetoControllerSniperEventBinder != null) {
            mNobleDuetoControllerSniperEventBinder.unBindEvent();
        }
    }

    @Override
    protected void onCreatePrepare(Bundle savedInstanceState) {
        super.onCreatePrepare(savedInstanceState);
        // Starts hidden, so nothing appears until the growup card reply decides whether there is a
        // tip.
        this.isInitHidden = true;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Seeds key1 from the channel current at creation; onJoinChannelSuccess keeps it up to
        // date later.
        HIIDO_CHANNEL_PROPERTY.putString("key1", String.valueOf(CoreManager.getChannelCore().getCurrentChannelInfo().topSid));
        // Only logged-in users trigger the request, so the banner can only ever be filled for
        // them.
        if (isLogined()) {
            ((NobleCore) CoreManager.getCore(NobleCore.class)).requestNobleGrowupCard(LoginUtil.getUid());
        }

        // Empty container; initViews later inflates the banner layout into it.
        return new RelativeLayout(getActivity());
    }


    @BusEvent(sync = true)
    public void onNobelGrowupCardRsp(NobleGrowupCardRspEvent event) {
        // The banner content comes from EntIdentity.myNobleInfo rather than from this result.
        event.getResult();

        // Without a root view there is nothing to inflate into, so the reply is ignored. Views are
        // inflated on the first reply only; later replies just refresh the text.
        if (mRootView != null) {
            if (tv1 == null || tv2 == null) {
                initViews();
            }
            initData();
        }
    }

    private void initViews() {
        // attachToRoot is true, so the layout's children are added directly into mRootView.
        LayoutInflater.from(getActivity()).inflate(R.layout.layout_noble_dueto, (ViewGroup) mRootView, true);
        mRootView.setBackgroundResource(R.drawable.corner_transparent_bg);
        mRootView.setPadding(DensityUtil.dip2px(getActivity(), 16f), 0, 0, 0);

        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        findViewById(R.id.tv_close).setOnClickListener(this);

        // Applies the banner's size and position right after inflation instead of waiting for the
        // next orientation change.
        onOrientationChanged(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);

    }

    private void initData() {

        // With no noble info or a uid of 0 or below, nothing changes and the banner keeps its
        // current visibility.
        if (null != EntIdentity.myNobleInfo && EntIdentity.myNobleInfo.uid > 0) {

            String tip = "";
            String btnTitle = "";
            String rebatName = NobleLevelUtil.getNobleName(EntIdentity.myNobleInfo.nobleType);
            int rebatRate = EntIdentity.myNobleInfo.renewRebateRate;
            int renewTipType = EntIdentity.myNobleInfo.renewTipType;

            Logger.info(TAG, "WXF~~~renewTipType:" + renewTipType);

            // Default button text, which most cases keep; for example, a rebatRate of 10 gives
            // "续费返利10%红钻券 >".
            btnTitle = "续费返利" + rebatRate + "%红钻券 >";

            //renewTipType 4：抵用券今天过期 1：身份过期或降级 3：续费返利特权今天过期 2：身份已过期
            if (renewTipType == 4) {
                tip = "您有" + EntIdentity.myNobleInfo.expiringCouponCount + "张" + rebatName + "抵用券今天将过期，";

                nobleExpireFlag = "1";

            } else if (renewTipType == 1) {
                // A positive remainDays warns about expiry, or about downgrade when NobleCore is
                // in downgrade mode, N days ahead. A value of 0 or below means the identity
                // expires today, and the button then shows the renew reward count.
                int downDays = EntIdentity.myNobleInfo.remainDays;
                if (downDays > 0) {
                    if (null != CoreManager.getCore(NobleCore.class) && ((NobleCore) CoreManager.getCore(NobleCore.class)).isDowngradeMode()) {
                        tip = "您的" + rebatName + "身份" + downDays + "天后降级，";
                        btnTitle = "请注意保级。";
                    } else {
                        tip = "您的" + rebatName + "身份" + downDays + "天后过期，";
                    }

                } else {
                    tip = "您的" + rebatName + "身份今天将过期，";
                    btnTitle = "续费立得" + EntIdentity.getRenewRewardCount(EntIdentity.myNobleInfo.nobleType) + "红钻券 >";
                }
                nobleExpireFlag = "2";

            } else if (renewTipType == 3) {
                tip = "您的续费返利特权今天将过期，";
                btnTitle = "快去续费吧 >";
                nobleExpireFlag = "3";
            } else if (renewTipType == 2) {
                // Unlike the branch above, the NobleCore lookup is not null-checked here.
                NobleTypeBean typeBean = ((NobleCore) CoreManager.getCore(NobleCore.class)).getNobleTypeBean();
                Logger.info("renewTipType==2", "~~~typeBean:" + typeBean);
                // A former noble whose oldNobleStatus is 1 gets its own message, plus the "我的贵族"
                // button text that onClick sends to the noble center.
                if (null != typeBean && 1 == typeBean.isOldNoble && 1 == typeBean.oldNobleStatus) {
                    tip = "您已过期，续费继续获得身份。";
                    btnTitle = "我的贵族";
                } else {
                    tip = "您的" + rebatName + "身份已过期，";
                }

                nobleExpireFlag = "4";
            }

            // Any other renewTipType leaves tip empty. For example, renewTipType 0 sets
            // isInitHidden and hides the banner, while tv1 and tv2 keep their old text.
            if (!StringUtils.isEmpty(tip)) {
                tv1.setText(tip);
                tv2.setText(btnTitle);
                isInitHidden = false;
                show();
            } else {
                isInitHidden = true;
                hide();
            }


        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onOrientationChanged(boolean isOrientationLandscape) {
        super.onOrientationChanged(isOrientationLandscape);

        // Runs only once the root view is attached with RelativeLayout params. Both orientations
        // get the same fixed 240x44 dp box, centered horizontally and 66 dp above the bottom.
        if (mRootView != null && mRootView.getParent() != null && mRootView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.bottomMargin = (int) DensityUtil.dip2px(66f, getActivity());
            params.height = (int) DensityUtil.dip2px(44f, getActivity());
            params.width = (int) DensityUtil.dip2px(240, getActivity());
            mRootView.setLayoutParams(params);

        }
    }

    @Override
    public void onClick(View v) {

        // Closing only hides the banner; it sends no report and does not navigate.
        if (v.getId() == R.id.tv_close) {
            hide();
        } else {
            // An empty flag skips reporting, but navigation below still happens.
            if (null == nobleExpireFlag || nobleExpireFlag.equals("")) {

            } else if (nobleExpireFlag.equals("1")) {
                ((StatisticCore) CoreManager.getCore(StatisticCore.class)).reportEvent(LoginUtil.getUid(), "51010", "0011", HIIDO_CHANNEL_PROPERTY);
            } else if (nobleExpireFlag.equals("2")) {
                ((StatisticCore) CoreManager.getCore(StatisticCore.class)).reportEvent(LoginUtil.getUid(), "51010", "0012", HIIDO_CHANNEL_PROPERTY);
            } else if (nobleExpireFlag.equals("3")) {
                ((StatisticCore) CoreManager.getCore(StatisticCore.class)).reportEvent(LoginUtil.getUid(), "51010", "0013", HIIDO_CHANNEL_PROPERTY);
            } else if (nobleExpireFlag.equals("4")) {
                ((StatisticCore) CoreManager.getCore(StatisticCore.class)).reportEvent(LoginUtil.getUid(), "51010", "0014", HIIDO_CHANNEL_PROPERTY);
            }

            WebEntry entry;
            // The destination is picked by comparing tv2's current text with the two button texts
            // initData sets for the downgrade and former-noble cases. Any other text opens the
            // recharge page, so those strings must stay in step with initData.
            if ("请注意保级。".equals(tv2.getText()) || "我的贵族".equals(tv2.getText())) {
                entry = WebEntry.noble_center;
            } else {
                entry = WebEntry.channelNobleRecharge;
            }
            // The URL carries the current top mic id, the top and sub channel ids, and the user's
            // uid.
            String url = EntIdentity.buildWebUrl(entry,
                    CoreManager.getChannelCore().getCurrentTopMicId(), CoreManager.getChannelCore().getCurrentChannelInfo().topSid, CoreManager.getChannelCore().getCurrentChannelInfo().subSid, LoginUtil.getUid());
            // If no NavigationUtilApi is registered, the click does nothing further after
            // reporting.
            if (null != CoreApiManager.getInstance().getApi(NavigationUtilApi.class)) {
                ((NavigationUtilApi) CoreApiManager.getInstance().getApi(NavigationUtilApi.class)).toJSSupportedWebView(getActivity(), url);
            }
        }
    }

    @BusEvent(sync = true)
    public void onJoinChannelSuccess(JoinChannelSuccessEvent event) {
        ChannelInfo channelInfo = event.getChannelInfo();

        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "[onJoinChannelSuccess]");
        }

        // Keeps key1 in step with the newly joined channel, so later click reports carry it.
        HIIDO_CHANNEL_PROPERTY.putString("key1", String.valueOf(channelInfo.topSid));
    }
}

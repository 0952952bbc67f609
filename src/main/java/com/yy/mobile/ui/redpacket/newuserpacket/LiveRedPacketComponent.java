/*
 * Shows a full-screen popup dialog for a new-user red packet, in one of three states: claimed
 * while logged in, needs login, or failed. showNewinstance packs the triggering event into the
 * fragment arguments, and onViewCreated reads them back and picks the initial state. A
 * LoginSucceedEvent, delivered through the event binder, triggers a packet request whose response
 * switches the view to the claimed or the failed state. From the claimed state the user either
 * opens gifting or stores the packet, which shrinks the popup toward the host's gift icon before
 * dismissing. NewUserPacketCore tracking is started when the view is created and stopped when it
 * is destroyed.
 */
package com.yy.mobile.ui.redpacket.newuserpacket;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.events.LoginSucceedEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.gift.core.GiftCoreService;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.CoreManager;
import com.garvato.core.gift.GiftLoadEvent;
import com.garvato.core.redpacket.homereward.HomeRewardCore;
import com.garvato.core.redpacket.homereward.event.LivePacketResultEvent;
import com.garvato.core.redpacket.homereward.protos.HomeRewardProto;
import com.garvato.core.redpacket.homereward.protos.PacketInfo;
import com.garvato.core.redpacket.newuserpacket.NewUserPacketCore;
import com.garvato.core.redpacket.newuserpacket.event.NewUserRedPacketEvent;
import com.garvato.core.statistic.StatisticCore;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import javax.annotation.Nonnull;

public class LiveRedPacketComponent extends BasePopupComponent {

    /**
     * These argument keys are written by showNewinstance and read back by initData, so both must
     * use the same constants.
     */
    private static final String KEY_ISSUCCESS = "key_isscuccess";

    private static final String KEY_PACKETINFO = "key_packetinfo";

    private static final String KEY_TIPMESSAGE = "key_tipmsg";

    private static final String KEY_GIFTTYPE = "key_giftpoptype";

    private View mRootView;

    private RecycleImageView mBackView;

    private TextView mTipView;

    private Button mLoginBtn;

    private LinearLayout mSendGiftContainer;
    private Button mSendGiftView;
    private TextView mStorePacageView;

    private View mClostBtn;

    /**
     * This holds the in-flight packet request. startGetLivePacket checks it to avoid sending a
     * second request, and onDestroyView disposes it.
     */
    private Disposable mGetPacketReq;

    /**
     * This does nothing when the activity is null or finishing, or when a fragment with this tag
     * already exists, so a fragment manager holds at most one popup. A null event leaves the
     * bundle empty, and the popup then opens in the failed state.
     */
    public static void showNewinstance(FragmentActivity activity,NewUserRedPacketEvent event){
        if(activity != null && !activity.isFinishing()){
            FragmentManager fm = activity.getSupportFragmentManager();
            String fragmentTag = "LiveRedPacketComponent";
            if(null != fm.findFragmentByTag(fragmentTag)){
                return;
            }

            LiveRedPacketComponent liveRedPacketComponent = new LiveRedPacketComponent();
            Bundle bundle = new Bundle();
            if(event != null){
                bundle.putBoolean(KEY_ISSUCCESS,event.isSuccess);
                bundle.putString(KEY_TIPMESSAGE,event.tipMsg);
                bundle.putParcelable(KEY_PACKETINFO,event.packetInfo);
                bundle.putInt(KEY_GIFTTYPE,event.giftPopType);
            }
            liveRedPacketComponent.setArguments(bundle);
            liveRedPacketComponent.show(fm,fragmentTag);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, 16973833);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is title-less, transparent and full-screen, and it is not closed by touches
        // outside it. Only the close button, the gift buttons or back (until dismissWithAnim
        // disables it) end it.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimationTop);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_liveredpacket_component,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //开启计时
        CoreManager.getCore(NewUserPacketCore.class).startTracking();
        // initData must run before initView, because initView branches on isReceivePacket and the
        // show methods read mPacketInfo and mTipMsg.
        initData();
        initView(view);
    }


    /**
     * These are filled from the arguments. A successful claim later overwrites mGiftPopType, and a
     * failed one overwrites mTipMsg.
     */
    private boolean isReceivePacket;
    String mTipMsg;
    PacketInfo mPacketInfo;
    int mGiftPopType;
    private void initData(){
        Bundle bundle = getArguments();
        // Without arguments, isReceivePacket stays false and initView shows the failed state.
        if(bundle == null) return;

        isReceivePacket = bundle.getBoolean(KEY_ISSUCCESS);
        mTipMsg = bundle.getString(KEY_TIPMESSAGE);
        mPacketInfo = bundle.getParcelable(KEY_PACKETINFO);
        // A missing gift-type key reads as 0, so the send-gift button then does not open the gift
        // panel.
        mGiftPopType = bundle.getInt(KEY_GIFTTYPE);

    }

    private void initView(View view){
        if(view == null) return;
        mRootView = view.findViewById(R.id.live_redpacket_root);
        mBackView = view.findViewById(R.id.live_redpacket_back);
        mTipView = view.findViewById(R.id.live_redpacket_tipmsg);
        mLoginBtn = view.findViewById(R.id.live_redpacket_login);

        mSendGiftContainer = view.findViewById(R.id.live_redpacket_packetcontainer);
        mSendGiftView = view.findViewById(R.id.live_redpacket_sendtoanchor);
        mStorePacageView = view.findViewById(R.id.live_redpacket_pushtopacket);
        mClostBtn = view.findViewById(R.id.live_redpacket_close);
        mClostBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveRedPacketComponent.this.dismiss();
            }
        });
        // A successful event shows the logged-in or login-needed state depending on the current
        // login. A failed event always shows the error state.
        if(isReceivePacket){
            if(isLogined()){
                showLoginPacket();
            }else {
                showUnLoginPacket();
            }
        }else {
            showError();
        }
    }


    /**
     * 请求红包失败
     */
    void showError(){
        // The error state hides the login button and the gift container, and shows the tip text.
        // The failure background loads only when packet info is present.
        Logger.info(TAG,"showError");
        mLoginBtn.setVisibility(View.GONE);
        mSendGiftContainer.setVisibility(View.GONE);
        mTipView.setVisibility(View.VISIBLE);
        mTipView.setText(mTipMsg);
        if(mPacketInfo !=  null){
            ImageLoader.loadImage(mBackView,mPacketInfo.getBigFailUri());
        }
    }

    // 请求红包成功了
    void showLoginPacket(){
        Logger.info(TAG,"showLoginPacket");
        //login success
        sendHiidoStatistic("0005");
        mTipView.setVisibility(View.GONE);
        mLoginBtn.setVisibility(View.GONE);
        mSendGiftContainer.setVisibility(View.VISIBLE);
        if(mPacketInfo !=  null){
            ImageLoader.loadImage(mBackView,mPacketInfo.getBigSuccUri());
        }
        mSendGiftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button first keeps a quick second tap from posting the event twice
                // before dismiss runs.
                view.setEnabled(false);
                sendHiidoStatistic("0003");
                // The event carries whether the pop type is 1. Only type 1 also opens the gift
                // panel, and every other value just posts and dismisses.
                EventCenter.getDefault().post(new GiftLoadEvent(LiveRedPacketComponent.this.mGiftPopType == 1));
                if(LiveRedPacketComponent.this.mGiftPopType == 1) {
                    ((GiftCoreService) CoreManager.getCore(GiftCoreService.class)).showGiftPanel();
                }
                LiveRedPacketComponent.this.dismiss();
            }
        });
        mStorePacageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setEnabled(false);
                sendHiidoStatistic("0004");
                // Unlike sending a gift, storing closes through the shrink animation rather than
                // an immediate dismiss.
                dismissWithAnim();
            }
        });
    }

    private void showUnLoginPacket(){
        Logger.info(TAG,"showUnLoginPacket");
        sendHiidoStatistic("0001");
        mTipView.setVisibility(View.GONE);
        mSendGiftContainer.setVisibility(View.GONE);
        mLoginBtn.setVisibility(View.VISIBLE);
        if(mPacketInfo !=  null){
            // The button label and background come from packet info. Without it, the layout's
            // defaults stay.
            mLoginBtn.setText(mPacketInfo.getUnloginMsg());
            ImageLoader.loadImage(mBackView,mPacketInfo.getBigUnloginUri());
        }
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendHiidoStatistic("0002");
                // A successful login comes back as LoginSucceedEvent, which the binder routes to
                // onLoginSucceed.
                LoginUtil.showLoginDialog(getActivity());
            }
        });
    }

    /**
     * 登录成功后领取红包
     */
    @BusEvent
    public void onLoginSucceed(LoginSucceedEvent event){
        // Disabling the login button stops further login dialogs while the claim runs. The null
        // check covers a login arriving before the views exist.
        if(mLoginBtn != null){
            mLoginBtn.setEnabled(false);
        }
        startGetLivePacket();
    }

    /**
     * This returns true when a request is already running or has just been started. It returns
     * false without a request when packet info is missing or the user id is not positive.
     */
    private boolean startGetLivePacket(){
        if(mGetPacketReq != null && !mGetPacketReq.isDisposed()) return true;
        if(mPacketInfo == null) return false;
        long uid = CoreManager.getAuthCore().getUserId();
        if(uid <= 0) return false;

        mGetPacketReq = CoreManager.getCore(HomeRewardCore.class).requestLivePacket(uid,mPacketInfo.getId(),null)
                .subscribe(new Consumer<HomeRewardProto.GetPacketResponse>(){
                               @Override
                               public void accept(HomeRewardProto.GetPacketResponse packetResponse) throws Exception {
                                   Logger.info(TAG ,"startGetLivePacket->result:"+packetResponse.result
                                           +",businessCode:"+packetResponse.businessCode
                                           +",message:"+packetResponse.message
                                   );
                                   // Success requires both result and businessCode to be 0, so for
                                   // example result 0 with businessCode 3 counts as a failure. The
                                   // result event is posted before the view changes.
                                   EventCenter.getDefault().post(new LivePacketResultEvent(packetResponse.result == 0 && packetResponse.businessCode == 0,mPacketInfo));
                                   if(packetResponse.result == 0 && packetResponse.businessCode == 0){
                                       // The server's pop type replaces the one from the
                                       // arguments, so the send-gift button uses the response's
                                       // value.
                                       LiveRedPacketComponent.this.mGiftPopType = packetResponse.giftPopType;
                                       showLoginPacket();
                                   } else {
                                       // An empty server message is replaced by a fixed failure
                                       // text, so the tip is never blank.
                                       mTipMsg = TextUtils.isEmpty(packetResponse.message) ? "红包领取失败" : packetResponse.message;
                                       showError();
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A request error is logged and shown in the same error state as a
                                // rejected claim.
                                Logger.error(TAG,throwable);
                                mTipMsg =  "红包领取失败";
                                showError();
                            }
                        }
                        );
        return true;
    }

    /**
     * 发礼物的动画
     */
    private ScaleAnimation mScaleAnimation;
    /**
     * This returns early when detached or when the animation has already started, so repeated taps
     * start it only once. Making the dialog non-cancelable stops back from dismissing it midway.
     */
    private void dismissWithAnim(){
        if(null == getActivity()) return ;
        if(mScaleAnimation != null && mScaleAnimation.hasStarted()) return;
        setCancelable(false);

        // With the background at (100, 400) and the gift icon at (900, 1700) in window
        // coordinates, dx = 800 and dy = 1300.
        int[] pos1 = getViewPos(mBackView);
        int[] pos2 = getViewPos(getGiftView());
        int dx = pos2[0] - pos1[0];
        int dy = pos2[1] - pos1[1];

        // The scale goes from full size to zero around the absolute pivot (dx, dy) measured from
        // the root view's origin, so the popup collapses toward the gift icon's offset.
        mScaleAnimation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f,
                Animation.ABSOLUTE, dx, Animation.ABSOLUTE, dy);

        //设置动画持续时长
        mScaleAnimation.setDuration(800);
        //设置一个animation监听器
        mScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            // Disabling close and send-gift during the animation keeps a second dismissal path
            // from starting.
            public void onAnimationStart(Animation animation) {
                if(null != mClostBtn)mClostBtn.setEnabled(false);
                if(null != mSendGiftView)mSendGiftView.setEnabled(false);
            }
            public void onAnimationRepeat(Animation animation) {
            }
            public void onAnimationEnd(Animation animation) {

                // The isShowing check skips dismiss when the dialog is already gone.
                if(isShowing()){
                    dismiss();
                }
            }
        });
        if(mRootView != null){
            mRootView.startAnimation(mScaleAnimation);
        }
    }

    /**
     * This looks up the gift icon in the host activity's layout. It returns null when detached or
     * when the icon is absent.
     */
    private View getGiftView(){
        if(null == getActivity())return null;
        return getActivity().findViewById(R.id.icon_gift);
    }

    /**
     * This returns window coordinates. For a null view it returns the screen's width and height,
     * so the popup shrinks toward the bottom-right corner.
     */
    private int[] getViewPos(@Nonnull View view) {
        int[] pos = new int[2];
        if(view != null){
            view.getLocationInWindow(pos);
        }else {
            pos[0] = DensityUtil.getScreenWidth(getContext());
            pos[1] = DensityUtil.getScreenHeight(getContext());
        }
        return pos;
    }

    @Override
    public void onDestroyView() {
        // Disposing stops response callbacks from touching views after they are destroyed.
        if(mGetPacketReq != null && !mGetPacketReq.isDisposed()){
            mGetPacketReq.dispose();
        }
        if(mScaleAnimation != null){
            mScaleAnimation.cancel();
        }
        //停止计时
        CoreManager.getCore(NewUserPacketCore.class).stopTracking();
        super.onDestroyView();
    }


    /**
     * 上报统计
     */
    private void sendHiidoStatistic(String actionId){
        // key1 holds the packet id, or an empty string without packet info. key2 holds the channel
        // subSid, added only when current channel info exists. Every report uses event id 51048.
        Property property = new Property();
        property.putString("key1", mPacketInfo == null ? "" : mPacketInfo.getId() + "");
        if(null != CoreManager.getChannelCore() && null != CoreManager.getChannelCore().getCurrentChannelInfo()){
            property.putString("key2", CoreManager.getChannelCore().getCurrentChannelInfo().subSid+"");
        }
        CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51048", actionId, property);
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused. Its compareAndSet makes rebinding a no-op until
        // unBindEvent runs.
        if (mLiveRedPacketComponentSniperEventBinder == null) {
            mLiveRedPacketComponentSniperEventBinder = new LiveRedPacketComponent$$EventBinder();
        }
        mLiveRedPacketComponentSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        // Unbinding stops LoginSucceedEvent delivery to this component.
        if (mLiveRedPacketComponentSniperEventBinder != null) {
            mLiveRedPacketComponentSniperEventBinder.unBindEvent();
        }
    }

    private static final String TAG = "LiveRedPacketComponent";
    private EventBinder mLiveRedPacketComponentSniperEventBinder;
}

/*
 * Shows a crystal-ball overlay: a y2a animation with a sliding panel holding the sender name,
 * noble icon, gift icon and combo text. CrystalBallEvent bodies become UserInterfaceQueue items.
 * LotteryPluginEvent items pass their data to handleLotteryInfo, which stores the gift fields in
 * shared protected strings and calls playAnimation. The first playAnimation builds the player and
 * result views; PlayerListener then plays once the file loads and hides the view when playback
 * stops. A tap sends a grab request, and the matching GrabChestEvent result rewrites the tip text
 * and pulses the panel.
 */
package com.yy.mobile.ui.magichat;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.CrystalBallEvent;
import com.duowan.mobile.entlive.events.LotteryPluginEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.live.livetemplate.RxViewController;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.events.GrabChestEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.turntable.core.TurntableCore;
import com.yy.mobile.ui.turntable.info.TurnTableLottoryInfo;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ui.y2a.ChestFileLoader;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.RxErrorHandler;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.y2aplayerandroid.Y2APlayer;
import com.garvato.core.channel.userinterfaceQueue.UserInterfaceQueue;
import com.garvato.core.channel.userinterfaceQueue.UserInterfaceItem;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.MagicCrystalBallEntity;
import com.garvato.core.gift.GiftMessage;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.medal.MedalManager;
import com.garvato.core.CoreManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Map;
import com.yy.live.module.noble.NobleIcons;

/**
 * <p/>
 * 魔法水晶球效果
 */
public class MagicCrystalBallController extends RxViewController implements EventCompat {
    public static final String TAG = "MagicCrystalBallController";
    /**
     * handleLotteryInfo picks index 2 for TurnTableLottoryInfo, index 1 for an entity of level 3,
     * and index 0 for other entity levels.
     */
    String[] animationFiles = new String[]{
            "magic_crystal_ball_1.y2a",
            "magic_crystal_ball_2.y2a",
            "magic_crystal_ball_3.y2a",
    };
    /**
     * Side in pixels of the square player, set in onCreateView: for example 210dp at density 3 is
     * 630px, and on a 1080x1920 screen min(630, 1080) keeps 630.
     */
    int ballSize;
    PlayerListener playerListener;
    /**
     * Stays null until the first playAnimation and becomes null again in onDestroy; grab results
     * are ignored while it is null.
     */
    private Y2APlayer player;
    private LinearLayout sendInfoLayout;
    /**
     * These fields are written by handleLotteryInfo and read by the click listener and the tip
     * texts; the entity branch does not touch treasureId, so it keeps its earlier value.
     */
    protected String treasureId;
    protected String giftId;
    protected String comboCnt;
    protected String numPerCombo;
    protected String noble;

    private TextView tipText;
    private TextView userNameText;
    private ImageView nobleIcon;
    private RecycleImageView giftImage;

    /**
     * When logged in, taps are turned off before grabChest so a display sends only one request;
     * when not, the login dialog opens only if both the API manager and BaseFragmentApi are
     * present.
     */
    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (LoginUtil.isLogined()) {
                mRootView.setClickable(false);
                CoreManager.getCore(TurntableCore.class).grabChest(treasureId, giftId);
            } else {
                if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                    ((BaseFragmentApi) CoreApiManager.getInstance().getApi(BaseFragmentApi.class)).showLoginDialog(getActivity());
                }
            }
        }
    };

    private EventBinder eventBinder;
    
    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is made once and reused across bind and unbind cycles.
        if (eventBinder == null) {
            eventBinder = new MagicCrystalBallController$$EventBinder();
        }

        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    /**
     * Returns an empty RelativeLayout; its children are added later by setupPlayerViews, and only
     * ballSize is computed here.
     */
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout re = new RelativeLayout(getActivity());
        int width = DensityUtil.getScreenWidth(getActivity());
        int height = DensityUtil.getScreenHeight(getActivity());
        ballSize = Math.min(DensityUtil.dip2px(getActivity(), 210.0f), Math.min(width, height));

        return re;
    }

    /**
     * Must run before any view field is used, which playAnimation ensures. It casts mRootView to
     * RelativeLayout, matching the layout made in onCreateView.
     */
    private void setupPlayerViews() {
        updateLayoutParams();

        player = new Y2APlayer(getActivity());
        playerListener = new PlayerListener();
        player.setListener(playerListener);
        player.setId(R.id.rl_magic);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ballSize, ballSize);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        (((RelativeLayout) mRootView)).addView(player, params);

        // Inflated after the player is added, so in the RelativeLayout the result views draw on
        // top of the animation.
        LayoutInflater.from(getActivity()).inflate(R.layout.layout_magic_crystal_result, ((RelativeLayout) mRootView), true);
        tipText = mRootView.findViewById(R.id.tv_tip);
        sendInfoLayout = mRootView.findViewById(R.id.ll_send_info);
        userNameText = mRootView.findViewById(R.id.magic_user_name);
        nobleIcon = mRootView.findViewById(R.id.noble_icon);
        giftImage = mRootView.findViewById(R.id.iv_gift);
        //绑定点击事件
        mRootView.setOnClickListener(loginClickListener);
    }

    /**
     * 抽奖结果的处理
     *
     * @param event
     */
    @BusEvent(sync = true)
    public void onQueryTurnTableGrabChest(GrabChestEvent event) {
        // Result and extend info are read before the null and hidden check; that check only skips
        // the UI update.
        long result = event.getResult();
        Map datas = event.getExtendInfo();
        event.getMessage();
        // No player means nothing has been shown yet, and a hidden controller has no visible panel
        // to update.
        if (player == null || isHidden()) {
            return;
        }
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "------[onQueryTurnTableGrabChest],result==" + result + ",redDiamond==" + (String) datas.get("RED_DIAMOND"),
                    new Object[0]);
        }
        //result如果为0，则为抽奖成功
        if (result == 0) {
            //更新钻石余额
            if (LoginUtil.isLogined())
                ((GiftCore) CoreManager.getCore(GiftCore.class)).queryBalance();
            // Example: numPerCombo "1", comboCnt "10" and money "5" give "1x10组，您抢得5魔法水晶球". The
            // prefix has 9 chars, so the span 9..10 colours and bolds only "5".
            String money = (String) datas.get("RED_DIAMOND");
            String amountInfo = numPerCombo + "x" + comboCnt + "组，您抢得" + money + "魔法水晶球";
            SpannableString spanStr = new SpannableString(amountInfo);
            // Lengths count UTF-16 units, and each CJK character here takes one unit.
            int numLen = (numPerCombo + "x" + comboCnt + "组，您抢得").length();
            spanStr.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.hot_ball_user_name)), numLen, numLen + money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new StyleSpan(Typeface.BOLD), numLen, numLen + money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipText.setText(spanStr);

            //选中后做一个放大的操作
            startScaleAnimation();
            return;
        }
        //抢魔法晶球失败，提示下手慢了。
        String amountInfo = numPerCombo + "x" + comboCnt + "组，您下手慢了";
        SpannableString spanStr = new SpannableString(amountInfo);
        int numLen = (numPerCombo + "x" + comboCnt + "组，您").length();
        spanStr.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.hot_ball_fail_info)), numLen, numLen + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new StyleSpan(Typeface.BOLD), numLen, numLen + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setText(spanStr);

        //选中后做一个放大的操作
        startScaleAnimation();
    }

    @Override
    protected void onOrientationChanged(boolean isPortrait) {
        super.onOrientationChanged(isPortrait);

        updateLayoutParams();
    }

    /**
     * Acts only if the root's params are RelativeLayout params. It wraps the content and pins the
     * view bottom-centre with a 48dp bottom margin, and runs again after each orientation change.
     */
    private void updateLayoutParams() {
        if (mRootView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
            param.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            param.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            param.bottomMargin = DensityUtil.dip2px(getActivity(), 48.0f);
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            param.addRule(RelativeLayout.CENTER_HORIZONTAL);

        }
    }

    /**
     * Starts one own width to the left and moves to its place over 1000 ms; fillAfter keeps the
     * panel where it ends.
     */
    private void startSlideAnimation() {
        //从左滑入
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        sendInfoLayout.startAnimation(animation);
    }

    /**
     * Grows from 98% to 100% about the centre. REVERSE with 10 repeats gives 11 passes of 100 ms
     * (about 1.1 s), and the last pass runs forward, so it ends at full size.
     */
    private void startScaleAnimation() {
        ScaleAnimation sa = new ScaleAnimation(0.98f, 1f, 0.98f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        sa.setRepeatMode(Animation.REVERSE);
        sa.setRepeatCount(10);
        sa.setDuration(100);
        sendInfoLayout.startAnimation(sa);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // GONE frees the overlay's layout space while paused.
        mRootView.setVisibility(View.GONE);
    }


    /**
     * 魔法水晶球天降情况
     *
     * @param lotteryPluginEvent
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onExecute(LotteryPluginEvent lotteryPluginEvent) {
        // Events without an item are ignored; the item's data may be any type, and
        // handleLotteryInfo filters it.
        if (lotteryPluginEvent.item != null) {
            Object object = lotteryPluginEvent.item.data;
            dispatchLotteryInfo(object);
        }
    }

    public void dispatchLotteryInfo(Object object) {
        handleLotteryInfo(object);
    }

    /**
     * Only gift 1443 plays, and both branches pass witchHint false, so the root is left not
     * clickable. Any other object type, null, or gift id does nothing.
     */
    protected void handleLotteryInfo(Object object) {
        if (object != null && object instanceof TurnTableLottoryInfo) {
            TurnTableLottoryInfo info = (TurnTableLottoryInfo) object;
            //增加一个判断，只能播放魔法水晶球天降，不能播放其它的天降礼物
            if (info.giftId.equals("1443")) {
                if (Logger.isDebugEnabled())
                    Logger.debug(TAG, "----- run magic crystalBall " + info, new Object[0]);
                treasureId = info.treasureId;
                giftId = info.giftId;
                comboCnt = info.comboCnt;
                numPerCombo = info.numPerCombo;
                noble = info.noble;
                playAnimation(animationFiles[2], info.fromName, false);
            }
        } else if (object != null && object instanceof MagicCrystalBallEntity) {
            MagicCrystalBallEntity info = (MagicCrystalBallEntity) object;
            if (info.giftId == 1443) {
                if (Logger.isDebugEnabled())
                    Logger.debug(TAG, "----- run magic crystalBall " + info, new Object[0]);
                int fileIndex = 0;
                // Level 3 picks the second file; level 4 skips playing entirely; any other level
                // uses the first.
                if (info.level == 3)
                    fileIndex = 1;
                if (info.level == 4) {
                    Logger.info(TAG, "->onExecute level=4 not play anim!");
                    return;
                }
                //把信息写入消息体
                comboCnt = info.comboCnt;
                numPerCombo = info.numPerCombo;
                noble = info.noble;
                giftId = info.giftId + "";
                playAnimation(animationFiles[fileIndex], info.fromName, false);
            }
        }
    }

    /**
     * 抽魔法水晶球
     *
     * @param event
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onMagicCrystalBall(CrystalBallEvent event) {
        handleCrystalBallEvent(event.level, event.body);
    }

    /**
     * Gift "402" becomes a TurnTableLottoryInfo queued on "ballon_biggift" for 8 s, with noble set
     * to "" when the sender has no level entry. Every other gift becomes a MagicCrystalBallEntity
     * queued on "hot_ball_tag" for 5 s.
     */
    protected void handleCrystalBallEvent(int level, GiftMessage.Body body) {
        if (body.giftId.toString().equals("402")) {
            UserInterfaceItem item = new UserInterfaceItem();
            item.duration = 1000 * 8;
            TurnTableLottoryInfo lotteryInfo = new TurnTableLottoryInfo();
            if (MedalManager.getInstance().getNobleLevelMap().get(body.fromUid) != null) {
                lotteryInfo.noble = String.valueOf(MedalManager.getInstance().getNobleLevelMap().get(body.fromUid));
            } else {
                lotteryInfo.noble = "";
            }
            lotteryInfo.giftId = body.giftId.toString();
            lotteryInfo.fromName = body.fromName;
            lotteryInfo.comboCnt = body.comboCnt.toString();
            lotteryInfo.numPerCombo = String.valueOf(body.numPerCombo.intValue());

            item.data = lotteryInfo;
            UserInterfaceQueue.getQueue("ballon_biggift").add(item);
        } else {
            UserInterfaceItem item = new UserInterfaceItem();
            MagicCrystalBallEntity babubble = new MagicCrystalBallEntity(level, body.giftId.intValue(),
                    body.comboCnt.intValue() + "", body.numPerCombo.intValue() + "",
                    MedalManager.getInstance().getNobleLevelMap().get(body.fromUid) + "", body.fromName);
            item.duration = 5 * 1000;
            item.data = babubble;
            UserInterfaceQueue.getQueue("hot_ball_tag").add(item);
        }
    }

    /**
     * 播放魔法尘晶球的天降
     *
     * @param animationFile
     * @param witchHint     是否可点击抢球
     */
    @SuppressLint("CheckResult")
    protected void playAnimation(String animationFile, String userName, boolean witchHint) {
        // Lazy setup, so the views and player exist from the first display onward.
        if (player == null) {
            setupPlayerViews();
        }

        // Overrides the clickable state that setOnClickListener set during setup.
        mRootView.setClickable(witchHint);
        show();
        // Hidden first so an icon from an earlier display does not carry over when the new noble
        // value has no icon.
        nobleIcon.setVisibility(View.GONE);
        if (noble != null && !"".equals(noble)) {
            int nobleLevel = StringUtils.safeParseInt(noble);
            // The icon is shown only for levels with a resource id, and stays hidden otherwise.
            if (NobleIcons.getNobleIcon25(nobleLevel) > 0) {
                nobleIcon.setImageResource(NobleIcons.getNobleIcon25(nobleLevel));
                nobleIcon.setVisibility(View.VISIBLE);
            }
        }
        //加载图片
        String giftImageUrl = GiftConfigParser.getInstance().getGiftIconUrl(StringUtils.safeParseInt(giftId));
        ImageLoader.loadImage(giftImage, giftImageUrl);

        userNameText.setText(userName);
        // setTextDirection exists from API 17, so older devices keep their default direction.
        if (Build.VERSION.SDK_INT >= 17) {
            userNameText.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
        // For example "1" and "10" give "1x10组" without the hint, or the same text with the grab
        // prompt added when witchHint is true.
        if (witchHint) {
            tipText.setText(numPerCombo + "x" + comboCnt + "组，戳女巫抢魔法水晶球！");
        } else {
            tipText.setText(numPerCombo + "x" + comboCnt + "组");
        }
        startSlideAnimation();

        playerListener.animationFile = animationFile;
        // The file is fetched by ChestFileLoader and tied to the controller lifecycle through
        // bindToLifecycle. It is handed to the player on the main thread, and errors are logged
        // under TAG. Playback starts later, in onLoaded.
        ChestFileLoader.loadFile(animationFile)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        player.load(file.getAbsolutePath());
                    }
                }, RxErrorHandler.errorConsumer(TAG, "MagicCrystalBallController error"));

    }

    @Override
    protected void onDestroy() {
        // Clearing player makes later grab results return early and makes the next playAnimation
        // build new views.
        if (player != null) {
            player.stop();
            player.close();
            player = null;
        }
    }

    /**
     * Player callbacks: a load starts one play, a play re-shows the view, and a stop stops the
     * player and hides the view. Show and hide are posted through the controller's handler rather
     * than run in the callback.
     */
    private class PlayerListener implements Y2APlayer.Y2APlayerListener {
        String animationFile;

        @Override
        public void onLoaded(int errorCode) {
            Logger.info(TAG, "ly onLoaded errorCode=" + errorCode, new Object[0]);
            // player may already be null if onDestroy ran while the file was loading.
            if (player != null) {
                player.play(1.0f, 1);
            }
        }

        @Override
        public void onPlayed(int errorCode) {
            Logger.info(TAG, "ly onPlayed errorCode=" + errorCode, new Object[0]);
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
        }

        @Override
        public void onStopped() {
            Logger.info(TAG, "ly Player onStopped!", new Object[0]);
            if (player != null) {
                player.stop();
            }
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            });
        }

        @Override
        public void onDestroyed() {
        }
    }
}

/*
 * Runs the chat input panel of a live room. It inflates the input box, the send, emotion, keyboard
 * and hot-word buttons and their panels, and hosts a BasicChatPluginComponent in a child container
 * that it moves around the input. The panels are switched by two flags,
 * isEmotionForceKeyBoardClose and isHotWordsForceKeyBoardClose. When the soft keyboard reports it
 * has closed, these flags decide whether a panel is shown or the whole input is dismissed. Text
 * leaves through onPreSendMessege into SendChatPresenter, and failures come back as
 * ChatSendFeedbackTipsEvent, which becomes a tip, a toast or a restored draft. The draft and the
 * send state live in the shared ChatEmotionCore: they are written on pause, touch-dismiss and
 * feedback, and read back on resume, orientation change and showChatInput.
 */
package com.yy.mobile.ui.chatemotion;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.duowan.mobile.basemedia.watchlive.activity.ViewingRoomProcessor;
import com.duowan.mobile.basemedia.watchlive.template.Scene;
import com.duowan.mobile.entlive.events.ChatSendFeedbackTipsEvent;
import com.duowan.mobile.entlive.events.GetSpeechListEvent;
import com.duowan.mobile.entlive.events.SetNormalEmoIconListenerEvent;
import com.duowan.mobile.entlive.events.NobleShoutingTimesChangeEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.live.basic.module.event.BaseModuleEvent;
import com.yy.live.basic.module.event.ModuleInvisibleEvent;
import com.yy.live.basic.module.event.ModuleVisibleEvent;
import com.yy.live.module.giftmodule.WallThumpKeys;
import com.yy.live.module.giftmodule.event.FirstSpeakInPublicScreenEvent;
import com.yy.live.module.nobleemotion.NobleEmotionFragment;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.EventCenter;
import com.yy.mobile.liveapi.basechannel.SendMessageFeedback;
import com.yy.mobile.liveapi.chatemotion.data.FastSpeechItem;
import com.yy.mobile.liveapi.chatemotion.data.ForbiddenTextUser;
import com.yy.mobile.liveapi.chatemotion.uicore.IFairChatBehavior;
import com.yy.mobile.liveapi.chatemotion.uicore.ChatEmotionCore;
import com.yy.mobile.memoryrecycle.views.YYTextView;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.DisableAllTextEvent;
import com.yy.mobile.plugin.main.events.DisableTextEvent;
import com.yy.mobile.plugin.main.events.ForbiddenUserTextEvent;
import com.yy.mobile.plugin.main.events.AppendTextToInputEvent;
import com.yy.mobile.plugin.main.events.ChatEmotionDismissEvent;
import com.yy.mobile.plugin.main.events.ChatInputSwitchEvent;
import com.yy.mobile.plugin.main.events.ChatPluginSwitchEvent;
import com.yy.mobile.plugin.main.events.DeleteInputMsgEvent;
import com.yy.mobile.plugin.main.events.RealNameCertificateEvent;
import com.yy.mobile.plugin.main.events.SetNobleIconEntranceCallbackEvent;
import com.yy.mobile.plugin.main.events.SetNobleIconPanelCallbackEvent;
import com.yy.mobile.plugin.main.events.SetNormalEmotionIconCheckedEvent;
import com.yy.mobile.plugin.main.events.SetTextToInputEvent;
import com.yy.mobile.plugin.main.events.ShowChatInputEvent;
import com.yy.mobile.plugin.main.events.TypeCViolationNoticeEvent;
import com.yy.mobile.plugin.main.events.EmotionShownLayoutFragmentEvent;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat.VideoStreamSizeChangeEvent;
import com.yy.mobile.ui.basefunction.followguide.FollowGuideComponent;
import com.yy.mobile.ui.basefunction.followguide.FollowGuideManager;
import com.yy.mobile.ui.basefunction.followguide.FollowGuideShowEvent;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicvideomodel.BasicChatPluginComponent;
import com.yy.mobile.ui.commontip.core.CommonTipInfo;
import com.yy.mobile.ui.meidabasicvideoview.LiveVideoModule;
import com.yy.mobile.ui.noble.NobleShoutigController;
import com.yy.mobile.ui.publicchat.model.PublicChatBaseModel;
import com.yy.mobile.ui.utils.DateFormatUtil;
import com.yy.mobile.ui.widget.emoticons.EmoticonsView;
import com.yy.mobile.ui.widget.labelView.LabelView;
import com.yy.mobile.ui.widget.labelView.LabelItem;
import com.yy.mobile.ui.widget.listenkeyboard.ListenIntoKeyboardShowOrHideRelativeLayout;
import com.yy.mobile.ui.widget.listenkeyboard.KeyboardStateListener;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.KeyboardUtil;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.pref.PrefsManager;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.NoticeMessage;
import com.garvato.core.channelofficialInfo.OfficialChannelCore;
import com.garvato.core.noble.bean.NobleInfoBean;
import com.garvato.core.noble.event.NobleEvent;
import com.garvato.core.noble.NobleCore;
import com.garvato.core.CoreManager;
import com.garvato.core.TipStyles;
import com.garvato.core.sensitivewords.ISensitiveWordsCore;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.statistic.StatisticTracker;
import com.garvato.core.user.UserInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Registered as the click listener for the emotion button, the keyboard button, the send button
 * and the input container, and returned by getComponent as its IFairChatBehavior.
 */
public class ChatEmotionComponent extends Component
        implements View.OnClickListener, IFairChatBehavior {
    /**
     * Tag of the chat plugin fragment in the child manager. showFair looks it up by this tag, so
     * it reuses the fragment that createFair added instead of adding a second one.
     */
    public static final String TAG_CHAT = "tag_chat";
    private static final String TAG = "ChatEmotionComponent";
    /**
     * Argument key. newInstance(text) writes it and onCreate reads it into mDefaultText.
     */
    static final String CHAT_EMOTION_DEFAULT_INPUT_TEXT = "CHAT_EMOTION_DEFAULT_INPUT_TEXT";
    private static final String CHAT_EMOTION_CONTENT_CACHE = "chat_emotion_content_cache";
    /**
     * Tag of the noble emotion fragment. showNobleEmotionFragment finds an existing instance by it
     * and refreshes that instance instead of adding another.
     */
    private static final String NOBLE_ICON_COMPONENT_TAG = "noble_icon_component_tag";
    private ChatEmotionCore chatEmotionCore;
    private View rootView;
    private LinearLayout imEmotionContainer;
    private ListenIntoKeyboardShowOrHideRelativeLayout mListenIntoKeyboardShowOrHideRelativeLayout;
    private LinearLayout hotWordsSummaryContainer;
    private LabelView hotWordsSummary;
    private Button btnEmotion;
    private Button btnKeyBorad;
    private YYTextView btnHotWords;
    private CheckBox chkHanHua;
    private EmotionChatEditText editInputContent;
    private Button btnSend;
    private FrameLayout frameEmotionLayout;
    private FrameLayout frameHotWordsLayout;
    private View emotionIconLayout;
    private RelativeLayout characterValuesLayout;
    private CharacterValuesTipController mCharacterValuesTipController;
    private RelativeLayout emotionSelectLayout;
    private RelativeLayout customEmotionSelectLayout;
    private RelativeLayout rlInputContainer;
    private CheckBox chkNormalIcon;
    private EmoticonsView emoticonsView;
    private ChatHotWordsView hotWordsView;
    /**
     * Returned by getHandler. Both the showChatInput and changeEmoticonAndKeyboardState posts
     * queue here, and onDestroy clears every pending callback, so no queued runnable runs after
     * destruction.
     */
    private Handler mHandler = new SafeDispatchHandler();
    private Context mContext;
    /**
     * True while the keyboard is hidden on purpose to show the emoticon area.
     * changeEmoticonAndKeyboardState reads it when the keyboard closes to show a panel rather than
     * dismiss the input.
     */
    private boolean isEmotionForceKeyBoardClose = false;
    /**
     * Counterpart flag for the hot-word panel. The click handlers set at most one of the two flags
     * true at a time, and the touch on the input box, onKeyBoardBtnClick and showChatInput clear
     * both.
     */
    private boolean isHotWordsForceKeyBoardClose = false;
    /**
     * Last keyboard visibility reported by the keyboard listener, updated only when it changes.
     * When it is false, a panel request calls hideImeInfo directly, because no keyboard-close
     * callback will follow.
     */
    private boolean keyBoardState;
    /**
     * Set by onSetNormalEmotionIconChecked just before it changes the checkbox. This lets
     * updateChkNormalEmoIconChecked tell a programmatic change from a user tap. It is cleared
     * after each update and on leaving the channel.
     */
    private boolean isCustomChangeState = false;
    private CharSequence mDefaultText;
    /**
     * Whether the input panel is open. showChatInput sets it and onBackPressed clears it.
     * onChatPluginSwitch only dismisses the panel when it is true, and onBackPressed returns its
     * old value.
     */
    private boolean inputState;
    /**
     * Picks the emoticon area that hideImeInfo shows: true shows emoticonsView, false shows
     * frameEmotionLayout with the noble emotion fragment.
     */
    private boolean isNormalEmotionIconChecked = true;
    private int streamSize;
    /**
     * True while the shouting checkbox is on. It routes sends through sendMessage, caps text at 16
     * characters, checks remaining shout times and keeps the "n/16" counter updated.
     */
    private boolean isNobleShouting = false;
    private TextView nobleShoutingCal;
    private RelativeLayout fairView;
    private int onEmoticonBackPressedToken;
    private FragmentManager fragmentManager;
    private boolean misLandscape;
    /**
     * Starts false and becomes true on the first send-button press. Nothing resets it, so later
     * sends also pass true to sendChatMessage, hot words included.
     */
    private boolean isSendFromBtn = false;
    private SendChatPresenter mSendChatPresenter;
    private View mPublicChatBg;
    /**
     * Forbidden-text events for users whose info was not yet loaded, keyed by uid, waiting for
     * RequestDetailUserInfoEvent to supply a nickname. A second event for the same uid replaces
     * the first. It is set to null on leaving the channel and in onDestroy, and after that nothing
     * more is queued.
     */
    private TreeMap<Long, ForbiddenTextUser> mForbiddenTextUserCacheMap = new TreeMap<>();

    /**
     * The three card flags below are fields that ARouter can inject. The initial values apply when
     * nothing is injected, and all three go to BasicChatPluginComponent.newInstance in
     * onCreateChatPluginComponent.
     */
    @Autowired(name = "anchorCardContribution", desc = "个人信息卡是否需要显示贡献")
    boolean anchorCardShowContribution = true;

    @Autowired(name = "anchorCardTrueLove", desc = "用户资料卡上是否显示珍爱团入口")
    boolean anchorCardTrueLove = true;

    @Autowired(name = "anchorCardNoble", desc = "用户资料卡上是否显示贵族入口")
    boolean anchorCardNoble = false;

    public static ChatEmotionComponent newInstance() {
        return new ChatEmotionComponent();
    }

    /**
     * The text is put into the input box in onCreateView, and only when it is non-empty.
     */
    public static ChatEmotionComponent newInstance(CharSequence text) {
        ChatEmotionComponent emotionComponent = new ChatEmotionComponent();
        Bundle bundle = new Bundle();
        bundle.putCharSequence(CHAT_EMOTION_DEFAULT_INPUT_TEXT, text);
        emotionComponent.setArguments(bundle);
        return emotionComponent;
    }

    /**
     * Must run before onCreateView: chatEmotionCore, mContext and mSendChatPresenter, set here,
     * are used by the listeners created there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "ChatEmotionComponent onCreate");
        // Cached child manager, reused by showFair, createFair and the follow-guide methods. Those
        // methods fetch it again if onDestroy has set it to null.
        fragmentManager = getChildFragmentManager();
        mContext = this.getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDefaultText = bundle.getCharSequence(CHAT_EMOTION_DEFAULT_INPUT_TEXT);
        }
        chatEmotionCore = CoreManager.getCore(ChatEmotionCore.class);
        mSendChatPresenter = new SendChatPresenter(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, "ChatEmotionComponent onCreateView");
        // rootView stays null until this point. showChatInput returns early while it is null.
        rootView = inflater.inflate(R.layout.fragment_chat_emotion_component, container, false);
        // The keyboard-aware root. It reports keyboard show and hide below and takes touches
        // outside the input.
        mListenIntoKeyboardShowOrHideRelativeLayout = (ListenIntoKeyboardShowOrHideRelativeLayout) rootView
                .findViewById(R.id.ime_root_container);
        fairView = (RelativeLayout) rootView.findViewById(R.id.basic_live_chat);
        mPublicChatBg = rootView.findViewById(R.id.public_chat_bg_view);
        characterValuesLayout = (RelativeLayout) rootView.findViewById(R.id.rl_character_values_layout);
        // The tip controller is attached to the activity and built on characterValuesLayout.
        // Tapping its tip dismisses the whole input panel.
        mCharacterValuesTipController = new CharacterValuesTipController(getActivity(), characterValuesLayout);
        mCharacterValuesTipController.attach(getActivity());
        mCharacterValuesTipController.create(null, characterValuesLayout);
        mCharacterValuesTipController.setTipClickListener(this::dismissComponent);
        imEmotionContainer = (LinearLayout) rootView.findViewById(R.id.ll_im_emotion_container);
        // A touch on the root while the input container is visible saves the draft to the core and
        // dismisses the panel. Returning true consumes the touch. When the container is hidden,
        // returning false lets the touch pass on to views below.
        mListenIntoKeyboardShowOrHideRelativeLayout.setOnTouchListener((v, event) -> {
            if (imEmotionContainer != null && imEmotionContainer.getVisibility() == View.VISIBLE) {
                if (editInputContent != null && checkActivityValid()) {
                    if (editInputContent != null && chatEmotionCore != null) {
                        chatEmotionCore.setCachedInputText(editInputContent.getText().toString());
                    }
                    // btnHotWords is only assigned later in onCreateView. This listener runs on a
                    // touch after the view is built, so the field is set by then.
                    btnHotWords.setSelected(false);
                    dismissComponent();
                }
                // The touch is consumed even when the activity check fails and nothing is
                // dismissed.
                return true;
            } else {
                return false;
            }
        });

        hotWordsSummaryContainer = (LinearLayout) rootView.findViewById(R.id.hot_words_summary_container);
        hotWordsSummary = (LabelView) rootView.findViewById(R.id.hot_words_summary);
        // Keeps the quick-speech summary to a single row of labels.
        hotWordsSummary.setLimitRows(1);
        // Tapping a summary label sends its text as a hot word (flag "1"), unless the core reports
        // it blocked. It then records the first public-screen speech and reports two statistics
        // events.
        hotWordsSummary.setOnLabelClickListener((label, position) -> {
            //如果出现过黑名单,则不给发送
            if (chatEmotionCore.isHotWordBlocked(label)) {
                return;
            }
            // The label text is sent as-is; the input box content is not used here.
            onPreSendMessege(label.text, "1");
            long topSid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
            long subSid = CoreManager.getChannelCore().getCurrentChannelInfo().subSid;
            // The flag key joins the uid, top channel id and sub channel id. For example, uid 100,
            // topSid 5 and subSid 6 give the key with suffix "_100_5_6", so the flag is kept per
            // user per channel. It defaults to true, and only that first time is it flipped to
            // false and FirstSpeakInPublicScreenEvent posted.
            boolean firstSpeak = PrefsManager.instance().getBoolean(WallThumpKeys.KEY_FIRST_SPEAK_IN_PUBLIC_SCREEN + "_" + LoginUtil.getUid()
                    + "_" + topSid + "_" + subSid, true);

            Logger.debug(TAG, "FirstSpeakInPublicScreen :" + firstSpeak);

            if (firstSpeak) {
                PrefsManager.instance().putBoolean(WallThumpKeys.KEY_FIRST_SPEAK_IN_PUBLIC_SCREEN + "_" + LoginUtil.getUid()
                        + "_" + topSid + "_" + subSid, false);
                EventCenter.getDefault().post(new FirstSpeakInPublicScreenEvent());
            }

            ChannelCore channelCore = CoreManager.getCore(ChannelCore.class);
            long currentUid = channelCore.getLoginUid();
            long topSid2 = channelCore.getCurrentChannelInfo().topSid;
            HashMap<String, String> map = new HashMap<>();
            map.put("key1", String.valueOf(currentUid));
            map.put("key2", String.valueOf(topSid2));

            // Map-based report keyed by uid and top channel id.
            StatisticCore statisticMapCore = CoreManager.getCore(StatisticCore.class);
            statisticMapCore.reportEvent("10001", "0002", map);

            // Property-based report of the label's value, its 1-based position and its URL-encoded
            // text. For example, the third label gives key2 "3".
            Property property = new Property();
            property.putString("key1", String.valueOf(label.value));
            property.putString("key2", String.valueOf(position + 1));
            property.putString("key3", URLEncoder.encode(label.text));

            StatisticCore statisticCore = CoreManager.getCore(StatisticCore.class);
            statisticCore.reportEvent(LoginUtil.getUid(), "51037", "0001", property);
        });
        btnEmotion = (Button) rootView.findViewById(R.id.btn_emoticon);
        btnKeyBorad = (Button) rootView.findViewById(R.id.btn_keyboard);

        chkHanHua = (CheckBox) rootView.findViewById(R.id.chk_hanhua);
        // The shouting checkbox is only offered in the entertainment scene.
        if (ViewingRoomProcessor.getInstance().getCurrentScene() != Scene.ENTERTAINMENT) {
            chkHanHua.setVisibility(View.GONE);
        }
        btnSend = (Button) rootView.findViewById(R.id.btn_send);
        editInputContent = (EmotionChatEditText) rootView.findViewById(R.id.input_box);
        // Returning false leaves long-press handling to the edit text itself.
        editInputContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });
        // Called by the edit text whenever sending becomes possible or impossible. It swaps the
        // send button's state, background and text colour. While shouting it also refreshes the
        // counter, so 5 characters show "5/16".
        editInputContent.setOnSendEnableListener(enable -> {
            if (btnSend != null && mContext != null) {
                int sendBackgroundResId = enable
                        ? R.drawable.btn_yellow_selector_corner_90 : R.drawable.bg_chat_input;
                int sendColor = enable
                        ? mContext.getResources().getColor(R.color.txt_color_unfollow)
                        : mContext.getResources().getColor(R.color.common_color_9);
                btnSend.setEnabled(enable);
                btnSend.setBackgroundResource(sendBackgroundResId);
                btnSend.setTextColor(sendColor);
                if (isNobleShouting) {
                    int len = editInputContent.getText().length();
                    nobleShoutingCal.setText(String.format("%d/16", len));
                }
            }
        });
        // Touching the input box returns to keyboard mode. It clears both force flags, hides every
        // panel, shows the emotion button and keeps the container visible. The keyboard is opened
        // only when it is not already up.
        editInputContent.setOnTouchListener((v, event) -> {
            isEmotionForceKeyBoardClose = false;
            isHotWordsForceKeyBoardClose = false;
            // The flag was just cleared, so this deselects the hot-word button.
            btnHotWords.setSelected(isHotWordsForceKeyBoardClose);
            //show keyboard, display hide information
            if (emoticonsView != null) {
                emoticonsView.setPanelState(View.GONE);
            }
            if (hotWordsView != null) {
                if (btnHotWords != null) {
                    btnHotWords.setSelected(false);
                }
                hotWordsView.setVisibility(View.GONE);
            }
            if (btnEmotion != null) {
                btnEmotion.setVisibility(View.VISIBLE);
            }
            if (btnKeyBorad != null) {
                btnKeyBorad.setVisibility(View.GONE);
            }
            if (emotionSelectLayout != null) {
                emotionSelectLayout.setVisibility(View.GONE);
            }
            if (frameEmotionLayout != null) {
                frameEmotionLayout.setVisibility(View.GONE);
            }
            if (frameHotWordsLayout != null) {
                frameHotWordsLayout.setVisibility(View.GONE);
            }
            if (imEmotionContainer != null) {
                imEmotionContainer.setVisibility(View.VISIBLE);
            }
            if (checkActivityValid() && editInputContent != null
                    && keyBoardState == false) {
                KeyboardUtil.showKeyboard(getActivity(), editInputContent);
            }
            // Returning false lets the edit text still handle the touch, for example to place the
            // cursor.
            return false;
        });
        if (!TextUtils.isEmpty(mDefaultText)) {
            editInputContent.setText(mDefaultText);
        }
        // These views are found after the touch listener above is installed. Its null checks cover
        // them until then, although in practice the listener only runs after onCreateView.
        frameEmotionLayout = (FrameLayout) rootView.findViewById(R.id.emotion_frame);
        frameHotWordsLayout = (FrameLayout) rootView.findViewById(R.id.hot_words_frame);
        emotionIconLayout = rootView.findViewById(R.id.emoticon_layout);
        rlInputContainer = (RelativeLayout) rootView.findViewById(R.id.rl_input_container);
        emotionSelectLayout = (RelativeLayout) rootView.findViewById(R.id.emotion_layout);
        customEmotionSelectLayout = (RelativeLayout) rootView.findViewById(R.id.rl_emotion_select_layout);
        chkNormalIcon = (CheckBox) rootView.findViewById(R.id.normal_emoticon);
        btnEmotion.setOnClickListener(this);
        btnKeyBorad.setOnClickListener(this);
        imEmotionContainer.setOnClickListener(this);
        nobleShoutingCal = (TextView) rootView.findViewById(R.id.noble_shouting_cal);
        // Shouting needs a noble of type 1 to 5 whose old nobility is not expired. For example,
        // type 6, or type 3 with isOldNoble 1 and isOldNobleExpired 1, does not qualify. Those
        // users get a NobleEvent posted, the box unchecked and the panel dismissed. Qualified
        // users get the input cleared, and the checked state switches shouting mode on or off.
        chkHanHua.setOnCheckedChangeListener((compoundButton, checked) -> {
            StatisticCore statisticCore = CoreManager.getCore(StatisticCore.class);
            statisticCore.reportEvent(LoginUtil.getUid(), "51716", "0009");

            NobleCore nobleCore = CoreManager.getCore(NobleCore.class);
            NobleInfoBean bean = nobleCore.getNobleInfo();
            boolean isOldNobleExpired = bean != null && (bean.isOldNoble == 1 && bean.isOldNobleExpired == 1);
            boolean isHasNoble = (bean != null) && (!isOldNobleExpired) && (bean.type < 6) && (bean.type > 0);
            if (!isHasNoble) {
                Logger.info(TAG, "rroe hanhua---->not open!");
                NobleEvent nobleEvent = new NobleEvent(3905, 244);
                EventCenter.getDefault().post(nobleEvent);
                chkHanHua.setChecked(false);
                dismissComponent();
            } else {
                editInputContent.setText("");
                if (checked) {
                    // Shouting is typed text only, so the keyboard mode is forced first.
                    onKeyBoardBtnClick();
                    // The wider right padding leaves room for the visible counter. Unchecking
                    // restores the normal padding.
                    editInputContent.setPadding(NobleShoutigController.INPUT_PADDING_LEFT, 0,
                            NobleShoutigController.INPUT_PADDING_RIGHT_SHOUTING, 0);
                    isNobleShouting = true;
                    nobleShoutingCal.setVisibility(View.VISIBLE);
                    // The hint shows today's remaining shout count, read from NobleCore when the
                    // box is checked. onNobleShoutingTimesChange refreshes it later.
                    int remainTimes = CoreManager.getCore(NobleCore.class).getRemainShoutingTimes();
                    String hint = String.format("今日剩余喊话次数:%d次", remainTimes);
                    editInputContent.setHint(hint);
                } else {
                    // Resets the counter so it starts from zero the next time shouting is turned
                    // on.
                    nobleShoutingCal.setText("0/16");
                    nobleShoutingCal.setVisibility(View.GONE);
                    editInputContent.setPadding(NobleShoutigController.INPUT_PADDING_LEFT, 0,
                            NobleShoutigController.INPUT_PADDING_RIGHT, 0);
                    isNobleShouting = false;
                    editInputContent.setHint("请输入内容");
                }
            }
        });
        btnSend.setOnClickListener(this);
        // Default listener for the normal-emoticon checkbox. It updates local panel state, then
        // forwards to the callback registered in the core, if any.
        // onSetNormalEmoIconCheckedChangeListener can replace it.
        chkNormalIcon.setOnCheckedChangeListener((compoundButton, checked) -> {

            updateChkNormalEmoIconChecked(checked);
            ChatEmotionCore.NormalEmoIconCallback callback = chatEmotionCore.getNormalEmoIconCallback();
            if (callback != null) {
                Logger.debug(TAG, "ChatEmotionComponent: onEntertaimentTemplateInit set custom listener for normal icon check box");
                callback.getCheckedListener().onCheckedChanged(compoundButton, checked);
            }
        });
        // Only real changes reach changeEmoticonAndKeyboardState, because keyBoardState is
        // compared first.
        mListenIntoKeyboardShowOrHideRelativeLayout.setKeyboardStateListener(new KeyboardStateListener() {
            @Override
            public void onKeyboardStateChange(boolean b) {
                if (keyBoardState != b) {
                    keyBoardState = b;
                    ChatEmotionComponent.this.changeEmoticonAndKeyboardState(keyBoardState);
                }
            }
        });
        btnHotWords = (YYTextView) rootView.findViewById(R.id.btn_hot_words);
        // Toggles the hot-word panel, then reports the top channel id and login uid.
        btnHotWords.setOnClickListener(view -> {
            onHotWordsBtnClick();
            Property property = new Property();
            property.putString("key1", String.valueOf(CoreManager.getChannelCore().getCurrentChannelInfo().topSid));
            property.putString("key3", String.valueOf(CoreManager.getChannelCore().getLoginUid()));
            CoreManager.getCore(StatisticCore.class)
                    .reportEvent(LoginUtil.getUid(), "51012", "0001", property);
        });

        // The custom entrance and noble fragment come first, then the noble tip, the hot-words
        // panel and the background. initHotWordsView needs hotWordsSummary and
        // frameHotWordsLayout, which are found above.
        initCustomEmotionEntrace();
        initNobleIconTipInfo();
        initHotWordsView();
        setPublicChatBg();
        // Registers this component under TAG with the follow-guide manager. onPreSendMessege later
        // reports sends to the same manager.
        FollowGuideManager.getInstance().register(TAG);
        return rootView;
    }

    /**
     * Opening the keyboard does nothing here. Closing it shows the panel a force flag asks for,
     * posted to the handler so it runs after the current callback. A close with neither flag set,
     * as when the system hides the keyboard, dismisses the whole input instead.
     */
    public void changeEmoticonAndKeyboardState(boolean keyboardState) {
        if (!keyboardState) {
            if (isEmotionForceKeyBoardClose || isHotWordsForceKeyBoardClose) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        hideImeInfo();
                    }
                });
            } else {
                this.dismissComponent();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Only a fresh start creates the chat fragment. After a restore the child manager brings
        // back the saved fragment under TAG_CHAT, and creating another would add a duplicate.
        if (savedInstanceState == null) {
            createFair();
        }
        // Starts with the chat fragment docked at the bottom, as when the input is closed.
        setFairLocation(false);
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * true places the chat fragment above the input container, with a -15dp bottom margin so the
     * two overlap by 15dp. false aligns it to the parent bottom with a 49dp margin. The -1 passed
     * to addRule equals RelativeLayout.TRUE.
     */
    private void setFairLocation(boolean isShowInput) {
        if (isShowInput) {
            if (fairView != null) {
                RelativeLayout.LayoutParams fairParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                fairParams.addRule(RelativeLayout.ABOVE, R.id.ll_im_emotion_container);
                fairParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                fairParams.setMargins(0, 0, 0, -DensityUtil.dip2px(AppConfig.getInstance().getAppContext(), 15));
                fairView.setLayoutParams(fairParams);
            }
        } else {
            if (fairView != null) {
                RelativeLayout.LayoutParams fairParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                fairParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                fairParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                fairParams.setMargins(0, 0, 0, DensityUtil.dip2px(AppConfig.getInstance().getAppContext(), 49));
                fairView.setLayoutParams(fairParams);
            }
        }
    }

    /**
     * Only showing is handled: with false nothing changes, so the fragment keeps its current state
     * in landscape. An existing fragment found by tag is reused, and a new one is created only
     * when none is found.
     */
    private void showFair(boolean isShowChatFair) {
        if (Logger.isDebugEnabled()) {
            Logger.info(TAG, " showChatFairSatte = " + isShowChatFair);
        }
        if (this.fragmentManager == null) {
            fragmentManager = getChildFragmentManager();
        }
        Fragment fair = fragmentManager.findFragmentByTag(TAG_CHAT);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (isShowChatFair) {
            if (fair == null) {
                fair = onCreateChatPluginComponent();
                ((BasicChatPluginComponent) fair).setTemplate(getRoot());
            }
            if (!fair.isAdded()) {
                transaction.add(R.id.basic_live_chat, fair, TAG_CHAT);
            } else {
                transaction.show(fair);
            }
            // commitAllowingStateLoss lets this run from orientation callbacks even after the
            // state has been saved, at the cost of the change possibly not being kept in saved
            // state.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Always builds a new chat fragment and adds it under TAG_CHAT. A newly created fragment is
     * not yet added, so the add branch is the one taken.
     */
    private void createFair() {
        Logger.info(TAG, " createFair ");
        if (this.fragmentManager == null) {
            fragmentManager = getChildFragmentManager();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment behavior = onCreateChatPluginComponent();
        ((BasicChatPluginComponent) behavior).setTemplate(getRoot());
        if (!behavior.isAdded()) {
            transaction.add(R.id.basic_live_chat, behavior, TAG_CHAT);
        } else {
            transaction.show(behavior);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Subclasses can override this to supply different card flags or a subclass. showFair and
     * createFair both use what it returns.
     */
    protected BasicChatPluginComponent onCreateChatPluginComponent() {
        return BasicChatPluginComponent.newInstance(
                PublicChatBaseModel.ModelType.LIVE, anchorCardShowContribution,
                anchorCardTrueLove, anchorCardNoble);
    }

    @BusEvent
    public void onChatPluginSwitch(ChatPluginSwitchEvent event) {
        // Opening the chat plugin while the input is shown closes the input.
        if (event.isOpen() && inputState) {
            dismissComponent();
        }
    }

    /**
     * Shows the chat fragment only in portrait. Back in portrait, the cached draft is restored
     * when the send state is 0 or -1; otherwise the box and the cache are cleared. For example, a
     * cached "hi" with state 1, set after result code 12, is dropped.
     */
    @Override
    public void onOrientationChanged(boolean isLandscape) {
        if (Logger.isDebugEnabled()) {
            Logger.info(TAG, "isLandscape = " + isLandscape);
        }
        this.misLandscape = isLandscape;

        showFair(!this.misLandscape);


        if (!isLandscape &&
                editInputContent != null && chatEmotionCore != null) {
            if (!StringUtils.isEmpty(chatEmotionCore.getCachedInputText())
                    && (chatEmotionCore.getSendState() == 0
                    || chatEmotionCore.getSendState() == -1)) {
                editInputContent.setText(chatEmotionCore.getCachedInputText());
            } else {
                editInputContent.setText("");
                chatEmotionCore.setCachedInputText(null);
            }
        }

        // Rebuilt on rotation. initHotWordsView only creates the panel when none exists yet.
        initHotWordsView();
        setPublicChatBg();
    }

    /**
     * Width for the label row: the screen width minus 71dp. For example, 1080px at density 3 gives
     * 1080 - 213 = 867px.
     */
    private void updateHotWordsWidth() {
        int width = DensityUtil.getScreenWidth(getContext()) - DensityUtil.dip2px(71, getContext());
        hotWordsSummary.setLayoutWidth(width);
        Logger.debug(TAG, "[updateHotWordsWidth] width= " + width);
    }

    public IFairChatBehavior getComponent() {
        return this;
    }

    /**
     * Opening requests hot words, resets to the normal emoticon set, strips the custom emotion
     * entrance in friend channels and restores the draft. It then posts focus plus either the
     * keyboard or the emoticon panel. Closing hides everything and docks the chat fragment. Both
     * paths record and broadcast the new state.
     */
    private void showChatInput(boolean visible, boolean isHideEmotion) {
        Logger.debug(TAG, "showChatInput value = " + visible);

        // Events can arrive before onCreateView or after the view is gone; there is nothing to
        // show then.
        if (rootView == null) {
            Logger.debug(TAG, "ChatEmotionComponent showChatInput rootView == null");
            return;
        }

        if (visible) {
            requestHotWord();
            // Resets the choice to the normal emoticon set. Any panel this shows is hidden again
            // by defaultInput below.
            updateChkNormalEmoIconChecked(true);
            Logger.debug(TAG, "showChatInput channelType = " + CoreManager.getCore(ChannelCore.class).getCurrentChannelInfo().channelType.ordinal());
            // In friend channels the custom emotion entrance is removed. initCustomEmotionEntrace
            // can add it back later.
            if (CoreManager.getCore(ChannelCore.class).getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.FRIEND) {
                if (customEmotionSelectLayout != null) {
                    customEmotionSelectLayout.removeAllViews();
                }
            }
            // Deferred to the handler so focus and keyboard (or the panel) are set after the
            // visibility changes below have been applied in this pass.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    isEmotionForceKeyBoardClose = false;
                    isHotWordsForceKeyBoardClose = false;
                    if (editInputContent != null) {
                        editInputContent.setFocusableInTouchMode(true);
                        editInputContent.requestFocus();
                        editInputContent.setFocusable(true);
                        // When the flag is true, the emoticon panel opens through
                        // onEmotionBtnClick instead of the keyboard.
                        if (!isHideEmotion) {
                            KeyboardUtil.showKeyboard(getActivity(), editInputContent);
                        } else {
                            onEmotionBtnClick();
                        }
                    }
                }
            });
            // Same restore rule as onResume and onOrientationChanged: a non-empty draft with send
            // state 0 or -1 goes back into the box.
            if (chatEmotionCore != null && !StringUtils.isEmpty(chatEmotionCore.getCachedInputText())
                    && (chatEmotionCore.getSendState() == 0
                    || chatEmotionCore.getSendState() == -1)
                    && editInputContent != null && editInputContent.getText() != null) {
                editInputContent.setText(chatEmotionCore.getCachedInputText());
            }
            // inputState is set before notifyChatInputSwitch, so the posted event and any reader
            // of this field agree.
            this.inputState = true;
            defaultInput();
            setFairLocation(true);
            notifyChatInputSwitch(this.inputState);
        } else {
            this.inputState = false;
            hideInput();
            setFairLocation(false);
            notifyChatInputSwitch(this.inputState);
        }
    }

    @BusEvent
    public void onVideoStreamSizeChange(VideoStreamSizeChangeEvent event) {
        ChannelCore channelCore = CoreManager.getChannelCore();
        // Stream size changes outside a channel are ignored and the background is left as it is.
        if (channelCore.getChannelState() == ChannelState.In_Channel) {
            Logger.debug(TAG, "onVideoChanged streamSize = " + streamSize +
                    " currentStreamSize = " + CoreManager.getMediaCore().getStreamSize());
            streamSize = event.size;
            setPublicChatBg();
        }
    }

    @BusEvent
    public void onShowChatInputBroadcast(ShowChatInputEvent event) {
        boolean isVisible = event.isShow();
        boolean isShowEmotion = event.isForce();
        // The moral-quality state is checked before the input is opened or closed.
        if (mCharacterValuesTipController != null) {
            mCharacterValuesTipController.checkMoralQualityState();
        }
        showChatInput(isVisible, isShowEmotion);
    }

    public void showChatFair(boolean isShow) {
        showFair(isShow);
    }

    /**
     * External sends go through the same path as the button, marked as not a hot word.
     */
    public void sendMessageFair(String charSequence) {
        onPreSendMessege(charSequence, "0");
    }

    /**
     * Returns whether the input was open, so the caller can tell if back was consumed. Unlike
     * dismissComponent, it neither hides the keyboard nor posts ChatEmotionDismissEvent.
     */
    public boolean onBackPressed() {
        if (Logger.isDebugEnabled()) {
            Logger.info(TAG, "onBackPressed component");
        }
        boolean status = this.inputState;
        this.inputState = false;
        hideInput();
        notifyChatInputSwitch(false);

        return status;
    }


    /**
     * Records the state in the core, broadcasts ChatInputSwitchEvent and toggles the week-star and
     * rich-top modules. On close it also removes the follow guide.
     */
    private void notifyChatInputSwitch(boolean isChatInputState) {
        if (chatEmotionCore != null) {
            chatEmotionCore.setInputShown(isChatInputState);
        }
        EventCenter.getDefault().post(new ChatInputSwitchEvent(isChatInputState));
        updateWeekStarRichTopStatus(isChatInputState);
        if (!isChatInputState) {
            removeFollowGuideComponent();
        }
    }

    /**
     * Hides the two target modules while the input is open and shows them again when it closes.
     * Nothing is posted without a channel (topSid 0) or in an official channel.
     */
    private void updateWeekStarRichTopStatus(boolean isChatInputState) {
        ChannelInfo channelInfo = CoreManager.getChannelCore().getCurrentChannelInfo();
        if (channelInfo != null && channelInfo.topSid > 0) {
            OfficialChannelCore officialChannelCore = CoreManager.getCore(OfficialChannelCore.class);
            if (officialChannelCore.isOfficialChannel(channelInfo.topSid)) {
                return;
            }

            if (isChatInputState) {
                ModuleInvisibleEvent event = new ModuleInvisibleEvent();
                event.addTarget(new BaseModuleEvent.TargetModuleIdentification("com.yy.live.livetemplate.LiveComponent", "com.yy.live.module.weekstar.WeekStarModule"));
                event.addTarget(new BaseModuleEvent.TargetModuleIdentification("com.yy.live.livetemplate.LiveComponent", "com.yy.live.module.richtop.RichTopModule"));
                PluginBus.INSTANCE.get().post(event);
            } else {
                ModuleVisibleEvent event = new ModuleVisibleEvent();
                event.addTarget(new BaseModuleEvent.TargetModuleIdentification("com.yy.live.livetemplate.LiveComponent", "com.yy.live.module.weekstar.WeekStarModule"));
                event.addTarget(new BaseModuleEvent.TargetModuleIdentification("com.yy.live.livetemplate.LiveComponent", "com.yy.live.module.richtop.RichTopModule"));
                PluginBus.INSTANCE.get().post(event);
            }
        }
    }

    /**
     * Layout for keyboard mode: the container is visible, only the emotion button shows, and all
     * panels are gone. It differs from hideInput, which also hides the container and docks the
     * chat fragment.
     */
    private void defaultInput() {
        if (imEmotionContainer != null) {
            imEmotionContainer.setVisibility(View.VISIBLE);
        }
        if (btnKeyBorad != null) {
            btnKeyBorad.setVisibility(View.GONE);
        }
        if (btnEmotion != null) {
            btnEmotion.setVisibility(View.VISIBLE);
        }

        if (emoticonsView != null) {
            emoticonsView.setPanelState(View.GONE);
        }
        if (hotWordsView != null) {
            if (btnHotWords != null) {
                btnHotWords.setSelected(false);
            }
            hotWordsView.setVisibility(View.GONE);
        }

        if (emotionSelectLayout != null) {
            emotionSelectLayout.setVisibility(View.GONE);
        }
        if (frameEmotionLayout != null) {
            frameEmotionLayout.setVisibility(View.GONE);
        }
        if (frameHotWordsLayout != null) {
            frameHotWordsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Full close layout: every panel and the container are hidden, and the chat fragment goes back
     * to the bottom position.
     */
    private void hideInput() {
        if (btnKeyBorad != null) {
            btnKeyBorad.setVisibility(View.GONE);
        }
        if (btnEmotion != null) {
            btnEmotion.setVisibility(View.VISIBLE);
        }

        if (emoticonsView != null) {
            emoticonsView.setPanelState(View.GONE);
        }
        if (hotWordsView != null) {
            if (btnHotWords != null) {
                btnHotWords.setSelected(false);
            }
            hotWordsView.setVisibility(View.GONE);
        }

        if (emotionSelectLayout != null) {
            emotionSelectLayout.setVisibility(View.GONE);
        }
        if (frameEmotionLayout != null) {
            frameEmotionLayout.setVisibility(View.GONE);
        }
        if (frameHotWordsLayout != null) {
            frameHotWordsLayout.setVisibility(View.GONE);
        }
        if (imEmotionContainer != null) {
            imEmotionContainer.setVisibility(View.GONE);
        }
        setFairLocation(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same restore rule as showChatInput. A failed send that put state 1 in the core is not
        // restored.
        if (chatEmotionCore != null && !StringUtils.isEmpty(chatEmotionCore.getCachedInputText())
                && (chatEmotionCore.getSendState() == 0
                || chatEmotionCore.getSendState() == -1)
                && editInputContent != null) {
            editInputContent.setText(chatEmotionCore.getCachedInputText());
        }
        if (Logger.isDebugEnabled()) {
            Logger.info(TAG, "[onResume] onEntertaimentTemplateInit set msg send state = " + chatEmotionCore.getSendState());
        }
    }

    /**
     * Moves the callback's view into customEmotionSelectLayout, detaching it from any earlier
     * parent first, because addView rejects a view that already has one. It runs again on
     * SetNobleIconEntranceCallbackEvent and always ends by refreshing the noble fragment.
     */
    public void initCustomEmotionEntrace() {
        if (chatEmotionCore != null) {
            final ChatEmotionCore.CustomEntranceCallback callBack = chatEmotionCore.getCustomEmotionCallback();
            if (callBack != null) {
                Logger.debug(TAG, "[initCustomEmotionEntrace] callBack = " + callBack);
                final View view = callBack.getView();
                if (view != null && customEmotionSelectLayout != null) {
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    customEmotionSelectLayout.removeAllViews();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    customEmotionSelectLayout.addView(view, params);
                }
            }
        }
        updateNobleIconFragment();
    }

    /**
     * The handlers below are registered on the bus through the binder bound in onViewCreated. sync
     * = true asks the bus to deliver the event synchronously.
     */
    @BusEvent(sync = true)
    public void onSetNobleIconPanelCallBack(SetNobleIconPanelCallbackEvent event) {
        updateNobleIconFragment();
    }

    private void updateNobleIconFragment() {
        showNobleEmotionFragment();
    }


    /**
     * Depends on chatEmotionCore from onCreate. replace keeps at most one tip fragment in
     * fl_noble_tip even if this runs again.
     */
    public void initNobleIconTipInfo() {
        if (chatEmotionCore.getNobleTipCallback() != null) {
            Fragment fragment = chatEmotionCore.getNobleTipCallback().getFragment();
            if (fragment != null) {
                getChildFragmentManager().beginTransaction().replace(R.id.fl_noble_tip, fragment,
                        "emotion_frame_noble_icon_tip_fragment")
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == btnEmotion) {
            // Pressing the emotion button while shouting leaves shouting first: it resets the
            // counter, padding, text and hint, and unchecks the box.
            if (chkHanHua.isChecked()) {
                isNobleShouting = false;
                nobleShoutingCal.setText("0/16");
                nobleShoutingCal.setVisibility(View.GONE);
                editInputContent.setPadding(NobleShoutigController.INPUT_PADDING_LEFT, 0,
                        NobleShoutigController.INPUT_PADDING_RIGHT, 0);
                editInputContent.setText("");
                editInputContent.setHint("请输入内容");
                chkHanHua.setChecked(false);
            }
            onEmotionBtnClick();
        } else if (view == btnKeyBorad) {
            onKeyBoardBtnClick();
        } else if (view == btnSend) {
            // The send press is reported with the login uid and the room before any checks, so
            // rejected sends are counted too.
            long currentUid = CoreManager.getCore(ChannelCore.class).getLoginUid();
            ChannelInfo info = CoreManager.getCore(ChannelCore.class).getCurrentChannelInfo();
            StatisticTracker.event(7)
                    .put("oid", String.valueOf(currentUid))
                    .putRoom("room_id", info.topSid, info.subSid)
                    .report();

            HashMap<String, String> map = new HashMap<>();
            map.put("key1", String.valueOf(currentUid));
            map.put("key2", String.valueOf(info.topSid));
            StatisticCore statisticMapCore = CoreManager.getCore(StatisticCore.class);
            statisticMapCore.reportEvent("10001", "0001", map);
            /*
                -----这里判断当天喊话次数是否已经用完了----
             */
            if (isNobleShouting) {
                NobleCore nobleCore = CoreManager.getCore(NobleCore.class);
                int remainTimes = nobleCore.getRemainShoutingTimes();
                if (remainTimes <= 0) {
                    toast("喊话次数已使用完");
                    return;
                }
            }

            // Set before the checks below, so it becomes true even if the text is then rejected.
            isSendFromBtn = true;
            String sendMessage = editInputContent.getText().toString();
            if (isNobleShouting) {
                int length = sendMessage.length();
                // The cap uses String.length, which counts UTF-16 units; 17 units is rejected, and
                // an emoji counts as two.
                if (length > 16) {
                    toast("已超出规定字数");
                    return;
                }
                ISensitiveWordsCore sensitiveWordsCore = CoreManager.getCore(ISensitiveWordsCore.class);
                if (sensitiveWordsCore.containFinanceSensitiveWord(sendMessage)) {
                    toast("您发言包含敏感字符");
                    return;
                }
            }
            // Normal sends always pass. While shouting with times left, the text is handed to
            // NobleCore, and the chat send only happens when isShoutingHandled returns false.
            boolean isCheckedSuccess = true;
            if (isNobleShouting) {
                int remainTimes = CoreManager.getCore(NobleCore.class).getRemainShoutingTimes();
                if (remainTimes > 0) {
                    NobleInfoBean bean = CoreManager.getCore(NobleCore.class).getNobleInfo();

                    int type = 0;
                    if (bean != null) {
                        type = bean.type;
                    }
                    Property prop = new Property();
                    prop.putString("key1", String.valueOf(type));
                    StatisticCore statisticCore = CoreManager.getCore(StatisticCore.class);
                    statisticCore.reportEvent(LoginUtil.getUid(), "51716", "0008", prop);
                    CoreManager.getCore(NobleCore.class).setShoutingText(sendMessage);
                    isCheckedSuccess = !CoreManager.getCore(NobleCore.class).isShoutingHandled();
                }
            }
            if (isCheckedSuccess) {
                onPreSendMessege(sendMessage, "0");
            }
            // These run whether or not the message was passed on above, but not after the early
            // returns.
            StatisticCore statisticCore = CoreManager.getCore(StatisticCore.class);
            statisticCore.reportCountEvent(LoginUtil.getUid(), "51001", "0015");
            long topSid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
            long subSid = CoreManager.getChannelCore().getCurrentChannelInfo().subSid;
            boolean firstSpeak = PrefsManager.instance().getBoolean(WallThumpKeys.KEY_FIRST_SPEAK_IN_PUBLIC_SCREEN + "_" + LoginUtil.getUid()
                    + "_" + topSid + "_" + subSid, true);

            Logger.debug(TAG, "FirstSpeakInPublicScreen :" + firstSpeak);

            // Same per-user, per-channel first-speak flag as the label click handler.
            if (firstSpeak) {
                PrefsManager.instance().putBoolean(WallThumpKeys.KEY_FIRST_SPEAK_IN_PUBLIC_SCREEN + "_" + LoginUtil.getUid()
                        + "_" + topSid + "_" + subSid, false);
                EventCenter.getDefault().post(new FirstSpeakInPublicScreenEvent());
            }
        }
    }

    /**
     * Opens the emoticon area: zeroes the input container's bottom margin, hides the keyboard,
     * sets the emotion flag and clears the hot-word flag.
     */
    public void onEmotionBtnClick() {
        Logger.debug(TAG, "onEmotionBtnClick");
        if (rlInputContainer != null && checkActivityValid()) {
            try {
                LinearLayout.LayoutParams swp = (LinearLayout.LayoutParams) rlInputContainer.getLayoutParams();
                swp.bottomMargin = DensityUtil.dip2px(mContext, 0);
                rlInputContainer.setLayoutParams(swp);
            } catch (Throwable e) {
                Logger.error(TAG, "Empty Catch on onEmotionBtnClick", e);
            }
        }
        // 先隐藏键盘，再设置伪强制键盘关闭状态，再进行其他UI显示、隐藏操作
        KeyboardUtil.hideKeyboard(getActivity(), editInputContent);
        isEmotionForceKeyBoardClose = true;
        isHotWordsForceKeyBoardClose = false;
        hideEmotionInputInfo();
        // When the keyboard is already down, no close callback will come, so the panel is shown
        // now. Otherwise changeEmoticonAndKeyboardState shows it once the keyboard reports closed.
        if (!keyBoardState) {
            hideImeInfo();
        }
    }

    /**
     * Shows the panel the force flags ask for and hides the others. With the emotion flag and the
     * normal set, emoticonsView shows; with the emotion flag and the custom set,
     * frameEmotionLayout shows. emotionSelectLayout follows the emotion flag, and both hot-word
     * views follow the hot-word flag. With both flags false, every one of these views ends up
     * gone.
     */
    private void hideImeInfo() {
        if (isEmotionForceKeyBoardClose) {
            if (btnKeyBorad != null && btnKeyBorad.getVisibility() != View.VISIBLE) {
                btnKeyBorad.setVisibility(View.VISIBLE);
            }

            if (btnEmotion != null && btnEmotion.getVisibility() != View.GONE) {
                btnEmotion.setVisibility(View.GONE);
            }
            // The emoticon panel is built on first use, and only when the activity is valid.
            if (emoticonsView == null) {
                initEmoticonsView();
            }

            if (chkNormalIcon != null) {
                // Syncs the checkbox with the remembered choice. A change here goes through the
                // checkbox listener.
                chkNormalIcon.setChecked(isNormalEmotionIconChecked);
            }
        }

        if (isHotWordsForceKeyBoardClose) {
            if (hotWordsView == null) {
                initHotWordsView();
            }
        }

        if (emoticonsView != null) {
            emoticonsView.setPanelState(isEmotionForceKeyBoardClose && isNormalEmotionIconChecked ? View.VISIBLE : View.GONE);
        }
        if (frameEmotionLayout != null) {
            frameEmotionLayout.setVisibility(isEmotionForceKeyBoardClose && !isNormalEmotionIconChecked ? View.VISIBLE : View.GONE);
        }

        if (emotionSelectLayout != null) {
            emotionSelectLayout.setVisibility(isEmotionForceKeyBoardClose ? View.VISIBLE : View.GONE);
        }

        if (hotWordsView != null) {
            hotWordsView.setVisibility(isHotWordsForceKeyBoardClose ? View.VISIBLE : View.GONE);
        }

        if (frameHotWordsLayout != null) {
            frameHotWordsLayout.setVisibility(isHotWordsForceKeyBoardClose ? View.VISIBLE : View.GONE);
        }

        if (editInputContent != null) {
            editInputContent.setFocusableInTouchMode(true);
            editInputContent.requestFocus();
        }
    }

    /**
     * Builds the emoticon panel on the emoticon_layout view, bound to the input box. Its send
     * action ignores its own argument and sends the box's whole text as a non-hot-word message.
     */
    private void initEmoticonsView() {
        if (!checkActivityValid()) {
            return;
        }
        emoticonsView = new EmoticonsView(getActivity(), rootView.findViewById(R.id.emoticon_layout),
                new EmoticonsView.OnSendListener() {
                    @Override
                    public void onSend(String message) {
                        if (editInputContent != null) {
                            String sendMessage = editInputContent.getText().toString();
                            onPreSendMessege(sendMessage, "0");
                        }
                    }
                }, editInputContent);
        emoticonsView.setSelectListener(new EmoticonsView.OnEmoticonSelectListener() {
            @Override
            public void onSelect(String longName) {
            }
        });
    }

    /**
     * Switches to keyboard mode: opens the keyboard, clears both flags and hides the emoticon and
     * hot-word views.
     */
    public void onKeyBoardBtnClick() {
        Logger.debug(TAG, "onKeyBoardBtnClick");
        KeyboardUtil.showKeyboard(getActivity(), editInputContent);
        isEmotionForceKeyBoardClose = false;
        isHotWordsForceKeyBoardClose = false;
        hideEmotionInputInfo();
        hideHotWordsInfo();
    }

    /**
     * Restores keyboard-mode buttons and hides the emoticon panel, the select layout and the
     * hot-words frame. hotWordsView and frameEmotionLayout are left as they are, and the hot-word
     * button's selection follows the flag.
     */
    private void hideEmotionInputInfo() {
        if (btnKeyBorad != null && btnKeyBorad.getVisibility() != View.GONE) {
            btnKeyBorad.setVisibility(View.GONE);
        }

        if (btnEmotion != null && btnEmotion.getVisibility() != View.VISIBLE) {
            btnEmotion.setVisibility(View.VISIBLE);
        }

        if (emoticonsView != null && emoticonsView.getPanelState() != View.GONE) {
            emoticonsView.setPanelState(View.GONE);
        }
        if (emotionSelectLayout != null && emotionSelectLayout.getVisibility() != View.GONE) {
            emotionSelectLayout.setVisibility(View.GONE);
        }

        if (frameHotWordsLayout != null && frameHotWordsLayout.getVisibility() != View.GONE) {
            frameHotWordsLayout.setVisibility(View.GONE);
        }
        btnHotWords.setSelected(isHotWordsForceKeyBoardClose);
        if (editInputContent != null) {
            editInputContent.setFocusableInTouchMode(true);
            editInputContent.requestFocus();
        }
    }

    /**
     * Created once per view. onDestroyView releases it and sets it to null, so a new view builds a
     * fresh one. A tapped word marks the button selected and is sent as a hot word ("1"). The
     * summary's current label count is passed as the skip count.
     */
    private void initHotWordsView() {
        if (checkActivityValid() && hotWordsView == null) {
            hotWordsView = new ChatHotWordsView(getActivity(), frameHotWordsLayout, new ChatHotWordsView.WordClickListener() {
                @Override
                public void onWordClick(String word) {
                    if (word != null && !word.isEmpty()) {
                        if (btnHotWords != null) {
                            btnHotWords.setSelected(true);
                        }
                        onPreSendMessege(word, "1");
                    }
                }
            }, editInputContent);
            Logger.debug(TAG, "[initHotWordsView] childCount = " + hotWordsSummary.getChildCount());
            hotWordsView.setSkipCount(hotWordsSummary.getChildCount());
        }
    }

    /**
     * Toggle based on the button's selection. Unselected opens hot words and hides the keyboard.
     * Selected returns to the mode the buttons show: a visible keyboard button means emoticon
     * mode, so onEmotionBtnClick runs; a visible emotion button means keyboard mode, so
     * onKeyBoardBtnClick runs.
     */
    public void onHotWordsBtnClick() {
        Logger.info(TAG, "onHotWordsBtnClick");
        if (checkActivityValid()) {
            try {
                LinearLayout.LayoutParams swp = (LinearLayout.LayoutParams) rlInputContainer.getLayoutParams();
                swp.bottomMargin = DensityUtil.dip2px(mContext, 0);
                rlInputContainer.setLayoutParams(swp);
            } catch (Exception e) {
                Log.e(TAG, "Empty Catch on onHotWordsBtnClick", e);
            }
        }
        // The flag is the inverse of the current selection, so one press opens the panel and the
        // next press closes it.
        isHotWordsForceKeyBoardClose = !btnHotWords.isSelected();
        Logger.info(TAG, "isHotWordsForceKeyBoardClose:" + isHotWordsForceKeyBoardClose);

        if (isHotWordsForceKeyBoardClose) {
            isEmotionForceKeyBoardClose = false;
            KeyboardUtil.hideKeyboard(getActivity(), editInputContent);
        } else {
            if (btnKeyBorad != null && btnKeyBorad.getVisibility() == View.VISIBLE) {
                onEmotionBtnClick();
                return;
            }
            if (btnEmotion != null && btnEmotion.getVisibility() == View.VISIBLE) {
                onKeyBoardBtnClick();
                return;
            }
        }
        // Reached when opening, or when closing while neither button is visible. All panels are
        // hidden first; hideImeInfo then shows the hot-word views if the keyboard is already down.
        hideHotWordsInfo();
        if (!keyBoardState) {
            hideImeInfo();
        }

    }

    /**
     * Hides every emoticon and hot-word view, then sets the button's selection to the flag. When
     * opening, the button therefore ends up selected even though the panel is hidden for now.
     */
    private void hideHotWordsInfo() {
        if (emoticonsView != null && emoticonsView.getPanelState() != View.GONE) {
            emoticonsView.setPanelState(View.GONE);
        }
        if (emotionSelectLayout != null && emotionSelectLayout.getVisibility() != View.GONE) {
            emotionSelectLayout.setVisibility(View.GONE);
        }

        if (frameEmotionLayout != null && frameEmotionLayout.getVisibility() != View.GONE) {
            frameEmotionLayout.setVisibility(View.GONE);
        }
        if (hotWordsView != null && hotWordsView.getVisibility() != View.GONE) {
            if (btnHotWords != null) {
                btnHotWords.setSelected(false);
            }
            hotWordsView.setVisibility(View.GONE);
        }
        if (frameHotWordsLayout != null && frameHotWordsLayout.getVisibility() != View.GONE) {
            frameHotWordsLayout.setVisibility(View.GONE);
        }
        btnHotWords.setSelected(isHotWordsForceKeyBoardClose);
        if (editInputContent != null) {
            editInputContent.setFocusableInTouchMode(true);
            editInputContent.requestFocus();
        }
    }

    /**
     * Every send passes through here. While shouting, sendMessage is used with a fixed true flag;
     * otherwise sendChatMessage gets isSendFromBtn. mIsHotWord is "1" from labels and the hot-word
     * panel, and "0" from the button, the emoticon panel and sendMessageFair.
     */
    public void onPreSendMessege(String sendMessage, String mIsHotWord) {
        // Reported for every attempt, before the presenter's own checks.
        FollowGuideManager.getInstance().onMessageSent(1);
        if (isNobleShouting) {
            mSendChatPresenter.sendMessage(sendMessage, editInputContent, new boolean[]{true}, mIsHotWord);
        } else {
            mSendChatPresenter.sendChatMessage(sendMessage, editInputContent, new boolean[]{isSendFromBtn},
                    mIsHotWord);
        }
    }

    private EventBinder mChatEmotionComponentSniperEventBinder;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (mChatEmotionComponentSniperEventBinder == null) {
            mChatEmotionComponentSniperEventBinder = new ChatEmotionComponent$$EventBinder();
        }
        // Bound on each view creation and unbound in onDestroyView, so the handlers are only live
        // while a view exists.
        mChatEmotionComponentSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, savedInstanceState);
        // Hot words are requested on every view creation, and again in showChatInput each time the
        // input opens.
        requestHotWord();
    }

    private void requestHotWord() {
        if (CoreManager.getCore(ChatEmotionCore.class) != null) {
            CoreManager.getCore(ChatEmotionCore.class).requestHotWords();
        }
    }

    @BusEvent(sync = true)
    public void onCurrentChatSendMessageFeedbackTips(ChatSendFeedbackTipsEvent event) {
        // Result codes: 12 drops the draft and sets send state 1 with no toast. 23 shows the
        // character-values tip. 24 toasts text taken from payload entry 4. 34 parses JSON from
        // entry 4. Anything else, or 24/34 without usable text, falls through to a generic tip
        // with state 0 and the draft put back.
        SendMessageFeedback feedback = event.getFeedback();
        if (feedback == null || !checkActivityValid()) {
            return;
        }
        Logger.debug(TAG, "[jdoe] ChatEmotionComponent onCurrentChatSendMessageFeedbackTips send message failed! [reason="
                + feedback.resultCode + "]");
        if (chatEmotionCore == null)
            return;
        // Read before any branch clears it, so the fall-through path can restore it.
        String cachedText = chatEmotionCore.getCachedInputText();
        if (feedback.resultCode == 12) {
            chatEmotionCore.setCachedInputText(null);
            chatEmotionCore.setSendState(1);
            return;
        } else if (feedback.resultCode == 23) {
            if (mCharacterValuesTipController != null) {
                CommonTipInfo info = new CommonTipInfo();
                info.visible = true;
                info.content = chatSendMessageFeedbackTips(feedback.resultCode);
                info.style = TipStyles.CHARACTER_VALUES_STYLE;
                info.type = 3;
                mCharacterValuesTipController.showCommonTip(info);
            }
            chatEmotionCore.setCachedInputText(null);
            chatEmotionCore.setSendState(0);
            return;
        } else if (feedback.resultCode == 24) {
            String msg = null;
            if (feedback.payload != null) {
                // Payload entry 4 holds bytes. new String(byte[]) decodes them with the platform
                // default charset.
                msg = new String((byte[]) feedback.payload.get(4));
            }
            if (msg != null && !msg.isEmpty()) {
                toast(msg);
                chatEmotionCore.setCachedInputText(null);
                chatEmotionCore.setSendState(0);
                return;
            }
        } else if (feedback.resultCode == 34) {
            try {
                String json = null;
                if (feedback.payload != null) {
                    json = new String((byte[]) feedback.payload.get(4));
                }
                if (!StringUtils.isEmpty(json)) {
                    // For example, {"resCode":"1","disableSeconds":"600"} gives the timed message
                    // with 600000 ms formatted. resCode "0" shows as a tip and other mapped codes
                    // as a toast. An unmapped code such as "7" yields null and falls through to
                    // the generic path.
                    JSONObject obj = new JSONObject(json);
                    String disableSeconds = obj.optString("disableSeconds");
                    String resCode = obj.optString("resCode");
                    String msg = chatResCodeTips(resCode, disableSeconds);
                    if (!StringUtils.isEmpty(msg)) {
                        if ("0".equals(resCode) && mCharacterValuesTipController != null) {
                            CommonTipInfo info = new CommonTipInfo();
                            info.visible = true;
                            info.content = msg;
                            info.style = TipStyles.CHARACTER_VALUES_STYLE;
                            info.type = 3;
                            mCharacterValuesTipController.showCommonTip(info);
                        } else {
                            toast(msg);
                        }
                        chatEmotionCore.setCachedInputText(null);
                        chatEmotionCore.setSendState(0);
                        return;
                    }
                }
            } catch (Throwable e) {
                // A parse failure also falls through to the generic tip below.
                Logger.error(TAG, "Empty Catch on onCurrentChatSendMessageFeedbackTips", e);
            }
        }
        String tips = chatSendMessageFeedbackTips(feedback.resultCode);
        chatEmotionCore.setSendState(0);
        // The draft goes back into the box only when it is not blank.
        if (!StringUtils.isBlank(cachedText) && editInputContent != null) {
            editInputContent.setText(cachedText);
        }
        toast(tips);
    }

    /**
     * Maps resCode "0" to "4" to messages, with "2" and "3" sharing one; any other value returns
     * null. optString gives an empty string for a missing key, so the string switch never sees
     * null.
     */
    private String chatResCodeTips(String resCode, String disableSeconds) {
        int index = -1;
        String msg = null;
        switch (resCode) {
            case "0": {
                index = 0;
                break;
            }
            case "1": {
                index = 1;
                break;
            }
            case "2": {
                index = 2;
                break;
            }
            case "3": {
                index = 3;
                break;
            }
            case "4": {
                index = 4;
                break;
            }
        }
        switch (index) {
            case 0:
                msg = getString(R.string.str_chat_character_value);
                break;
            case 1:
                try {
                    msg = getString(R.string.str_chat_character_two_value,
                            DateFormatUtil.formatTime(Integer.valueOf(disableSeconds) * 1000L));
                } catch (Exception e) {
                    msg = getString(R.string.str_chat_character_two_value, "");
                }
                break;
            case 2:
            case 3:
                msg = getString(R.string.str_chat_character_three_value);
                break;
            case 4:
                msg = getString(R.string.str_chat_character_four_value);
                break;
            default:
                break;
        }
        return msg;
    }


    /**
     * Codes not listed here, and any resource that resolves to empty text, fall back to the common
     * failure message.
     */
    private String chatSendMessageFeedbackTips(int resultCode) {
        String feedback = getString(R.string.str_chat_failed_common);
        switch (resultCode) {
            case 2://频道不存在
                feedback = getString(R.string.str_chat_tid_not_found_tip);
                break;
            case 3://小组不存在
                feedback = getString(R.string.str_chat_sid_not_found_tip);
                break;
            case 5://频道禁言
                feedback = getString(R.string.str_chat_chan_disable_text_tip);
                break;
            case 6://用户禁言
                feedback = getString(R.string.str_chat_usr_disable_text_tip);
                break;
            case 7://访客禁言
                feedback = getString(R.string.str_chat_visitor_disalbe_text_tip);
                break;
            case 8://访问时间过短
                // The time left is guestWaitingTime * 60 minus the time since entering, and is
                // shown in seconds under 60. For example, 3 gives 180; with 50 elapsed, 130 is
                // left, giving 2 minutes plus a remainder of 10, shown as 3. With 45 left, 45 is
                // shown as seconds. No entry time, or nothing left, gives the message without a
                // time.
                long remainTime = CoreManager.getChannelCore().getCurrentChannelInfo().guestWaitingTime * 60 -
                        (TimeUtils.ServerClock.getServerTime(System.currentTimeMillis()) - CoreManager.getChannelCore().getCurrentChannelInfo().enterChannelTime);
                if (CoreManager.getChannelCore().getCurrentChannelInfo().enterChannelTime != 0 && remainTime > 0) {
                    if (remainTime < 60) {
                        feedback = getString(R.string.str_chat_access_time_limit_second_tip, remainTime);
                    } else {
                        long minutes = remainTime / 60;
                        boolean addAMinute = remainTime % 60 > 0 ? true : false;
                        feedback = getString(R.string.str_chat_access_time_limit_tip, minutes + (addAMinute ? 1 : 0));
                    }
                } else {
                    feedback = getString(R.string.str_chat_access_time_limit_notime_tip);
                }
                break;
            case 9://发言频率过快
                feedback = getString(R.string.str_chat_interval_time_limit_tip);
                break;
            case 10://绑定手机
                feedback = getString(R.string.str_chat_bind_phone_limit_tip);
                break;
            case 11://超过文字出现次数
                feedback = getString(R.string.str_chat_text_counter_limited_tip);
                break;
            case 13:
                feedback = getString(R.string.str_caht_timeout_tip_common);
                break;
            case 14:
                feedback = getString(R.string.str_caht_timeout_tip_common);
                break;
            case 15:
                feedback = getString(R.string.str_caht_timeout_tip_common);
                break;
            case 16:
                feedback = getString(R.string.str_caht_timeout_tip_common);
                break;
            case 19://文字过长
                feedback = getString(R.string.str_chat_text_max_long_limited_tip);
                break;
            case 20://访客长度限制
                feedback = getString(R.string.str_chat_text_length_limited_tip, CoreManager.getChannelCore().getCurrentChannelInfo().guestMaxLength);
                break;
            case 21:
                feedback = getString(R.string.str_chat_chan_forbid_ticket_url);
                break;
            case 23:// 品德值不足
                feedback = getString(R.string.str_chat_character_value);
                break;
            case 25:
                feedback = getString(R.string.str_police_limited);
                break;
            case 26:
                feedback = getString(R.string.str_vip_expression_too_much_limit);
                break;
            case 27:
                feedback = getString(R.string.str_ticket_too_much);
                break;
            case 28:
                feedback = getString(R.string.str_specific_ticket_too_much);
                break;
            case 29:
                feedback = getString(R.string.str_chat_chan_forbid_ticket);
                break;
            case 30:
                feedback = getString(R.string.str_chat_chan_forbid_url);
                break;
            case 31:
                feedback = getString(R.string.str_chat_normal_text_interval_limited_tip);
                break;
            case 32:
                feedback = getString(R.string.str_chat_manager_text_interval_limited_tip);
                break;
        }
        return TextUtils.isEmpty(feedback) ? getString(R.string.str_chat_failed_common) : feedback;
    }

    @BusEvent(sync = true)
    public void onDisableText(DisableTextEvent event) {
        long topSidEvent = event.getTopSid();
        long subSidEvent = event.getSubSid();
        long uidEvent = event.getUid();
        boolean disableEvent = event.isDisable();

        long topSid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
        long subSid = CoreManager.getChannelCore().getCurrentChannelInfo().subSid;
        long uid = LoginUtil.getUid();

        // Only for the logged-in user in the current channel. Channel ids of 0 mean no channel,
        // and the event is ignored.
        if (topSid != 0 && subSid != 0 && topSid == topSidEvent && subSid == subSidEvent
                && uidEvent == uid) {
            String msg;
            if (disableEvent) {
                msg = getString(R.string.str_tip_channel_disable_toast_text);
                toast(msg);
                chatEmotionCore.showNotice("通知：" + getString(R.string.str_tip_channel_disable_text));
            } else {
                msg = getString(R.string.str_tip_channel_able_toast_text);
                toast(msg);
                chatEmotionCore.showNotice("通知：" + getString(R.string.str_tip_channel_able_text));
            }
        }
    }

    @BusEvent(sync = true)
    public void onDisableAllText(DisableAllTextEvent event) {
        long topSidEvent = event.getTopSid();
        long subSidEvent = event.getSubSid();
        event.getReserved();
        boolean disableEvent = event.isDisable();

        long topSid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
        long subSid = CoreManager.getChannelCore().getCurrentChannelInfo().subSid;

        // Applies to everyone in the current channel, so no uid is compared.
        if (topSid != 0 && subSid != 0 && topSid == topSidEvent && subSid == subSidEvent) {
            String msg;
            if (disableEvent) {
                msg = getString(R.string.str_tip_channel_disable_all_text);
                toast(msg);
                chatEmotionCore.showNotice("通知：" + getString(R.string.str_tip_channel_disable_all_text));
            } else {
                msg = getString(R.string.str_tip_channel_able_all_text);
                toast(msg);
                chatEmotionCore.showNotice("通知：" + getString(R.string.str_tip_channel_able_all_text));
            }
        }
    }

    @BusEvent(sync = true)
    public void onForbiddenUserText(ForbiddenUserTextEvent event) {
        long topSidEvent = event.getTopSid();
        long subSidEvent = event.getSubSid();
        long uidEvent = event.getUid();
        boolean disableEvent = event.isDisable();
        int typeEvent = event.getType();
        long adminEvent = event.getAdminUid();

        Logger.debug(TAG, "[onForbiddenUserText]  mTopSid=" + topSidEvent
                + ", mSubSid=" + subSidEvent
                + ", mUid=" + uidEvent
                + ", mDisable=" + disableEvent
                + ", mType=" + typeEvent
                + ", admin=" + adminEvent);

        // The logged-in user's own events are ignored here.
        if (LoginUtil.isLogined() && uidEvent == LoginUtil.getUid()) {
            return;
        }

        long topSid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
        long subSid = CoreManager.getChannelCore().getCurrentChannelInfo().subSid;
        if (topSid != 0 && subSid != 0 && topSid == topSidEvent && subSid == subSidEvent) {

            // Only type 1 disables of a nonzero uid produce a notice. When the nickname is not
            // loaded yet, the event is queued and user info is requested, and
            // onRequestDetailUserInfo finishes the job.
            if (typeEvent == 1 && uidEvent != 0 && disableEvent) {
                UserInfo mUserInfo;
                if ((mUserInfo = CoreManager.getUserCore().getUserInfo(uidEvent)) != null) {
                    String nickName = mUserInfo.nickName;
                    CoreManager.getCore(ChatEmotionCore.class).showNotice("通知：" + nickName + " 被管理员禁言");
                } else {
                    // After leaving the channel the map is null, so events are neither queued nor
                    // noticed.
                    if (mForbiddenTextUserCacheMap != null) {
                        ForbiddenTextUser cacheUser = new ForbiddenTextUser(topSidEvent, subSidEvent, uidEvent, disableEvent, typeEvent);
                        mForbiddenTextUserCacheMap.put(uidEvent, cacheUser);
                        CoreManager.getUserCore().requestUserInfo(uidEvent, false);
                    }
                }
            }
        }
    }

    @BusEvent
    public void onRequestDetailUserInfo(RequestDetailUserInfoEvent event) {

        long uid = event.getUid();
        UserInfo userInfo = event.getUserInfo();
        event.getSource();

        // On error the queued entry stays in place.
        if (event.getError() != null) {
            return;
        }

        if (userInfo != null && uid > 0 && mForbiddenTextUserCacheMap != null &&
                mForbiddenTextUserCacheMap.size() > 0) {
            ForbiddenTextUser cacheUser = mForbiddenTextUserCacheMap.get(uid);
            if (cacheUser != null) {
                UserInfo mUserInfo = userInfo;
                if (mUserInfo != null) {
                    long topSid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
                    // Only the top channel is compared. The entry is removed whether or not the
                    // notice is shown, so each queued user gives at most one notice.
                    if (topSid != 0 && cacheUser.topSid == topSid) {
                        String nickName = mUserInfo.nickName;
                        CoreManager.getCore(ChatEmotionCore.class).showNotice("通知：" + nickName + " 被管理员禁言");
                    }
                }
                mForbiddenTextUserCacheMap.remove(uid);
            }
        }
    }

    @BusEvent(sync = true)
    public void leaveCurrentChannel(LeaveChannelEvent event) {
        event.getReason();
        // Dropping the map stops queuing until the component is recreated. isCustomChangeState is
        // reset so the next checkbox change counts as a user tap.
        if (mForbiddenTextUserCacheMap != null) {
            mForbiddenTextUserCacheMap.clear();
            mForbiddenTextUserCacheMap = null;
        }
        isCustomChangeState = false;
    }


    // Keeps the soft keyboard hidden and resizes the window when enabled.
    private void setSoftInputMode(boolean flag) {
        // With false, or without a valid activity, the window mode is left unchanged.
        if (checkActivityValid() && flag) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    protected Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onPause() {
        // In portrait a non-blank draft is saved before the box is cleared; in landscape the
        // core's draft is left as it was. onResume puts the saved text back.
        if (isPortrait() && editInputContent != null && chatEmotionCore != null
                && editInputContent.getText() != null && !StringUtils.isBlank(editInputContent.getText().toString())) {
            chatEmotionCore.setCachedInputText(editInputContent.getText().toString());
        }
        if (editInputContent != null) {
            if (!StringUtils.isEmpty(editInputContent.getText().toString())) {
                editInputContent.setText("");
            }
            // The input is always closed on pause, so it reopens closed.
            dismissComponent();
        }
        Logger.debug(TAG, "[jdoe] onPause send msg state = " + chatEmotionCore.getSendState());

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The hot-words panel is released with the view, and a new one is made by initHotWordsView
        // on the next view.
        super.onDestroyView();
        if (hotWordsView != null) {
            hotWordsView.release();
            hotWordsView = null;
        }
        if (mChatEmotionComponentSniperEventBinder != null) {
            mChatEmotionComponentSniperEventBinder.unBindEvent();
        }
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "onDestroy ## onChatEmotionComponentDismiss");
        if (mCharacterValuesTipController != null) {
            mCharacterValuesTipController.destroy();
            mCharacterValuesTipController = null;
        }
        // Posted even when the panel was already closed, so listeners learn that the component is
        // going away.
        EventCenter.getDefault().post(new ChatEmotionDismissEvent());
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // Resets the shared core: mode 0, cleared state and draft, and send state -1, which the
        // restore checks treat like 0. Then it is released.
        if (chatEmotionCore != null) {
            chatEmotionCore.setMode(0);
            chatEmotionCore.resetState();
            chatEmotionCore.setCachedInputText(null);
            chatEmotionCore.setSendState(-1);
            chatEmotionCore.release();
        }
        misLandscape = false;
        fragmentManager = null;
        if (chkNormalIcon != null) {
            chkNormalIcon.setOnCheckedChangeListener(null);
        }
        mContext = null;
        if (mForbiddenTextUserCacheMap != null) {
            mForbiddenTextUserCacheMap.clear();
            mForbiddenTextUserCacheMap = null;
        }
        super.onDestroy();
    }

    /**
     * Full close: hides the keyboard, runs the closing path of showChatInput and posts
     * ChatEmotionDismissEvent. Its log line reads chatEmotionCore, which onCreate sets.
     */
    public void dismissComponent() {
        Logger.debug(TAG, "dismissComponent send broadcast onChatEmotionComponentDismiss, " +
                "msg send state = " + chatEmotionCore.getSendState() + " | cache input msg = " + chatEmotionCore.getCachedInputText());
        KeyboardUtil.hideKeyboard(getActivity(), editInputContent);
        showChatInput(false, false);
        EventCenter.getDefault().post(new ChatEmotionDismissEvent());
    }

    @BusEvent(sync = true)
    public void onSetNormalEmoIconCheckedChangeListener(SetNormalEmoIconListenerEvent event) {
        // Replaces the listener from onCreateView with one that calls the event's callback
        // directly, not the one stored in the core.
        final ChatEmotionCore.NormalEmoIconCallback callback = event.getListener();
        Logger.debug(TAG, "ChatEmotionComponent: onSetNormalEmoIconCheckedChangeListener");
        if (callback != null && chkNormalIcon != null) {
            chkNormalIcon.setOnCheckedChangeListener((compoundButton, checked) -> {
                updateChkNormalEmoIconChecked(checked);
                callback.getCheckedListener().onCheckedChanged(compoundButton, checked);
            });
        }
    }

    /**
     * A programmatic change (flag set) follows the value: checked picks the normal set, unchecked
     * the custom set. A user tap cannot uncheck the box; it is re-checked, which fires the
     * listener again with true and picks the normal set. Either way the flag is cleared at the
     * end.
     */
    private void updateChkNormalEmoIconChecked(boolean checked) {
        Logger.debug(TAG, "ChatEmotionComponent: updateChkNormalEmoIconChecked");
        if (isCustomChangeState) {//only set by onSetNormalEmotionIconChecked before the check change
            if (checked) {
                Logger.debug(TAG, "choose normal icon");
                onChooseNormalEmoIcon();
            } else {
                onChooseCustomEmoIcon();
            }
            isNormalEmotionIconChecked = checked;
        } else {//the user clicked the check box
            if (checked) {
                onChooseNormalEmoIcon();
            } else {//做个恢复操作：如果业务自定义表情选不选中，点击普通表情的时候都要选中普通表情。
                chkNormalIcon.setChecked(true);
            }
            isNormalEmotionIconChecked = true;
        }
        isCustomChangeState = false;
    }

    /**
     * Shows the normal emoticon panel, when it exists, and hides the custom frame and the
     * hot-words frame.
     */
    public void onChooseNormalEmoIcon() {
        if (emoticonsView != null && emoticonsView.getPanelState() != View.VISIBLE) {
            emoticonsView.setPanelState(View.VISIBLE);
        }

        if (frameEmotionLayout != null && frameEmotionLayout.getVisibility() != View.GONE) {
            frameEmotionLayout.setVisibility(View.GONE);
        }

        if (frameHotWordsLayout != null && frameHotWordsLayout.getVisibility() != View.GONE) {
            frameHotWordsLayout.setVisibility(View.GONE);
        }
        if (editInputContent != null) {
            editInputContent.setFocusableInTouchMode(true);
            editInputContent.requestFocus();
        }

    }

    /**
     * Hides the normal panel, shows the custom frame and refreshes the noble emotion fragment
     * inside it.
     */
    public void onChooseCustomEmoIcon() {
        if (emoticonsView != null && emoticonsView.getPanelState() != View.GONE) {
            emoticonsView.setPanelState(View.GONE);
        }

        if (frameEmotionLayout != null) {
            frameEmotionLayout.setVisibility(View.VISIBLE);
            updateNobleIconFragment();
        }

        if (frameHotWordsLayout != null && frameHotWordsLayout.getVisibility() != View.GONE) {
            frameHotWordsLayout.setVisibility(View.GONE);
        }

        if (editInputContent != null) {
            editInputContent.setFocusableInTouchMode(true);
            editInputContent.requestFocus();
        }
    }

    @BusEvent(sync = true)
    public void onSetNormalEmotionIconChecked(SetNormalEmotionIconCheckedEvent event) {
        boolean checked = event.isChecked();
        Logger.debug(TAG, "onSetNormalEmotionIconChecked " + checked);
        // Set before setChecked so the update treats the change as programmatic. If the box
        // already has this value, no change callback runs and the flag stays set until the next
        // change or leaving the channel.
        isCustomChangeState = true;
        if (chkNormalIcon != null) {
            chkNormalIcon.setChecked(checked);
        }

    }

    @BusEvent(sync = true)
    public void onSetNobleIconEntranceCallBack(SetNobleIconEntranceCallbackEvent event) {
        Logger.debug(TAG, "[onSetNobleIconEntranceCallBack]");
        initCustomEmotionEntrace();
    }

    @BusEvent(sync = true)
    public void setEmotionShownLayoutFragment(EmotionShownLayoutFragmentEvent event) {
        // The layout from the event is read but not used; only the noble fragment is refreshed.
        event.getLayout();

        updateNobleIconFragment();
    }

    @BusEvent(sync = true)
    public void onAppendTextToInput(AppendTextToInputEvent event) {
        String msg = event.getText();
        Logger.debug(TAG, "ChatEmotionComponent: 业务方添加内容");
        // Appends the text and moves the cursor to the end. Null or empty text is ignored.
        if (editInputContent != null && !StringUtils.isEmpty(msg)) {
            String temp = editInputContent.getText().toString() + msg;
            editInputContent.setText(temp);
            editInputContent.setSelection(editInputContent.length());
        }
    }

    @BusEvent(sync = true)
    public void onSetTextToInput(SetTextToInputEvent event) {
        String text = event.getText();
        if (checkActivityValid()) {
            int orientation = this.getResources().getConfiguration().orientation;
            // Portrait only; in landscape the text is dropped.
            if (orientation == Configuration.ORIENTATION_PORTRAIT && editInputContent != null) {
                editInputContent.setText(text);
            }
        }
    }

    //真实身份提醒
    @BusEvent
    public void onRealNameCertificate(RealNameCertificateEvent event) {

        // Builds a channel notice with uid 0 for the event's top channel. The span offsets count
        // back from the text's end: the 4 characters from length-7 to length-4 are underlined,
        // coloured and clickable, opening phone binding, and the rest uses the first colour. Any
        // change to the text moves the link.
        ChannelLoginUserPowerInfo powerInfo = event.getPowerInfo();
        NoticeMessage noticeMessage = new NoticeMessage();
        noticeMessage.channelMessageType = ChannelMessage.ChannelMsgType.NOTICE_MESSAGE_TYPE;
        noticeMessage.uid = 0;
        noticeMessage.sid = powerInfo.topSid;
        noticeMessage.text = "安全提示：管理员用户需要绑定手机号，请访问YY安全中心进行手机绑定操作！";
        final int length = noticeMessage.text.length();
        SpannableStringBuilder spannable = new SpannableStringBuilder(noticeMessage.text);
        ForegroundColorSpan textSpan = new ForegroundColorSpan(Color.parseColor("#bae05d"));
        spannable.setSpan(textSpan, 0, length - 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new UnderlineSpan(), length - 7, length - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ((NavigationUtilApi) CoreApiManager.getInstance().getApi(NavigationUtilApi.class))
                        .toBindPhoneNumberActivity(getActivity(), false);
            }
        }, length - 7, length - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan urlSpan = new ForegroundColorSpan(Color.parseColor("#7bf0d6"));
        spannable.setSpan(urlSpan, length - 7, length - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan originalTextSpan = new ForegroundColorSpan(Color.parseColor("#bae05d"));
        spannable.setSpan(originalTextSpan, length - 3, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        noticeMessage.spannable = spannable;

        ChannelCore channelCore = CoreManager.getChannelCore();

        // Added to the channel's message stream rather than shown as a toast.
        channelCore.appendChannelMessage(noticeMessage);
    }

    @BusEvent(sync = true)
    public void onDeleteInputMsg(DeleteInputMsgEvent event) {
        if (editInputContent != null) {
            // A synthetic key-down sends one backspace through the edit text's own key handling.
            KeyEvent delKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            editInputContent.onKeyDown(KeyEvent.KEYCODE_DEL, delKeyEvent);
        }
    }

    @BusEvent(sync = true)
    public void onTypeCViolationNotice(TypeCViolationNoticeEvent event) {
        String noticeInfo = event.getNoticeInfo();
        onTypeCViolationNotice(noticeInfo);
    }

    public void onTypeCViolationNotice(String noticeInfo) {
        if (Logger.isDebugEnabled()) {
            Logger.info(TAG, "[onMoralQualityNotice] noticeInfo=" + noticeInfo);
        }
        if (checkActivityValid()) {
            int orientation = this.getResources().getConfiguration().orientation;
            // Shown only in portrait, with a tip controller present and the core reporting the
            // feature enabled.
            if (orientation == Configuration.ORIENTATION_PORTRAIT && mCharacterValuesTipController != null
                    && CoreManager.getCore(ChatEmotionCore.class).isTypeCEnabled()) {
                mCharacterValuesTipController.showMoralQualityNotice(noticeInfo);
            }
        }
    }

    /**
     * Also false when the activity is not valid.
     */
    private boolean isPortrait() {
        if (checkActivityValid()) {
            int orientation = this.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                return true;
            }
        }
        return false;
    }

    @BusEvent
    public void onGetSpeechList(GetSpeechListEvent event) {
        List<FastSpeechItem> speechList = event.getSpeechList();
        // A null or empty list returns early and keeps the current labels.
        if (hotWordsSummary == null || StringUtils.isEmpty(speechList)) {
            return;
        }
        // Cached labels come first, then one label per word of each item, each carrying the item's
        // sid and the common colour. For example, 2 cached labels plus items with 3 and 1 words
        // give 6 labels.
        hotWordsSummary.clearAllLabels();
        List<LabelItem> labels = new ArrayList<>();
        List<LabelItem> cachedLabels = chatEmotionCore.getCachedSpeechList();
        if (cachedLabels != null && cachedLabels.size() > 0) {
            labels.addAll(cachedLabels);
        }
        for (FastSpeechItem item : speechList) {
            for (int i = 0; i < item.words.size(); i++) {
                LabelItem label = new LabelItem(item.words.get(i));
                label.value = item.sid;
                label.color = getResources().getColor(R.color.live_common_color_1);
                labels.add(label);
            }
        }
        if (!labels.isEmpty()) {
            updateHotWordsWidth();
            hotWordsSummary.addAll(labels);
            hotWordsSummary.invalidate();
            // The panel's skip count is updated from the summary, and the panel shows the first
            // item of the list.
            if (hotWordsView != null && !StringUtils.isEmpty(speechList)) {
                hotWordsView.setSkipCount(hotWordsSummary.getChildCount());
                hotWordsView.showHotWords(speechList.get(0));
            }
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onNobleShoutingTimesChange(NobleShoutingTimesChangeEvent event) {
        int remainTimes = event.remainTimes;
        int code = event.resultCode;
        String message = event.resultMessage;
        // Code 0 refreshes the remaining-count hint; any other code toasts the server message.
        if (code == 0) {
            if (editInputContent != null) {
                String hint = String.format("今日剩余喊话次数:%d次", remainTimes);
                editInputContent.setHint(hint);
            }
        } else {
            toast(message);
        }

    }

    /**
     * An existing fragment found by tag is refreshed. Otherwise a new one is made and added to
     * emotion_frame under the tag. A new instance is neither detached nor added, so the add branch
     * runs.
     */
    private void showNobleEmotionFragment() {
        if (mContext == null || !checkActivityValid()) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        NobleEmotionFragment fragment = (NobleEmotionFragment) fm
                .findFragmentByTag(NOBLE_ICON_COMPONENT_TAG);
        if (fragment == null) {
            // fragment为null
            fragment = (NobleEmotionFragment) Fragment.instantiate(mContext,
                    NobleEmotionFragment.class.getCanonicalName());
            try {
                Logger.debug(TAG, "[jdoe] custom emoicon fragment is not null");
                if (fragment.isDetached()) {
                    fragmentTransaction.attach(fragment);
                } else if (!fragment.isAdded()) {
                    fragmentTransaction.add(R.id.emotion_frame, fragment, NOBLE_ICON_COMPONENT_TAG);
                } else {
                    if (fragment.isHidden()) {
                        fragmentTransaction.show(fragment);
                    }
                }
            } catch (Throwable e) {
                Logger.error(TAG, "updateNobleIconFragment error! ", e);
            }
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            fragment.refreshNotNobleView();
        }
    }

    private void setPublicChatBg() {
        try {
            // The 232dp background shows only with a stream present and a video module mode of 0.
            // Any exception, such as a missing module or config, hides it.
            if (CoreManager.getMediaCore().getStreamSize() > 0
                    && CoreManager.getCore(LiveVideoModule.class).getConfig().getMode() == 0) {
                if (mPublicChatBg != null) {
                    ViewGroup.LayoutParams layoutParams = mPublicChatBg.getLayoutParams();
                    layoutParams.height = DensityUtil.dip2px(232, getContext());
                    mPublicChatBg.setLayoutParams(layoutParams);
                    mPublicChatBg.setBackgroundResource(R.drawable.public_chat_bg);
                    mPublicChatBg.setVisibility(View.VISIBLE);
                }
            } else {
                if (mPublicChatBg != null) {
                    mPublicChatBg.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            if (mPublicChatBg != null) {
                mPublicChatBg.setVisibility(View.GONE);
            }
            Logger.error(TAG, " add public chat background failed: ", e);
        }
    }

    /**
     * Acts only while the core reports the input method showing. visible adds or shows the guide
     * fragment, otherwise it is removed. The container click listener is set again on every event,
     * and tapping it dismisses the input.
     */
    @BusEvent(busType = 1,
            busName = "plugin_pluginunionlive")
    public void onShowFollowGuideEventArgs(FollowGuideShowEvent event) {
        boolean isIMEShow = CoreManager.getCore(ChatEmotionCore.class).isImeShowing();

        Logger.debug(TAG, "onShowFollowGuideEventArgs: " + event + ", isIMEShow=" + isIMEShow);
        if (!isIMEShow) {
            return;
        }
        if (fragmentManager == null) {
            fragmentManager = getChildFragmentManager();
        }
        Fragment fragment = fragmentManager.findFragmentById(R.id.rl_follow_guide_container);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (event.visible) {
            if (fragment == null) {
                fragment = FollowGuideComponent.getInstance(event.guideInfo);
            }
            if (!fragment.isAdded()) {
                transaction.add(R.id.rl_follow_guide_container, fragment,
                        "FollowGuideComponent");
            } else {
                transaction.show(fragment);
            }
            transaction.commitAllowingStateLoss();
        } else {
            if (fragment != null) {
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            }
        }
        if (rootView != null) {
            rootView.findViewById(R.id.rl_follow_guide_container)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChatEmotionComponent.this.dismissComponent();
                        }
                    });
        }
    }

    /**
     * Called when the input closes, so no follow guide stays on screen. Nothing is committed when
     * the container is empty.
     */
    private void removeFollowGuideComponent() {
        if (fragmentManager == null) {
            fragmentManager = getChildFragmentManager();
        }
        Fragment fragment = fragmentManager.findFragmentById(R.id.rl_follow_guide_container);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment != null) {
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * false when the panel has not been created yet or has been released.
     */
    public boolean getHotWordsViewVisibility(){
        if(hotWordsView != null){
            if(hotWordsView.getVisibility() == View.VISIBLE){
                return true;
            }else {
                return false;
            }
        }else{
            return false;
        }
    }
}

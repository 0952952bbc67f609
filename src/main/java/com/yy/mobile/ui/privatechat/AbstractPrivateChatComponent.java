/*
 * Shows a bottom-anchored dialog for one-to-one chat inside a channel, with the message list and
 * chat state kept in PrivateChatCore. The chat partner (toUid and toNickname) can come from
 * initData, from a tapped list row, from the stored message when the dialog is opened on the
 * user's own uid, or from a user-info reply. Sending goes through sendMessage(), which checks the
 * partner, length, network, login and the channel's link rules, then reports a statistic and hands
 * the text to PrivateChatCore. Bus events bring back the updated message list and send-failure
 * reasons, and each failure reason is shown as a toast. Touching the input starts full-screen
 * mode, and a delayed layout listener restores the normal window once the keyboard has closed;
 * onCreateView reads openBySelf and the stored message, so initData has to run before the view is
 * created for them to take effect.
 */
package com.yy.mobile.ui.privatechat;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.duowan.mobile.entlive.events.ChatFeedbackEvent;
import com.duowan.mobile.entlive.events.ChatUpdateEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.richtext.ChannelTicketFilter;
import com.yy.mobile.richtext.RichTextManager;
import com.yy.mobile.richtext.YGroupTicketFilter;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.privatechat.uicore.PrivateChatCore;
import com.yy.mobile.ui.widget.emoticons.EmoticonsView;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.KeyboardUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.valid.StringValidUtil;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.channel.ChannelOneChat0neMessage;
import com.garvato.core.channel.ChannelUrlFilter;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.user.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Abstract popup component; it implements EventCompat so the bus handlers below are attached and
 * detached through onEventBind and onEventUnBind.
 */
public abstract class AbstractPrivateChatComponent extends BasePopupComponent implements EventCompat {
    public static final String TAG = "AbstractPrivateChatComponent";
    /**
     * Static, so it is shared by every instance; within this class it is only ever reset to false,
     * in onDismiss.
     */
    public static boolean AbstractPrivateIsShowTag = false;
    /**
     * Maximum number of characters in the trimmed input; for example 512 characters gives a toast
     * reporting 12 over the limit.
     */
    public static final int LIMIT_LENGTH = 500;
    /**
     * Holds the most recent toast created by makeText.
     */
    public static Toast toast;

    public boolean isShow = false;
    /**
     * True while the input is in keyboard-driven full-screen mode; set by setFullScreen and
     * cleared by setOldWindow and setViewHide(false).
     */
    public boolean isFullScreen = false;
    private ListView lvChat;
    private EditText etInput;
    private Button btnSend;
    private Button btnEmoticon;
    private Button btnKeyboard;
    private EmoticonsView emoticonsView;
    private LinearLayout bgProfileWhiteBtnSlector;
    private View rootView, dive;
    private ChannelCore channelCore;
    private FrameLayout inputContainerListview;
    private LinearLayout parentBg;
    /**
     * True when initData received the logged-in user's own uid; onCreateView then takes the
     * partner from the stored message instead.
     */
    private boolean openBySelf = false;
    /**
     * Current chat partner; a uid of 0 with an empty nickname means no partner has been chosen
     * yet.
     */
    private long toUid;
    private String toNickname;
    /**
     * Root view size captured on the first input touch; setOldWindow does nothing while either
     * value is 0 and resets only the width afterwards.
     */
    private int oldWidth = 0;
    private int oldHeight = 0;
    private PrivateChatAdapter privateChatAdapter;
    /**
     * Main-looper handler used for the delayed restore and the delayed attaching of the layout
     * listener.
     */
    private Handler handler;

    /**
     * Row tap listener that selects the other party of the tapped message: if the logged-in user
     * sent it, the recipient becomes the partner; if the user received it, the sender does;
     * otherwise nothing changes.
     */
    private PrivateChatAdapter.OnSendUidListener mSendUid = new PrivateChatAdapter.OnSendUidListener() {

        @Override
        public void onSendUid(View view, int position, ChannelOneChat0neMessage message) {
            if (message.formUid != 0 && LoginUtil.isLogined() && message.formUid == LoginUtil.getUid()) {
                toUid = message.toUid;
                toNickname = message.toNickname;
                etInput.setHint("私聊 " + toNickname);
            }else if (message.toUid != 0 && LoginUtil.isLogined() && message.toUid == LoginUtil.getUid()) {
                toUid = message.formUid;
                toNickname = message.formNickname;
                etInput.setHint("私聊 " + toNickname);
            }
        }
    };

    /**
     * Message passed to initData; it is read by onCreateView when the dialog was opened on the
     * user's own uid.
     */
    private ChannelOneChat0neMessage singlechannelOneChat0neMessage;

    /**
     * Creates the main-thread handler before any view code needs it and caches the channel core
     * used by the link and permission checks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        setCancelable(true);
        handler = new Handler(Looper.getMainLooper());
        channelCore = CoreManager.getChannelCore();
        // With no nickname yet, asks for the partner's user info; the reply is handled by
        // onRequestDetailUserInfo, which fills in the nickname and hint.
        if (TextUtils.isEmpty(toNickname))
            CoreManager.getUserCore().requestUserInfo(toUid, false);
    }


    /**
     * The dialog closes on an outside touch and has no title; adjust-pan makes the soft keyboard
     * pan the window instead of resizing it.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.slide_shake_animation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.half_transparant_gray);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return dialog;
    }

    /**
     * Resets the chat state in PrivateChatCore and sets its visible flag to false; onDismiss sets
     * the flag back to true.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((PrivateChatCore)CoreManager.getCore(PrivateChatCore.class)).resetChatState();

        ((PrivateChatCore)CoreManager.getCore(PrivateChatCore.class)).setPrivateChatVisible(false);

        rootView = inflater.inflate(R.layout.fragment_whisper_main, container);
        parentBg = (LinearLayout) rootView.findViewById(R.id.parent_bg);
        inputContainerListview = (FrameLayout) rootView.findViewById(R.id.input_container_listview);
        bgProfileWhiteBtnSlector = (LinearLayout) rootView.findViewById(R.id.layout_fragment_lineat);
        dive = rootView.findViewById(R.id.divider1);
        btnSend = (Button) rootView.findViewById(R.id.btn_send);
        etInput = (EditText) rootView.findViewById(R.id.et_input);
        // Clears any text left in the input from an earlier showing.
        etInput.setText("");
        btnEmoticon = (Button) rootView.findViewById(R.id.btn_emoticon);
        btnKeyboard = (Button) rootView.findViewById(R.id.btn_keyboard);
        lvChat = (ListView) rootView.findViewById(R.id.lv_chat);
        privateChatAdapter = new PrivateChatAdapter(getActivity());
        lvChat.setAdapter(privateChatAdapter);
        privateChatAdapter.setSendUid(mSendUid);

        initViewListener();
        initEmoticonsView(rootView);
        scrollToBottom();
        // Opened on the user's own uid: the partner is the other side of the stored message, and
        // both uids must be non-zero, which is stricter than the row-tap listener.
        if (openBySelf) {
            if (singlechannelOneChat0neMessage != null) {
                if (singlechannelOneChat0neMessage.formUid != 0
                        && singlechannelOneChat0neMessage.toUid != 0
                        && LoginUtil.isLogined() && singlechannelOneChat0neMessage.formUid == LoginUtil.getUid()) {
                    toUid = singlechannelOneChat0neMessage.toUid;
                    toNickname = singlechannelOneChat0neMessage.toNickname;
                    etInput.setHint("私聊 " + toNickname);
                }else if (singlechannelOneChat0neMessage.toUid != 0
                        && singlechannelOneChat0neMessage.formUid != 0
                        && LoginUtil.isLogined() && singlechannelOneChat0neMessage.toUid == LoginUtil.getUid()) {
                    toUid = singlechannelOneChat0neMessage.formUid;
                    toNickname = singlechannelOneChat0neMessage.formNickname;
                    etInput.setHint("私聊 " + toNickname);
                }
            }
        } else {
            // Otherwise the hint changes only when both a partner uid and a nickname are known; if
            // not, the layout's default hint stays.
            if (toUid != 0 && !StringUtils.isEmpty(toNickname)) {
                etInput.setHint("私聊 " + toNickname);
            }
        }

        // Loads the shared message list from PrivateChatCore only when it is non-empty, so an
        // empty or null list leaves the adapter as created.
        if (privateChatAdapter != null && ((PrivateChatCore)CoreManager.getCore(PrivateChatCore.class)).getChatData() != null && ((PrivateChatCore)CoreManager.getCore(PrivateChatCore.class)).getChatData().size() != 0) {
                privateChatAdapter.setChatData(((PrivateChatCore)CoreManager.getCore(PrivateChatCore.class)).getChatData());
                scrollToBottom();
        }

        return rootView;
    }

    /**
     * Selects the last row; the count check avoids calling setSelection(-1) on an empty list.
     */
    public void scrollToBottom() {
        if (privateChatAdapter.getCount() > 0) {
            lvChat.setSelection(privateChatAdapter.getCount() - 1);
        }
    }

    /**
     * The emoticon panel's send action calls sendMessage(), which reads the input field, so the
     * text passed to onSend is not used directly.
     */
    private void initEmoticonsView(View view) {
        emoticonsView = new EmoticonsView(getContext(), view.findViewById(R.id.emoticon_layout), new EmoticonsView.OnSendListener() {
            @Override
            public void onSend(String text) {
                sendMessage();
            }
        }, etInput);
    }

    /**
     * Runs its checks in order and stops at the first failure. With no partner (uid 0 and an
     * invalid nickname) it clears the input. A length, network or login failure returns while
     * keeping the text, so the user can edit it. The input is cleared and the keyboard hidden only
     * once the link checks have run or the empty-input toast has been shown.
     */
    private void sendMessage() {
        String content = etInput.getText().toString().trim();
        // target uid is not set, show toast
        if (toUid == 0 && StringValidUtil.isInvalidName(toNickname)) {
            Toast.makeText(getContext(), "请选择私聊对象", 0).show();
            etInput.setText("");
            return;
        }
        // send message
        if (!TextUtils.isEmpty(content)) {
            // Counts UTF-16 characters of the trimmed text; for example, 520 characters gives a
            // toast saying the limit is exceeded by 20.
            long conlen = content.length();
            if (conlen > LIMIT_LENGTH) {
                makeText(String.format("超出限制%s个字符", conlen - LIMIT_LENGTH));
                return;
            }
            
            if (!isNetworkAvailable()) {
                checkNetToast();
                return;
            }
            
            if(!LoginUtil.isLogined()){
            	Logger.warn(TAG, "sendmsg but im not login");
            	Toast.makeText(getContext(), getActivity().getString(R.string.str_send_im_message_failed), 0).show();
            	return;
            }
            // Text containing a URL or ticket is blocked in two cases. The first needs guest
            // limiting with both forbid flags set, for a guest or member. The second needs guest
            // limiting with only the guest flag set, for a guest. In either case only a toast is
            // shown and the input is still cleared below; in every other case the text is sent.
            if (ChannelUrlFilter.containsUrl(content) || ChannelTicketFilter.hasTicket(content) || YGroupTicketFilter.hasTicket(content)) {
                if (channelCore.getCurrentChannelInfo().isGuestLimited
                        && channelCore.getCurrentChannelInfo().forbidGuestSendUrl
                        && channelCore.getCurrentChannelInfo().forbidMemberSendUrl
                        && (isChannelGuest() || isChannelMember())) {
                    ///禁止嘉宾和会员(包含会员以上)发送链接
                    Toast.makeText(getActivity(), getString(R.string.str_channel_forbid_member_send_url), 0).show();
                } else if (channelCore.getCurrentChannelInfo().isGuestLimited
                        && channelCore.getCurrentChannelInfo().forbidGuestSendUrl
                        && !channelCore.getCurrentChannelInfo().forbidMemberSendUrl
                        && isChannelGuest()) {
                    //禁止游客发送链接
                    Toast.makeText(getActivity(), getString(R.string.str_channel_forbid_guest_send_url), 0).show();
                } else {
                    // Reports the send statistic with the current channel id as key1 and the top
                    // sid as key2 before handing the text on.
                    long sstid = CoreManager.getChannelCore().getChannelId();
                    long ssid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("key1", String.valueOf(sstid));
                    map.put("key2", String.valueOf(ssid));
                    CoreManager.getCore(StatisticCore.class).reportEvent("10001", "0008", map);

                    sendMessage(content);
                }
            }else {
                long sstid = CoreManager.getChannelCore().getChannelId();
                long ssid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("key1", String.valueOf(sstid));
                map.put("key2", String.valueOf(ssid));
                CoreManager.getCore(StatisticCore.class).reportEvent("10001", "0008", map);

                sendMessage(content);
            }
        }else {
            Toast.makeText(getContext(), getActivity().getString(R.string.str_chat_input_tip), 0).show();
        }
        etInput.setText("");
        hideSofKeyboard();
    }

    /**
     * Stretches the dialog to full width and anchors it to the bottom of the screen with a fixed
     * height.
     */
    @Override
    public void onResume() {
        super.onResume();
        Window wnd = getDialog().getWindow();
        if (wnd != null) {
            WindowManager.LayoutParams lp = wnd.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;

            Display d = wnd.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            DisplayMetrics dm = new DisplayMetrics();
            d.getMetrics(dm);

            // Converts 300 dp to pixels, truncating the fraction; for example, a density of 2.75
            // gives 825 px.
            int windowHeight = (int) (300 * dm.density); // 300dp to pixel
            wnd.setLayout(lp.width, windowHeight);
            wnd.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Protected so a subclass can replace the final sending step. It refuses to send when the user
     * holds the police power in the current top and sub channel.
     */
    protected void sendMessage(String text) {
        if(CoreManager.getChannelCore().getUserPowerInfo().isChannelPOLICE(CoreManager.getChannelCore().getCurrentChannelInfo().topSid, CoreManager.getChannelCore().getCurrentChannelInfo().subSid)) {
            toast(R.string.str_forbid_chat_with_userInfo_channelPolice);
            return;
        }
        // Falls back to the cached user info for the nickname; if nothing is cached, the message
        // is sent with an empty nickname.
        if (TextUtils.isEmpty(toNickname)) {
            final UserInfo userInfo = CoreManager.getUserCore().getUserInfo(toUid);
            if (userInfo != null) {
                toNickname = userInfo.nickName;
            }
        }
        
        ((PrivateChatCore)CoreManager.getCore(PrivateChatCore.class)).sendChatMessage(toUid, toNickname, text);
    }

    /**
     * Wires the close area, the keyboard and emoticon toggles, the input's touch and text
     * watchers, and the send button.
     */
    private void initViewListener() {

        // Tapping this area hides the keyboard and stops the keyboard listener, so no pending
        // restore runs after the dialog is dismissed.
        bgProfileWhiteBtnSlector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkActivityValid()) {
                    KeyboardUtil.hideKeyboard(getActivity(), etInput);
                    stopSoftKeyboardStateListener();
                    dismissAllowingStateLoss();
                }
            }
        });

        btnKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyBoardView();
            }
        });

        btnEmoticon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmoticonsView();
            }
        });

        // Returning false lets the EditText still handle the touch itself, for focus and cursor
        // placement.
        etInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent arg1) {
                setFullScreen();
                return false;
            }
        });

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Checks the activity first because the branches below read resources through
            // getActivity().
            @Override
            public void afterTextChanged(Editable s) {
                if(!checkActivityValid())
                    return;
                // An empty input gets the grey send style; any text switches to the highlighted
                // style and is parsed for emoticon spans in place.
                if (TextUtils.isEmpty(s)) {
                    btnSend.setTextColor(getActivity().getResources().getColor(R.color.common_color_9));
                    btnSend.setBackgroundResource(R.drawable.bg_chat_input);
                }else {
                    btnSend.setBackgroundResource(R.drawable.btn_yellow_selector_corner_90);
                    btnSend.setTextColor(mContext.getResources().getColor(R.color.txt_color_unfollow));
                    RichTextManager.getInstance().parseSpannable(getActivity(), s, features);
                }
                // Warns again on every edit while the trimmed text stays over the limit; sending
                // is blocked separately in sendMessage().
                long conlen = etInput.getText().toString().trim().length();
                if (conlen > LIMIT_LENGTH) {
                    makeText(String.format("超出限制%s个字符", conlen - LIMIT_LENGTH));
                }
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                sendMessage();
            }
        });

    }

    /**
     * Uses a zero duration and keeps the toast in the static field.
     */
    private void makeText(String tipMsg) {
        toast = Toast.makeText(this.getActivity(), tipMsg, 0);
        toast.show();
    }

    /**
     * Always swaps to the keyboard button. The panel is opened and the keyboard hidden only when
     * the panel is not already visible.
     */
    private void showEmoticonsView() {
        btnKeyboard.setVisibility(View.VISIBLE);
        btnEmoticon.setVisibility(View.GONE);
        if (emoticonsView != null && emoticonsView.getPanelState() != View.VISIBLE) {
            emoticonsView.setPanelState(View.VISIBLE);
            KeyboardUtil.hideKeyboard(getActivity(), etInput);
        }
        initSoftInputSetting();
    }

    /**
     * TRANSCRIPT_MODE_ALWAYS_SCROLL keeps the list pinned to its last row when the data changes;
     * this is the only place it is set.
     */
    private void initSoftInputSetting() {
        lvChat.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    }

    /**
     * Double-brace initialized list that enables only the emoticon feature when parsing input
     * text.
     */
    private List<RichTextManager.Feature> features = new ArrayList<RichTextManager.Feature>(){{
        add(RichTextManager.Feature.EMOTICON);
    }};

    private void resetUserInfo() {
        this.toUid = 0;
        this.toNickname = "";
    }

    /**
     * Picks the partner from the arguments. With uid 0, it takes the side of the message that is
     * not the logged-in user; for example, with own uid 100 and a message from 100 to 200, the
     * partner is 200. A uid other than the user's own becomes the partner, with its nickname from
     * the cache, else from the matching side of the message, else empty. The user's own uid sets
     * openBySelf, and the partner is then resolved in onCreateView.
     */
    public void initData(ChannelOneChat0neMessage message, long uid) {
        if(Logger.isDebugEnabled()){
            Logger.debug(TAG, "initData "+message +" mUid = "+uid);
        }
        resetUserInfo();
        // A null message leaves any earlier stored message in place, because resetUserInfo clears
        // only the uid and nickname.
        if(message != null){
            this.singlechannelOneChat0neMessage = message;
        }
        if (uid == 0) {
            if (message != null) {
                if(message.toUid != LoginUtil.getUid()){
                    this.toUid = message.toUid;
                    this.toNickname = message.toNickname;
                }else {
                    this.toUid = message.formUid;
                    this.toNickname = message.formNickname;
                }
            } else {
                this.toNickname = "";
            }
            openBySelf = false;
        } else {
            if (LoginUtil.getUid() != uid) {
                UserInfo userInfo = CoreManager.getUserCore().getUserInfo(uid);
                this.toUid = uid;
                if (userInfo != null) {
                    this.toNickname = userInfo.nickName;
                } else if(message != null) {
                    if(this.toUid == message.toUid){
                        this.toNickname = message.toNickname;
                    }else if(this.toUid == message.formUid){
                        this.toNickname = message.formNickname;
                    }else {
                        this.toNickname = "";
                    }
                } else {
                    this.toNickname = "";
                }
                openBySelf = false;
            } else {
                openBySelf = true;
            }
        }
    }

    /**
     * Turns a send-failure reason into a toast; each listed reason has its own message, and any
     * other value, including 5 and 6, gets the generic retry message.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onChatSendChannelOneChat0neMessageFeedbackTips(ChatFeedbackEvent event) {
        int reason = event.reason;
        SparseArray props = event.props;
        Logger.warn(TAG, "[xxf-kaede] onChatSendChannelOneChat0neMessageFeedbackTips reason=" + reason);
        if (props == null) {
            Logger.debug(TAG, "[kaede] props==null");
        } else {
            Logger.debug(TAG, "[kaede] props != null");
        }
        switch (reason) {
            case 1:
                toast("频道私聊发失败");
                break;
            case 2:
                toast("私聊对象已经离开频道");
                break;
            case 3:
                toast("禁止向管理员以下的人发起私聊");
                break;
            case 4:
                if (props != null) {
                    // The value at key 1 is cast to byte[] and decoded with the platform default
                    // charset, then inserted into the length-limit message.
                    String text = new String((byte[]) props.get(1));
                    toast(String.format("管理员限制游客字数，只可以发送%s个字符", text));
                } else {
                    toast(String.format("频道私信长度超过管理员限制的字数"));
                }
                break;
            case 7:
                toast("你被管理员禁止打字");
                break;
            case 8:
                toast("发言间隔超过该频道的限制");
                break;
            case 9:
                toast("管理员规定了游客私聊时间，请稍后重试。");
                break;
            case 10:
                toast("频道已设置为黄马及以上管理员不接受游客私聊。");
                break;
            case 11:
                toast("管理员已设置不接受游客私聊。");
                break;
            case 12:
                toast("录入文字含有敏感词，不允许发送。");
                break;
            default:
                toast("私聊发送失败，请稍后重试。");
                break;
        }
    }


    /**
     * Captures the root size only when either stored value is not positive, closes the emoticon
     * panel, shows the emoticon button, and schedules the keyboard listener.
     */
    private void setFullScreen() {
        if (oldHeight <= 0 || oldWidth <= 0) {
            oldHeight = rootView.getHeight();
            oldWidth = rootView.getWidth();
        }
        if (emoticonsView != null && emoticonsView.getPanelState() == View.VISIBLE) {
            emoticonsView.setPanelState(View.GONE);
        }
        btnKeyboard.setVisibility(View.GONE);
        btnEmoticon.setVisibility(View.VISIBLE);
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "setFullScreen zs --- oldWidth " + oldWidth + " oldHeight" + oldHeight);
        }
        isFullScreen = true;
        startSoftKeyboardStateListener();
    }

    /**
     * Does nothing unless a size was captured. Otherwise it shows the input container again after
     * 120 ms and zeroes the width, so the next setFullScreen captures the size again.
     */
    private void setOldWindow() {
        if (oldWidth == 0 || oldHeight == 0)
            return;
        if (emoticonsView != null && emoticonsView.getPanelState() == View.VISIBLE) {
            emoticonsView.setPanelState(View.GONE);
        }
        if (Logger.isDebugEnabled())
            Logger.debug(TAG, "zs --- oldWidth " + oldWidth + " oldHeight" + oldHeight);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setViewHide(false);
            }
        }, 120);
        isFullScreen = false;
        oldWidth = 0;
    }

    /**
     * Stops first, so at most one delayed task and one listener are active. The listener is
     * attached only after 600 ms, so layout passes in that window cannot trigger a restore.
     */
    private void startSoftKeyboardStateListener() {
        stopSoftKeyboardStateListener();
        handler.postDelayed(mCheckSoftKeyboardTask, 600);
    }

    /**
     * Uses removeGlobalOnLayoutListener below API 16, where removeOnGlobalLayoutListener does not
     * exist, then cancels any pending attach task.
     */
    private void stopSoftKeyboardStateListener() {
        if (rootView == null)
            return;
        if (Build.VERSION.SDK_INT < 16)
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(mRootViewGlobalLayoutListener);
        else
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(mRootViewGlobalLayoutListener);
        handler.removeCallbacks(mCheckSoftKeyboardTask);
    }

    // Restores the normal window once the soft keyboard has been closed
    private ViewTreeObserver.OnGlobalLayoutListener mRootViewGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            if (rootView != null) {
                // Height of the window's root view minus this dialog's root view; a gap under 100
                // px is taken to mean the keyboard is closed.
                final int l = rootView.getRootView().getHeight() - rootView.getHeight();
                if (l < 100) {
                        // Restores the window only when the emoticon panel is absent or gone and
                        // the emoticon button is showing; the listener stays attached either way.
                        if(emoticonsView == null || emoticonsView.getPanelState() == View.GONE)
                        if(btnEmoticon != null && btnEmoticon.getVisibility() == View.VISIBLE)
                        setOldWindow();
                        return;
                }
            }
        }
    };


    /**
     * Attaches the layout listener once the delay from startSoftKeyboardStateListener has passed.
     */
    private Runnable mCheckSoftKeyboardTask = new Runnable() {
        @Override
        public void run() {
            if (rootView != null) {
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(mRootViewGlobalLayoutListener);
            }
        }
    };

    /**
     * True hides the input and list container and the divider over a transparent background; false
     * shows them on white and clears the full-screen flag.
     */
    public void setViewHide(boolean bo) {
        if (Logger.isDebugEnabled())
            Logger.debug(TAG, "zs--- bo " + bo);
        if (bo) {
            inputContainerListview.setVisibility(View.INVISIBLE);
            dive.setVisibility(View.INVISIBLE);
            parentBg.setBackgroundResource(R.color.transparent);
        } else {
            inputContainerListview.setVisibility(View.VISIBLE);
            dive.setVisibility(View.VISIBLE);
            parentBg.setBackgroundResource(R.color.white);
            isFullScreen = false;
        }
    }

    /**
     * Closes the emoticon panel if it is open and hides the soft keyboard for the input.
     */
    public void hideSofKeyboard() {
        if (emoticonsView != null && emoticonsView.getPanelState() == View.VISIBLE) {
            emoticonsView.setPanelState(View.GONE);
        }
        KeyboardUtil.hideKeyboard(getActivity(), etInput);
    }

    /**
     * Always swaps back to the emoticon button. The focus and keyboard steps run only if the
     * emoticon panel was open. The second listener start resets the 600 ms delay that
     * setFullScreen already began.
     */
    private void showKeyBoardView() {
        btnKeyboard.setVisibility(View.GONE);
        btnEmoticon.setVisibility(View.VISIBLE);
        if (emoticonsView != null && emoticonsView.getPanelState() == View.VISIBLE) {
            emoticonsView.setPanelState(View.GONE);
            btnEmoticon.setVisibility(View.VISIBLE);
            setFullScreen();
            etInput.setFocusableInTouchMode(true);
            etInput.requestFocus();
            KeyboardUtil.showKeyboard(getActivity(), etInput);
            startSoftKeyboardStateListener();
        }
    }

    /**
     * Clears the input when the update is the logged-in user's own message and its text matches
     * the trimmed input, then shows the new list if it is non-empty.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void updateChannelOneChat0neMessage(ChatUpdateEvent event) {
        ChannelOneChat0neMessage data = event.getMessage();
        List<ChannelOneChat0neMessage> chatData = event.getChatData();
        if (data != null && LoginUtil.isLogined() && data.formUid == LoginUtil.getUid()) {
            if (data.text.equals(etInput.getText().toString().trim())) {
                etInput.setText("");
            }
        }

        if (privateChatAdapter != null) {
            if (chatData != null && chatData.size() != 0) {
                privateChatAdapter.setChatData(chatData);
                scrollToBottom();
            }
        }
    }

    /**
     * Hides the soft keyboard before the view is torn down.
     */
    @Override
    public void onDestroyView() {
        keyBoardCancle();
        super.onDestroyView();
    }

    /**
     * Uses the activity's decor view token; when peekDecorView returns null there is no window
     * yet, so nothing is hidden.
     */
    private void keyBoardCancle() {
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Sets the core's private chat visible flag back to true and resets the static flag.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ((PrivateChatCore)CoreManager.getCore(PrivateChatCore.class)).setPrivateChatVisible(true);
        AbstractPrivateIsShowTag = false;
    }

    /**
     * Guest check for the current top and sub channel.
     */
    private boolean isChannelGuest() {
        return CoreManager.getChannelCore().getUserPowerInfo().isChannelGuest(channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid);
    }

    /**
     * Member check for the current top and sub channel.
     */
    private boolean isChannelMember() {
        return CoreManager.getChannelCore().getUserPowerInfo().isChannelMember(channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid);
    }

    /**
     * Updates the nickname only for the current partner with non-null info; the hint is changed
     * only while the input is empty.
     */
    @BusEvent
    public void onRequestDetailUserInfo(RequestDetailUserInfoEvent event){

        final long uid = event.getUid();
        final UserInfo info = event.getUserInfo();
        event.getExtra1();
        event.getExtra2();
        if (toUid != 0 && uid == toUid) {
            if (info != null) {
                toNickname = info.nickName;
                if (etInput.getText().length() == 0) {
                    etInput.setHint("私聊 " + toNickname);
                }
            }
        }
    }

    /**
     * Created lazily on the first bind and reused for later bind cycles.
     */
    private EventBinder mAbstractPrivateChatComponentSniperEventBinder;

    /**
     * Binds this component's bus handlers after the base class has bound its own.
     */
    @Override
    public void onEventBind() {
        super.onEventBind();
        if (mAbstractPrivateChatComponentSniperEventBinder == null) {
            mAbstractPrivateChatComponentSniperEventBinder = new AbstractPrivateChatComponent$$EventBinder();
        }
        mAbstractPrivateChatComponentSniperEventBinder.bindEvent(this);
    }

    /**
     * Unbinds only if a bind has created the binder.
     */
    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mAbstractPrivateChatComponentSniperEventBinder != null) {
            mAbstractPrivateChatComponentSniperEventBinder.unBindEvent();
        }
    }
}

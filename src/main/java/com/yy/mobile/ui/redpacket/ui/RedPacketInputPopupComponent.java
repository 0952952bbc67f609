/*
 * Shows a bottom-anchored, full-window dialog where the user types a red packet's word. When the
 * text equals the packet's word, it is sent as a decorated chat message, the dialog closes and the
 * packet is grabbed. onCreate reads the packet from the arguments, and onCreateView uses it to
 * prefill the input and wire two keyboard watchers; when either sees the keyboard close, it
 * dismisses the dialog. Keyboard visibility is announced on PluginBus as SoftKeyboardVisibleEvent.
 * The binder attached in onEventBind delivers the hide-keyboard and word events.
 */
package com.yy.mobile.ui.redpacket.ui;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.HideSoftKeyboardEvent;
import com.duowan.mobile.entlive.events.ClickAreaDetectionEvent;
import com.duowan.mobile.entlive.events.RedPacketWordSentEvent;
import com.duowan.mobile.entlive.events.RedPacketWordsEvent;
import com.duowan.mobile.entlive.events.SoftKeyboardVisibleEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.liveapi.chatemotion.uicore.ChatEmotionCore;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.richtext.RichTextParser;
import com.yy.mobile.richtext.RichTextDecorator;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.utils.SoftKeyboardStateHelper;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ui.utils.ToastUtil;
import com.yy.mobile.ui.widget.listenkeyboard.ListenIntoKeyboardShowOrHideRelativeLayout;
import com.yy.mobile.ui.widget.listenkeyboard.KeyboardStateListener;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.KeyboardUtil;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.PublicChatMessage;
import com.garvato.core.medal.MedalConfig;
import com.garvato.core.medal.MedalInfoCore;
import com.garvato.core.CoreManager;
import com.garvato.core.redpacket.GetPacketInfo;
import com.garvato.core.redpacket.RedPacketCore;
import com.garvato.core.sensitivewords.ISensitiveWordsCore;

import java.util.ArrayList;
import java.util.List;

public class RedPacketInputPopupComponent extends BasePopupComponent implements View.OnClickListener, EventCompat {

    private static final String TAG = "RedPacketInputPopupComponent";
    View root;
    LinearLayout inputLayout;
    EditText inputBox;
    Button btnSend;
    /**
     * Holds the last state the layout listener reported. It starts false, so a first report of
     * true is recorded and a later false triggers dismissal.
     */
    boolean keyboardVisiable = false;
    /**
     * Comes from the "redpacket" argument and stays null without arguments. When it is null,
     * sendMessage treats every word as wrong.
     */
    GetPacketInfo packetInfo;

    private SoftKeyboardStateHelper mSoftKeyboardStateHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title area. The numeric second argument is passed to setStyle as the theme.
        setStyle(STYLE_NO_TITLE, 16973837);
        // The host activity window is also set to resize for the keyboard and show it, matching
        // the dialog window setting in onCreateDialog.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        Bundle bundle;
        if ((bundle = this.getArguments()) != null) {
            // This must run before onCreateView, which prefills the input from packetInfo.
            packetInfo = bundle.getParcelable("redpacket");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.layout_redpacket_input, container, false);
        // Touches on the root are forwarded as ClickAreaDetectionEvent and consumed by returning
        // true.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "root onTouch");
                }
                PluginBus.INSTANCE.get().post(new ClickAreaDetectionEvent(event));
                return true;
            }
        });
        inputLayout = root.findViewById(R.id.input_layout);
        inputBox = root.findViewById(R.id.input_box);
        inputBox.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false keeps the default long-press handling of the EditText.
                return false;
            }
        });
        inputBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Enables and restyles the send button only when the trimmed text is non-empty;
                // for example, "  " trims to "" and disables it. Any error is caught and logged,
                // so a text change never propagates an exception.
                try {
                    if (!checkActivityValid()) {
                        return;
                    }
                    String message = editable.toString().trim();
                    if (btnSend != null) {
                        if (!StringUtils.isEmpty(message)) {
                            btnSend.setEnabled(true);
                            btnSend.setBackgroundResource(R.drawable.btn_focus_selector);
                            btnSend.setTextColor(getResources().getColor(R.color.txt_color_unfollow));
                        } else {
                            btnSend.setEnabled(false);
                            btnSend.setBackgroundResource(R.drawable.bg_chat_input);
                            btnSend.setTextColor(getResources().getColor(R.color.common_color_9));
                        }
                    }
                } catch (Throwable throwable) {
                    Logger.error(TAG, "[afterTextChanged] throwable = " + throwable);
                }
            }
        });

        inputBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "inputBox onTouch");
                }
                // Returning false lets the EditText still handle the touch itself, such as placing
                // the cursor.
                if (checkActivityValid()) {
                    KeyboardUtil.showKeyboard(getActivity(), inputBox);
                }
                return false;
            }
        });

        // Focusing the input at creation, together with SOFT_INPUT_STATE_VISIBLE, lets the
        // keyboard appear when the dialog opens.
        inputBox.setFocusableInTouchMode(true);
        inputBox.requestFocus();

        btnSend = root.findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);

        // Prefills the packet's word, using empty text for a null word. The cursor then moves to
        // the end, so a 4-character word puts the selection at 4.
        if (packetInfo != null) {
            String word = packetInfo.getWord();
            inputBox.setText(word == null ? "" : word);
        }
        if (inputBox.getText() != null && inputBox.getText().length() > 0) {
            inputBox.setSelection(inputBox.getText().length());
        }

        ((ListenIntoKeyboardShowOrHideRelativeLayout) root).setKeyboardStateListener(new KeyboardStateListener() {
            @Override
            public void onKeyboardStateChange(boolean isKeyboardVisiable) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "->stateChange isKeyboardVisiable=" + isKeyboardVisiable + ",current keyboardVisiable=" + keyboardVisiable);
                }
                // The layout root must be a ListenIntoKeyboardShowOrHideRelativeLayout for the
                // cast above to succeed. Only a change from the stored state is acted on. On a
                // change to hidden, it clears focus, hides the keyboard and announces it, then
                // posts the dismissal to the handler so it runs after this callback returns.
                if (keyboardVisiable != isKeyboardVisiable) {
                    keyboardVisiable = isKeyboardVisiable;
                    if (!keyboardVisiable) {
                        inputBox.clearFocus();
                        KeyboardUtil.hideKeyboard(getActivity(), inputBox);
                        PluginBus.INSTANCE.get().post(new SoftKeyboardVisibleEvent(false));
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                dismissAllowingStateLoss();
                            }
                        });
                    }
                }
            }
        });

        // This second watcher observes the root of the whole view hierarchy. Because both it and
        // the layout listener react to the keyboard closing, dismissal may be requested twice.
        mSoftKeyboardStateHelper = new SoftKeyboardStateHelper(inputLayout.getRootView());
        mSoftKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                if (checkActivityValid()) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) inputLayout.getLayoutParams();
                    // In landscape the input keeps a 10 dp bottom margin converted to pixels; at a
                    // density of 2 that is 20 px. In portrait it sits flush with a margin of 0.
                    if (isLandScape()) {
                        layoutParams.bottomMargin = DensityUtil.dip2px(getActivity(), 10.0F);
                    } else {
                        layoutParams.bottomMargin = 0;
                    }
                    inputLayout.setLayoutParams(layoutParams);
                    PluginBus.INSTANCE.get().post(new SoftKeyboardVisibleEvent(true));
                    if (Logger.isDebugEnabled()) {
                        Logger.debug(TAG, "SoftKeyBoard Opened, input container reLayout finished");
                    }
                }
            }

            @Override
            public void onSoftKeyboardClosed() {
                // If the activity is no longer valid, nothing is posted and the dialog is not
                // dismissed from here.
                if (!checkActivityValid()) {
                    return;
                }
                PluginBus.INSTANCE.get().post(new SoftKeyboardVisibleEvent(false));
                dismissAllowingStateLoss();
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "SoftKeyBoard Closed, input container reLayout finished");
                }
            }
        });
        return root;
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onHideSoftKeyboard(HideSoftKeyboardEvent softKeyboardEvent) {
        // The event payload is ignored. The no-argument form does the work, so sendMessage can
        // call it too.
        onHideSoftKeyboard();
    }

    /**
     * Hides the keyboard, dismisses without requiring saved state, then announces the keyboard as
     * hidden. Unlike the listener callbacks, it does not check that the activity is valid first.
     */
    public void onHideSoftKeyboard() {
        KeyboardUtil.hideKeyboard(getActivity(), inputBox);
        dismissAllowingStateLoss();
        PluginBus.INSTANCE.get().post(new SoftKeyboardVisibleEvent(false));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Tapping outside cancels the dialog. The window is transparent, undimmed and slides in at
        // the bottom.
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.slide_dialog_animation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Fullscreen is applied only when the orientation is landscape at the moment the dialog is
        // created.
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // -1 is MATCH_PARENT for both sizes, so the window covers the screen and touches on empty
        // space reach the root touch listener.
        dialog.getWindow().setLayout(-1, -1);
        return dialog;
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void setRedPacketWords(RedPacketWordsEvent redPacketEvent) {
        // Setting the text runs afterTextChanged, which updates the send button. The event is
        // ignored if the view has not been created yet.
        String word = redPacketEvent.words;
        if (inputBox != null) {
            inputBox.setText(word);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnSend) {
            // The raw, untrimmed text is passed on, so surrounding spaces count in the word
            // comparison.
            sendMessage(inputBox.getText().toString());
        }
    }

    public void sendMessage(String message) {
        try {
            // Checks run in order: network, then empty text, then sensitive words or a send ban.
            // Each failure shows a toast and stops the send.
            if (!isNetworkAvailable()) {
                toast(getString(R.string.str_net_error_common));
                return;
            }
            if (StringUtils.isEmpty(message)) {
                toast("口令为空!");
                return;
            }
            if (isContainSensitiveWords(message)) {
                return;
            }
            // The comparison is exact with no trimming, so " abc" does not match "abc".
            boolean isCorrectWord = packetInfo != null && message.equals(packetInfo.getWord());

            if (isCorrectWord) {
                Logger.info(TAG, "check message is commond!");
                // Order: the chat message is sent first, then the dialog closes,
                // RedPacketWordSentEvent is posted, and finally the packet is grabbed by its id.
                sendChatMsg(inputBox.getText().toString());
                onHideSoftKeyboard();
                PluginBus.INSTANCE.get().post(new RedPacketWordSentEvent());
                CoreManager.getCore(RedPacketCore.class).grabRedPacket(packetInfo.getRedPacketId());
            } else {
                toast("口令输入有误!");
            }
        } catch (Throwable e) {
            // Any failure in these steps is logged and swallowed, so a click never crashes.
            Logger.error(TAG, "[sendMessage] error! throwable=" + e);
        }
    }

    private void sendChatMsg(String msgText) {
        // parsedText comes from the raw text, while text is later replaced by the decorated
        // version.
        ChatEmotionCore.ChatMessageParams param = new ChatEmotionCore.ChatMessageParams();
        param.text = msgText;
        param.parsedText = RichTextParser.parse(msgText);

        boolean isFriendChannelMode = false;
        ChannelInfo channelInfo = ((ChannelCore) CoreManager.getCore(ChannelCore.class)).getCurrentChannelInfo();
        if (channelInfo != null && channelInfo.channelType == ChannelInfo.ChannelType.FRIEND) {
            isFriendChannelMode = true;
        }
        String uid = String.valueOf(LoginUtil.getUid());
        List<MedalConfig.MedalType> types = new ArrayList<>();
        types.add(MedalConfig.MedalType.noble);
        // The truelove medal is left out in friend channels. A normal channel requests five medal
        // types and a friend channel four.
        if (!isFriendChannelMode) {
            types.add(MedalConfig.MedalType.truelove);
        }
        types.add(MedalConfig.MedalType.medalwall);
        types.add(MedalConfig.MedalType.actmedal);
        types.add(MedalConfig.MedalType.taillight);

        // Medal configs are fetched for the logged-in user and applied as decoration to the
        // message text.
        List<MedalConfig> configs = MedalInfoCore.getInstance().getMedalConfigs(uid, types);
        RichTextDecorator.DecorateParams params = new RichTextDecorator.DecorateParams(uid, null, configs);
        String mRichText = RichTextDecorator.decorate(msgText, params);
        param.text = mRichText;

        CoreManager.getCore(ChatEmotionCore.class).sendMessage(param);
        // The decorated text, not the raw input, is recorded as sent.
        CoreManager.getCore(ChatEmotionCore.class).recordSentMessage(param.text);
    }

    /**
     * Returns true in two cases: the text holds a finance-sensitive word, or the channel forbids
     * sending. Both cases show their own toast, so the caller just returns. Any exception yields
     * false, and the send continues.
     */
    private boolean isContainSensitiveWords(String message) {
        try {
            ISensitiveWordsCore sensitiveWordsCore = CoreManager.getCore(ISensitiveWordsCore.class);
            if (sensitiveWordsCore.containFinanceSensitiveWord(message)) {
                Logger.info("containFinanceSensitiveWord", message);
                ToastUtil.showToast("包含敏感词");
                return true;
            }
            boolean forbidSend = CoreManager.getChannelCore().isSendForbidden();
            if (forbidSend) {
                Logger.info("containFinanceSensitiveWord", message);
                if (checkActivityValid()) {
                    // The ban toast is shown only while the activity is valid, unlike the
                    // sensitive-word toast above.
                    toast(R.string.str_forbid_send_with_userInfo_channelPolice);
                }
                return true;
            }
        } catch (Throwable throwable) {
            Logger.error(TAG, "[isContainSensitiveWords] check isContainSensitiveWords error!");
        }
        return false;
    }

    /**
     * Builds a public chat message for the current top channel. uid is filled only while in the
     * channel. nickname falls back to the account name when the user info or its nickname is null.
     */
    public ChannelMessage buildChannelMessage(String text) {
        PublicChatMessage msg = new PublicChatMessage();
        msg.sid = CoreManager.getCore(ChannelCore.class).getCurrentChannelInfo().topSid;
        if (CoreManager.getCore(ChannelCore.class).getChannelState() == ChannelState.In_Channel) {
            msg.uid = LoginUtil.getUid();
        }
        msg.text = text;
        if (CoreManager.getUserCore().getCurrentUserInfo() != null && CoreManager.getUserCore().getCurrentUserInfo().nickName != null) {
            msg.nickname = CoreManager.getUserCore().getCurrentUserInfo().nickName;
        } else {
            msg.nickname = LoginUtil.getAccountName();
        }
        return msg;
    }

    /**
     * Returns false when detached from an activity, because the orientation is read only while one
     * is present.
     */
    private boolean isLandScape() {
        if (getActivity() != null) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return true;
            }
        }
        return false;
    }

    private EventBinder mRedPacketInputPopupComponentSniperEventBinder;

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused. Its invoke guard keeps repeated onEventBind calls
        // from registering twice.
        if (mRedPacketInputPopupComponentSniperEventBinder == null) {
            mRedPacketInputPopupComponentSniperEventBinder = new RedPacketInputPopupComponent$$EventBinder();
        }
        mRedPacketInputPopupComponentSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        // A null binder means binding never happened, so there is nothing to unbind.
        if (mRedPacketInputPopupComponentSniperEventBinder != null) {
            mRedPacketInputPopupComponentSniperEventBinder.unBindEvent();
        }
    }
}

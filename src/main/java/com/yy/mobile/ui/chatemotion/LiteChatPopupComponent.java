/*
 * Shows a full-width chat input bar anchored to the bottom of the screen, as a dialog fragment
 * with an input box and a send button. onCreate reads the default text from the arguments, creates
 * both presenters, records the orientation and reports the show statistic. onCreateDialog sizes
 * and places the window, and onCreateView wires the controls. Send passes the text to
 * SendChatPresenter and closes the bar when it returns true. Tapping the input box opens the chat
 * popup through ShowChatPresenter with the default text, then closes the bar.
 */
package com.yy.mobile.ui.chatemotion;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basefunction.followguide.FollowGuideManager;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;

import java.util.HashMap;

public class LiteChatPopupComponent extends BasePopupComponent  {
    private static final String TAG = "LiteChatPopupComponent";
    private TextView mSendButton;
    private EditText mInputTextView;
    private boolean mPortrait;
    /**
     * Text placed in the input box on creation and handed on to the chat popup.
     */
    private CharSequence mDefaultText;

    public static final String CHAT_EMOTION_DEFAULT_TEXT = "CHAT_EMOTION_DEFAULT_TEXT";

    private ShowChatPresenter mShowChatPresenter;
    private SendChatPresenter mSendChatPresenter;

    /**
     * Stores the text under CHAT_EMOTION_DEFAULT_TEXT so that onCreate can read it back.
     */
    public static LiteChatPopupComponent newInstance(CharSequence inputDefaultText) {
        LiteChatPopupComponent instance = new LiteChatPopupComponent();
        Bundle bundle = new Bundle();
        bundle.putCharSequence(CHAT_EMOTION_DEFAULT_TEXT, inputDefaultText);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * The bundle is used as given; onCreate reads CHAT_EMOTION_DEFAULT_TEXT from it when present.
     */
    public static LiteChatPopupComponent newInstance(Bundle bundle) {
        LiteChatPopupComponent instance = new LiteChatPopupComponent();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The style must be set before onCreateDialog builds the dialog, or it has no effect.
        super.setStyle(STYLE_NORMAL, 16973833);
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mDefaultText = getArguments().getCharSequence(CHAT_EMOTION_DEFAULT_TEXT);
        }

        mShowChatPresenter = new ShowChatPresenter();
        mSendChatPresenter = new SendChatPresenter(getContext());

        // Orientation is captured once here for the statistics, while the input-box click checks
        // the current orientation again.
        mPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        sendShowStatistic();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = super.onCreateDialog(savedInstanceState);
        dlg.setCanceledOnTouchOutside(true);
        // The no-title feature is requested before the fragment sets the dialog's content view,
        // which the window requires.
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dlg.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Full width and 60 dp tall, converted to pixels for the current screen density.
        dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(60f, getContext()));
        dlg.getWindow().setGravity(Gravity.BOTTOM);
        return dlg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_lite_chat_component, container, false);
        mSendButton = (TextView) view.findViewById(R.id.btn_chat_emotion_send);
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSendStatistic();
                FollowGuideManager.getInstance().setGuideSource(1);
                // The bar closes only when sendChatMessage returns true; otherwise it stays open
                // with the text in place.
                if (mSendChatPresenter.sendChatMessage(mInputTextView.getText().toString(), mInputTextView, new boolean[]{true}, "1")) {
                    // An exception thrown while dismissing is logged instead of escaping the click
                    // handler.
                    try {
                        dismiss();
                    }catch (Throwable t){
                        Logger.error(TAG, t);
                    }
                }
            }
        });

        mInputTextView = (EditText) view.findViewById(R.id.chat_emotion_input_box);

        if (!TextUtils.isEmpty(mDefaultText)) {
            mInputTextView.setText(mDefaultText);
            // Places the cursor after the default text so typing continues from its end.
            mInputTextView.setSelection(mDefaultText.length());
        }

        mInputTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEditStatistic();
                // A null default becomes an empty string before it reaches the presenter.
                String defaultText = mDefaultText == null ? "" : mDefaultText.toString();
                // In landscape the popup is shown inside this component's parent; in any other
                // orientation it is shown with the text alone. The bar closes in both cases.
                if (LiteChatPopupComponent.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mShowChatPresenter.showPopupInParent(LiteChatPopupComponent.this, defaultText);
                }else{
                    mShowChatPresenter.showPopupWithText(defaultText);
                }
                dismiss();
            }
        });
        return view;
    }

    /**
     * The three statistic methods differ only in event code. key1 is "1" for portrait and "2"
     * otherwise, using the orientation captured in onCreate.
     */
    private void sendShowStatistic() {
        HashMap<String, String> map = new HashMap<>();
        map.put("key1", mPortrait ? "1" : "2");
        CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51001", "0062", map);
    }

    private void sendSendStatistic() {
        HashMap<String, String> map = new HashMap<>();
        map.put("key1", mPortrait ? "1" : "2");
        CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51001", "0063", map);
    }

    private void sendEditStatistic() {
        HashMap<String, String> map = new HashMap<>();
        map.put("key1", mPortrait ? "1" : "2");
        CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51001", "0064", map);
    }
}

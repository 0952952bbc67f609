/*
 * Lets a logged-in viewer set a red packet's amount and an optional command phrase, then asks
 * RedPacketCore to send it to the current top mic holder. The price watcher, the command watcher
 * and the command toggle share the flags isPriceLimit and isCmdLimit, and a handler enables the
 * send button only after it sees both of them false. isCmdSelect decides whether a phrase is
 * required. Preset data from the "presetpckateinfo" argument is applied by releasePreInfo once the
 * views exist. After a send, a loading overlay stays up until a bus response arrives, an error
 * arrives or a 5-second timeout fires, and a success response dismisses the dialog.
 */
package com.yy.mobile.ui.redpacket.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.FreeFragmentEvent;
import com.duowan.mobile.entlive.events.PreRedPacketErrorEvent;
import com.duowan.mobile.entlive.events.RedPacketReqErrorEvent;
import com.duowan.mobile.entlive.events.SendRedPacketRspEvent;
import com.teldafen.mobile.spdt.ResourceUtils;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.pay.PayManager;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.redpacket.PageCategory;
import com.yy.mobile.ui.redpacket.RedPacketPropertyProvider;
import com.yy.mobile.ui.redpacket.RedPacketProperty;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ui.utils.NumberFormatUtils;
import com.yy.mobile.ui.utils.FragmentLauncher;
import com.yy.mobile.ui.widget.keyboard.KeyboardRadioView;
import com.yy.mobile.ui.widget.keyboard.KeyboardSelectLayout;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.KeyboardUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.CoreManager;
import com.garvato.core.redpacket.PreSetPacketInfo;
import com.garvato.core.redpacket.RedPacketCore;
import com.garvato.core.sensitivewords.ISensitiveWordsCore;
import com.garvato.core.statistic.StatisticCore;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RedPacketUserSetPopupComponent extends BasePopupComponent implements EventCompat, RedPacketPropertyProvider {

    /**
     * Root view inflated in onCreateView. It stays null if inflation fails, and
     * onPreRedPacketReqError checks for that.
     */
    private View view;

    private RelativeLayout rpUserLayout;
    private RecycleImageView closeBtn;
    private RecycleImageView setInfoBtn;

    private EditText rpSetPriceValue;
    private TextView rpSetPriceInfo;

    private TextView rpSetCmdTxt;
    private RecycleImageView rpSetCmdSelect;
    private EditText rpSetCmdValue;
    private TextView rpSetCmdInfo;
    private RelativeLayout rpSetCmdLayout;


    private TextView rpSetPrice;
    private TextView rpSendBtn;
    private TextView rpSetTopInfo;

    private RelativeLayout rpSetCmdLSelectLayout;

    private RelativeLayout loadingLayout;

    private static final String TAG = "RedPacketUserSetPopupComponent";
    /**
     * True means a command phrase is required and its field is editable. The select layout toggles
     * it, and it picks the packet type on send: 2 when true, 1 when false.
     */
    private boolean isCmdSelect = true;
    /**
     * Lowest accepted amount, 20 by default. releasePreInfo replaces it only with a positive
     * preset value. Amounts below it keep the send button disabled and are rejected on click.
     */
    private int redPacketMinAmount = 20;

    /**
     * Stays 0 unless the preset holds a value of at least 0. It is passed unchanged to
     * sendRedPacket.
     */
    private long realPopularity;
    private PreSetPacketInfo info;

    /**
     * Starts true and is cleared by releasePreInfo, by setOverTime(false) or by a pre-request
     * error event. While it is true, the price watcher only mirrors the text without validating
     * it, and a send click only clears the flag.
     */
    private boolean isOverTime = true;

    /**
     * Filled by releasePreInfo and handed out by getRedPacketProperty.
     */
    RedPacketProperty mRedPacketItem = new RedPacketProperty();
    /**
     * Upper amount bound. The two price watchers and the send check all compare against it.
     */
    private float maxPrice = 8888;

    /**
     * True means the price currently blocks sending. It and isCmdLimit both start true, so no
     * handler enables the button until each field has been validated.
     */
    private boolean isPriceLimit = true;
    private boolean isCmdLimit = true;

    /**
     * Created in createKeyboardLayout, which onCreateView calls after releasePreInfo. During that
     * first releasePreInfo call it is still null, so preset phrases are added only when
     * releasePreInfo runs after the layout exists.
     */
    private KeyboardSelectLayout keyboardSelectLayout;


    /**
     * Static, so every instance shares it. Each onCreateView overwrites key1 with the current
     * channel's topSid, and the send-click statistics report attaches it.
     */
    public static final Property HIIDO_CHANNEL_PROPERTY = new Property();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 16973837);
        // Sets the host activity window to resize for the soft keyboard and to keep it hidden,
        // before any dialog content exists.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Opens the keyboard on the price field 300 ms after view creation. The null check covers
        // the case where inflation failed and no field was found.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rpSetPriceValue != null) {
                    KeyboardUtil.showKeyboard(getActivity(), rpSetPriceValue);
                }
            }
        }, 300);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before inflation, so the shared statistics property is refreshed even when the
        // layout fails to load.
        HIIDO_CHANNEL_PROPERTY.putString("key1", String.valueOf(CoreManager.getChannelCore().getCurrentChannelInfo().topSid));
        Bundle bundle = getArguments();
        // If inflation fails, the error is logged and null is returned, so no other view field is
        // assigned and no listener is attached.
        try {
            view = inflater.inflate(R.layout.redpacket_set_layout_user, container, false);
        } catch (Throwable e) {
            Logger.error(TAG, e.getMessage());
            return null;
        }

        loadingLayout = view.findViewById(R.id.loading_container);
        // The overlay consumes clicks so nothing beneath it can be pressed while a send is
        // pending.
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // swallow clicks while loading
            }
        });
        rpUserLayout = view.findViewById(R.id.redpacket_user_layout);
        closeBtn = view.findViewById(R.id.redpacket_set_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setInfoBtn = view.findViewById(R.id.redpacket_set_info);
        setInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentLauncher.showPopupComponent(getActivity(), getFragmentManager(), RedPacketInfoPopupComponet.class, "RedPacketUserSetPopupComponent");
            }
        });

        rpSetPriceValue = view.findViewById(R.id.redpacket_set_money_value);
        rpSetPriceInfo = view.findViewById(R.id.redpacket_set_money_info);
        ((TextView) view.findViewById(R.id.tv_currency)).setText(ResourceUtils.getString(R.string.red_packet_price_unit_user));
        // Normalises the typed amount and, once isOverTime is false, sets isPriceLimit, the hint
        // text and the send button from it. Every setText below re-enters this watcher
        // synchronously with the corrected text, which is why each correction returns straight
        // away.
        rpSetPriceValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Logger.debug(TAG, s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // keep at most one decimal place
                if (s.toString().contains(".")) {
                    // With "12.34", the dot is at index 2 and 5 - 1 - 2 = 2 decimals, which is
                    // more than 1, so the text becomes "12.3" and the cursor moves to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 1) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2);
                        rpSetPriceValue.setText(s);
                        rpSetPriceValue.setSelection(s.length());
                        return;
                    }
                }
                // substring(0) is the whole trimmed text, so only a lone "." matches here. It
                // becomes "0." with the cursor after the zero.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    rpSetPriceValue.setText(s);
                    rpSetPriceValue.setSelection(1);
                    return;
                }

                // A leading zero may be followed only by a dot. "05" is cut back to "0", while
                // "0.5" passes.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        rpSetPriceValue.setText(s.subSequence(0, 1));
                        rpSetPriceValue.setSelection(1);
                        return;
                    }
                }

                // Validation runs only for non-empty text once isOverTime has been cleared.
                if (!s.toString().isEmpty() && !isOverTime) {
                    // Above maxPrice, the text is cut to its first four characters, or to three if
                    // those four are still too large. "88889" becomes "8888" and "99999" becomes
                    // "999". The re-entered watcher sets the flags for the shorter value, and then
                    // the warning written here replaces its hint.
                    if (StringUtils.toFloat(s.toString()) > maxPrice) {
                        if (StringUtils.toFloat(s.subSequence(0, 4).toString()) > maxPrice) {
                            rpSetPriceValue.setText(s.subSequence(0, 3));
                            rpSetPriceValue.setSelection(3);
                        } else {
                            rpSetPriceValue.setText(s.subSequence(0, 4));
                            rpSetPriceValue.setSelection(4);
                        }
                        rpSetPriceInfo.setTextColor(getResources().getColor(R.color.redpacket_warn_txt));
                        rpSetPriceInfo.setGravity(Gravity.END);
                        rpSetPriceInfo.setPadding(0, 0, DensityUtil.dip2px(8f, getActivity()), 0);
                        rpSetPriceInfo.setText(getResources().getString(R.string.red_packet_price_warn_lt, (int) maxPrice));
                    } else if (StringUtils.toFloat(s.toString()) < redPacketMinAmount) {
                        isPriceLimit = true;
                        rpSetPriceInfo.setTextColor(getResources().getColor(R.color.redpacket_warn_txt));
                        rpSetPriceInfo.setGravity(Gravity.END);
                        rpSetPriceInfo.setPadding(0, 0, DensityUtil.dip2px(8f, getActivity()), 0);
                        rpSetPriceInfo.setText(getResources().getString(R.string.red_packet_price_warn_low_int_lt, redPacketMinAmount));
                        rpSetPrice.setText(s.toString());
                        rpSendBtn.setBackgroundResource(R.drawable.red_btn_dis);
                        rpSendBtn.setEnabled(false);
                        updateSendBtnColor(false);
                    } else {
                        isPriceLimit = false;
                        rpSetPriceInfo.setTextColor(getResources().getColor(R.color.redpacket_price_hint));
                        rpSetPriceInfo.setGravity(Gravity.START);
                        rpSetPriceInfo.setPadding(0, 0, 0, 0);
                        rpSetPriceInfo.setText(getResources().getString(R.string.red_packet_price_info_lt, redPacketMinAmount));
                        if (!isCmdLimit) {
                            rpSendBtn.setBackgroundResource(R.drawable.red_btn_nor);
                            rpSendBtn.setEnabled(true);
                            updateSendBtnColor(true);
                        }
                    }
                    // Copies the amount into rpSetPrice, whose own watcher applies the same
                    // maxPrice cut.
                    rpSetPrice.setText(s.toString());
                } else if (isOverTime) {
                    rpSetPrice.setText(s.toString());
                } else {
                    isPriceLimit = true;
                    rpSetPrice.setText("0");

                    rpSetPriceInfo.setTextColor(getResources().getColor(R.color.redpacket_price_hint));
                    rpSetPriceInfo.setGravity(Gravity.START);
                    rpSetPriceInfo.setPadding(0, 0, 0, 0);
                    rpSetPriceInfo.setText(getResources().getString(R.string.red_packet_price_info_lt, redPacketMinAmount));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.debug(TAG, s.toString());
            }
        });
        rpSetPriceValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        rpSetCmdTxt = view.findViewById(R.id.redpacket_set_cmd_txt);
        rpSetCmdSelect = view.findViewById(R.id.redpacket_set_cmd_select);

        rpSetCmdValue = view.findViewById(R.id.redpacket_set_cmd_value);
        rpSetCmdInfo = view.findViewById(R.id.redpacket_set_cmd_info);

        rpSetCmdLayout = view.findViewById(R.id.redpacket_cmd_layout);


        rpSetCmdLSelectLayout = view.findViewById(R.id.redpacket_set_select_cmd_layout);
        // Toggles whether a command phrase is required. The field is cleared first, which runs the
        // command watcher with empty text: that sets isCmdLimit and disables the button, and the
        // branch chosen below then overrides both.
        rpSetCmdLSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Puts back the neutral price hint when the current amount is below maxPrice and
                // not flagged, replacing a leftover warning.
                if (StringUtils.toFloat(rpSetPriceValue.getText().toString()) < maxPrice && !isPriceLimit) {
                    rpSetPriceInfo.setTextColor(getResources().getColor(R.color.redpacket_price_hint));
                    rpSetPriceInfo.setGravity(Gravity.START);
                    rpSetPriceInfo.setPadding(0, 0, 0, 0);
                    rpSetPriceInfo.setText(getResources().getString(R.string.red_packet_price_info_lt, redPacketMinAmount));
                }
                rpSetCmdValue.setText("");
                // The phrase is currently required, so this branch turns it off. The field is
                // disabled and the command no longer blocks sending.
                if(isCmdSelect) {
                    isCmdLimit = false;
                    rpSetCmdValue.setEnabled(false);
                    rpSetCmdSelect.setImageResource(R.drawable.adredpacket_send_check_normal);
                    rpSetCmdTxt.setBackgroundColor(getResources().getColor(R.color.redpacket_size_alpha));
                    rpSetCmdValue.setBackgroundColor(getResources().getColor(R.color.redpacket_size_alpha));

                    rpSetCmdTxt.setTextColor(getResources().getColor(R.color.redpacket_price_txt_gray));
                    rpSetCmdValue.setHintTextColor(getResources().getColor(R.color.redpacket_price_hint_gray));

                    rpSetCmdLayout.setBackgroundResource(R.drawable.bg_red_packet_txt_gray);

                    rpSetCmdInfo.setTextColor(getResources().getColor(R.color.redpacket_price_hint));
                    rpSetCmdInfo.setGravity(Gravity.START);
                    rpSetCmdInfo.setPadding(0, 0, 0, 0);
                    rpSetCmdInfo.setText(getResources().getString(R.string.red_packet_cmd_info_ns));

                    isCmdSelect = false;
                    // Sending opens only if the amount already passes.
                    if (!isPriceLimit) {
                        rpSendBtn.setBackgroundResource(R.drawable.red_btn_nor);
                        rpSendBtn.setEnabled(true);
                        updateSendBtnColor(true);
                    }
                } else {
                    // Turning the phrase requirement back on disables sending until a valid phrase
                    // is typed.
                    isCmdLimit = true;
                    rpSetCmdValue.setEnabled(true);
                    rpSetCmdSelect.setImageResource(R.drawable.adredpacket_send_check_selected);
                    rpSetCmdTxt.setBackgroundColor(getResources().getColor(R.color.white));
                    rpSetCmdValue.setBackgroundColor(getResources().getColor(R.color.white));

                    rpSetCmdTxt.setTextColor(getResources().getColor(R.color.redpacket_price_txt));
                    rpSetCmdValue.setHintTextColor(getResources().getColor(R.color.redpacket_price_hint));

                    rpSetCmdLayout.setBackgroundResource(R.drawable.bg_red_packet_txt);

                    rpSetCmdInfo.setTextColor(getResources().getColor(R.color.redpacket_price_hint));
                    rpSetCmdInfo.setGravity(Gravity.START);
                    rpSetCmdInfo.setPadding(0, 0, 0, 0);
                    rpSetCmdInfo.setText(getResources().getString(R.string.red_packet_cmd_info));

                    isCmdSelect = true;
                    rpSendBtn.setBackgroundResource(R.drawable.red_btn_dis);
                    rpSendBtn.setEnabled(false);
                    updateSendBtnColor(false);
                }
            }
        });

        // Only afterTextChanged does any work. It sets isCmdLimit from the new phrase and updates
        // the button to match.
        rpSetCmdValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Keeps the cursor at the end, which also covers text set from the phrase picker.
                rpSetCmdValue.setSelection(s.length());
                // A phrase that contains a finance-sensitive word always blocks sending and shows
                // the warning text.
                if (CoreManager.getCore(ISensitiveWordsCore.class).containFinanceSensitiveWord(s.toString())) {
                    isCmdLimit = true;
                    rpSetCmdInfo.setTextColor(getResources().getColor(R.color.redpacket_warn_txt));
                    rpSetCmdInfo.setGravity(Gravity.END);
                    rpSetCmdInfo.setPadding(0, 0, DensityUtil.dip2px(8f, getActivity()), 0);
                    rpSetCmdInfo.setText(getResources().getText(R.string.red_packet_cmd_warn));

                    rpSendBtn.setBackgroundResource(R.drawable.red_btn_dis);
                    rpSendBtn.setEnabled(false);
                    updateSendBtnColor(false);
                }else{
                    // An empty phrase blocks sending but keeps the neutral hint.
                    if(s.toString().equals("")){
                        isCmdLimit = true;
                        rpSetCmdInfo.setTextColor(getResources().getColor(R.color.redpacket_price_hint));
                        rpSetCmdInfo.setGravity(Gravity.START);
                        rpSetCmdInfo.setPadding(0, 0, 0, 0);
                        rpSetCmdInfo.setText(getResources().getText(R.string.red_packet_cmd_info));

                        rpSendBtn.setBackgroundResource(R.drawable.red_btn_dis);
                        rpSendBtn.setEnabled(false);
                        updateSendBtnColor(false);
                    }else{
                        isCmdLimit = false;
                        rpSetCmdInfo.setTextColor(getResources().getColor(R.color.redpacket_price_hint));
                        rpSetCmdInfo.setGravity(Gravity.START);
                        rpSetCmdInfo.setPadding(0, 0, 0, 0);
                        rpSetCmdInfo.setText(getResources().getText(R.string.red_packet_cmd_info));

                        // A valid phrase enables sending only if the amount also passes.
                        if (!isPriceLimit) {
                            rpSendBtn.setBackgroundResource(R.drawable.red_btn_nor);
                            rpSendBtn.setEnabled(true);
                            updateSendBtnColor(true);
                        }
                    }
                }

            }
        });

        rpSetPrice = view.findViewById(R.id.redpacket_set_money_price_value);
        // Clamps the displayed price copy with the same four-then-three character cut used on the
        // input field. The setText call reruns this watcher on the shorter text.
        rpSetPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtils.toFloat(s.toString()) > maxPrice) {
                    if (StringUtils.toFloat(s.subSequence(0, 4).toString()) > maxPrice) {
                        rpSetPrice.setText(s.subSequence(0, 3));
                    } else {
                        rpSetPrice.setText(s.subSequence(0, 4));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Checks run in order, and each failed check shows a toast and returns. If all pass, the
        // packet is sent and the loading overlay opens.
        rpSendBtn = view.findViewById(R.id.redpacket_set_send_btn);
        rpSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistics event is reported on every click, including clicks that a later
                // check rejects.
                CoreManager.getCore(StatisticCore.class).
                        reportEvent(LoginUtil.getUid(), "51027", "0003", HIIDO_CHANNEL_PROPERTY);
                // Without a login, the login dialog is requested when the API is available and
                // nothing is sent.
                if (!isLogined()) {
                    if (CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                        ((BaseFragmentApi) CoreApiManager.getInstance().getApi(BaseFragmentApi.class)).
                                showLoginDialog(getActivity());
                    }
                    return;
                }
                if (rpSetPriceValue.getText().toString().equals("")) {
                    toast(R.string.red_packet_price_not_write);
                    return;
                }
                // While isOverTime is still true, a click only clears it, so a second click is
                // needed to reach the remaining checks.
                if (isOverTime) {
                    isOverTime = false;
                    return;
                }
                if (StringUtils.toFloat(rpSetPriceValue.getText().toString()) < redPacketMinAmount) {
                    toast(R.string.red_packet_price_limit_low);
                    return;
                }
                if (StringUtils.toFloat(rpSetPriceValue.getText().toString()) > maxPrice) {
                    toast(R.string.red_packet_price_limit);
                    return;
                }
                if (isCmdSelect && rpSetCmdValue.getText().toString().equals("")) {
                    toast(R.string.red_packet_cmd_not_write);
                    return;
                }

                // The sensitive-word check runs even when no phrase is required. In that case the
                // toggle has already cleared the field.
                if (CoreManager.getCore(ISensitiveWordsCore.class).containFinanceSensitiveWord(rpSetCmdValue.getText().toString())) {
                    toast(R.string.red_packet_cmd_limit);
                    return;
                }
                // Sending needs a positive top mic id, which is also the target passed to
                // sendRedPacket.
                if (CoreManager.getChannelCore().getCurrentTopMicId() <= 0) {
                    toast(R.string.red_packet_mic_top_limit);
                    return;
                }
                // The amount is sent multiplied by 1000 and truncated to long, so "20.5" is sent
                // as 20500.
                int type = isCmdSelect ? 2 : 1;
                CoreManager.getCore(RedPacketCore.class).sendRedPacket(CoreManager.getChannelCore().getCurrentTopMicId(), 1, realPopularity, type,
                        (long) (StringUtils.toFloat(rpSetPriceValue.getText().toString()) * 1000), 0, rpSetCmdValue.getText().toString());
                // Also starts the 5-second timeout that ends in onRedPacketReqError.
                showLoading(true);
            }
        });

        rpSetTopInfo = view.findViewById(R.id.redpacket_set_top_info);
        // Hidden until releasePreInfo has a nickname and amount to show.
        rpSetTopInfo.setVisibility(View.GONE);

        // A tap on the root hides the keyboard. The panel consumes its own clicks, so only taps
        // outside it reach this listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(getActivity(), keyboardSelectLayout);
            }
        });

        rpUserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // keep clicks on the panel from reaching the root view
            }
        });

        // Preset info arrives as a Parcelable argument. It is applied only when present, after all
        // views and listeners are set up.
        if (bundle != null) {
            if (bundle.getParcelable("presetpckateinfo") != null) {
                info = bundle.getParcelable("presetpckateinfo");
                releasePreInfo(info);
            }
        }


        createKeyboardLayout(view);
        // Sets the starting button state: with a phrase required and none entered yet, sending
        // stays disabled.
        if (isCmdSelect && rpSetCmdValue.getText().toString().equals("")) {
            rpSendBtn.setBackgroundResource(R.drawable.red_btn_dis);
            rpSendBtn.setEnabled(false);
            updateSendBtnColor(false);
        }
        return view;
    }

    /**
     * Sets only the text colour: the first colour for the unavailable state and the second for the
     * available one. Background and enabled state are set by the caller.
     */
    private void updateSendBtnColor(boolean hasValiableState) {
        int color;
        if (!hasValiableState) {
            color = Color.parseColor("#f8efe1");
        } else {
            color = Color.parseColor("#fee2b2");
        }
        rpSendBtn.setTextColor(color);
    }

    /**
     * Applies preset data to the fields and views. It writes to rpSetPriceInfo and rpSetTopInfo,
     * so it must run after onCreateView has found them. A null info changes nothing, including
     * isOverTime.
     */
    public void releasePreInfo(PreSetPacketInfo info) {
        if (info != null) {
            if (info.getRealPopularity() >= 0) {
                realPopularity = info.getRealPopularity();
            }
            // Writing the hint here makes it show the preset minimum straight away, before any
            // amount is typed.
            if (info.getRedPacketMinAmount() > 0) {
                redPacketMinAmount = info.getRedPacketMinAmount();
                rpSetPriceInfo.setText(getResources().getString(R.string.red_packet_price_info_lt, redPacketMinAmount));
            }
            if (info.getYesterdayUserNick() != null && info.getYesterdayMaxYBAmount() > 0) {
                String yesterdayUserNick = info.getYesterdayUserNick();
                // A nickname longer than 8 characters keeps its first 7 and gains an ellipsis, so
                // 10 characters become 8. A name of exactly 8 characters is kept as is.
                if (yesterdayUserNick.length() > 8) {
                    yesterdayUserNick = yesterdayUserNick.substring(0, 7);
                    yesterdayUserNick = yesterdayUserNick + "…";
                }
                String money = NumberFormatUtils.formatMoney(info.getYesterdayMaxYBAmount());
                SpannableStringBuilder style = new SpannableStringBuilder(
                        getResources().getString(R.string.red_packet_send_top_lt, yesterdayUserNick, money));
                // The colour span runs from offset 5 for the length of the shown nickname. It
                // lines up with the name only when the formatted resource text places the name at
                // that offset.
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.redpacket_price_hint)),
                        5, 5 + yesterdayUserNick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                rpSetTopInfo.setText(style);
                rpSetTopInfo.setVisibility(View.VISIBLE);

            } else {
                rpSetTopInfo.setVisibility(View.GONE);
            }
            if (info.getWords() != null && keyboardSelectLayout != null) {

                // Adds a phrase picker to the keyboard layout. Picking an item sets the command
                // text, which runs the command watcher on it.
                KeyboardRadioView keyboardRadioView = new KeyboardRadioView(getActivity());
                keyboardSelectLayout.addKeyboardView(keyboardRadioView);
                keyboardRadioView.setOnItemClick(new KeyboardRadioView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, String item) {
                        rpSetCmdValue.setText(item);
                    }
                });

                // Removes empty strings through the iterator, so the list is not changed under a
                // running loop. The cleaned list returned by getWords is then given to the picker.
                List<String> keyWords = info.getWords();
                Iterator<String> iterator = keyWords.iterator();
                while(iterator.hasNext()) {
                    Object strinf = iterator.next();
                    if ("".equals(strinf)) {
                        iterator.remove();
                    }
                }
                keyboardRadioView.setSelectList(keyWords);
            }
            // From here on, the price watcher validates input and a send click no longer stops at
            // the isOverTime check.
            isOverTime = false;
            mRedPacketItem.subtitle = this.getClass().getCanonicalName();
            mRedPacketItem.enabled = false;
            mRedPacketItem.title = null;
            mRedPacketItem.pageCategory = PageCategory.S;
        }
    }

    /**
     * Lets other code turn the isOverTime state on or off; onPreRedPacketReqError uses it to clear
     * the state.
     */
    public void setOverTime(boolean overTime) {
        isOverTime = overTime;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The dialog closes on an outside touch. It is anchored to the bottom of the screen, sized
        // to fill the window, and made fullscreen in landscape.
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.slide_shake_animation);

        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // In portrait, the dialog window keeps the keyboard hidden at first and resizes for it
        // when it opens.
        if (!isLandScape()) {
            int softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            dialog.getWindow().setSoftInputMode(softInputMode);
        }
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // the back key is swallowed while the dialog is shown
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning false hands every other key to the default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        return dialog;
    }

    /**
     * Adds the fragment only when no fragment with this tag exists, which avoids duplicate popups.
     * commitAllowingStateLoss lets it be shown after the state is saved, and any exception is
     * logged without showing anything.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager.findFragmentByTag(tag) == null) {
            try {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                Logger.error(TAG, "checkFragmentManager IllegalStateException " + e);
            } catch (Exception e) {
                Logger.error(TAG, "checkFragmentManager Exception " + e);
            }
        }
    }

    /**
     * Overlays a full-size keyboard layout, tied to the command field, on the root view, aligned
     * to the bottom. The root is cast to ViewGroup, so the layout's top element must be one.
     */
    private void createKeyboardLayout(View view) {
        keyboardSelectLayout = new KeyboardSelectLayout(getActivity(), rpSetCmdValue);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ((ViewGroup) view).addView(keyboardSelectLayout, layoutParams);
        keyboardSelectLayout.setOnKeyboardListener(new KeyboardSelectLayout.OnKeyboardListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean keyboardVisible) {
                // In landscape, an open keyboard moves the panel to the top and, while the
                // keyboard layout is visible, raises it a further 80 dp. A closed keyboard puts
                // the panel back in the centre with no margin.
                if (keyboardVisible) {
                    if (isLandScape()) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rpUserLayout.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        if (keyboardSelectLayout.getVisibility() == View.VISIBLE) {
                            layoutParams.topMargin = DensityUtil.dip2px(getActivity(), -80f);
                        }
                        rpUserLayout.requestLayout();
                    }
                } else {
                    if (isLandScape()) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rpUserLayout.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                        layoutParams.topMargin = 0;
                        rpUserLayout.requestLayout();
                    }
                }
            }

            @Override
            public void onFocusChanged(View focusView, boolean isFocus) {
                // When focus comes back and the amount is valid and below maxPrice, the neutral
                // price hint replaces any leftover warning.
                if (isFocus && StringUtils.toFloat(rpSetPriceValue.getText().toString()) < maxPrice && !isPriceLimit) {
                    rpSetPriceInfo.setTextColor(getResources().getColor(R.color.redpacket_price_hint));
                    rpSetPriceInfo.setGravity(Gravity.START);
                    rpSetPriceInfo.setPadding(0, 0, 0, 0);
                    rpSetPriceInfo.setText(getResources().getString(R.string.red_packet_price_info_lt, redPacketMinAmount));
                }
            }
        });
    }

    /**
     * Returns false when detached, so callers never read resources without an activity.
     */
    private boolean isLandScape() {
        if (getActivity() != null) {
            return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A bus request error gets the same handling as the send timeout.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onRedPacketReqError(RedPacketReqErrorEvent error) {
        onRedPacketReqError();
    }

    /**
     * Shared by the bus error and sendTargetTimeout. It shows the timeout message and hides the
     * loading overlay, which also cancels the pending timeout.
     */
    public void onRedPacketReqError() {
        toast("连接超时,请重试");
        showLoading(false);
    }


    /**
     * Any response first hides the loading overlay. Result 0 shows a success toast and dismisses
     * the dialog; 1 shows the server's "errmsg" when present, or a generic failure message
     * otherwise; 2 hides the keyboard and opens the recharge dialog. Any other result only hides
     * the loading overlay.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onSendRedPacketRsp(SendRedPacketRspEvent event) {
        int result = event.result;
        long oper = event.oper;
        Map map = event.extendInfo;

        showLoading(false);
        if (result == 0) {
            toast(R.string.red_packet_send_success, 0);
            dismiss();
        } else if (result == 1) {
            if (map == null) {
                toast(R.string.red_packet_send_fail);
            } else {
                if (map.get("errmsg") != null) {
                    toast((String) map.get("errmsg"));
                } else {
                    toast(R.string.red_packet_send_fail);
                }
            }
        } else if (result == 2) {
            KeyboardUtil.hideKeyboard(getActivity(), keyboardSelectLayout);
            WeakReference<Context> weakReference = new WeakReference<Context>(getContext());
            // oper is divided by 1000 and cast to int, so 25000 becomes 25.
            PayManager.getInstance().showRechargeDialog(weakReference.get(), (int) (oper / 1000), false);
        }
    }

    /**
     * Posts a FreeFragmentEvent on the plugin bus and cancels any pending send timeout before the
     * usual dismissal.
     */
    @Override
    public void dismiss() {
        FreeFragmentEvent freeFragmentEvent = new FreeFragmentEvent();
        PluginBus.INSTANCE.get().post(freeFragmentEvent);
        getHandler().removeCallbacks(sendTargetTimeout);
        super.dismiss();
    }

    /**
     * Posted by showLoading(true) and removed by showLoading(false) and by dismiss.
     */
    Runnable sendTargetTimeout = new Runnable() {
        @Override
        public void run() {
            onRedPacketReqError();
        }
    };

    /**
     * Showing the overlay posts a new 5-second timeout, and hiding it removes any pending one. The
     * timeout is posted even if the overlay view is null.
     */
    private void showLoading(boolean b) {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(b ? View.VISIBLE : View.GONE);
        }
        if (b) {
            getHandler().postDelayed(sendTargetTimeout, 5000);
        } else {
            getHandler().removeCallbacks(sendTargetTimeout);
        }
    }

    @Override
    public RedPacketProperty getRedPacketProperty() {
        return mRedPacketItem;
    }

    /**
     * Clears isOverTime only if the view was inflated, so price validation starts without preset
     * data.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onPreRedPacketReqError(PreRedPacketErrorEvent error) {
        if (view != null) {
            setOverTime(false);
        }
    }

    @Override
    public void onDestroy() {
        // Drops the keyboard layout reference when the fragment is destroyed; releasePreInfo skips
        // its phrase picker while the reference is null.
        keyboardSelectLayout = null;
        super.onDestroy();
    }

    /**
     * Created on first bind and reused for later binds.
     */
    private EventBinder mRedPacketUserSetPopupComponentSniperEventBinder;

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder instance is named after this component and is created only once.
        if (mRedPacketUserSetPopupComponentSniperEventBinder == null) {
            mRedPacketUserSetPopupComponentSniperEventBinder = new RedPacketUserSetPopupComponent$$EventBinder();
        }
        mRedPacketUserSetPopupComponentSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        // Unbinding is skipped if no bind ever happened.
        if (mRedPacketUserSetPopupComponentSniperEventBinder != null) {
            mRedPacketUserSetPopupComponentSniperEventBinder.unBindEvent();
        }
    }
}

/*
 * Shows a dialog where the anchor sets a red packet's total amount, its packet count and an
 * optional command word. It checks each field as it is typed and then sends the packet through
 * RedPacketCore. Three text watchers and the command toggle share the flags isPriceLimit,
 * isSizeLimit and isCmdLimit. Each of them clears only its own flag, and it enables the send
 * button only when the other two flags are also clear. A send click runs a chain of checks, calls
 * sendRedPacket, shows a loading overlay and starts a 5-second timeout. A bus response or error
 * event, or that timeout, hides the overlay again. Optional preset info passed in the arguments
 * fills in popularity, the minimum amount, a vault tip and a word keyboard.
 */
package com.yy.mobile.ui.redpacket.ui;

import android.app.Dialog;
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
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.FreeFragmentEvent;
import com.duowan.mobile.entlive.events.RedPacketReqErrorEvent;
import com.duowan.mobile.entlive.events.SendRedPacketRspEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.redpacket.PageCategory;
import com.yy.mobile.ui.redpacket.RedPacketController;
import com.yy.mobile.ui.redpacket.RedPacketPropertyProvider;
import com.yy.mobile.ui.redpacket.RedPacketProperty;
import com.yy.mobile.util.DensityUtil;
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

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RedPacketAnchorSetPopupComponent extends BasePopupComponent implements EventCompat, RedPacketPropertyProvider {

    private static final String TAG = "RedPacketAnchorSetPopupComponent";

    /**
     * All of these views are bound in onCreateView. Each *Info view shows either the neutral hint
     * or a warning under its field, and rpSetPrice mirrors the amount typed into rpSetPriceValue.
     */
    private TextView rpSetTopInfo, rpSetPriceInfo, rpSetSizeInfo, rpSetCmdInfo, rpSetCmdTxt, rpSetPrice;
    private EditText rpSetPriceValue, rpSetSizeValue, rpSetCmdValue;
    private RelativeLayout rpSetCmdLayout, rpAnchorLayout, rpSetCmdLSelectLayout, loadingLayout;
    private RecycleImageView closeBtn;
    /**
     * Returned by getRedPacketProperty. Its fields are filled only when releasePreInfo receives
     * non-null preset info; otherwise it keeps whatever RedPacketProperty sets by default.
     */
    RedPacketProperty mRedPacketItem = new RedPacketProperty();
    private Button rpSendBtn, rpSetVaultInfo;
    private RecycleImageView rpSetCmdSelect;
    /**
     * True while the command-word mode is on. The select layout toggles it, the send click turns
     * it into cmdType 2 or 1, and it starts true, so a word is required until the user switches
     * the mode off.
     */
    private boolean isCmdSelect = true;
    /**
     * Stays 0 unless preset info supplies a positive value. It is only formatted into the price
     * hint shown when the keyboard gains focus.
     */
    private int redPacketMinAmount = 0;

    /**
     * Key handed to FragmentLauncher.isTipShown/setTipShown so that the vault tip, once recorded
     * as shown, is not shown again by releasePreInfo.
     */
    private static final String VAULT_TIP_SHOW_TODAY = "valut_tip_show_today";

    /**
     * Created lazily in releasePreInfo only when the vault tip is shown, so the vault button has
     * to null-check it.
     */
    private RedPacketTipController tipController;
    /**
     * Forwarded unchanged to sendRedPacket. It is 0 unless preset info supplies a value of 0 or
     * more.
     */
    private long realPopularity;
    private PreSetPacketInfo info;

    /**
     * Upper bounds used for truncating input, in the warning strings and in the final checks of
     * the send click. The price is compared as a float, the count as a parsed int.
     */
    private float maxPrice = 9999;
    private float maxSize = 1000;
    /**
     * Static, so every instance shares it. Each onCreateView overwrites key1 with the current
     * channel's top sid, and the send click attaches the property to the statistics report.
     */
    public static final Property HIIDO_CHANNEL_PROPERTY = new Property();

    /**
     * A true flag means that field currently blocks sending. All three start true, and the send
     * button becomes enabled only from a path that sees the other two flags false.
     */
    private boolean isPriceLimit = true;
    private boolean isSizeLimit = true;
    private boolean isCmdLimit = true;
    /**
     * Custom keyboard overlay bound to the command field. It stays null until createKeyboardLayout
     * runs.
     */
    private KeyboardSelectLayout keyboardSelectLayout;

    /**
     * Created on first bind and reused on later binds.
     */
    private EventBinder mRedPacketAnchorSetPopupComponentSniperEventBinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The second argument is a theme resource id passed as a raw number.
        setStyle(DialogFragment.STYLE_NO_TITLE, 16973837);
        // Changes the host activity's window, not the dialog's: the keyboard starts hidden and
        // resizes the content instead of panning it.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    /**
     * Inflates the form and wires every listener and watcher. It then applies any preset info,
     * attaches the keyboard overlay and sets the send button's initial state. The flag logic
     * relies on all of the watchers being attached before any text is set programmatically.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Refreshed on every view creation, so the static property always carries the top sid of
        // the channel in which the dialog was last opened.
        HIIDO_CHANNEL_PROPERTY.putString("key1", String.valueOf(CoreManager.getChannelCore().getCurrentChannelInfo().topSid));

        final Bundle bundle = getArguments();
        View view = null;
        // If inflation throws anything, the error is logged and null is returned. No view fields
        // are bound in that case, which is why later code such as onViewCreated null-checks them.
        try {
            view = inflater.inflate(R.layout.redpacket_set_layout_anchor, container, false);
        } catch (Throwable t) {
            Logger.error(TAG, t.getMessage());
            return null;
        }

        // The overlay has an empty click listener so that it consumes taps, keeping the form
        // underneath untouchable while a send request is pending.
        loadingLayout = (RelativeLayout) view.findViewById(R.id.loading_container);
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        rpAnchorLayout = (RelativeLayout) view.findViewById(R.id.redpacket_anchor_layout);
        closeBtn = (RecycleImageView) view.findViewById(R.id.redpacket_set_close);
        rpSetVaultInfo = (Button) view.findViewById(R.id.redpacket_vault_txt);

        rpSetPriceValue = (EditText) view.findViewById(R.id.redpacket_set_money_value);
        rpSetPriceInfo = (TextView) view.findViewById(R.id.redpacket_set_money_info);

        rpSetSizeValue = (EditText) view.findViewById(R.id.redpacket_set_size_value);
        rpSetSizeInfo = (TextView) view.findViewById(R.id.redpacket_set_size_info);

        rpSetCmdTxt = (TextView) view.findViewById(R.id.redpacket_set_cmd_txt);
        rpSetCmdSelect = (RecycleImageView) view.findViewById(R.id.redpacket_set_cmd_select);
        rpSetCmdValue = (EditText) view.findViewById(R.id.redpacket_set_cmd_value);
        rpSetCmdInfo = (TextView) view.findViewById(R.id.redpacket_set_cmd_info);

        rpSetPrice = (TextView) view.findViewById(R.id.redpacket_set_money_price_value);

        rpSendBtn = (Button) view.findViewById(R.id.redpacket_set_send_btn);
        rpSetTopInfo = (TextView) view.findViewById(R.id.redpacket_set_send_info);

        rpSetCmdLayout = (RelativeLayout) view.findViewById(R.id.redpacket_cmd_layout);
        rpSetCmdLSelectLayout = (RelativeLayout) view.findViewById(R.id.redpacket_set_select_cmd_layout);

        // The close button is one way to leave, because onCreateDialog swallows the back key.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The empty listener consumes taps on the panel itself, so they don't reach the root
        // view's listener that toggles the keyboard.
        rpAnchorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Opens the vault popup through RedPacketController. If a tip was created, it also hides
        // the tip and records it as shown for VAULT_TIP_SHOW_TODAY.
        rpSetVaultInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RedPacketController.getInstance().showVaultPopup(getFragmentManager());
                if (tipController != null) {
                    tipController.hide();
                    FragmentLauncher.setTipShown(VAULT_TIP_SHOW_TODAY);
                }
            }
        });

        // Price watcher. It normalises the typed amount, sets isPriceLimit and the price warning,
        // and may enable the send button.
        rpSetPriceValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any change to the price resets the count hint to neutral, since a count warning
                // may depend on the old amount.
                rpSetSizeInfo.setBackgroundResource(R.color.redpacket_gray_bg);
                rpSetSizeInfo.setTextColor(getResources().getColor(R.color.redpacket_price_hint));
                rpSetSizeInfo.setText(getResources().getString(R.string.red_packet_size_info));
                rpSetSizeInfo.setGravity(Gravity.START);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most one decimal digit. For "12.34", indexOf(".") is 2 and 5-1-2=2 > 1,
                // so the text becomes subSequence(0,4) = "12.3". setText re-runs this watcher on
                // the new text, so the return stops work on the stale value.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 1) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 2);
                        rpSetPriceValue.setText(s);
                        rpSetPriceValue.setSelection(s.length());
                        return;
                    }
                }

                // A lone "." becomes "0." with the cursor after the zero. The re-triggered watcher
                // then handles "0.".
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    rpSetPriceValue.setText(s);
                    rpSetPriceValue.setSelection(1);
                    return;
                }

                // A leading zero may only be followed by a dot. "05" is cut back to "0", which the
                // next watcher pass treats as a non-positive amount.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        rpSetPriceValue.setText(s.subSequence(0, 1));
                        rpSetPriceValue.setSelection(1);
                        return;
                    }
                }

                String sizeValue = rpSetSizeValue.getText().toString();

                if (!s.toString().isEmpty()) {
                    float rpPrice = StringUtils.toFloat(s.toString());

                    // With no positive count yet, only the text of the price info is set to the
                    // minimum-0.1 warning. Its colour and gravity are left as they are.
                    if (sizeValue.equals("") || StringUtils.safeParseInt(sizeValue) <= 0) {
                        rpSetPriceInfo.setText(getResources().getString(R.string.red_packet_price_warn_low, 0.1));
                    }

                    // Over the cap, the first four characters are kept, or three if four still
                    // exceed it. For "99999", "9999" is not above 9999, so the field becomes
                    // "9999". This branch does not return, so the code below still runs with the
                    // untrimmed s.
                    if (rpPrice > maxPrice) {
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
                        rpSetPriceInfo.setText(getResources().getString(R.string.red_packet_price_warn_gold, (int) maxPrice));
                    } else if (rpPrice <= 0) {
                        isPriceLimit = true;
                        rpSetPriceInfo.setTextColor(getResources().getColor(R.color.redpacket_warn_txt));
                        rpSetPriceInfo.setGravity(Gravity.END);
                        rpSetPriceInfo.setPadding(0, 0, DensityUtil.dip2px(8f, getActivity()), 0);
                        rpSetPriceInfo.setText(getResources().getString(R.string.red_packet_price_warn_low, 0.1));
                        rpSetPrice.setText(s.toString());
                        rpSendBtn.setBackgroundResource(R.drawable.red_btn_dis);
                        rpSendBtn.setEnabled(false);
                        updateSendBtnColor(false);
                    } else if (!sizeValue.equals("") && StringUtils.safeParseInt(sizeValue) > 1
                            && rpPrice < StringUtils.toFloat(sizeValue) / 10) {
                        isPriceLimit = true;
                        rpSetPriceInfo.setTextColor(getResources().getColor(R.color.redpacket_warn_txt));
                        rpSetPriceInfo.setGravity(Gravity.END);
                        rpSetPriceInfo.setPadding(0, 0, DensityUtil.dip2px(8f, getActivity()), 0);
                        rpSetPriceInfo.setText(getResources().getString(R.string.red_packet_price_warn_low, StringUtils.toFloat(sizeValue) / 10));
                        rpSendBtn.setBackgroundResource(R.drawable.red_btn_dis);
                        rpSendBtn.setEnabled(false);
                        updateSendBtnColor(false);
                    } else {
                        // The amount is valid here, so the neutral hint is restored. The button is
                        // enabled only when the count and command flags are already clear.
                        isPriceLimit = false;

                        // StringUtils.safeParseInt(sizeValue) / 10 is integer division, so a size of 15
                        // compares against 1, not 1.5. This only clears isSizeLimit and never sets
                        // it.
                        if (rpPrice >= StringUtils.safeParseInt(sizeValue) / 10 && !sizeValue.equals("")
                                && StringUtils.safeParseInt(sizeValue) > 0) {
                            isSizeLimit = false;
                        }

                        rpSetPriceInfo.setBackgroundResource(R.color.redpacket_gray_bg);
                        rpSetPriceInfo.setTextColor(getResources().getColor(R.color.redpacket_price_hint));
                        rpSetPriceInfo.setGravity(Gravity.START);
                        rpSetPriceInfo.setPadding(0, 0, 0, 0);
                        rpSetPriceInfo.setText(getResources().getText(R.string.red_packet_price_info_anchor_lt));

                        if (!isSizeLimit && !isCmdLimit) {
                            rpSendBtn.setBackgroundResource(R.drawable.red_btn_nor);
                            rpSendBtn.setEnabled(true);
                            updateSendBtnColor(true);
                        }
                    }

                    // The mirror receives the raw s. In the over-cap branch, rpSetPrice's own
                    // watcher clips it to the same length.
                    rpSetPrice.setText(s.toString());
                } else {
                    // An empty amount blocks sending, and the mirror shows "0".
                    isPriceLimit = true;
                    rpSetPrice.setText("0");
                    rpSetPriceInfo.setBackgroundResource(R.color.redpacket_gray_bg);
                    rpSetPriceInfo.setTextColor(getResources().getColor(R.color.redpacket_price_hint));
                    rpSetPriceInfo.setGravity(Gravity.START);
                    rpSetPriceInfo.setPadding(0, 0, 0, 0);
                    rpSetPriceInfo.setText(getResources().getText(R.string.red_packet_price_info_anchor_lt));
                    rpSendBtn.setBackgroundResource(R.drawable.red_btn_dis);
                    rpSendBtn.setEnabled(false);
                    updateSendBtnColor(false);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rpSetPriceValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Count watcher. All of its checks run in afterTextChanged, and they set isSizeLimit and
        // the count warning.
        rpSetSizeValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any change to the count resets the price hint to neutral, because the amount's
                // minimum depends on the count.
                rpSetPriceInfo.setBackgroundResource(R.color.redpacket_gray_bg);
                rpSetPriceInfo.setTextColor(getResources().getColor(R.color.redpacket_price_hint));
                rpSetPriceInfo.setText(getResources().getText(R.string.red_packet_price_info_anchor_lt));
                rpSetPriceInfo.setGravity(Gravity.START);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                // An empty count blocks sending and shows the neutral count hint.
                if (s.toString().isEmpty()) {
                    isSizeLimit = true;
                    rpSetSizeInfo.setBackgroundResource(R.color.redpacket_gray_bg);
                    rpSetSizeInfo.setTextColor(getResources().getColor(R.color.redpacket_price_hint));
                    rpSetSizeInfo.setText(getResources().getString(R.string.red_packet_size_info));
                    rpSetSizeInfo.setGravity(Gravity.START);
                    rpSendBtn.setBackgroundResource(R.drawable.red_btn_dis);
                    rpSendBtn.setEnabled(false);
                    updateSendBtnColor(false);
                    return;
                }

                // Strips a leading zero: "012" becomes "0". That shorter text re-runs this watcher
                // and lands in the non-positive branch.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        rpSetSizeValue.setText(s.subSequence(0, 1));
                        rpSetSizeValue.setSelection(1);
                        return;
                    }
                }

                String moneyValue = rpSetPriceValue.getText().toString();
                // Only the background is touched here. The price is read once for the ratio checks
                // below.
                if (moneyValue.equals("") || Float.valueOf(moneyValue) < 0) {
                    rpSetSizeInfo.setBackgroundResource(R.color.redpacket_gray_bg);
                }
                rpSetSizeValue.setSelection(s.length());
                // Over 1000, the first three characters are kept, so "1500" becomes "150". The
                // setText call re-runs this watcher on the short text first. The lines after it
                // then run, leaving isSizeLimit true with the count warning shown.
                if (StringUtils.toFloat(s.toString()) > maxSize) {
                    if (StringUtils.toFloat(s.subSequence(0, 3).toString()) > maxSize) {
                        rpSetSizeValue.setText(s.subSequence(0, 2));
                        rpSetSizeValue.setSelection(2);
                    } else {
                        rpSetSizeValue.setText(s.subSequence(0, 3));
                        rpSetSizeValue.setSelection(3);
                    }
                    isSizeLimit = true;
                    rpSetSizeInfo.setTextColor(getResources().getColor(R.color.redpacket_warn_txt));
                    rpSetSizeInfo.setText(getResources().getString(R.string.red_packet_size_warn));
                    rpSetSizeInfo.setGravity(Gravity.END);
                } else if (StringUtils.safeParseInt(s.toString()) <= 0) {
                    isSizeLimit = true;
                    rpSetSizeInfo.setTextColor(getResources().getColor(R.color.redpacket_warn_txt));
                    rpSetSizeInfo.setText(getResources().getString(R.string.red_packet_size_warn_low));
                    rpSetSizeInfo.setGravity(Gravity.END);
                    rpSendBtn.setBackgroundResource(R.drawable.red_btn_dis);
                    rpSendBtn.setEnabled(false);
                    updateSendBtnColor(false);
                } else if (!moneyValue.equals("")
                        && StringUtils.toFloat(moneyValue) > 0.01
                        && (StringUtils.toFloat(moneyValue) / StringUtils.toFloat(s.toString())) < 0.1) {
                    isSizeLimit = true;
                    rpSetSizeInfo.setTextColor(getResources().getColor(R.color.redpacket_warn_txt));
                    rpSetSizeInfo.setText(getResources().getString(R.string.red_packet_size_limit_low, (int) (Float.valueOf(moneyValue) / 0.1)));
                    rpSetSizeInfo.setGravity(Gravity.END);
                    rpSendBtn.setBackgroundResource(R.drawable.red_btn_dis);
                    rpSendBtn.setEnabled(false);
                    updateSendBtnColor(false);
                } else {
                    // The count is valid here. The button is enabled when the command flag is
                    // clear and either the price flag is clear or the amount-to-count ratio is
                    // above 0.1. For example, an amount of 5 and a count of 10 gives 0.5.
                    isSizeLimit = false;
                    rpSetSizeInfo.setBackgroundResource(R.color.redpacket_gray_bg);
                    rpSetSizeInfo.setTextColor(getResources().getColor(R.color.redpacket_price_hint));
                    rpSetSizeInfo.setText(getResources().getString(R.string.red_packet_size_info));
                    rpSetSizeInfo.setGravity(Gravity.START);

                    if ((!isPriceLimit
                            || (StringUtils.toFloat(moneyValue) / StringUtils.toFloat(s.toString())) > 0.1)
                            && !isCmdLimit) {
                        rpSendBtn.setBackgroundResource(R.drawable.red_btn_nor);
                        rpSendBtn.setEnabled(true);
                        updateSendBtnColor(true);
                    }
                }
            }
        });

        // Toggles command-word mode. Clearing the field comes first, so any pass of the command
        // watcher triggered by it finishes before the branch. The flag the branch sets is
        // therefore the final one.
        rpSetCmdLSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rpSetCmdValue.setText("");
                // Turning the mode off disables and greys out the field and clears the command
                // flag, so the amount and count alone decide whether the button is enabled.
                if (isCmdSelect) {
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
                    if (!isPriceLimit && !isSizeLimit) {
                        rpSendBtn.setBackgroundResource(R.drawable.red_btn_nor);
                        rpSendBtn.setEnabled(true);
                        updateSendBtnColor(true);
                    }
                } else {
                    // Turning the mode back on requires a word again. The button stays disabled
                    // until the command watcher sees non-empty text.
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

        // Command watcher. It sets isCmdLimit from a sensitive-word check and from emptiness.
        rpSetCmdValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the cursor at the end, including after text is set by a keyboard item
                // click.
                rpSetCmdValue.setSelection(s.length());

                // A text containing a finance sensitive word, as reported by ISensitiveWordsCore,
                // blocks sending and shows the command warning.
                ISensitiveWordsCore sensitiveWordsCore = CoreManager.getCore(ISensitiveWordsCore.class);
                boolean checkResult = sensitiveWordsCore.containFinanceSensitiveWord(s.toString());

                if (checkResult) {
                    isCmdLimit = true;
                    rpSetCmdInfo.setTextColor(getResources().getColor(R.color.redpacket_warn_txt));
                    rpSetCmdInfo.setGravity(Gravity.END);
                    rpSetCmdInfo.setPadding(0, 0, DensityUtil.dip2px(8f, getActivity()), 0);
                    rpSetCmdInfo.setText(getResources().getText(R.string.red_packet_cmd_warn));
                    rpSendBtn.setBackgroundResource(R.drawable.red_btn_dis);
                    rpSendBtn.setEnabled(false);
                    updateSendBtnColor(false);
                } else {
                    // An empty word blocks sending but keeps the neutral hint, since nothing
                    // invalid has been typed.
                    if (s.toString().equals("")) {
                        isCmdLimit = true;
                        rpSetCmdInfo.setTextColor(getResources().getColor(R.color.redpacket_price_hint));
                        rpSetCmdInfo.setGravity(Gravity.START);
                        rpSetCmdInfo.setPadding(0, 0, 0, 0);
                        rpSetCmdInfo.setText(getResources().getText(R.string.red_packet_cmd_info));
                        rpSendBtn.setBackgroundResource(R.drawable.red_btn_dis);
                        rpSendBtn.setEnabled(false);
                        updateSendBtnColor(false);
                    } else {
                        // A non-empty, allowed word clears the flag. The button is enabled only if
                        // the amount and count flags are already clear.
                        isCmdLimit = false;
                        rpSetCmdInfo.setBackgroundResource(R.color.redpacket_gray_bg);
                        rpSetCmdInfo.setTextColor(getResources().getColor(R.color.redpacket_price_hint));
                        rpSetCmdInfo.setGravity(Gravity.START);
                        rpSetCmdInfo.setPadding(0, 0, 0, 0);
                        rpSetCmdInfo.setText(getResources().getText(R.string.red_packet_cmd_info));

                        if (!isPriceLimit && !isSizeLimit) {
                            rpSendBtn.setBackgroundResource(R.drawable.red_btn_nor);
                            rpSendBtn.setEnabled(true);
                            updateSendBtnColor(true);
                        }
                    }
                }
            }
        });

        // Applies the same four-or-three character cap to the mirror. The clipped text re-runs
        // this watcher and is then within the limit.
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

        // Send flow. A statistics event is reported on every click. After that, the first failing
        // check shows its toast and stops; only if every check passes is the packet sent.
        rpSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51027", "0004",
                        HIIDO_CHANNEL_PROPERTY);

                // When logged out, the login dialog is shown only if a BaseFragmentApi is
                // registered; otherwise the click does nothing further.
                if (!isLogined()) {

                    if(null!= CoreApiManager.getInstance().getApi(BaseFragmentApi.class)){
                        ((BaseFragmentApi)CoreApiManager.getInstance().getApi(BaseFragmentApi.class)).showLoginDialog(getActivity());
                    }
                } else if (rpSetPriceValue.getText().toString().equals("")) {
                    toast(R.string.red_packet_price_not_write);
                } else if (rpSetSizeValue.getText().toString().equals("")) {
                    toast(R.string.red_packet_size_not_write);
                } else if (StringUtils.toFloat(rpSetPriceValue.getText().toString()) > maxPrice) {
                    toast(R.string.red_packet_price_limit);
                } else if (StringUtils.safeParseInt(rpSetSizeValue.getText().toString()) > maxSize) {
                    toast(R.string.red_packet_size_limit);
                } else if (isCmdSelect && rpSetCmdValue.getText().toString().equals("")) {
                    toast(R.string.red_packet_cmd_not_write);
                } else if (CoreManager.getCore(ISensitiveWordsCore.class).containFinanceSensitiveWord(rpSetCmdValue.getText().toString())) {
                    toast(R.string.red_packet_cmd_limit);
                } else if (CoreManager.getChannelCore().getCurrentTopMicId() <= 0) {
                    toast(R.string.red_packet_mic_top_limit);
                } else {
                    // 2 = with command word, 1 = without
                    int cmdType;
                    if (isCmdSelect) {
                        cmdType = 2;
                    } else {
                        cmdType = 1;
                    }
                    // The amount is sent as a long scaled by 1000: "12.5" becomes 12500. The count
                    // is sent as a parsed int, and the word text is sent even when it is empty.
                    CoreManager.getCore(RedPacketCore.class).sendRedPacket(
                            CoreManager.getChannelCore().getCurrentTopMicId()
                            , 2
                            , realPopularity
                            , cmdType
                            , ((long) (StringUtils.toFloat(rpSetPriceValue.getText().toString()) * 1000f))
                            , StringUtils.safeParseInt(rpSetSizeValue.getText().toString())
                            , rpSetCmdValue.getText().toString());
                    // Shows the overlay and schedules the 5-second timeout. The bus handlers or
                    // sendTargetTimeout hide it again.
                    showLoading(true);
                }
            }
        });

        // Taps on the area around the panel toggle the custom keyboard overlay.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.toggleKeyboard(getActivity(), keyboardSelectLayout);
            }
        });
        // The preset arrives as a parcelable under this argument key. releasePreInfo runs before
        // createKeyboardLayout.
        if (bundle != null && bundle.getParcelable("presetpckateinfo") != null) {

            info = bundle.getParcelable("presetpckateinfo");
            releasePreInfo(info);
        }
        createKeyboardLayout(view);

        // In the initial state the command mode is on and the word is empty, so the dialog opens
        // with the send button disabled.
        if (isCmdSelect && rpSetCmdValue.getText().toString().equals("")) {
            rpSendBtn.setBackgroundResource(R.drawable.red_btn_dis);
            rpSendBtn.setEnabled(false);
            updateSendBtnColor(false);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The keyboard is raised for the amount field after a 300 ms delay. The null check covers
        // the case where inflation failed and no views were bound.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rpSetPriceValue != null) {
                    KeyboardUtil.showKeyboard(getActivity(), rpSetPriceValue);
                }
            }
        }, 300L);
    }

    /**
     * Applies preset info: popularity, the minimum amount, the vault tip, the command-word
     * keyboard and the property fields. A null argument changes nothing.
     */
    public void releasePreInfo(PreSetPacketInfo info) {
        if (info != null) {
            // Zero counts as a valid popularity, while the minimum amount is kept only when it is
            // above zero.
            if (info.getRealPopularity() >= 0) {
                realPopularity = info.getRealPopularity();
            }
            if (info.getRedPacketMinAmount() > 0) {
                redPacketMinAmount = info.getRedPacketMinAmount();
            }
            // The vault tip shows only when the preset asks for it and VAULT_TIP_SHOW_TODAY has
            // not been recorded. The tip is anchored to the panel and takes its text from the
            // preset.
            if (info.getGoldRemind()) {
                if (!FragmentLauncher.isTipShown(VAULT_TIP_SHOW_TODAY)) {
                    if (tipController == null)
                        tipController = new RedPacketTipController();
                    tipController.attach(this.getActivity());
                    tipController.create(null, rpAnchorLayout);
                    tipController.show();
                    tipController.vaultTipText.setText(info.getRemindText());

                    // Tapping the tip text only records it as shown. Hiding the tip happens
                    // through the vault button.
                    tipController.vaultTipText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentLauncher.setTipShown(VAULT_TIP_SHOW_TODAY);
                        }
                    });
                }

            }
            // Adds a radio list of suggested words to the keyboard overlay. Picking one sets the
            // command text, which then passes through the command watcher like typed input.
            if (!(info.getWords() == null) && keyboardSelectLayout != null) {
                KeyboardRadioView keyboardRadioView = new KeyboardRadioView(getActivity());
                keyboardSelectLayout.addKeyboardView(keyboardRadioView);
                keyboardRadioView.setOnItemClick(new KeyboardRadioView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, String text) {
                        rpSetCmdValue.setText(text);
                    }
                });
                List<String> words = info.getWords();
                // Removes empty strings through the iterator, in place, from the list that
                // getWords returned before it is handed to the radio view.
                for (Iterator<String> itemIterator = words.iterator(); itemIterator.hasNext(); ) {
                    if ("".equals(itemIterator.next())) {
                        itemIterator.remove();
                    }
                }
                keyboardRadioView.setSelectList(words);

            }
            // Records this class's canonical name and page category S. The property is disabled
            // and has no title.
            mRedPacketItem.subtitle = this.getClass().getCanonicalName();
            mRedPacketItem.enabled = false;
            mRedPacketItem.title = null;
            mRedPacketItem.pageCategory = PageCategory.S;
        }
    }

    /**
     * Only the text colour follows the enabled state. Callers set the background drawable and
     * setEnabled themselves.
     */
    private void updateSendBtnColor(boolean isEnable) {
        int color = isEnable ? Color.parseColor("#fee2b2") : Color.parseColor("#f8efe1");
        rpSendBtn.setTextColor(color);
    }

    /**
     * Adds a full-size keyboard overlay bound to the command field to the root view. The cast
     * assumes the inflated root is a ViewGroup.
     */
    private void createKeyboardLayout(View view) {
        keyboardSelectLayout = new KeyboardSelectLayout(getActivity(), rpSetCmdValue);
        RelativeLayout.LayoutParams keyboardLayoutLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        keyboardLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ((ViewGroup) view).addView(keyboardSelectLayout, keyboardLayoutLp);
        keyboardSelectLayout.setOnKeyboardListener(new KeyboardSelectLayout.OnKeyboardListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean visible) {
                // In landscape, while the keyboard is visible, the panel drops its centring and is
                // pinned to the top with a -120 dp margin so that it moves up. Hiding the keyboard
                // restores centring. Portrait layout is never changed.
                if (visible) {
                    if (isLandScape()) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rpAnchorLayout.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.topMargin = DensityUtil.dip2px(getActivity(), -120);
                        rpAnchorLayout.requestLayout();
                    }
                } else {
                    if (isLandScape()) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rpAnchorLayout.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                        layoutParams.topMargin = 0;
                        rpAnchorLayout.requestLayout();
                    }
                }
            }

            @Override
            public void onFocusChanged(View v, boolean visible) {
                // When the keyboard gains focus, the hints are reset to neutral for fields that
                // are valid and under their caps. The price hint includes redPacketMinAmount.
                if (visible) {
                    if (StringUtils.toFloat(rpSetPriceValue.getText().toString()) < maxPrice && !isPriceLimit) {
                        rpSetPriceInfo.setBackgroundResource(R.color.redpacket_gray_bg);
                        rpSetPriceInfo.setTextColor(getResources().getColor(R.color.redpacket_price_hint));
                        rpSetPriceInfo.setGravity(Gravity.START);
                        rpSetPriceInfo.setPadding(0, 0, 0, 0);
                        rpSetPriceInfo.setText(getResources().getString(R.string.red_packet_price_info_lt, redPacketMinAmount));
                    }
                    if (StringUtils.toFloat(rpSetSizeValue.getText().toString()) < maxSize && !isSizeLimit) {
                        rpSetSizeInfo.setBackgroundResource(R.color.redpacket_gray_bg);
                        rpSetSizeInfo.setTextColor(getResources().getColor(R.color.redpacket_price_hint));
                        rpSetSizeInfo.setText(getResources().getString(R.string.red_packet_size_info));
                        rpSetSizeInfo.setGravity(Gravity.START);
                    }
                }
            }
        });
    }

    /**
     * Returns false when the fragment is not attached, so getResources is never called without an
     * activity.
     */
    private boolean isLandScape() {
        if (getActivity() != null) {
            return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? true : false;
        } else {
            return false;
        }
    }

    /**
     * A full-screen, transparent, undimmed window anchored at the bottom, with the fullscreen flag
     * added in landscape. The back key is consumed, so it never closes the dialog.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.slide_shake_animation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        // The fragment is added only if nothing is registered under the tag yet, so repeated calls
        // with the same tag are ignored. commitAllowingStateLoss avoids the exception a normal
        // commit throws after state is saved, and any remaining exception is logged.
        if (fm.findFragmentByTag(tag) == null) {
            try {
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.add(this, tag);
                fragmentTransaction.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                Logger.error(TAG, "checkFragmentManager IllegalStateException " + e);
            } catch (Exception e) {
                Logger.error(TAG, "checkFragmentManager Exception " + e);
            }
        }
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
     * Bus handler for a failed request. It shares its handling with the timeout runnable.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onRedPacketReqError(RedPacketReqErrorEvent event) {
        onRedPacketReqError();
    }

    /**
     * Shows a fixed error toast and hides the overlay, which also cancels any pending timeout.
     */
    public void onRedPacketReqError() {
        toast("连接超时,请重试");
        showLoading(false);
    }

    /**
     * Handled synchronously on the bus. Loading is always hidden first. Code 0 toasts success and
     * closes, code 1 shows the server's errmsg if present or a generic failure, and code 2 reports
     * an insufficient vault. Any other code only hides loading.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onSendRedPacketRsp(SendRedPacketRspEvent event) {
        int code = event.result;
        Map extras = event.extendInfo;
        showLoading(false);
        if (code == 0) {
            toast(R.string.red_packet_send_success, 0);
            dismiss();
        } else if (code == 1) {
            if (extras != null && extras.get("errmsg") != null) {
                toast((String) extras.get("errmsg"));
            } else {
                toast(R.string.red_packet_send_fail);
            }
        } else if (code == 2) {
            toast(R.string.red_packet_vault_not_enough);
        }
    }

    @Override
    public void dismiss() {
        // Announces with FreeFragmentEvent that the fragment is being released, and cancels the
        // pending timeout so it cannot toast after the dialog is gone.
        PluginBus.INSTANCE.get().post(new FreeFragmentEvent());
        getHandler().removeCallbacks(sendTargetTimeout);
        super.dismiss();
    }

    /**
     * Posted by showLoading(true) with a 5000 ms delay. If no response arrives first, it reports
     * the request as failed.
     */
    Runnable sendTargetTimeout = new Runnable() {
        @Override
        public void run() {
            onRedPacketReqError();
        }
    };

    /**
     * removeCallbacks drops every pending post of the timeout runnable, so one hide cancels all of
     * them, even after several sends.
     */
    private void showLoading(boolean isShow) {
        if (loadingLayout != null)
            loadingLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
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
     * 在初始化完毕后，需要绑定事件。
     */
    @Override
    public void onEventBind() {
        super.onEventBind();
        // The generated binder is created once and reused. bindEvent registers this instance's
        // @BusEvent methods.
        if (mRedPacketAnchorSetPopupComponentSniperEventBinder == null) {
            mRedPacketAnchorSetPopupComponentSniperEventBinder = new RedPacketAnchorSetPopupComponent$$EventBinder();
        }
        mRedPacketAnchorSetPopupComponentSniperEventBinder.bindEvent(this);
    }

    /**
     * 在解绑前，需要解绑所有的事件。
     */
    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        // Unbinds only if a binder was ever created by onEventBind.
        if (mRedPacketAnchorSetPopupComponentSniperEventBinder != null) {
            mRedPacketAnchorSetPopupComponentSniperEventBinder.unBindEvent();
        }
    }
}

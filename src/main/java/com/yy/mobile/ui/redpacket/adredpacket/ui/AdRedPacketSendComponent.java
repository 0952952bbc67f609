/*
 * Shows a small centred popup that lists the preset ad red packet configurations, lets the user
 * check one and send it, then tracks the reply through bus events. The send button reads the
 * checked row, records it in mSendingConfigInfo and sets isLoading before calling
 * RedPacketCore.sendAdRedPacket. onSendAdRedPacketRsp and onRedPacketReqError arrive through the
 * event binder attached in onEventBind, and both clear isLoading. On success the sent
 * configuration is marked disabled, which greys its row, blocks it from being checked and shows
 * the iv_send image.
 */
package com.yy.mobile.ui.redpacket.adredpacket.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.RedPacketReqErrorEvent;
import com.duowan.mobile.entlive.events.SendRedPacketRspEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.redpacket.PageCategory;
import com.yy.mobile.ui.redpacket.RedPacketController;
import com.yy.mobile.ui.redpacket.RedPacketPropertyProvider;
import com.yy.mobile.ui.redpacket.RedPacketProperty;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ui.widget.ViewHolderAdapterCompat;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.CoreManager;
import com.garvato.core.redpacket.AdConfigInfo;
import com.garvato.core.redpacket.PreSetPacketInfo;
import com.garvato.core.redpacket.RedPacketCore;

import java.util.Map;

public class AdRedPacketSendComponent extends BasePopupComponent implements EventCompat, RedPacketPropertyProvider {
    public static final String TAG = "AdRedPacketSendComponent";

    View mRoot;
    ListView mListView;
    Button mSendBtn;
    AdConfigAdapter mAdapter;
    /**
     * Fetched from RedPacketController in onCreate; when null, the list is empty and lowPrice
     * stays 0.
     */
    PreSetPacketInfo mPreSetPacketInfo;

    /**
     * True from a send click until a response or error event arrives; blocks a second send in
     * between.
     */
    boolean isLoading = false;
    /**
     * Set on each send click and cleared only by a successful response.
     */
    AdConfigInfo mSendingConfigInfo;

    private RedPacketProperty mRedPacketItem = new RedPacketProperty();
    private EventBinder mAdRedPacketSendComponentSniperEventBinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, 16973833);
        mPreSetPacketInfo = RedPacketController.getInstance().getPreSetPacketInfo();
        // The property returned by getRedPacketProperty starts disabled, with category S and this
        // class's canonical name as subtitle.
        mRedPacketItem.pageCategory = PageCategory.S;
        mRedPacketItem.enabled = false;
        mRedPacketItem.subtitle = getClass().getCanonicalName();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        int orientation = getResources().getConfiguration().orientation;
        // Fixed 209x260 dp window, centred, with a transparent background and no dimming; a touch
        // outside closes it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.slide_shake_animation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setLayout(DensityUtil.dip2px(getContext(), 209), DensityUtil.dip2px(getContext(), 260));
        dialog.getWindow().setGravity(Gravity.CENTER);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.adredpacket_send_layout, container, false);
        mRoot.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss lets the close work even after the fragment state has
                // been saved.
                dismissAllowingStateLoss();
            }
        });
        mSendBtn = (Button) mRoot.findViewById(R.id.btn_send);
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoading) {
                    Logger.info(TAG, "-> send click isLoading", new Object[0]);
                    toast("正在发送红包!");
                    return;
                }
                // getCheckedItemPosition returns -1 when nothing is checked; getConfigInfo maps
                // that to null and the else branch reports it.
                AdConfigInfo adConfigInfo = mAdapter.getConfigInfo(mListView.getCheckedItemPosition());
                Logger.info(TAG, "-> send click selected " + adConfigInfo, new Object[0]);
                if (adConfigInfo != null) {
                    long lowPrice = 0;
                    // lowPrice is 0 without preset info, otherwise the preset's real popularity.
                    if (mPreSetPacketInfo != null) {
                        lowPrice = mPreSetPacketInfo.getRealPopularity();
                    }
                    isLoading = true;
                    mSendingConfigInfo = adConfigInfo;
                    // With a single entry, the popup closes as soon as the request is made instead
                    // of waiting for the response.
                    if (mAdapter.getCount() == 1) {
                        dismissAllowingStateLoss();
                    }
                    ((RedPacketCore) CoreManager.getCore(RedPacketCore.class)).sendAdRedPacket(CoreManager.getAuthCore().getUserId(), lowPrice, adConfigInfo.id);
                } else {
                    isLoading = false;
                    toast("请选择要发放的红包");
                }
            }
        });

        mListView = (ListView) mRoot.findViewById(R.id.list);
        mAdapter = new AdConfigAdapter();
        mListView.setAdapter(mAdapter);
        return mRoot;
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onSendAdRedPacketRsp(SendRedPacketRspEvent sendRedPacketRspEvent) {
        // Every response clears isLoading, whatever its result, so the user can send again.
        int result = sendRedPacketRspEvent.result;
        Map<String, Object> extendInfo = sendRedPacketRspEvent.extendInfo;
        isLoading = false;
        Logger.info(TAG, "->onSendRedPacketRsp result=%d", result);
        if (result == 0) {
            // Uses the item that was sent, whatever row is checked when the response arrives.
            AdConfigInfo adConfigInfo = mSendingConfigInfo;
            mSendingConfigInfo = null;
            Logger.info(TAG, "-> send click " + adConfigInfo, new Object[0]);
            if (adConfigInfo != null) {
                adConfigInfo.enable = false;
                if (mListView != null && mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    // Unchecks the row only if it still holds the sent item, leaving a different
                    // selection alone.
                    if (mAdapter.getConfigInfo(mListView.getCheckedItemPosition()) == adConfigInfo) {
                        mListView.setItemChecked(mListView.getCheckedItemPosition(), false);
                    }
                }
            }
        } else {
            // A server errmsg in extendInfo, cast to String, takes precedence over the generic
            // failure text.
            if (extendInfo != null && extendInfo.get("errmsg") != null) {
                toast((String) extendInfo.get("errmsg"));
            } else {
                toast(R.string.red_packet_send_fail);
            }
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onRedPacketReqError(RedPacketReqErrorEvent redPacketReqErrorEvent) {
        // A request error, shown as a timeout, also ends the loading state so another send is
        // allowed.
        isLoading = false;
        Logger.info(TAG, "->onRedPacketReqError timeout!", new Object[0]);
        toast("发送超时了");
    }

    @Override
    public RedPacketProperty getRedPacketProperty() {
        return mRedPacketItem;
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The generated binder is created once and reused across bind and unbind cycles.
        if (mAdRedPacketSendComponentSniperEventBinder == null) {
            mAdRedPacketSendComponentSniperEventBinder = new AdRedPacketSendComponent$$EventBinder();
        }
        mAdRedPacketSendComponentSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mAdRedPacketSendComponentSniperEventBinder != null) {
            mAdRedPacketSendComponentSniperEventBinder.unBindEvent();
        }
    }

    private class AdConfigAdapter extends ViewHolderAdapterCompat {
        @Override
        public int getCount() {
            // Counts straight from the preset list, so the count is 0 when the info or its list is
            // absent.
            if (mPreSetPacketInfo != null && mPreSetPacketInfo.getAdConfigInfos() != null) {
                return mPreSetPacketInfo.getAdConfigInfos().size();
            }
            return 0;
        }

        public final AdConfigInfo getConfigInfo(int position) {
            // Negative positions, such as the -1 returned when nothing is checked, give null.
            if (position < 0) {
                return null;
            }
            if (mPreSetPacketInfo != null && !StringUtils.isEmpty(mPreSetPacketInfo.getAdConfigInfos())) {
                if (position > mPreSetPacketInfo.getAdConfigInfos().size()) {
                    return null;
                }
                return mPreSetPacketInfo.getAdConfigInfos().get(position);
            }
            return null;
        }

        @Override
        public boolean isEnabled(int position) {
            AdConfigInfo adConfigInfo = getConfigInfo(position);
            if (adConfigInfo != null) {
                return adConfigInfo.enable;
            }
            return true;
        }

        @Override
        public Object getItem(int position) {
            return getConfigInfo(position);
        }

        @Override
        public View onCreateView(ViewGroup parent, int position) {
            return LayoutInflater.from(getActivity()).inflate(R.layout.adrepacket_send_list_item, parent, false);
        }

        @Override
        public void onBindView(ViewHolder holder, int position) {
            final android.widget.CheckedTextView ct = holder.findView(R.id.ct);
            final TextView tvName = holder.findView(R.id.tv_name);
            final ImageView ivSend = holder.findView(R.id.iv_send);
            // Row views are recycled, so the iv_send image is hidden first and shown again only
            // for disabled entries.
            ivSend.setVisibility(View.GONE);
            final AdConfigInfo adConfigInfo = getConfigInfo(position);
            if (adConfigInfo != null) {
                if (adConfigInfo.name != null) {
                    tvName.setText(adConfigInfo.name);
                }
                // Enabled entries get dark red text; disabled entries get pale text, a disabled
                // check box and the visible iv_send image.
                if (adConfigInfo.enable) {
                    ct.setEnabled(true);
                    tvName.setTextColor(0xFF630D16);
                } else {
                    ct.setEnabled(false);
                    tvName.setTextColor(0xFFEDE3E3);
                    ivSend.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}

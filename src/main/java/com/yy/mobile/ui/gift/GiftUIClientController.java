/*
 * Turns gift-send results and balance-confirm requests into UI: toasts, message dialogs, a
 * link-pay flow and a reusable confirm dialog, each followed by callbacks to the registered
 * GiftActionListeners. A single static instance is created by getOrCreate with the first Activity
 * it receives and is cleared by release. Results arrive either through the bus handlers
 * onSendPaidGiftExtend and onMoneyMinConfirm, or through direct calls to handleSendResult and
 * dispatchMoneyMinConfirm. The bus path also records the gift id and count that the link-pay step
 * reads later.
 */
package com.yy.mobile.ui.gift;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.MoneyMinConfirmEvent;
import com.duowan.mobile.entlive.events.PaidGiftExtendEvent;
import com.example.configcenter.Publess;
import com.teldafen.mobile.spdt.ResourceUtils;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.config.CloseLoopTypeData;
import com.yy.mobile.EventCenter;
import com.yy.mobile.pay.LinkPayManager;
import com.yy.mobile.plugin.main.events.HideGiftGuidEvent;
import com.yy.mobile.plugin.main.events.GiftIconClickedEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.dialog.MessageDialog;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.pref.PrefsManager;
import com.garvato.core.Proxy.LinkPayProxy;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftCoreImpl;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.CoreManager;
import com.garvato.core.scenepacket.ScenePacketKeys;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

public class GiftUIClientController implements EventCompat {

    private static final String TAG = "GiftUIClientController";
    /**
     * getOrCreate reuses this instance even when a later caller passes a different Activity, and
     * release sets it back to null.
     */
    static GiftUIClientController instance;

    GiftCore giftService;
    DialogLinkManager dialogLinkManager;
    ArrayList<GiftActionListener> listeners;
    Activity activity;

    /**
     * Holds the last gift id and count from onSendPaidGiftExtend. startLinkPay reads these fields
     * rather than its caller's arguments, so a direct handleSendResult call uses whatever the last
     * bus event stored, or 0 if there was none.
     */
    private int giftId = 0;
    private int sendCount = 0;
    /**
     * Compared with the extras value under KEY_THROUGH_LINK_PAY, and only an exact match counts as
     * going through link pay.
     */
    private String closeLoopExpected="1";

    public static boolean hasInstance() {

        return instance != null;
    }

    public static GiftUIClientController getInstance() {

        return instance;
    }

    @Override
    public void onEventBind() {
        // The binder is created lazily and reused, and its bindEvent subscribes only on the first
        // call.
        if (eventBinder == null) {
            eventBinder = new GiftUIClientController$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    private EventBinder eventBinder;

    private GiftUIClientController(Activity activity) {
        // Registered as a core client here; release removes it again.
        CoreManager.addClient(this);

        this.activity = activity;
        giftService = (GiftCore) CoreManager.getCore(GiftCore.class);
        listeners = new ArrayList<GiftActionListener>();
        dialogLinkManager = new DialogLinkManager(activity);
    }

    /**
     * Once an instance exists, the activity argument is ignored.
     */
    public static GiftUIClientController getOrCreate(Activity activity) {
        if (instance == null) {
            instance = new GiftUIClientController(activity);
        }
        return instance;
    }

    // 创建宽度撑满、背景变暗的dialog
    public static Dialog createCenteredDialog(Context mContext, View dialogView, int x, int y) {
        Dialog dialog = new Dialog(mContext, 16973840);
        Window window = dialog.getWindow();
        window.setFlags(0x00000002, 0x00000002);
        android.view.WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = LayoutParams.MATCH_PARENT;
        wlp.height = LayoutParams.WRAP_CONTENT;
        // Sets full width, wrapped height and a 0.6 dim amount. x and y are passed through as
        // window offsets.
        wlp.dimAmount = 0.60f;

        wlp.x = x;
        wlp.y = y;

        window.setAttributes(wlp);
        dialog.setContentView(dialogView);
        return dialog;
    }

    /**
     * 添加监听
     */
    public void addListener(GiftActionListener listener) {
        // Duplicates are rejected by reference, so adding the same listener twice leaves one
        // entry. A null list is recreated.
        if (listeners==null){
            listeners = new ArrayList<GiftActionListener>();
        }else{
            for (GiftActionListener l : listeners) {
                if (l == listener) {
                    return;
                }
            }
        }
        listeners.add(listener);
    }

    /**
     * 删除监听
     */
    public void removeListener(GiftActionListener listener) {
        if (listener == null || listeners == null) {
            return;
        }
        // Removes the first reference match and stops, which is enough because addListener
        // prevents duplicates.
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i) == listener) {
                listeners.remove(i);
                return;
            }
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onSendPaidGiftExtend(PaidGiftExtendEvent paidGiftEvent) {
        final int result = paidGiftEvent.resultCode;
        final int giftId = paidGiftEvent.giftId;
        final int count = paidGiftEvent.count;
        final Map<String, String> extras = paidGiftEvent.extras;
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "xiaoming, onSendPaidGift()");
        }
        // Stored so that startLinkPay can map the gift and reuse the count if link pay is
        // triggered.
        this.giftId = giftId;
        this.sendCount = count;
        handleSendResult(result, giftId, count, extras);
    }

    public void handleSendResult(int result,int giftId, int count, final Map<String, String> extras) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "xiaoming, onSendGiftResult: " + result);
        }

        // Results that arrive after the activity has finished or after release (activity null) are
        // dropped, and no listener is notified.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Success notifies onSendSuccess and returns early, which skips the event posts and
        // onSendError at the end.
        if (result == GiftStatus.PAID_GIFT_SUCCESS.intValue()) {
            Logger.info(TAG, "xiaoming, send gift successful");
            if (listeners != null) {
                for (GiftActionListener l : listeners) {
                    l.onSendSuccess(giftId, count); // 成功
                }
            }
            return;
        } else if (result == GiftStatus.PAID_GIFT_NOT_ENOUGH_MONEY.intValue()) {
            // Link pay opens in both branches. throughLinkPay becomes true only when the
            // close-loop switch is on, extras holds the key, and its value equals
            // closeLoopExpected. In that case the stored gift id is added to extras and handed to
            // LinkPayProxy before opening.
            CloseLoopTypeData data = Publess.of(CloseLoopTypeData.class).getData();
            boolean closeLoopState = data.getCloseLoopState();
            boolean throughLinkPay = false;
            // extras may be null here, as in the fallback branch below.
            if (extras != null && extras.containsKey(ScenePacketKeys.KEY_THROUGH_LINK_PAY) && closeLoopState) {
                throughLinkPay = closeLoopExpected.equals(extras.get(ScenePacketKeys.KEY_THROUGH_LINK_PAY));
                if(throughLinkPay) {
                    extras.put(ScenePacketKeys.KEY_GIFT_ID,this.giftId+"");
                    LinkPayProxy.getInstance().setLinkPayExtras(extras);
                }
                startLinkPay(throughLinkPay);
            } else {
                startLinkPay(throughLinkPay);
            }
            // This path posts only GiftIconClickedEvent and returns, so HideGiftGuidEvent and
            // onSendError are not sent for insufficient money.
            EventCenter.getDefault().post(new GiftIconClickedEvent());
            return;
        } else if (result == GiftStatus.PAID_GIFT_SEND_TO_SELF.intValue()) {
            showToast("不能把礼物送给自己哦");
        } else if (result == GiftStatus.PAID_GIFT_TARGET_NOT_FIRST_MIC.intValue()) {
            showToast("你赠送的对象不在首麦");
        } else if (result == GiftStatus.PAID_GIFT_TICKET_ONLY_FOR_SIGNED.intValue()) {
            showToast("对不起，月票只能送给签约歌手哦~选择其他礼物赠送吧！");
        } else if (result == GiftStatus.PAID_GIFT_OFFLINE.intValue()) {
            showToast("礼物已经下架");
        } else if (result == GiftStatus.PAID_GIFT_VOTE_LIMIT.intValue()) {
            showToast("每轮最多投10张，你可以下一轮再支持他");
        } else if (result == GiftStatus.PAID_GIFT_TOO_FREQUENT.intValue()) {
            showToast("操作过于频繁");
        } else if (result == GiftStatus.PAID_GIFT_TARGET_NOT_IN_MATCH.intValue()) {
            showToast("对象不在比赛中");
        } else if (result == GiftStatus.PAID_GIFT_SYSTEM_ERROR.intValue()) {
            showToast("系统错误");
        } else if (result == GiftStatus.PAID_GIFT_VOTE_ENDED.intValue()) {
            showToast("投票已经结束");
        } else if (result == GiftStatus.PAID_GIFT_VOTE_PAUSED.intValue()) {
            showToast("投票暂停中");
        } else if (result == GiftStatus.PAID_GIFT_PAYMENT_FROZEN.intValue()) {
            showToast("对不起，"+"您的" + ResourceUtils.getString(R.string.red_packet_price_unit_user)
                    + "支付功能已经被冻结，请解冻后再赠送礼物");
        } else if (result == GiftStatus.PAID_GIFT_NOT_ENOUGH_QUANTITY.intValue()) {
            showToast("数量不足");
        } else if (result == GiftStatus.PAID_GIFT_ACCOUNT_SUSPENDED.intValue()) {
            showToast("您的账号涉嫌违规已被暂停使用，请与Acme客服联系确认停用原因。");
        } else if (result == GiftStatus.PAID_GIFT_CONSUME_LOCKED.intValue()) {
            showToast("您已经设置消费锁，请使用密保手机发送JDYB+空格+Acme号(如:JDYB 1234)到106900000000000解除锁定。");
        } else {
            // For codes not listed above, a message under extras key "2" is shown as a dialog, and
            // a message equal to PAID_GIFT_PROPS_COMMON_ERROR's string is replaced by a fixed
            // network-error text. Without such a message the raw code is toasted, so result 42
            // shows "赠送失败(42)".
            if (extras != null && extras.get("2") != null) {
                String msg = extras.get("2");
                if (msg.equals(GiftStatus.PAID_GIFT_PROPS_COMMON_ERROR.toString())) {
                    msg = "网络异常[103590]";
                    Logger.info(TAG, "PAID_GIFT_PROPS_COMMON_ERROR 103590");
                }
                dialogLinkManager.showDialog(new MessageDialog(msg, true, null));
            } else {
                showToast(String.format("赠送失败(%d)", result));
            }
        }
        // Every failure except insufficient money reaches this point: after its toast or dialog,
        // both events are posted and each listener receives the raw result code.
        EventCenter.getDefault().post(new GiftIconClickedEvent());
        EventCenter.getDefault().post(new HideGiftGuidEvent());
        if (listeners != null) {
            for (GiftActionListener l : listeners) {
                l.onSendError(result);
            }
        }
    }

    private void startLinkPay(boolean throughLinkPay) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        WeakReference<Context> ref = new WeakReference<Context>(activity);
        // The stored gift id is mapped to its entertainment id, and the stored sendCount is used
        // as the quantity.
        final int entGiftId= GiftConfigParser.getInstance().getEntGiftId(this.giftId);
        LinkPayManager.getInstance().openLinkPay(ref.get(), entGiftId, sendCount, false);
        // Listeners are told right after openLinkPay returns.
        if (listeners != null) {
            for (GiftActionListener l : listeners) {
                l.onLinkPayDone();
            }
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onMoneyMinConfirm(MoneyMinConfirmEvent event) {
        dispatchMoneyMinConfirm(event.info);
    }

    /**
     * The controller's own dialog or toast is handled first, then each listener receives the same
     * info object.
     */
    public void dispatchMoneyMinConfirm(GiftCoreImpl.SendConfirmInfo info) {
        Logger.info(TAG, "[ly-ent] onMoneyMinConfirm() info=" + info);
        handleMoneyMinInfo(info);
        if (listeners != null) {
            for (GiftActionListener l : listeners) {
                l.onMoneyMinInfo(info);
            }
        }
    }

    public void handleMoneyMinInfo(GiftCoreImpl.SendConfirmInfo info) {
        // Balance info opens the dialog only when needConfirm is set and confirmType is 1;
        // otherwise its message is toasted. AlwaysConfirmInfo always goes to the dialog, and other
        // subtypes are ignored.
        if (info instanceof GiftCoreImpl.BalanceConfirmInfo) {
            GiftCoreImpl.BalanceConfirmInfo m = (GiftCoreImpl.BalanceConfirmInfo) info;
            if (m.needConfirm && m.confirmType == 1) {
                showConfirmDialog(m);
            } else {
                showToast(m.message);
            }
        } else if (info instanceof GiftCoreImpl.AlwaysConfirmInfo) {
            showConfirmDialog(info);
        }
    }

    /**
     * A single dialog is created lazily with the current activity and rebound for each confirm
     * request.
     */
    private GiftConfirmDialog confirmDialog;

    private void showConfirmDialog(GiftCoreImpl.SendConfirmInfo info) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // When the saved preference is true, non-Always requests are confirmed at once with
        // handleConfirm(true,false) and no dialog is shown. AlwaysConfirmInfo always shows the
        // dialog.
        if (PrefsManager.instance().getBoolean(GiftConfirmDialog.INFO_SHOW_SHORTCUT_SEND_CONFIRM, false)&&!(info instanceof GiftCoreImpl.AlwaysConfirmInfo)) {
            info.handleConfirm(true,false);
        } else {
            if (confirmDialog == null) {
                confirmDialog = new GiftConfirmDialog(activity);
            }
            confirmDialog.bindInfo(info);
            confirmDialog.show();
        }
    }

    /**
     * Wraps a lazily built dialog whose message and button handlers refer to the currently bound
     * info. bindInfo must run before show so that the handlers have an info to act on.
     */
    private static class GiftConfirmDialog {
        private static final String INFO_SHOW_SHORTCUT_SEND_CONFIRM = "gift_dialog_show";
        private Dialog dialog;
        private Context context;
        private GiftCoreImpl.SendConfirmInfo info;
        /**
         * Mirrors the checkbox state and starts true because the box is pre-checked in
         * createDialog.
         */
        private boolean confirmFlag = true;

        GiftConfirmDialog(Context context) {
            this.context = context;
        }

        public void bindInfo(GiftCoreImpl.SendConfirmInfo info) {
            if (dialog == null) {
                dialog = createDialog();
            }
            this.info = info;
            final TextView titleTv = (TextView) dialog.findViewById(R.id.dialog_msg_text);
            titleTv.setText(info.message);
        }

        private Dialog createDialog() {
            View view = LayoutInflater.from(context).inflate(R.layout.gift_link_pay_confirm_dialog, null);
            final CheckedTextView neverShowCheck = (CheckedTextView) view.findViewById(R.id.ctv_never_show);
            neverShowCheck.setChecked(true);
            confirmFlag = neverShowCheck.isChecked();
            neverShowCheck.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The box is toggled by hand here. The new state is saved to the preference
                    // that showConfirmDialog reads, except while an AlwaysConfirmInfo is bound.
                    confirmFlag = !neverShowCheck.isChecked();
                    neverShowCheck.setChecked(confirmFlag);
                    if (!(info instanceof GiftCoreImpl.AlwaysConfirmInfo)) {
                        PrefsManager.instance().putBoolean(INFO_SHOW_SHORTCUT_SEND_CONFIRM, confirmFlag);
                    }
                }
            });

            view.findViewById(R.id.cancel_confirm).setOnClickListener(onCancelClick);
            view.findViewById(R.id.send_confirm).setOnClickListener(onConfirmClick);
            // Starts from the centered full-width dialog, then switches gravity to center and
            // width to wrap content.
            Dialog dialog = GiftUIClientController.createCenteredDialog(context, view, 0, 0);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.getAttributes().width = LayoutParams.WRAP_CONTENT;
            dialog.setCanceledOnTouchOutside(true);

            return dialog;
        }

        private View.OnClickListener onCancelClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling reports (false,false) whatever the checkbox shows.
                info.handleConfirm(false,false);
                dialog.dismiss();
            }
        };

        private View.OnClickListener onConfirmClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming passes the checkbox state as the second argument.
                info.handleConfirm(true,confirmFlag);
                dialog.dismiss();
            }
        };

        public void show() {
            if (dialog == null) {
                dialog = createDialog();
            }
            dialog.show();
            Logger.info(TAG, "[ly-ent] SendGiftConfirmDialog show");
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    private boolean hasMicUser() {
        if (CoreManager.getChannelCore().getCurrentTopMicId() == 0) {
            showToast("当前麦上无人");
            return false;
        }
        return true;
    }

    private void showToastById(int resId) {
        showToast(activity.getString(resId));
    }

    private void showToast(String msg) {
        Toast.makeText(activity, msg, 0).show();
    }

    /**
     * Closes the confirm dialog and any dialog from dialogLinkManager but keeps the instance and
     * its listeners.
     */
    public void hideDialogs() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        dialogLinkManager.dismissDialog();
    }

    /**
     * Unregisters the client, clears listeners, closes dialogs, then drops activity and the
     * singleton. Later results stop at the activity null check, and the next getOrCreate builds a
     * new controller.
     */
    public void release() {
        CoreManager.removeClient(this);
        if (listeners != null) {
            listeners.clear();
        }
        dialogLinkManager.dismissDialog();
        activity = null;
        instance = null;
    }

    /**
     * No-op implementation, so callers can override only the callbacks they need.
     */
    public static class GiftActionAdapter implements GiftActionListener {

        @Override
        public void onSendSuccess(int giftId,int count) {

        }

        @Override
        public void onSendError(int status) {

        }

        @Override
        public void onLinkPayDone() {

        }

        @Override
        public void onMoneyMinInfo(GiftCoreImpl.SendConfirmInfo info) {

        }
    }

    public interface GiftActionListener {
        void onSendSuccess(int giftId,int count); // 成功

        /**
         * Receives the raw result code for any failure except insufficient money.
         */
        void onSendError(int status);

        /**
         * Called right after link pay has been opened.
         */
        void onLinkPayDone();

        /**
         * Called after the controller has shown its own dialog or toast for the same info.
         */
        void onMoneyMinInfo(GiftCoreImpl.SendConfirmInfo info);
    }
}

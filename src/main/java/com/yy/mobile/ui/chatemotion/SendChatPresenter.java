/*
 * Sends a typed chat line through a chain of gates and hands it to the chat emotion core. The
 * public send methods first apply the core's error message and a two-second rate limit.
 * sendMessage then checks the network, the police ban and the link and ticket rules; any of these
 * that fails shows a toast and puts the text back through restoreInputText. A message that passes
 * is built into ChatMessageParams, run through the core's checkMessage, and sent when the checked
 * result allows it; when the live type is "3" it is also posted as a video message with the user's
 * avatar. A shared boolean array tells sendMessage whether to clear the input, and it is set to
 * false once the input is cleared.
 */
package com.yy.mobile.ui.chatemotion;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.liveapi.chatemotion.uicore.ChatEmotionCore;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.richtext.ChannelTicketFilter;
import com.yy.mobile.richtext.YGroupTicketFilter;
import com.yy.mobile.richtext.RichTextParser;
import com.yy.mobile.richtext.RichTextDecorator;
import com.yy.mobile.richtext.RichTextLinkFilter;
import com.yy.mobile.ui.utils.ToastUtil;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.NetUtil;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.channel.ChannelLinkUtils;
import com.garvato.core.mobilelive.MobileLiveCore;
import com.garvato.core.CoreManager;
import com.garvato.core.user.UserInfo;

import javax.annotation.Nullable;

/**
 * <p> 发送文字消息
 */
public class SendChatPresenter {
    private Context context;
    private ChatEmotionCore chatEmotionCore;
    private ChannelCore channelCore;
    private static final String TAG = "SendChatPresenter";
    /**
     * Looks up the chat emotion core and the channel core once. Later checks read channel state
     * through these cached references, while some paths fetch the cores again from CoreManager.
     */
    public SendChatPresenter(Context context) {
        this.context = context;
        chatEmotionCore = (ChatEmotionCore) CoreManager.getCore(ChatEmotionCore.class);
        channelCore = CoreManager.getChannelCore();
    }

    /**
     * Runs the pre-send gates in order (empty, network, police, link rules) and stops at the first
     * that fails; every failing gate after the empty check restores the text itself. Index 0 of
     * changeTextBooleanArray is both read and written, so the caller can see whether the input was
     * cleared.
     */
    public void sendMessage(String msg, @Nullable TextView hintTextView, boolean[] changeTextBooleanArray, String from) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // A network failure shows a toast, puts the text back in the input and stops here.
        if (!NetUtil.isNetworkAvailable(context)) {
            restoreInputText(msg);
            ToastUtil.showToast(R.string.str_net_error_common);
            return;
        }

        if (isForbiddenByPolice(msg)) {
            return;
        }

        if (isForbiddenUrlMessage(msg)) {
            return;
        }

        // message and text both start as the raw input; checkMessage may return other values in
        // either, and the result's text is what decides sending and what gets restored.
        ChatEmotionCore.ChatMessageParams chatMessageParams = new ChatEmotionCore.ChatMessageParams();
        chatMessageParams.message = msg;
        chatMessageParams.text = msg;
        // When the text holds a channel or group ticket, channel tickets are replaced with the
        // literal "1" before the filter type is computed; otherwise the raw text is classified.
        int filter = ChannelTicketFilter.hasTicket(msg) || YGroupTicketFilter.hasTicket(msg)
                        ? RichTextParser.getFilterType(ChannelTicketFilter.replaceTicket(msg, "1"))
                        : RichTextParser.getFilterType(msg);
        chatMessageParams.filterType = filter;
        chatMessageParams.canSend = true;
        chatMessageParams.from = from;
        Logger.info(TAG, "[ouyangyj] ChatEmotionComponent: send message out for check", new Object[0]);
        // The send time is recorded before the check, so the two-second limit in sendChatMessage
        // counts from this attempt even if the message is then not sent.
        chatEmotionCore.setLastSendTime(System.currentTimeMillis());
        ChatEmotionCore.ChatMessageParams chatMessageParams2 = chatEmotionCore.checkMessage(chatMessageParams);
        // Sends only when the checked result has non-empty text, a positive filter type and
        // canSend still true; any other result is logged as handled elsewhere.
        if (!TextUtils.isEmpty(chatMessageParams2.text) && chatMessageParams2.filterType > 0  && chatMessageParams2.canSend) {   //component 发送消息
            // The checked text goes back into the input before sending; the clear below then
            // empties it when the flag is set.
            restoreInputText(chatMessageParams2.text);
            chatEmotionCore.sendMessage(chatMessageParams2);
            // When the channel's live type equals the string "3", the checked message is also
            // relayed through sendMobileLiveVideoMsg.
            if ("3".equals(CoreManager.getChannelCore().getLiveType())) {
                // 发送手机视频直播消息
                if (!StringUtils.isEmpty(chatMessageParams2.message)) {
                    sendMobileLiveVideoMsg(chatMessageParams2.message);
                }
            }
            Logger.info(TAG, "[ouyangyj] ChatEmotionComponent: component send to sdk by self", new Object[0]);
            // Clearing happens once per flag: after the core input and the hint view are emptied,
            // index 0 is set to false, so a later call with the same array leaves the input alone.
            if (changeTextBooleanArray[0]) {
                ((ChatEmotionCore) CoreManager.getCore(ChatEmotionCore.class)).setInputText("");
                if (hintTextView != null) {
                    hintTextView.setText(null);
                }
                changeTextBooleanArray[0] = false;
            }

            // Result 3 is reported when the checked message contains neither "1" nor "2", or when
            // the original text is all digits; otherwise the result is -1. Example: "hi" gives 3,
            // "a1" gives -1, and "12" gives 3 because it is numeric.
            if (!(StringUtils.contains(chatMessageParams2.message, "1") ||
                StringUtils.contains(chatMessageParams2.message, "2") )
                ||
                StringUtils.isNumeric(msg)) {
                chatEmotionCore.updateSendResult(3);
            } else {
                chatEmotionCore.updateSendResult(-1);
            }
        } else {
            Logger.info(TAG, "[ouyangyj] ChatEmotionComponent: msg send by other holder", new Object[0]);
            // An unsent message clears the input only if checkMessage did not ask for the text to
            // be restored.
            if (!chatMessageParams2.needRestore && changeTextBooleanArray[0]) { // 未发送且无需还原文字时，清空输入内容
                ((ChatEmotionCore) CoreManager.getCore(ChatEmotionCore.class)).setInputText("");
                if (hintTextView != null) {
                    hintTextView.setText(null);
                }
                changeTextBooleanArray[0] = false;
            }
        }
    }


    /**
     * 发送手机视频直播消息到聊天室
     *
     * @param msg 发送的消息信息体
     */
    private void sendMobileLiveVideoMsg(String msg) {
        // Picks an avatar URL for the sender. If no user info is cached, it requests the info and
        // reads it again; if there is still none, the message goes out with an empty logo.
        UserInfo info = CoreManager.getUserCore().getCurrentUserInfo();
        if (info == null) {
            CoreManager.getUserCore().requestUserInfo(LoginUtil.getUid(), false);
            info = CoreManager.getUserCore().getCurrentUserInfo();
        }
        String logoUrl = "";
        if (info != null) {
            // 头像index存在时，使用按index格式化的头像url
            if (info.iconIndex > 0) {
                if (AppConfig.getInstance().getAppContext() != null) {
                    logoUrl = AppConfig.getInstance().getAppContext().getString(R.string.str_friend_head_index_url_format, info.iconIndex);
                } else {
                    logoUrl = info.iconUrl_100_100;
                }
            } else {
                // 头像index不存在时，依次采用100*100、144*144、640*640的头像url
                if (!StringUtils.isEmpty(info.iconUrl_100_100)) {
                    logoUrl = info.iconUrl_100_100;
                } else if (!StringUtils.isEmpty(info.iconUrl_144_144)) {
                    logoUrl = info.iconUrl_144_144;
                } else if (!StringUtils.isEmpty(info.iconUrl_640_640)) {
                    logoUrl = info.iconUrl_640_640;
                }
            }
        } else {
            CoreManager.getUserCore().requestUserInfo(LoginUtil.getUid(), false);
        }
        String postMsg = "";
        // Both branches decorate the message; with no avatar the logo argument is an empty string.
        if (!StringUtils.isEmpty(logoUrl)) {
            postMsg = RichTextDecorator.decorateWithLogo(msg, logoUrl);
        } else {
            postMsg = RichTextDecorator.decorateWithLogo(msg, "");
        }
        // The mobile-live anchor uid is used when it is positive; otherwise the channel's current
        // top mic id is the target.
        long anchorId = CoreManager.getCore(MobileLiveCore.class).getMobileLiveInfo().anchorUid;
        if (anchorId <= 0) {
            anchorId = CoreManager.getChannelCore().getCurrentTopMicId();
        }
        // The debug check keeps the log string from being built when debug logging is off.
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "[sendMobilelLiveVideoMsg] ent taplate mobilelive video message send to private server" +
                    ", msg=" + postMsg + "", new Object[0]);
        }
        ((MobileLiveCore) CoreManager.getCore(MobileLiveCore.class)).sendVideoMessage(anchorId, postMsg);
    }

    /**
     * Applies only to text with a channel link, a channel or group ticket, or a rich-text link. It
     * blocks when both the guest and member URL bans are on and the user is a guest or member, or
     * when only the guest ban is on and the user is a guest; a member-only ban blocks nobody here.
     * A block restores the text and shows a toast.
     */
    private boolean isForbiddenUrlMessage(String msg) {
        //判断是否发送url
        if (!TextUtils.isEmpty(msg) && ((ChannelLinkUtils.containsLink(msg) || ChannelTicketFilter.hasTicket(msg) || YGroupTicketFilter.hasTicket(msg)) || RichTextLinkFilter.containsLink(msg))) {
            if (channelCore.getCurrentChannelInfo().forbidGuestSendUrl && channelCore.getCurrentChannelInfo().forbidMemberSendUrl
                    && (isChannelGuest() || isChannelMember())) {
                Logger.info(TAG, "sendMessage  guest and member -> forbidGuestSendUrl", new Object[0]);
                restoreInputText(msg);
                ToastUtil.showToast("\u672c\u9891\u9053\u7981\u6b62\u6e38\u5ba2\u53ca\u4f1a\u5458\u53d1\u9001url\u548c\u98de\u673a\u7968");
                return true;
            } else if (channelCore.getCurrentChannelInfo().forbidGuestSendUrl && !channelCore.getCurrentChannelInfo().forbidMemberSendUrl && isChannelGuest()) {
                Logger.info(TAG, "sendMessage  guest -> forbidGuestSendUrl", new Object[0]);
                restoreInputText(msg);
                ToastUtil.showToast("\u672c\u9891\u9053\u7981\u6b62\u6e38\u5ba2\u53d1\u9001url\u548c\u98de\u673a\u7968");
                return true;
            }
        }
        return false;
    }

    private boolean isForbiddenByPolice(String msg) {
        // A police send ban restores the text and shows a toast before any message is built.
        if (channelCore.isSendForbiddenByPolice()) {
            restoreInputText(msg);
            ToastUtil.showToast(R.string.str_forbid_send_with_userInfo_channelPolice);
            return true;
        }
        return false;
    }

    /**
     * The member and guest checks use the current channel's top and sub ids, so they reflect
     * whichever channel is current at send time.
     */
    private boolean isChannelMember() {
        return channelCore.getUserPowerInfo().isChannelMember(
                channelCore.getCurrentChannelInfo().topSid,
                channelCore.getCurrentChannelInfo().subSid);
    }

    private boolean isChannelGuest() {
        return channelCore.getUserPowerInfo().isChannelGuest(
                channelCore.getCurrentChannelInfo().topSid,
                channelCore.getCurrentChannelInfo().subSid);
    }

    private boolean isChannelMa() {
        ChannelCore core = CoreManager.getChannelCore();
        long topSid = core.getCurrentChannelInfo().topSid;
        long subSid = core.getCurrentChannelInfo().subSid;
        return CoreManager.getChannelCore().getUserPowerInfo().isChannelMA(
                topSid,
                subSid);
    }


    /**
     * Skips the restore when the constructor found no chat emotion core.
     */
    public void restoreInputText(String msg) {
        if (chatEmotionCore != null) {
            chatEmotionCore.restoreText(msg);
        }
    }

    /**
     * @param txtMsg    发送文字消息
     * @param textView  文本框
     * @param needClear 是否需要清空文本框
     * @param from      来源
     */
    public boolean sendChatMessage(String txtMsg, @Nullable TextView textView, boolean[] needClear, String from) {
        // A non-null error message from the core takes precedence over every other check: the text
        // is restored and the message is shown as a toast.
        String errorCheckMessage = chatEmotionCore.getErrorMessage();
        if (errorCheckMessage != null) {
            restoreInputText(txtMsg);
            ToastUtil.showToast(errorCheckMessage);
            return false;
        }
        // Whole seconds are compared after integer division: 1999 ms since the last send gives 1
        // and is refused, while 2000 ms gives 2 and passes. This refusal does not restore the
        // text.
        if ((System.currentTimeMillis() - chatEmotionCore.getLastSendTime()) / 1000 < 2) {
            Logger.info(TAG, "[sendMessage] send chat msg too fast", new Object[0]);
            ToastUtil.showToast(R.string.str_chat_text_counter_limited_tip);
            return false;
        }
        // Returns true once the gates here pass, even if sendMessage later drops the message.
        sendMessage(txtMsg,textView, needClear, from);
        return true;
    }

    public boolean sendTextWithView(String txt, @Nullable TextView hintTextView) {
        // Passes a fresh flag set to true, so the input is cleared after a send, and the source
        // string "0".
        return sendChatMessage(txt,hintTextView,new boolean[]{true},"0");
    }

    public boolean sendText(String txt) {
        return sendTextWithView(txt , null);
    }

}

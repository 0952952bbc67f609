/*
 * Turns a list of channel messages into ListView rows, inflating one of three item layouts chosen
 * by a chat type and reusing each row through a holder that keeps its text view. Each bound row
 * gets the message's styled text when present, or its plain text otherwise, plus a per-kind
 * background and left margin, a long-press filter and a link movement method. Gift and merged
 * messages keep a weak reference to the row's text view and tag that view, so onUpdateGiftDrawable
 * can later find the view and check it still shows the same message. setPublicMessageMode changes
 * the text size and spacing used by later getView calls.
 */
package com.yy.mobile.ui.basicvideomodel;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.EventCenter;
import com.yy.mobile.liveapi.pk.ChannelPkMessage;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.chatemotion.ChatLinkMovementMethod;
import com.yy.mobile.ui.publicchat.MergeChannelMessage;
import com.yy.mobile.ui.publicchat.NSEnterChannelMessage;
import com.yy.mobile.ui.publicchat.model.event.MergeChannelMessageEvent;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.DensityUtil;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.PublicChatMessage;
import com.garvato.core.gift.GiftChannelMessage;
import com.garvato.core.noble.NobleTalkChannelMessage;
import com.garvato.liveapi.message.HighlightedMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.jetbrains.annotations.NotNull;

public class ChatFragmentAdapter extends BaseAdapter {

    /**
     * Backing list, replaced wholesale by setChatData or extended by addChatData; getCount and
     * getItem treat null as empty.
     */
    public List<ChannelMessage> chatData;

    protected Context mContext;

    /**
     * Selects the row layout in getView: 2 is the assistant layout, 3 or 4 the game template
     * layout, any other value the default keyboard item layout.
     */
    private int mChatType = 1;

    private static final String TAG = "ChatFragmentAdapter";

    /**
     * Text size in sp and line spacing in pixels, applied to every row on each bind.
     */
    private int mChatContentTextSize = 14;
    private int mChatContentLineSpace = 0;

    /**
     * Left margins in pixels, computed once from the app context: offsetX for plain messages,
     * originX for messages that setMessageBg styles with padding and a background.
     */
    private final int offsetX = DensityUtil.dip2px(10, AppConfig.getInstance().getAppContext());
    private final int originX = DensityUtil.dip2px(4, AppConfig.getInstance().getAppContext());

    public ChatFragmentAdapter(Context context) {
        this(context, 1);
    }

    public ChatFragmentAdapter(Context context, int type){
        this.chatData = new ArrayList<>();
        this.mContext = context;
        this.mChatType = type;
    }

    /**
     * A null list is ignored and the old data stays; otherwise the given list itself becomes the
     * backing list, with no copy made here.
     */
    public void setChatData(List<ChannelMessage> msgList){
        if (msgList != null) {
            chatData = msgList;
            notifyDataSetChanged();
        }
    }

    public void addChatData(ConcurrentLinkedQueue<ChannelMessage> msgList){
        if (msgList != null) {
            // Failures while appending are logged and swallowed, and the list is still told to
            // refresh.
            try{chatData.addAll(msgList);}catch (Throwable e){Logger.error(TAG, e);}
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Null or empty data both count as zero rows.
        if (chatData != null && chatData.size()>0) {
            return chatData.size();
        }
        return 0;
    }

    @Override
    public ChannelMessage getItem(int index) {
        // Negative or too-large indexes return null instead of throwing.
        if(chatData != null && chatData.size()>index && index>=0){
            return chatData.get(index);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ChatViewHolder chatViewHolder = null;

        // A fresh row is inflated for the chat type and its holder is stored as the view's tag so
        // recycled rows skip findViewById.
        if(view == null){
                chatViewHolder = new ChatViewHolder();
                LayoutInflater inflater = LayoutInflater.from(mContext);
                if (mChatType == 2) {
                    view = inflater.inflate(R.layout.layout_guest_live_chat_assistant_item, null);
                } else if(mChatType == 3 || mChatType == 4){
                    view = inflater.inflate(R.layout.lr_layout_guest_game_template_chat_item, null);
                }else{
                    view = inflater.inflate(R.layout.mobile_live_basic_live_bottom_chatkeyboard_item, null);
                }

                chatViewHolder.chatContent = (TextView)view.findViewById(R.id.tv_chat_content) ;
                view.setTag(chatViewHolder);
        }else{
            chatViewHolder = (ChatViewHolder)view.getTag();
        }

        // A recycled row may have shown another message, so size, spacing, tag and background are
        // reset before binding; clearing the tag stops a stale gift update from matching this row.
        chatViewHolder.chatContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, mChatContentTextSize);
        chatViewHolder.chatContent.setLineSpacing(mChatContentLineSpace, 1.0f);
        chatViewHolder.chatContent.setTag(null);
        view.setBackgroundDrawable(null);
        if (chatData != null && chatData.size() > 0) {
            if (position < chatData.size()) {
                ChannelMessage data = getItem(position);
                if (data != null) {
                    if(data.spannable!=null){
                            try{
                            chatViewHolder.chatContent.setText(data.spannable);
                            setMessageBg(data, chatViewHolder.chatContent);
                            if(data instanceof GiftChannelMessage){
                                chatViewHolder.chatContent.setTag(data);
                                // The weak reference lets onUpdateGiftDrawable reach this view
                                // without keeping it alive, and the tag holds the message itself
                                // for an identity check.
                                data.spannableTarget = new WeakReference<>(chatViewHolder.chatContent);
                            } else if(data instanceof MergeChannelMessage){
                                // Merged messages are tagged with their uniqueId rather than the
                                // message object.
                                chatViewHolder.chatContent.setTag(((MergeChannelMessage)data).uniqueId);
                                data.spannableTarget = new WeakReference<>(chatViewHolder.chatContent);
                                // The merge event is posted only when the last row is bound, e.g.
                                // with 10 messages only for position 9.
                                if (position == getCount() - 1) {
                                    EventCenter.getDefault().post(new MergeChannelMessageEvent((MergeChannelMessage)data));
                                }
                            }
                        }catch (Throwable e){
                            // If binding the styled text fails, the plain text is shown instead,
                            // but only when it is non-empty.
                            if(!TextUtils.isEmpty(data.text)){
                                chatViewHolder.chatContent.setText(data.text);
                            }
                            Logger.error(TAG, "getView", e);
                        }
                    } else if (chatViewHolder.chatContent != null) {
                            chatViewHolder.chatContent.setText(data.text);
                            chatViewHolder.chatContent.setPadding(0, 0, 0, 0);
                            chatViewHolder.chatContent.setBackgroundDrawable(null);
                    }

                    // Consume the up event that ends a press longer than 500 ms
                    chatViewHolder.chatContent.setOnTouchListener(new View.OnTouchListener() {
                        private long downTime;
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                downTime = System.currentTimeMillis();
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                // Returning true keeps the up event from the TextView, so a long
                                // press does not fire a link click. Down at 1000 ms and up at 1600
                                // ms gives 600 > 500 and is consumed; up at 1400 ms passes
                                // through.
                                if(System.currentTimeMillis() - downTime > 500){
                                    return true;
                                }
                            }
                            return false;
                        }
                    });
                    setMovementMethod(chatViewHolder.chatContent);
                }
            }
        }

        return view;
    }
    /**
     * Any exception while setting the link movement method is ignored, leaving the row without it.
     */
    private void setMovementMethod(TextView textView) {
        try {
            textView.setMovementMethod(ChatLinkMovementMethod.getInstance());
        } catch (Exception ex) {
        }
    }
    /**
     * Clears padding and background first, then styles by message kind: PK messages get their own
     * drawable and the wider offsetX margin; gift, highlighted, public chat and song-plugin
     * messages, and noble talk and enter messages, get 6dp side and 2dp vertical padding, are
     * flagged special, and get the smaller originX margin.
     */
    protected void setMessageBg(@NotNull ChannelMessage msg, @NotNull TextView view) {
        boolean isSpecialGift = false;
        view.setPadding(0, 0, 0, 0);
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(null);
        } else {
            view.setBackgroundDrawable(null);
        }
        if (msg instanceof ChannelPkMessage) {
            view.setBackgroundResource(R.drawable.public_chat_channelpk_message_bg);
        } else if (msg instanceof GiftChannelMessage || msg instanceof HighlightedMessage || msg instanceof PublicChatMessage
               || (StringUtils.toBoolean((String) msg.tailMap.get("isSongPluginUp")))) {
            isSpecialGift = true;
            int padding = DensityUtil.dip2px(6, mContext);
            int top = DensityUtil.dip2px(2, mContext);
            view.setPadding(padding, top, padding, top);
            if(msg instanceof GiftChannelMessage){
                GiftChannelMessage gmsg = (GiftChannelMessage) msg;
                // A gift message sets a background color only when it has a gift_template_type;
                // otherwise its background stays cleared.
                if(!StringUtils.isEmpty(gmsg.additional) && !StringUtils.isEmpty(gmsg.additional.get("gift_template_type"))){
                    // Template types "6" and "7" pick their own colors, and any other type keeps
                    // this default, which equals the color for "7".
                    int colorId = 0x1A57CC6A;
                    String type = gmsg.additional.get("gift_template_type");
                    if ("6".equals(type)) {
                        colorId = 0x1AF1AD43;
                    } else if ("7".equals(type)) {
                        colorId = 0x1A57CC6A;
                    }
                    view.setBackgroundColor(colorId);
                }
            } else {
                view.setBackgroundResource(R.drawable.public_chat_gift_message_bg);
            }

        } else if (msg instanceof NobleTalkChannelMessage || msg instanceof NSEnterChannelMessage) {
            isSpecialGift = true;
            float dp6 = DensityUtil.dip2px(6, mContext);
            float dp2 = DensityUtil.dip2px(2, mContext);
            view.setPadding((int)dp6, (int)dp2, (int)dp6, (int)dp2);
            view.setBackgroundResource(R.drawable.lr_game_template_gift_text_bg);
        }

        // The margin step needs RelativeLayout params; without params it logs and returns, keeping
        // the padding and background already set.
        RelativeLayout.LayoutParams orgLayoutParmas = (RelativeLayout.LayoutParams)view.getLayoutParams();
        if(orgLayoutParmas == null){
            Logger.warn(TAG, "PublicChat orgLayoutParmas is null!");
            return;
        }
        if(!isSpecialGift){
            orgLayoutParmas.leftMargin = offsetX;
            view.setLayoutParams(orgLayoutParmas);
        }else{
            orgLayoutParmas.leftMargin = originX;
            view.setLayoutParams(orgLayoutParmas);
        }
    }

    public void onUpdateGiftDrawable(GiftChannelMessage msg) {

        Logger.info(TAG, "onUpdateGiftDrawable msg=" + msg);
        if (msg != null && msg.spannableTarget!=null) {
            // The target is held weakly, so it may already be cleared. The text is updated only
            // while the view still shows this gift message.
            TextView target = (TextView) msg.spannableTarget.get();
            if (target != null) {
                Object tag = target.getTag();
                // The tag is compared by reference, so a row recycled for another message, whose
                // tag getView reset, is left unchanged.
                if(tag == msg){
                    target.setText(msg.spannable);
                }
            }
        }
    }

    public void onUpdateMergeMessage(MergeChannelMessage msg){

    }

    /**
     * Public mode uses 20 sp text with 2dp spacing, otherwise 14 sp with none; nothing is
     * refreshed here, so the values apply on the next getView.
     */
    public void setPublicMessageMode(boolean isPublicMode) {
        if (isPublicMode) {
            mChatContentTextSize = 20; // SP
            mChatContentLineSpace = DensityUtil.dip2px(2, mContext);
        } else {
            mChatContentTextSize = 14;
            mChatContentLineSpace = 0;
        }
    }

    /**
     * Drops the held context; inflating rows and the dp conversions in setMessageBg read this
     * field.
     */
    public void destory(){
        mContext = null;
    }

    /**
     * Caches the one text view found per inflated row.
     */
    private final static class ChatViewHolder{
        TextView chatContent;
    }

}

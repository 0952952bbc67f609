package com.yy.mobile.ui.privatechat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvato.core.channel.ChannelOneChat0neMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the private chat window: one line a message, "sender 对 receiver: text". Tapping a row
 * hands its message to the {@link OnSendUidListener}, which makes the other side the reply target.
 */
public class PrivateChatAdapter extends BaseAdapter {

    /** A message row was tapped. */
    public interface OnSendUidListener {
        /**
         * The message is the row's own, so the listener can reply to either side of it.
         */
        void onSendUid(View view, int position, ChannelOneChat0neMessage message);
    }

    private final Context context;
    private final List<ChannelOneChat0neMessage> chatData = new ArrayList<>();
    /**
     * Null until setSendUid runs. Taps before then do nothing.
     */
    private OnSendUidListener sendUid;

    public PrivateChatAdapter(Context context) {
        this.context = context;
    }

    public void setSendUid(OnSendUidListener sendUid) {
        this.sendUid = sendUid;
    }

    /** Shows these messages (oldest first) in place of the earlier ones. */
    public void setChatData(List<ChannelOneChat0neMessage> data) {
        // The messages are copied into this adapter's own list, so later changes to the caller's
        // list don't show. Null clears the rows.
        chatData.clear();
        if (data != null) {
            chatData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return chatData.size();
    }

    @Override
    public ChannelOneChat0neMessage getItem(int position) {
        return chatData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across setChatData.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is a TextView. The text and the listener are set
        // again on every bind, so a recycled row never keeps another message.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        final ChannelOneChat0neMessage message = getItem(position);
        row.setText(lineOf(message));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendUid != null) {
                    sendUid.onSendUid(v, position, message);
                }
            }
        });
        return row;
    }

    /** The row's text: "sender 对 receiver: text", a missing name shown as the uid. */
    static String lineOf(ChannelOneChat0neMessage message) {
        // An example: a sender with an empty nickname and uid 123, to "B", with null text, gives
        // "123 对 B: ".
        String from = TextUtils.isEmpty(message.formNickname) ? String.valueOf(message.formUid) : message.formNickname;
        String to = TextUtils.isEmpty(message.toNickname) ? String.valueOf(message.toUid) : message.toNickname;
        return from + " 对 " + to + ": " + (message.text == null ? "" : message.text);
    }
}

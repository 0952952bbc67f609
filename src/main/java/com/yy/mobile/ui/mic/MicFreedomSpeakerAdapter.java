/*
 * Adapts a list of free-mic speakers for a list view. setData copies the speakers, capped at three
 * when new-style display is on, and asks UserInfoCore for their profiles. onRequestBasicUserInfo
 * caches the returned profiles by uid and redraws, so getView can prefer a cached avatar over the
 * speaker's own URL. setNewSpeakShow also tells MediaMicFreeCore how many speakers to track. The
 * owner calls onEventBind and onEventUnBind for the bus, and onDestroy to unregister from
 * CoreManager and clear state.
 */
package com.yy.mobile.ui.mic;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.events.BasicUserInfoEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.widget.MarqueeTextView;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.media.MediaMicFreeCore;
import com.garvato.core.media.MicSpeakerInfo;
import com.garvato.core.CoreManager;
import com.garvato.core.user.UserInfo;
import com.garvato.core.user.UserInfoCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自由麦位适配器
 */

public class MicFreedomSpeakerAdapter extends BaseAdapter implements EventCompat {

    private static final String TAG = "MicFreedomSpeakerAdapter";
    private List<MicSpeakerInfo> mSpeakerList;
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Profile cache keyed by uid; it can hold null values. It grows across setData calls and is
     * cleared only in onDestroy.
     */
    protected HashMap<Long, UserInfo> mUserInfos = new HashMap<>();
    /**
     * Defaults to false, meaning setData keeps every speaker.
     */
    private boolean isNewSpeakShow = false;

    @Override
    public void onEventBind() {
        if (mMicFreedomSpeakerAdapterSniperEventBinder == null)
            mMicFreedomSpeakerAdapterSniperEventBinder = new MicFreedomSpeakerAdapter$$EventBinder();
        mMicFreedomSpeakerAdapterSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (mMicFreedomSpeakerAdapterSniperEventBinder != null)
            mMicFreedomSpeakerAdapterSniperEventBinder.unBindEvent();
    }

    /**
     * Registers with CoreManager; onDestroy removes the registration.
     */
    public MicFreedomSpeakerAdapter(Activity context) {
        CoreManager.addClient(this);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mSpeakerList = new ArrayList<>();
    }

    /**
     * true sets a speaker count of 3 and false sets 6. It must be set before setData for the
     * three-speaker cap to apply.
     */
    public void setNewSpeakShow(boolean newSpeakShow) {
        isNewSpeakShow = newSpeakShow;
        MediaMicFreeCore mediaMicFreeCore = (MediaMicFreeCore) CoreManager.getCore(MediaMicFreeCore.class);
        int size = 0;
        if (isNewSpeakShow) {
            size = 3;
        } else {
            size = 6;
        }
        mediaMicFreeCore.setSpeakerCount(size);
    }

    /**
     * Example: five speakers with isNewSpeakShow true keeps the first three and requests three
     * uids. A null or empty list clears the rows, requests nothing, and still notifies.
     */
    public void setData(List<MicSpeakerInfo> list) {
        mSpeakerList.clear();
        if (list != null && list.size() > 0) {
            if (isNewSpeakShow) {
                if (list.size() > 3) {
                    for (int i = 0; i < 3; i++) {
                        mSpeakerList.add(list.get(i));
                    }
                } else {
                    mSpeakerList.addAll(list);
                }
            } else {
                mSpeakerList.addAll(list);
            }

            // The uids come from the trimmed list, so only displayed speakers are requested.
            List<Long> mUids = new ArrayList<>();//用来存放自由发言人员的uid

            for (int i = 0; i < mSpeakerList.size(); i++) {
                mUids.add(mSpeakerList.get(i).getUid());
            }

            ((UserInfoCore) CoreManager.getCore(UserInfoCore.class)).requestUserInfos(mUids, false);
        }
        this.notifyDataSetChanged();
    }

    @BusEvent
    public void onRequestBasicUserInfo(BasicUserInfoEvent event) {
        List<Long> uids = event.getUids();
        List<UserInfo> userInfos = event.getUserInfos();
        event.getRequestId();
        event.isFromCache();
        String ctx = event.getContext();
        if (Logger.isDebugEnabled())
            Logger.debug(TAG, uids.size() + "    " + userInfos.size() + "  ctx =  " + ctx);
        for (int i = 0; i < uids.size(); i++) {
            mUserInfos.put(uids.get(i), userInfos.get(i));
        }
        this.notifyDataSetChanged();
    }

    /**
     * Returns 0 for an empty list.
     */
    @Override
    public int getCount() {
        if (mSpeakerList != null && mSpeakerList.size() > 0) {
            return mSpeakerList.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null, which getView treats as an empty row.
        if (mSpeakerList != null && position >= 0 && position < mSpeakerList.size()) {
            return mSpeakerList.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused through a SpeakerViewHolder stored in the view's tag. A cached, non-null
        // UserInfo loads its 100x100 icon through FaceHelperFactory. Otherwise the speaker's own
        // avatar URL is used, with default_portrait as the placeholder.
        SpeakerViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_channel_video_free_speaker_item, null);
            holder = new SpeakerViewHolder();
            holder.avatarView = convertView.findViewById(R.id.iv_icon);
            holder.iconParent = convertView.findViewById(R.id.rl_icon_parent);
            holder.nameText = convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (SpeakerViewHolder) convertView.getTag();
        }

        MicSpeakerInfo speakerInfo = (MicSpeakerInfo) getItem(position);
        if (speakerInfo != null) {
            if (mUserInfos.containsKey(speakerInfo.getUid())) {
                UserInfo userInfo = mUserInfos.get(speakerInfo.getUid());
                if (userInfo != null) {
                    FaceHelperFactory.loadFace(userInfo.iconUrl_100_100, userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace, holder.avatarView,
                            ImageOptions.defaultOptions(), R.drawable.default_portrait);
                } else {
                    ImageLoader.loadImage(speakerInfo.getAvatarUrl(), holder.avatarView,
                            ImageOptions.defaultOptions(), R.drawable.default_portrait, R.drawable.default_portrait);
                }
            } else {
                ImageLoader.loadImage(speakerInfo.getAvatarUrl(), holder.avatarView,
                        ImageOptions.defaultOptions(), R.drawable.default_portrait, R.drawable.default_portrait);
            }

            if (!TextUtils.isEmpty(speakerInfo.getNickName())) {
                holder.nameText.setText(speakerInfo.getNickName());
                holder.nameText.setTextColor(0xFFFFFFFF);
            }

            // Only admins show the icon. The name colour ends as common_color_11 in both branches,
            // replacing the white set above.
            if (speakerInfo.isAdmin()) {
                holder.iconParent.setVisibility(View.VISIBLE);
                holder.nameText.setTextColor(mContext.getResources().getColor(R.color.common_color_11));
            } else {
                holder.iconParent.setVisibility(View.GONE);
                holder.nameText.setTextColor(mContext.getResources().getColor(R.color.common_color_11));
            }

        }
        return convertView;
    }

    static final class SpeakerViewHolder {
        CircleImageView avatarView;
        MarqueeTextView nameText;
        ImageView iconParent;
    }

    /**
     * Unregisters from CoreManager, clears the rows and the cache, and drops the activity
     * reference. Bus unbinding is separate, through onEventUnBind.
     */
    public void onDestroy() {
        CoreManager.removeClient(this);
        if (mSpeakerList != null) {
            mSpeakerList.clear();
        }
        if(mUserInfos != null){
            mUserInfos.clear();
        }
        mContext = null;
    }


    /**
     * Created lazily in onEventBind and reused on later binds.
     */
    private EventBinder mMicFreedomSpeakerAdapterSniperEventBinder;
}

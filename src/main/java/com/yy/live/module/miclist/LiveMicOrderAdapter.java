/*
 * Binds the rows of a mic-order list. For each MicInfo row it fills in the position number, noble
 * badge, portrait, mic state, name, follow button, countdown, role icon and manager menu, and it
 * hands header rows to the base adapter. State inherited from MicOrderAdapter drives the binding:
 * the user info map, the admin list, the top-head info, the interval, the manager flag and the
 * subscribe listener. The three constructor flags only change the personal info card the base
 * class builds through createPersonalInfoCard.
 */
package com.yy.live.module.miclist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.liveapi.user.personalinfocard.PersonalInfoCardDialog;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.mic.MicOrderAdapter;
import com.yy.mobile.ui.widget.ViewHolderAdapter;
import com.yy.mobile.util.StringUtils;
import com.yy.spdt.ResourcesUtil;
import com.garvato.core.channel.audience.MicAudienceInfo;
import com.garvato.core.channel.micinfo.MicInfo;
import com.garvato.core.CoreManager;
import com.garvato.core.role.RoleIconProvider;
import com.garvato.core.user.UserInfo;
import com.yy.live.module.noble.NobleIcons;

public class LiveMicOrderAdapter extends MicOrderAdapter {

    /**
     *个人信息卡是否需要显示贡献
     */
    private final boolean anchorCardShowContribution;
    /**
     *用户资料卡上是否显示珍爱团入口
     */
    private final boolean anchorCardTrueLove;
    /**
     *用户资料卡上是否显示贵族入口
     */
    private final boolean anchorCardNoble;

    /**
     * Stores the three card flags unchanged. They are read only when a personal info card is
     * created, not during row binding.
     */
    public LiveMicOrderAdapter(FragmentManager fm, Context context,
                               boolean anchorCardShowContribution,
                               boolean anchorCardTrueLove,
                               boolean anchorCardNoble) {
        super(fm, context);
        this.anchorCardShowContribution = anchorCardShowContribution;
        this.anchorCardTrueLove = anchorCardTrueLove;
        this.anchorCardNoble = anchorCardNoble;
    }

    /**
     * View type 0 inflates the item layout inside ItemViewHolder, and type 1 inflates the header
     * layout inside the base HeaderViewHolder. Any other type returns null.
     */
    @Override
    public ViewHolderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int type = viewType;
        ViewHolderAdapter.ViewHolder viewHolder = null;
        switch (type) {
            case 0:
                viewHolder = new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.live_mic_info_online_item, parent, false));
                break;
            case 1:
                viewHolder = new MicOrderAdapter.HeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.mic_info_online_head_item, parent, false));
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolderAdapter.ViewHolder holder, final int position) {
        // Fetched once per bind. Header holders ignore it and go to the base implementation with
        // the same position.
        final MicAudienceInfo micAudienceInfo = getItem(position);
        if (holder instanceof MicOrderAdapter.HeaderViewHolder) {
            super.onBindViewHolder(holder, position);
        } else if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Only MicInfo items get their fields bound. Other items still receive the row and
            // follow click listeners below, and their recycled views keep whatever they showed
            // last.
            if (micAudienceInfo instanceof MicInfo) {
                final MicInfo micInfo = (MicInfo) micAudienceInfo;

                // Holders are recycled, so these views are made visible again first; the branches
                // below may hide some of them.
                itemViewHolder.titleMark.setVisibility(View.VISIBLE);
                itemViewHolder.micIcon.setVisibility(View.VISIBLE);
                itemViewHolder.focusButton.setVisibility(View.VISIBLE);
                itemViewHolder.clockText.setVisibility(View.VISIBLE);


                if (micInfo.nobleLevel != 0) {
                    itemViewHolder.nobelIcon.setVisibility(View.VISIBLE);
                    // values above 10000 pack a vip level (high part) with a level (low part)
                    if (micInfo.nobleLevel > 10000) {
                        // For example, 30005 gives vipLevel 3 and level 5. A value of exactly
                        // 10000 is not above the threshold, so it goes to getNobleIcon25 as it is.
                        int vipLevel = micInfo.nobleLevel / 10000;
                        int level = micInfo.nobleLevel % 10000;
                        itemViewHolder.nobelIcon.setImageResource(NobleIcons.getNobleNumIcon(level, vipLevel));
                    } else {
                        itemViewHolder.nobelIcon.setImageResource(NobleIcons.getNobleIcon25(micInfo.nobleLevel));
                    }
                } else {
                    itemViewHolder.nobelIcon.setVisibility(View.GONE);
                }

                // Shows the raw adapter position as text, so position 3 displays "3".
                itemViewHolder.titleMark.setText(position + "");

                // Cached profile keyed by uid. It is null when the map has no entry, and every
                // branch that uses it checks for null first.
                UserInfo userInfo = getUserInfoMap().get(micInfo.uid);

                // Portrait source in order: the 100x100 profile URL, then the plain URL or a
                // positive built-in iconIndex, then the item's own portraitUrl. default_portrait
                // is the fallback image each time.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.iconUrl_100_100)) {
                    FaceHelperFactory.loadFace(userInfo.iconUrl_100_100, userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace,
                            itemViewHolder.portrait, ImageOptions.faceImageOptions(), R.drawable.default_portrait);
                } else if (userInfo != null && (!TextUtils.isEmpty(userInfo.iconUrl) || userInfo.iconIndex > 0)) {
                    FaceHelperFactory.loadFace(userInfo.iconUrl, userInfo.iconIndex,
                            FaceHelperFactory.FaceType.FriendFace,
                            itemViewHolder.portrait, ImageOptions.faceImageOptions(),
                            R.drawable.default_portrait);
                } else {
                    ImageLoader.loadImage(micInfo.portraitUrl,
                            itemViewHolder.portrait, ImageOptions.faceImageOptions(),
                            R.drawable.default_portrait, R.drawable.default_portrait);
                }

                // On the mic with the mic locked, managers see the in-progress icon and everyone
                // else sees the waiting icon. An unlocked mic always shows in-progress, and a user
                // who is not on the mic always shows waiting.
                if (micInfo.isOnMic) {
                    itemViewHolder.micIcon.setVisibility(View.VISIBLE);
                    if (mMicTopHeadInfo != null && mMicTopHeadInfo.micLocked) {
                        if (isMobileChannelManager()) {
                            itemViewHolder.micIcon.setImageResource(R.drawable.icon_mic_queue_ing);
                        } else {
                            itemViewHolder.micIcon.setImageResource(R.drawable.icon_mic_queue_wait);
                        }
                    } else {
                        itemViewHolder.micIcon.setImageResource(R.drawable.icon_mic_queue_ing);
                    }
                } else {
                    itemViewHolder.micIcon.setVisibility(View.VISIBLE);
                    itemViewHolder.micIcon.setImageResource(R.drawable.icon_mic_queue_wait);
                }
                // When the item has no name and a profile exists, the name comes from reserve1,
                // then nickName, then "用户" plus the userId. Otherwise the item's name is used even
                // if it is empty.
                if (StringUtils.isEmpty(micInfo.name) && null != userInfo) {
                    if (!StringUtils.isEmpty(userInfo.reserve1)) {
                        itemViewHolder.nickName.setText(userInfo.reserve1);
                    } else if (!StringUtils.isEmpty(userInfo.nickName)) {
                        itemViewHolder.nickName.setText(userInfo.nickName);
                    } else {
                        itemViewHolder.nickName.setText("用户" + userInfo.userId);
                    }
                } else {
                    itemViewHolder.nickName.setText(micInfo.name);
                }
                // Your own row hides the follow button with INVISIBLE rather than GONE, so the
                // space it takes stays and the row layout does not shift.
                if (LoginUtil.getUid() == micInfo.uid) {
                    itemViewHolder.focusButton.setVisibility(View.INVISIBLE);
                } else {
                    itemViewHolder.focusButton.setVisibility(View.VISIBLE);
                }
                // Followed rows show "已关注" in the disabled style with no icon. Every compound
                // drawable is cleared, so a recycled row does not keep the follow icon.
                if (micInfo.isSubscribed) {

                    itemViewHolder.focusButton.setText("已关注");
                    itemViewHolder.focusButton.setBackgroundResource(R.drawable.bg_lian_mai_apply_diable);
                    itemViewHolder.focusButton.setTextColor(mContext.getResources().getColor(R.color.txt_color_follow));
                    // 17 is Gravity.CENTER. The unfollowed branch uses 17 - 1, which is 16,
                    // Gravity.CENTER_VERTICAL, so that text stays left-aligned next to its icon.
                    itemViewHolder.focusButton.setGravity(17);
                    itemViewHolder.focusButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                } else {
                    // setCompoundDrawables needs bounds set first, so the drawable is given its
                    // own minimum size before it is attached.
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.living_icon_follow_new);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    itemViewHolder.focusButton.setCompoundDrawables(drawable, null, null, null);
                    itemViewHolder.focusButton.setBackgroundResource(ResourcesUtil.getInstance().getFollowBackgroundRes());
                    itemViewHolder.focusButton.setTextColor(mContext.getResources().getColor(ResourcesUtil.getInstance().getFollowTextColorRes()));
                    itemViewHolder.focusButton.setText("关注");
                    itemViewHolder.focusButton.setGravity(17 - 1);
                }

                // Only the row at position 1 can show a countdown, and only when interval is above
                // zero and the current channel is not in control-mic mode. For example, interval
                // 15 shows "剩余：15秒". Every other case hides the text.
                if (position == 1) {
                    if (interval > 0 && !CoreManager.getChannelCore().getCurrentChannelInfo().isControlMic) {
                        itemViewHolder.clockText.setVisibility(View.VISIBLE);
                        itemViewHolder.clockText.setText("剩余：" + String.valueOf(interval) + "秒");
                    } else {
                        itemViewHolder.clockText.setVisibility(View.GONE);
                    }
                } else {
                    itemViewHolder.clockText.setVisibility(View.GONE);
                }
                // The role icon appears only for uids in the admin map that RoleIconProvider also
                // returns a drawable for; otherwise it is hidden.
                if (mAdminInfoList.containsKey(micInfo.uid)) {
                    Drawable roleLevelDrawable = RoleIconProvider.getRoleIcon(micInfo.uid);
                    if (roleLevelDrawable != null) {
                        itemViewHolder.roleIcon.setVisibility(View.VISIBLE);
                        itemViewHolder.roleIcon.setImageDrawable(roleLevelDrawable);
                    } else {
                        itemViewHolder.roleIcon.setVisibility(View.GONE);
                    }
                } else {
                    itemViewHolder.roleIcon.setVisibility(View.GONE);
                }
                // Only channel managers get the more button. A tap first reports the item through
                // the listener and then opens the menu, and it does neither when no listener is
                // set.
                if (isChannelManamger) {
                    itemViewHolder.moreButton.setVisibility(View.VISIBLE);
                    itemViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnSubscribeListener != null) {
                                mOnSubscribeListener.onItemChanged(position, micInfo);
                                showMoreMenu(position, micInfo);
                            }
                        }
                    });
                } else {
                    itemViewHolder.moreButton.setVisibility(View.GONE);
                }

                setHeadPicAddVLinstener(micInfo.uid, position, itemViewHolder.addVIcon);
            }

            // The row and follow listeners capture the bound position. They are attached even when
            // the item is not MicInfo.
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(position);
                }
            });

            // The subscription state is read again through getItem when the button is tapped, not
            // when the row was bound. Unfollowed items send request code 2 and record the follow
            // statistic; followed items ask for unfollow confirmation with code 3.
            itemViewHolder.focusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getItem(position) != null
                            && !getItem(position).isSubscribed) {

                        mOnSubscribeListener.onItemClick(position, "正在加载中", 2);

                        setfocusStatistic();
                    } else if (getItem(position) != null
                            && getItem(position).isSubscribed) {

                        mOnSubscribeListener.showUnfollowConfirm(position, "正在加载中", 3);

                    }
                }
            });
        }
    }

    /**
     * Takes the card built by the base class and applies this adapter's three flags through
     * chained setters, each of which returns the dialog.
     */
    @Override
    protected PersonalInfoCardDialog createPersonalInfoCard(MicAudienceInfo micAudienceInfo) {
        return super.createPersonalInfoCard(micAudienceInfo)
                .setShowContribution(anchorCardShowContribution)
                .setShowTrueLove(anchorCardTrueLove)
                .setShowNoble(anchorCardNoble);
    }


    /**
     * Looks up every child view once, when the holder is built. Each cast must match the view type
     * in the inflated layout, or building the holder fails.
     */
    public class ItemViewHolder extends ViewHolderAdapter.ViewHolder {
        public int itemPosition;
        public View itemNormal;
        public TextView titleMark;
        public CircleImageView portrait;
        public ImageView nobleIcon;
        public ImageView addVIcon;
        public ImageView guardianIcon;
        public TextView nickName;
        public TextView clockText;
        public ImageView micIcon;
        public TextView focusButton;
        public ImageView roleIcon;
        public View titleCountDivider;
        public ImageView nobelIcon;
        public ImageView moreButton;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemNormal = itemView.findViewById(R.id.list_item_normal);
            titleMark = (TextView) itemView.findViewById(R.id.tv_title_mark);
            portrait = (CircleImageView) itemView.findViewById(R.id.iv_portrait);
            nobleIcon = (ImageView) itemView.findViewById(R.id.iv_noble);
            addVIcon = (ImageView) itemView.findViewById(R.id.iv_icon_add_v);
            guardianIcon = (ImageView) itemView.findViewById(R.id.iv_guardian);
            nickName = (TextView) itemView.findViewById(R.id.tv_nick_name);
            clockText = (TextView) itemView.findViewById(R.id.tv_clock);
            micIcon = (ImageView) itemView.findViewById(R.id.iv_icon_mic);
            focusButton = (TextView) itemView.findViewById(R.id.focus);
            roleIcon = (ImageView) itemView.findViewById(R.id.role);
            titleCountDivider = itemView.findViewById(R.id.tv_title_count_divier);
            nobelIcon = (ImageView) itemView.findViewById(R.id.iv_icon_nobel);
            moreButton = (ImageView) itemView.findViewById(R.id.more);
        }
    }
}

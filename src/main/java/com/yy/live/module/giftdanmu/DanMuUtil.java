/*
 * Turns channel chat, gift, noble, broadcast and other room messages into styled Spannable bullet
 * comments and feeds them, throttled, to a DanmuView. appendChannelMessage builds the text for
 * each message subtype, colouring nicknames and adding medal, gift and broadcast icons.
 * appendSpannableDanMu enqueues text that is already built. Both require the enabled flag and the
 * open flag, then add DanMuItem entries to a blocking queue that a lazily started worker thread
 * drains one item every 300 ms. The worker wraps each item in a BitmapGunPowder and sorts it into
 * priority, mid or plain lists. Listeners from createStatusListener drain those lists onto the
 * view's free lines when it reports line status. stopDanMu empties the queue, the lists and the
 * thread, and the enabled flag is stored in preferences.
 */
package com.yy.live.module.giftdanmu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yy.live.module.giftdanmu.model.MedalSpanBuilder;
import com.yy.live.module.pk.ChannelPkMvpChannelMsg;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.imageloader.DrawableFactory;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.richtext.ChannelTicketFilter;
import com.yy.mobile.richtext.RichTextManager;
import com.yy.mobile.richtext.YGroupTicketFilter;
import com.yy.mobile.richtext.RichTextParser;
import com.yy.mobile.ui.basicfunction.danmu.DanmuOpenStatusType;
import com.yy.mobile.ui.basicfunction.danmu.filter.DanMuCommentFilter;
import com.yy.mobile.ui.basicgunview.danmucanvas.Bean.BitmapGunPowder;
import com.yy.mobile.ui.basicgunview.danmucanvas.Bean.DanMuItem;
import com.yy.mobile.ui.basicgunview.DanmuView;
import com.yy.mobile.ui.basicgunview.newgunpower.GunPowerListener;
import com.yy.mobile.ui.gift.message.GiftChannelMessage2;
import com.yy.mobile.ui.publicchat.model.medal.LiveRoomLoadDrawableWrapper;
import com.yy.mobile.ui.publicchat.top.QueuedChannelMessage;
import com.yy.mobile.ui.swivelChair.TurnChairMessage;
import com.yy.mobile.ui.turntable.TurnTableUtils;
import com.yy.mobile.ui.turntable.info.TurnTableTurMessage;
import com.yy.mobile.ui.utils.DrawableUtils;
import com.yy.mobile.ui.widget.CustomImageSpan;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.pref.PrefsManager;
import com.garvato.core.cavalier.TaskMessage;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.flower.FlowerChinneMessage;
import com.garvato.core.gift.GiftChannelMessage;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.invincibledanmu.InvincibleDanmuCore;
import com.garvato.core.invincibledanmu.InvincibleDanmuGunPower;
import com.garvato.core.medal.MedalManager;
import com.garvato.core.messagequeue.BroadcastItem;
import com.garvato.core.noble.NobleChannelMessage;
import com.garvato.core.noble.NobleHonorChangeWithoutGiftMessage;
import com.garvato.core.noble.NobleLevelUpgradeChannelMessage;
import com.garvato.core.noble.NobleTalkChannelMessage;
import com.garvato.core.CoreManager;
import com.garvato.core.truelove.TrueLoveMessage;
import com.garvato.liveapi.plugincenter.PluginPublicMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.yy.live.module.noble.NobleIcons;

/**
 * Abstract with a protected constructor, so instances come from subclasses; a subclass can also
 * override the preference key and the position range check.
 */
public abstract class DanMuUtil {
    private static final String TAG = "DanMuUtil";

    private static final String GIFT_PLACEHOLDER = "[gift]";
    private static final String BROADCAST_PLACEHOLDER = "[bc]";
    private static final String CHANNEL_TEXT = "在频道";
    private static final int DEFAULT_NAME_LENGTH = 12;
    /**
     * Computed once at class load from the application context, so it is the pixel size of 27dip
     * on the current display; broadcast and plane icons are drawn with this square size.
     */
    private static final int GIFT_ICON_SIZE = DensityUtil.dip2px(27, AppConfig.getInstance().getAppContext());

    /**
     * Rich-text features handed to every span builder in this class: channel air tickets,
     * emoticons and noble GIF emotions.
     */
    private List<RichTextManager.Feature> richTextFeatures;
    /**
     * Set of emoticon codes used only by the long-text truncation loop to recognise
     * multi-character codes that start with '/'.
     */
    private HashSet<String> emoticonCodes;
    /**
     * Producer side is the append methods and enqueue helpers; the single consumer is the worker
     * thread's blocking take().
     */
    private BlockingQueue<DanMuItem> danMuQueue;
    private Thread danMuThread;
    /**
     * Loop flag for the worker; the dispatch methods also check it and do nothing once stopDanMu
     * has cleared it.
     */
    private AtomicBoolean running = new AtomicBoolean(true);
    /**
     * Powders whose reported length is positive but that are not priority ones; drained after the
     * priority list.
     */
    private LinkedList<BitmapGunPowder> midPowders;
    /**
     * Powders whose reported length is zero or less; the only list that lines other than the
     * highest-index line can take from in dispatchNormalPowders.
     */
    private LinkedList<BitmapGunPowder> plainPowders;
    /**
     * Priority powders longer than 10, always drained first.
     */
    private LinkedList<BitmapGunPowder> priorityPowders;
    /**
     * Count of powders buffered across the three lists; it also serves as the lock object for the
     * worker and the dispatch methods, and at 80 the worker discards all buffered powders.
     */
    private AtomicInteger powderCount = new AtomicInteger();
    private boolean reverseDirection = false;
    /**
     * Held weakly so this utility does not keep a destroyed view alive; every use re-checks get()
     * for null.
     */
    private WeakReference<DanmuView> danmuViewRef = null;
    /**
     * Lazily inflated view whose text size is reapplied on each checkCanShow; every
     * BitmapGunPowder receives this same instance.
     */
    private TextView contentTextView;
    private int textSize = 14;
    /**
     * 是否开启弹幕
     */
    private boolean open = false;
    /**
     * Shared by all instances and built lazily with double-checked locking in applyMedalSpan;
     * clearPublicChatMedal resets it for everyone.
     */
    private static volatile MedalSpanBuilder medalProcessor;
    /**
     * User-level switch read from preferences at construction; together with open it gates
     * enqueueing and dispatching.
     */
    private boolean danmuEnabled;
    /**
     * Cap applied to nicknames in the flower, replayed-gift and plain-text paths; for example a
     * 9-character nickname keeps its first 7 characters.
     */
    private int nicknameMaxLength = 7;
    private boolean publicChatMedalEnabled = false;

    /**
     * Builds all collections up front, so enqueueing works before the worker starts.
     * getDanmuEnabledPrefKey is protected, so a subclass override decides which preference key is
     * read here during construction.
     */
    protected DanMuUtil() {
        richTextFeatures = new ArrayList<>();
        emoticonCodes = new HashSet<>(500);

        richTextFeatures.add(RichTextManager.Feature.CHANNELAIRTICKET);
        richTextFeatures.add(RichTextManager.Feature.EMOTICON);
        richTextFeatures.add(RichTextManager.Feature.NOBLEGIFEMOTION);

        emoticonCodes.addAll(Arrays.asList(RichTextParser.getEmoticonCodes()));

        danMuQueue = new LinkedBlockingQueue<>();

        midPowders = new LinkedList<>();
        plainPowders = new LinkedList<>();
        priorityPowders = new LinkedList<>();

        danmuEnabled = loadDanmuEnabled();
        Logger.info(TAG, "init DanmuEnabled:" + danmuEnabled);
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public static boolean isEnabledByDefault() {
        return true;
    }

    public static boolean isForceEnabled() {
        return false;
    }

    public boolean getReverseDirection() {
        return reverseDirection;
    }

    public void setReverseDirection(boolean reverseDirection) {
        this.reverseDirection = reverseDirection;
    }

    /**
     * Returns null both when no view was ever set and when the view has been garbage collected.
     */
    public DanmuView getDanmuView() {
        if (danmuViewRef != null && danmuViewRef.get() != null) {
            return danmuViewRef.get();
        }
        return null;
    }

    public void setDanmuView(DanmuView danmuView) {
        this.danmuViewRef = new WeakReference<>(danmuView);
    }

    /**
     * Delegates the whole layout to the message itself, supplying the noble level icon requested
     * at size 46.
     */
    private Spannable buildNobleUpgradeSpan(Context context, NobleLevelUpgradeChannelMessage nobleLevelUpgradeChannelMessage) {
        return nobleLevelUpgradeChannelMessage.getSpannableString(context, NobleIcons.getNobleIcon(nobleLevelUpgradeChannelMessage.nobleLevel, 46));
    }

    /**
     * Produces "nickname 送 " followed by a flower image. The nickname is cut to nicknameMaxLength
     * on the message object itself, so later coloring and queued text see the cut name.
     */
    private Spannable buildFlowerSpan(Context context, FlowerChinneMessage message) {
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmpty(message.nickname)) {
            if (message.nickname.length() > nicknameMaxLength)
                message.nickname = message.nickname.substring(0, nicknameMaxLength);
            sb.append(message.nickname);
            sb.append(" 送 ");
        }

        // The rose variant replaces the plain flower when the sender has the true-love flag.
        int resourceId = R.drawable.icon_xiao_hua;
        if (message.isTrueLoveLv) {
            resourceId = R.drawable.icon_xiao_hua_rose;
        }

        // Placeholder text that the image span later covers; it contains no regex metacharacters,
        // so the Pattern below matches it literally.
        String placehoderString = "REPLACE_IMGE_FLAG";
        sb.append(placehoderString);

        Spannable ss = new SpannableString(sb.toString());
        // Nickname and the rest share one colour here, so the whole line ends up in the same
        // yellow.
        ss = applyNicknameColor(message, ss, Color.parseColor("#ffda81"), Color.parseColor("#ffda81"));

        Pattern p = Pattern.compile(placehoderString);
        Matcher m = p.matcher(sb);// 获取matcher对象
        while (m.find()) {
            // If the nickname itself contains the placeholder, no match gets an image, not even
            // the real placeholder. This avoids drawing an icon inside the name.
            if (message.nickname == null || !message.nickname.contains(placehoderString)) {
                int size = DensityUtil.dip2px(20, context);
                BitmapDrawable drawableBitmap = DrawableFactory.createDrawable(size, size, resourceId);
                drawableBitmap.setBounds(0, 0, size, size);
                ss.setSpan(new CustomImageSpan(drawableBitmap, 2.0F), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }

    /**
     * @param context     上下文
     * @param resourceId  礼物图片的默认资源id
     * @param mragerResId 勋章的默认资源id
     * @param imageWidth  礼物图片的宽度
     * @param imageHeight 礼图片的高度
     * @param message     将聊天频道的消息转换成后的自定义通用的消息体
     * @return 构建好的一串文本
     */
    public SpannableString buildGiftSpan(Context context, int resourceId, int mragerResId,
        int imageWidth, int imageHeight, GiftChannelMessage message) {
        // Null is returned for empty text; a non-empty result is required because applyMedalIcon
        // below spans index 0 to 1.
        if (StringUtils.isEmpty(message.text)) {
            return null;
        }

        String placeHolderStr = message.text;
        SpannableString ss = new SpannableString(placeHolderStr);

        int giftId = message.giftTypeId;

        String giftUrl = GiftConfigParser.getInstance().getGiftIconUrl(giftId);

        // Without a configured icon URL the plain text is returned, with no gift image and no
        // medal.
        if (giftUrl == null) {
            return ss;
        }

        try {

            // Lookup order: the cache at the requested size, then the cache without size options,
            // then a background preload plus the default resource for now. A later message for the
            // same gift can then find the loaded icon.
            Drawable drawableBitmap = null;
            ImageOptions imageOptions = new ImageOptions(imageWidth, imageHeight);
            drawableBitmap = ImageLoader.getCachedDrawable(giftUrl, imageOptions);
            if (drawableBitmap == null) {
                drawableBitmap = ImageLoader.getCachedDrawable(giftUrl, ImageOptions.defaultOptions());//不带尺寸的获取一下，以免礼物请求到，但因为设置了尺寸取不到的情况
                if (drawableBitmap == null) {
                    ImageLoader.preloadDrawable(giftUrl, imageOptions, resourceId);
                    drawableBitmap = LiveRoomLoadDrawableWrapper.INSTANCE.getDrawableWithCache(context, resourceId);
                }
            }
            drawableBitmap.setBounds(0, 0, imageWidth, imageHeight);
            // The message text is expected to contain the gift id in braces; for gift id 20 the
            // token "{20}" (4 characters) is covered by the icon.
            String tmpKey = "{" + giftId + "}";
            int start = ss.toString().indexOf(tmpKey);
            int end = start + tmpKey.length();
            // When the token is absent the text stays unchanged, and the medal is still applied.
            if (start >= 0 && ss.length() >= end) {
                ss.setSpan(new CustomImageSpan(drawableBitmap, 2.0F), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            applyMedalIcon(context, ss, mragerResId, imageWidth, imageHeight, message.medalUrl);
        } catch (Throwable th) {
            // Any failure while loading or spanning is only logged, and the text is returned with
            // whatever spans were already set.
            Logger.error(TAG, th);
        }
        return ss;
    }

    /**
     * Covers the first character of the text with the medal image; an empty medal URL leaves the
     * text unchanged.
     */
    public void applyMedalIcon(Context context, SpannableString ss, int mragerResId, int imageWidth, int imageHeight, String medalUrl) {
        if (StringUtils.isEmpty(medalUrl)) {
            return;
        }
        // A preload is requested on every call, so the cache lookup right after may still miss on
        // the first message and fall back to the default resource bitmap.
        ImageLoader.preloadDrawable(medalUrl, ImageOptions.getMedalOptions(), mragerResId);

        Drawable medalDrawable = ImageLoader.getCachedDrawable(medalUrl, ImageOptions.getMedalOptions());
        if (medalDrawable == null) {
            medalDrawable = DrawableFactory.createDrawable(imageWidth, imageHeight, mragerResId);
        }
        // Bounds are fixed at 50.5 by 21.5 dip whatever imageWidth and imageHeight are; those two
        // only size the fallback bitmap.
        medalDrawable.setBounds(0, 0, DensityUtil.dip2px(50.5f, context), DensityUtil.dip2px(21.5f, context));
        ss.setSpan(new CustomImageSpan(medalDrawable, 2.0F), 0, 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void appendGiftMessage(GiftChannelMessage giftChannelMessage, Context context) {
        // One pixel larger than 20dip so the icon is never rounded below the target size.
        int width = DensityUtil.dip2px(20, context) + 1;
        Spannable ss = buildGiftSpan(context, R.drawable.lr_ic_default_gift, R.drawable.xunzhang_default_bitmap, width, width, giftChannelMessage);
        if (giftChannelMessage.type == GiftChannelMessage.GiftType.ComboGift) {
            // For combo gifts the count between the last "X" and the last "组" is enlarged; for
            // example in "送礼物 X10组" the span covers "10" at 19dp.
            int s = giftChannelMessage.text.lastIndexOf("X");
            int e = giftChannelMessage.text.lastIndexOf("组");
            ss.setSpan(new AbsoluteSizeSpan(19, true), s + 1, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 礼物和弹幕的昵称需要染色
        ss = applyNicknameColor(
            giftChannelMessage,
            applyMedalSpan(giftChannelMessage, ss, context),
            Color.parseColor("#ffda81"),
            Color.parseColor("#7bf0d6"));

        // Type 2 with highlight set: gifts are the highlighted kind of danmu, and the colour
        // passed in the startTime slot is teal.
        enqueueDanMu(ss, 2, Color.parseColor("#7bf0d6"), 0,
            giftChannelMessage.uid, -1, "", giftChannelMessage.pureText, giftChannelMessage.isReplay, true, false);
    }

    /**
     * Scales a resource bitmap to w by h dip and caches it under the concatenation of resId, pixel
     * width and pixel height (resId 7 at 36x36 px gives key "73636").
     */
    public Drawable getScaledDrawable(int resId, int w, int h, Context context) {
        BitmapDrawable drawable = ImageLoader.loadBitmapDrawable(resId, ImageOptions.getMedalOptions());
        BitmapDrawable scaledDrawable = null;
        int width = DensityUtil.dip2px(w, context);
        int height = DensityUtil.dip2px(h, context);
        if (drawable != null) {
            // The scaled copy is cached so repeated noble icons of the same size are not scaled
            // again.
            scaledDrawable = ImageLoader.getCachedDrawable(resId + "" + width + "" + height);
            if (scaledDrawable == null) {
                Bitmap oldbmp = drawable.getBitmap();
                if (oldbmp == null) return null;
                Bitmap bitmap = Bitmap.createScaledBitmap(oldbmp, width, height, true);// 创建一个指定大小新的图片
                scaledDrawable = new BitmapDrawable(context.getResources(), bitmap);
                ImageLoader.putCachedDrawable(resId + "" + width + "" + height, scaledDrawable);
            }
            scaledDrawable.setBounds(0, 0, scaledDrawable.getIntrinsicWidth(), scaledDrawable.getIntrinsicHeight());
        }
        // Falls back to the unscaled drawable, which is itself null when the resource failed to
        // load.
        return scaledDrawable != null ? scaledDrawable : drawable;
    }

    /**
     * Inflates the item layout once with the application context and keeps only its TextView; the
     * text size is reapplied on every call, so setTextSize takes effect on the next message.
     */
    private void initContentTextView(Context context) {
        if (contentTextView == null) {
            try {
                LayoutInflater inflater = (LayoutInflater) AppConfig.getInstance().getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.danmu_message_item, null);
                contentTextView = (TextView) view.findViewById(R.id.tv_danmu_content);
            } catch (Throwable e) {
                Logger.error(TAG, e);
            }
        }
        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize());
    }

    /**
     * Dropping both forces the next append to re-inflate the text view and the next medal span to
     * build a fresh MedalSpanBuilder; because medalProcessor is static, this affects every
     * instance.
     */
    public void clearPublicChatMedal() {
        contentTextView = null;
        medalProcessor = null;
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, " clearPublicChatMedal ");
        }
    }

    public void setPublicChatMedalEnabled(boolean enabled) {
        publicChatMedalEnabled = enabled;
    }

    /**
     * 加入频道消息，更新弹幕队列
     */
    public void appendChannelMessage(ChannelMessage channelMessage, Context context) {

        // checkCanShow also runs span-utility init and text-view setup, so those happen even when
        // the message is then rejected.
        if (!checkCanShow(context)) {
            return;
        }

        Logger.debug(TAG, "channelMessage: %s", channelMessage);

        //Chinese:可根据是否是有格调主播过滤
        //English:Could be filtered according to judging whether it is a stylish anchor
        if (DanMuCommentFilter.INSTANCE.interceptAnchorLiveFilter(channelMessage)) {
            // Branch order matters: the filter gets first say, and each message takes only the
            // first instanceof branch that matches, so a subclass listed later never reaches its
            // own branch. Filtered messages are enqueued with type 100.
            Spannable ss = DanMuCommentFilter.INSTANCE.getSpannable(context, channelMessage, richTextFeatures);

            if (ss != null) {
                enqueueDanMu(ss, 100, Color.parseColor("#ffffff"), 0,
                    channelMessage.uid, -1, "", channelMessage.pureText, channelMessage.isReplay, false, false);
            }
        } else if (channelMessage instanceof GiftChannelMessage) {

            // In combo-only mode every non-combo gift is dropped before any image loading.
            if (DanmuManager.isEnabled(DanmuManager.MODE_COMBO_ONLY)) {
                if (((GiftChannelMessage)channelMessage).type != GiftChannelMessage.GiftType.ComboGift) {
                    return;
                }
            }

            // Replayed gifts get the sender name prepended unless the text already contains it; a
            // 12-character nickname is shortened to 7 characters first, and only the local copy is
            // cut.
            if (channelMessage.isReplay && channelMessage.nickname != null) {
                String nick = channelMessage.nickname;
                if (nick.length() > nicknameMaxLength)
                    nick = nick.substring(0, nicknameMaxLength);

                if (!StringUtils.isEmpty(nick) && !channelMessage.text.contains(nick)) {
                    channelMessage.text = nick + " " + channelMessage.text;
                }
            }
            final GiftChannelMessage finalMessage = (GiftChannelMessage) channelMessage;
            final Context finalContext = context;
            // The gift icon at 23dip+1 must be cached before the text is built; otherwise the
            // message waits for the async load.
            int width = DensityUtil.dip2px(23, context) + 1;
            int giftId = ((GiftChannelMessage) channelMessage).giftTypeId;
            final String giftUrl = GiftConfigParser.getInstance().getGiftIconUrl(giftId);
            final ImageOptions options = new ImageOptions(width, width);
            // Looked up before the null check on the URL, so a missing URL goes straight to
            // appendGiftMessage, which then returns the plain text.
            final Drawable drawable = ImageLoader.getCachedDrawable(giftUrl, options);
            if (giftUrl != null && drawable == null) {
                // On success the bitmap is cached under the sized options and the message is built
                // and enqueued from the callback; on failure the message is dropped silently.
                ImageLoader.loadBitmap(AppConfig.getInstance().getAppContext(), giftUrl, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        BitmapDrawable d = new BitmapDrawable(AppConfig.getInstance().getAppContext().getResources(), bitmap);
                        ImageLoader.putCachedDrawable(giftUrl, d, options);
                        appendGiftMessage(finalMessage, finalContext);
                    }

                    @Override
                    public void onLoadFailed(Exception exception) {
                    }
                });
            } else {
                appendGiftMessage(finalMessage, context);
            }

        } else if (channelMessage instanceof NobleChannelMessage) {
            // Noble messages read "nickname：text" and go through the rich-text builder so
            // emoticons and tickets render.
            Spannable ss = GiftDanmuSpanUtils.buildSpannable(context, channelMessage.nickname + "：" + channelMessage.text, richTextFeatures);
            ss = applyMedalSpan(channelMessage, ss, context);
            // 礼物和弹幕的昵称需要染色
            ss = applyNicknameColor(channelMessage, ss, Color.parseColor("#ffda81"), Color.parseColor("#7bf0d6"));
            // Like most branches here, nothing is enqueued while MedalManager reports medals as
            // hidden.
            if (!MedalManager.getInstance().isHidden()) {
                enqueueDanMu(ss, 2, Color.parseColor("#7bf0d6"), 0, channelMessage.uid, -1, "",
                    channelMessage.pureText, channelMessage.isReplay, false, false);
            }
        } else if (channelMessage instanceof NobleTalkChannelMessage) {
            Spannable ss = GiftDanmuSpanUtils.buildSpannable(context, channelMessage.nickname + "：" + channelMessage.text, richTextFeatures);
            ss = applyMedalSpan(channelMessage, ss, context);
            // applyNicknameColorWithSpan puts its third argument on the nickname and its fourth on
            // the rest, so the nickname gets treehole_name and the text common_color_11_live.
            ss = applyNicknameColorWithSpan(channelMessage, ss, context.getResources().getColor(R.color.treehole_name),
                context.getResources().getColor(R.color.common_color_11_live));
            if (!MedalManager.getInstance().isHidden()) {
                enqueueDanMuWithBackground(ss, 2, Color.parseColor("#7bf0d6"), 0, channelMessage.uid, -1, "",
                    channelMessage.pureText, channelMessage.isReplay, false, false,
                    ContextCompat.getDrawable(context, R.drawable.live_noble_talk_channel_message_text_bg));
            }
        } else if (channelMessage instanceof QueuedChannelMessage) {
            // The broadcast item is taken from the wrapped queued message; a null item ends
            // handling before the worker is started.
            BroadcastItem broadcastItem = (BroadcastItem) ((QueuedChannelMessage) channelMessage).queuedMessage.getItem();
            if (broadcastItem == null) {
                return;
            }
            SpannableStringBuilder ss = buildBroadcastText(context, broadcastItem);
            Drawable drawable;
            // Background is chosen by bcType: 0 plane, 1 hot-air balloon, and any other value the
            // orange default; the text builder uses its own mapping.
            if (broadcastItem.bcType == 0) {//飞机
                drawable = ContextCompat.getDrawable(context, R.drawable.live_danmu_broadcast_plane_gift_bg);
            } else if (broadcastItem.bcType == 1) {//热气球
                drawable = ContextCompat.getDrawable(context, R.drawable.live_danmu_broadcast_hotball_gift_bg);
            } else {//普通
                drawable = ContextCompat.getDrawable(context, R.drawable.live_danmu_broadcast_orange_bg);
            }
            enqueueDanMuWithBackground(ss, 0, Color.parseColor("#ffffff"), 0, channelMessage.uid, -1, "", channelMessage.pureText, channelMessage.isReplay, false, false, drawable);
        } else if (channelMessage instanceof FlowerChinneMessage) {
            // Nickname colouring runs twice, in buildFlowerSpan and here, with the same yellow
            // both times.
            Spannable ss = buildFlowerSpan(context, (FlowerChinneMessage) channelMessage);
            ss = applyMedalSpan(channelMessage, ss, context);
            ss = applyNicknameColor(
                channelMessage, ss, Color.parseColor("#ffda81"), Color.parseColor("#ffda81"));
            if (!MedalManager.getInstance().isHidden()) {
                enqueueDanMu(ss, 2, Color.parseColor("#ffda81"), 0,
                    channelMessage.uid, -1, "", channelMessage.pureText, channelMessage.isReplay, true, false);
            }
        } else if (channelMessage instanceof NobleLevelUpgradeChannelMessage) {
            // Upgrade notices use type 3, like the honor-change and true-love messages.
            Spannable ss = buildNobleUpgradeSpan(context, (NobleLevelUpgradeChannelMessage) channelMessage);
            ss = applyNicknameColor(channelMessage, ss,
                Color.parseColor("#ffda81"), Color.parseColor("#7bf0d6"));
            if (!MedalManager.getInstance().isHidden()) {
                enqueueDanMu(ss, 3, Color.parseColor("#7bf0d6"), 0, channelMessage.uid, -1, "",
                    channelMessage.pureText, channelMessage.isReplay, false, false);
            }
        } else if (channelMessage instanceof NobleHonorChangeWithoutGiftMessage) {
            // The source label is "PC" only when source equals "PC"; any other value shows the
            // mobile label.
            NobleHonorChangeWithoutGiftMessage message = (NobleHonorChangeWithoutGiftMessage) channelMessage;
            String szSource = "手机端";
            if (message.source.equals("PC")) {
                szSource = "PC";
            }
            // Types 1, 2, 5 and 6 get generated text; any other type keeps the server text. Type 6
            // uses the spending wording when bigpayMonth <= 0 and allMoney > 0, the plain gift
            // wording when bigpayMonth > 0, and otherwise keeps the text.
            switch (message.messageType) {
                case 1:
                    message.text = "今天首次" + szSource + "登录，涨荣耀值" + message.increaseHonor;
                    break;
                case 2:
                    message.text = "今天首次" + szSource + "送礼，涨荣耀值" + message.increaseHonor;
                    break;
                case 6:
                    if (message.bigpayMonth <= 0 && message.allMoney > 0) {
                        message.text = "消费额" + message.allMoney + "，今天首次" + szSource + "送礼，涨荣耀值" + message.increaseHonor;
                    } else if (message.bigpayMonth > 0) {
                        message.text = "今天首次" + szSource + "送礼，涨荣耀值" + message.increaseHonor;
                    }
                    break;
                case 5:
                    message.text = "累计登录" + message.logionDaySum + "天，今天首次" + szSource + "登录，涨荣耀值" + message.increaseHonor;
                    break;
            }
            // The 5-character "noble" prefix is a placeholder that the level icon covers at 0..5;
            // with nickname "Bob" the text starts "nobleBob ".
            message.text = "noble" + message.nickname + " " + message.text;
            Spannable ss = RichTextManager.getInstance().getSpannableString(context, message.text, richTextFeatures);
            int s = -1;
            int e = -1;
            // Only the first occurrence of the 3-character honor word gets the honor icon.
            int i = message.text.indexOf("荣耀值");
            if (i >= 0) {
                s = i;
                e = s + 3;
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_nobel_honor);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ss.setSpan(new CustomImageSpan(drawable, 2.0F), s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The noble badge is scaled to 18 by 18 dip before being placed over the prefix.
            Drawable levelDrawable = getScaledDrawable(NobleIcons.getNobleIcon25(message.nobleLevel), 18, 18, context);
            if (levelDrawable != null) {
                levelDrawable.setBounds(0, 0, levelDrawable.getIntrinsicWidth(), levelDrawable.getIntrinsicHeight());
            }

            ss.setSpan(new CustomImageSpan(levelDrawable, 2, 0, DensityUtil.dip2px(6, context)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss = applyNicknameColor(
                channelMessage, ss, Color.parseColor("#ffda81"), Color.parseColor("#7bf0d6"));
            if (!MedalManager.getInstance().isHidden()) {
                // Added to the queue directly, so this path skips the 200-item overflow check
                // inside enqueueDanMu.
                danMuQueue.add(new DanMuItem(ss, channelMessage.pureText, 3, channelMessage.uid, channelMessage.isReplay));
            }
        } else if (channelMessage instanceof TurnTableTurMessage) {
            // Turntable text comes from the server "desc" template with [num], [name],
            // [short_chId] and left placeholders filled from the same map.
            TurnTableTurMessage msg = (TurnTableTurMessage) channelMessage;
            Map<String, String> map = msg.map;
            String name = map.get("name");
            String num = map.get("red_num");
            String desc = map.get("desc");
            String shortChId = map.get("ch_id");
            String left = map.get("left");
            // A missing or empty template drops the message.
            if (desc == null || desc.length() == 0)
                return;
            StringBuilder result = new StringBuilder(desc);
            // The 5-character "image" prefix reserves room for the turntable icon. It also makes
            // every placeholder index at least 5, so the "> 0" checks below accept a placeholder
            // at the start of the template.
            result.insert(0, "image");
            int keySfDel = result.lastIndexOf("[num]");
            String keyName = "[name]";
            int keyNameD = result.lastIndexOf(keyName);
            String keychId = "[short_chId]";
            int keychIdD = result.lastIndexOf(keychId);
            int leftD = result.lastIndexOf("left");
            // [num] is replaced first at its original index; each later placeholder is searched
            // again with lastIndexOf because earlier replacements shift the text.
            if (keySfDel > 0) {
                result.replace(keySfDel, keySfDel + 5, num);
            }
            if (keyNameD > 0) {
                int maxLen = 12;
                // Names of 12 or more characters keep 12 and get "..."; "abcdefghijklm" becomes
                // "abcdefghijkl...".
                if (name.length() >= maxLen) {
                    name = name.substring(0, maxLen) + "...";
                }
                result.replace(keyNameD = result.lastIndexOf(keyName), keyNameD + 6, name);
            }
            if (keychIdD > 0) {
                result.replace(keychIdD = result.lastIndexOf(keychId), keychIdD + 12, shortChId);
            }
            if (leftD > 0) {
                result.replace(leftD = result.lastIndexOf("left"), leftD + 4, left);
            }
            // The icon span is set after the rich-text build, so it covers the reserved prefix in
            // the final text.
            Spannable spanResult = GiftDanmuSpanUtils.buildSpannable(context, result, richTextFeatures);
            Drawable drawable = context.getResources().getDrawable(R.drawable.turntable_toutiao);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spanResult.setSpan(
                new CustomImageSpan(drawable, 2, 0, DensityUtil.dip2px(6, context)),
                0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanResult = applyNicknameColor(
                channelMessage, spanResult, Color.parseColor("#ffda81"), Color.parseColor("#7bf0d6"));
            // The filled template text is passed as the extra field.
            if (!MedalManager.getInstance().isHidden()) {
                enqueueDanMu(spanResult, 0, Color.parseColor("#7bf0d6"), 0, channelMessage.uid, -1,
                        result.toString(), channelMessage.pureText, channelMessage.isReplay, false, false);
            }
        } else if (channelMessage.channelMessageType.equals(ChannelMessage.ChannelMsgType.SHARE_MESSAGE_TYPE) ||
            channelMessage.channelMessageType.equals(ChannelMessage.ChannelMsgType.SUBSCRIBE_MESSAGE_TYPE)) {
            // Share and subscribe notices prepend the nickname to the message text itself and
            // colour the whole line yellow.
            channelMessage.text = channelMessage.nickname + " " + channelMessage.text;
            Spannable ss = new SpannableStringBuilder(channelMessage.text);
            ss = applyMedalSpan(channelMessage, ss, context);
            // 昵称染色
            ss = applyNicknameColor(channelMessage, ss, Color.parseColor("#ffda81"), Color.parseColor("#ffda81"));
            if (!MedalManager.getInstance().isHidden()) {
                enqueueDanMu(ss, 0, Color.parseColor("#ffda81"), 0, channelMessage.uid, -1, ss.toString(), channelMessage.pureText, channelMessage.isReplay, false, false);
            }
        } else if (channelMessage instanceof TurnChairMessage) {
            // Swivel-chair messages are shown as their own text entirely in teal, with no nickname
            // handling.
            Spannable ss = new SpannableStringBuilder(channelMessage.text);
            ((SpannableStringBuilder)ss).setSpan(new ForegroundColorSpan(Color.parseColor("#7bf0d6")), 0, channelMessage.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!MedalManager.getInstance().isHidden()) {
                enqueueDanMu(ss, 0, Color.parseColor("#7bf0d6"), 0, channelMessage.uid, -1, ss.toString(), channelMessage.pureText, channelMessage.isReplay, false, false);
            }
        } else if (channelMessage instanceof ChannelPkMvpChannelMsg) {
            // PK MVP notices are enqueued with highlight set and without the medal-hidden check
            // that most branches use.
            String text = channelMessage.nickname + "成功抢夺座席";
            Spannable ss = new SpannableStringBuilder(text);
            ss = applyNicknameColor(channelMessage, ss, Color.parseColor("#ffda81"), Color.parseColor("#ffffff"));
            enqueueDanMu(ss, 0, Color.parseColor("#ffda81"), 0, channelMessage.uid, -1, "", channelMessage.pureText, channelMessage.isReplay, true, false);

        } else if (channelMessage instanceof TaskMessage) {
            // Task, plugin, second-style gift and true-love messages are not shown as danmu, and
            // these returns also skip starting the worker.
            return;
        } else if (channelMessage instanceof PluginPublicMessage) {
            return;
        } else if (channelMessage instanceof GiftChannelMessage2) {
            return;
        } else if (channelMessage instanceof TrueLoveMessage){
            return;
        } else {
            // pureText keeps the raw text before any nickname prefix or truncation is applied
            // below.
            channelMessage.pureText = channelMessage.text;
            // A ready-made spannable is enqueued as type 0 on channel -1, skipping the
            // medal-hidden check and the overflow check.
            if (channelMessage.spannable != null) {
                DanMuItem item = new DanMuItem(channelMessage.spannable,
                    channelMessage.pureText, 0,
                    -1,
                    channelMessage.isReplay);
                item.channel = -1;
                danMuQueue.add(item);
            } else {
                int type = 0;
                // 对文本内容长度进行截取，超过20个表情后不再显示
                if (channelMessage.nickname != null && channelMessage.nickname.length() > nicknameMaxLength) {
                    // The nickname is cut on the message object, so the prefix and the colouring
                    // below both use the cut name.
                    channelMessage.nickname = channelMessage.nickname.substring(0, nicknameMaxLength);
                }

                if (channelMessage.nickname != null) {
                    channelMessage.text = channelMessage.nickname + " " + channelMessage.text;
                }
                // Fallback text that is kept only when the message text is empty; every non-empty
                // text replaces it below.
                String key = "a";
                Spannable ss = new SpannableStringBuilder(key);
                ((SpannableStringBuilder) ss).append(channelMessage.nickname == null ? "" : channelMessage.nickname).append(" ").append(channelMessage.text);
                if (!TextUtils.isEmpty(channelMessage.text) && channelMessage.text != null) {
                    // Group ticket messages are dropped entirely.
                    if (YGroupTicketFilter.hasTicket(channelMessage.text)) {
                        return;
                    }
                    // Channel ticket messages get type 1 and skip truncation; type 1 later selects
                    // the branch that enqueues with flag set.
                    if (ChannelTicketFilter.hasTicket(channelMessage.text)) {
                        type = 1;
                        ss = GiftDanmuSpanUtils.buildSpannable(context, channelMessage.text, richTextFeatures);
                    } else {
                        int cntEmoticon = 0;
                        int maxEmoticons = 20;
                        // Only texts longer than 30 characters are trimmed, and the count includes
                        // the nickname prefix. Each plain character counts 1 and each recognised
                        // 4- or 5-character '/' code counts 1 and is skipped as a whole, while an
                        // unrecognised '/' counts 0. Scanning stops once 20 units are counted.
                        if (channelMessage.text.length() > 30) {
                            String tmpStr = channelMessage.text;
                            int m;
                            // Every character is scanned; the code lookups are cut at the end of the text.
                            for (m = 0; m < tmpStr.length(); m++) {
                                // With 40 plain characters the count reaches 20 at m = 20, so the
                                // first 20 characters are kept.
                                if (cntEmoticon >= maxEmoticons) {
                                    tmpStr = tmpStr.substring(0, m);
                                    break;
                                }
                                if (tmpStr.charAt(m) == '/') {
                                    String key1 = tmpStr.substring(m, Math.min(m + 4, tmpStr.length()));
                                    if (emoticonCodes.contains(key1)) {
                                        m += 3;
                                    } else {
                                        key1 = tmpStr.substring(m, Math.min(m + 5, tmpStr.length()));
                                        if (emoticonCodes.contains(key1)) {
                                            m += 4;
                                        } else {
                                            continue;
                                        }
                                    }
                                    cntEmoticon++;
                                } else {
                                    cntEmoticon++;
                                }
                            }

                            // When fewer than 20 units were counted, m has reached the end and the
                            // whole text is kept; "..." is still appended because the text
                            // exceeded 30 characters.
                            if (cntEmoticon < maxEmoticons) {
                                tmpStr = tmpStr.substring(0, m);
                            }
                            channelMessage.text = tmpStr + "...";
                        }

                        ss = GiftDanmuSpanUtils.buildSpannable(context, channelMessage.text, richTextFeatures);
                    }
                }

                // Ticket messages are enqueued with the medal and yellow colouring but without the
                // medal-hidden check.
                if (type != 0) {
                    ss = applyMedalSpan(channelMessage, ss, context);
                    // 弹幕和礼物需要染色
                    ss = applyNicknameColor(channelMessage, ss, Color.parseColor("#ffda81"), Color.parseColor("#ffda81"));
                    enqueueDanMu(ss, 0, Color.parseColor("#ffda81"), 0,
                        channelMessage.uid, -1, channelMessage.text, channelMessage.pureText, channelMessage.isReplay, false, true);

                } else {
                    // Medals are added before the visibility check, but the text is enqueued only
                    // while medals are not hidden.
                    Spannable span = applyMedalSpan(channelMessage, ss, context);

                    if (!MedalManager.getInstance().isHidden()) {
                        // Messages from other users are split by message type; the logged-in
                        // user's own messages go to the type-100 branch below.
                        if (LoginUtil.getUid() != channelMessage.uid) {

                            // True-love chat uses type 3 with teal text and no background.
                            if (channelMessage.channelMessageType.equals(ChannelMessage.ChannelMsgType.TURE_LOVE_TYPE)) {

                                span = applyNicknameColor(
                                    channelMessage, span, Color.parseColor("#ffda81"), Color.parseColor("#7bf0d6"));
                                enqueueDanMu(span, 3, Color.parseColor("#7bf0d6"), 0,
                                    channelMessage.uid, -1, "", channelMessage.pureText, channelMessage.isReplay, false, false);

                            } else {
                                // Other users' ordinary chat is white on the gift message
                                // background, with a yellow nickname.
                                span = applyNicknameColor(
                                    channelMessage, span, Color.parseColor("#ffda81"), Color.parseColor("#ffffff"));
                                enqueueDanMuWithBackground(span, 0, Color.parseColor("#ffffff"), 0,
                                    channelMessage.uid, -1, "", channelMessage.pureText, channelMessage.isReplay, false, false,
                                    ContextCompat.getDrawable(context, R.drawable.public_chat_gift_message_bg));
                            }

                        } else {
                            // The user's own chat is type 100, all yellow, on the same background.
                            span = applyNicknameColor(
                                channelMessage, span, Color.parseColor("#ffda81"), Color.parseColor("#ffda81"));
                            enqueueDanMuWithBackground(span, 100, Color.parseColor("#ffffff"), 0,
                                channelMessage.uid, -1, "", channelMessage.pureText, channelMessage.isReplay, false, false,
                                ContextCompat.getDrawable(context, R.drawable.public_chat_gift_message_bg));
                        }
                    }
                }
            }
        }
        // Reached by every branch that did not return early, so the worker starts on the first
        // shown message.
        startThreadIfNeeded(context);
    }

    /**
     * 将Spannable类型的消息添加到弹幕队列，更新弹幕列表
     */
    public void appendSpannableDanMu(ChannelMessage channelMessage, Context context) {
        // Enqueues text that is already built: the message's spannable if present, else its text,
        // and nothing when both are null. It uses the same types and colours as
        // appendChannelMessage.
        if (!checkCanShow(context)) {
            return;
        }
        // An existing spannable is enqueued as-is, without copying.
        SpannableStringBuilder ss = channelMessage.spannable == null ?
            (channelMessage.text == null ? null : new SpannableStringBuilder(channelMessage.text))
            : channelMessage.spannable;
        if (ss == null) {
            return;
        }
        try {
            // Chinese:可根据是否是有格调主播过滤
            // English:Could be filtered according to judging whether it is a stylish anchor
            if (DanMuCommentFilter.INSTANCE.interceptAnchorLiveFilter(channelMessage)) {
                // The extra field carries the filter's isNormalPeople result as the string "true"
                // or "false".
                Spannable ss1 = DanMuCommentFilter.INSTANCE.getSpannable(context, channelMessage, richTextFeatures);
                if (ss1 != null) {
                    enqueueDanMu(ss1, 100, Color.parseColor("#ffffff"), 0,
                        channelMessage.uid, -1, DanMuCommentFilter.INSTANCE.isNormalPeople(channelMessage) + "", channelMessage.pureText, channelMessage.isReplay, false, false);
                }
            } else if (channelMessage instanceof GiftChannelMessage) {
                enqueueDanMu(ss, 2, Color.parseColor("#7bf0d6"), 0,
                    channelMessage.uid, -1, "", channelMessage.pureText, channelMessage.isReplay, true, false);
            } else if (channelMessage instanceof NobleChannelMessage) {
                enqueueDanMu(ss, 2, Color.parseColor("#7bf0d6"), 0,
                    channelMessage.uid, -1, "", channelMessage.pureText, channelMessage.isReplay, false, false);
            } else if (channelMessage instanceof FlowerChinneMessage) {
                enqueueDanMu(ss, 2, Color.parseColor("#ffda81"), 0,
                    channelMessage.uid, -1, "", channelMessage.pureText, channelMessage.isReplay, true, false);
            } else if (channelMessage instanceof NobleLevelUpgradeChannelMessage) {
                enqueueDanMu(ss, 3, Color.parseColor("#7bf0d6"), 0,
                    channelMessage.uid, -1, "", channelMessage.pureText, channelMessage.isReplay, false, false);
            } else if (channelMessage instanceof NobleHonorChangeWithoutGiftMessage) {
                // Goes through enqueueItem, so this path does pass the overflow check, unlike the
                // direct add in appendChannelMessage.
                DanMuItem item = new DanMuItem(ss, channelMessage.pureText, 3,
                                channelMessage.uid, channelMessage.isReplay);
                enqueueItem(ss, item);
            } else if (channelMessage instanceof TurnTableTurMessage) {
                enqueueDanMu(ss, 0, Color.parseColor("#7bf0d6"), 0,
                    channelMessage.uid, -1, ss.toString(), channelMessage.pureText, channelMessage.isReplay, false, false);
            } else if (channelMessage.channelMessageType.equals(ChannelMessage.ChannelMsgType.SHARE_MESSAGE_TYPE) ||
                channelMessage.channelMessageType.equals(ChannelMessage.ChannelMsgType.SUBSCRIBE_MESSAGE_TYPE)) {
                enqueueDanMu(ss, 0, Color.parseColor("#ffda81"), 0,
                    channelMessage.uid, -1, ss.toString(), channelMessage.pureText, channelMessage.isReplay, false, false);
            } else if (channelMessage instanceof TurnChairMessage) {
                enqueueDanMu(ss, 0, Color.parseColor("#7bf0d6"), 0,
                    channelMessage.uid, -1, ss.toString(), channelMessage.pureText, channelMessage.isReplay, false, false);
            } else {
                // enqueueItem enqueues ss, not item.spannable, so this item only carries type 0,
                // channel -1, pureText, the replay flag and whatever defaults the DanMuItem
                // constructor sets.
                DanMuItem item = new DanMuItem(channelMessage.spannable, channelMessage.pureText, 0, -1, channelMessage.isReplay);
                item.channel = -1;
                enqueueItem(ss, item);
            }

        } catch (Throwable th) {
            Logger.error(TAG, "appendSpannableDanMu: ", th);
        }
        // Runs even after an exception, since the catch only logs.
        startThreadIfNeeded(context);
    }

    private void enqueueItem(Spannable ss, DanMuItem item) {
        // Re-enqueues through enqueueDanMu so the overflow rule applies; item.color goes into the
        // startTime slot, which the other callers also fill with a colour.
        enqueueDanMu(ss, item.type, item.color, item.offset,
                item.uid,
                item.channel,
                item.extra, item.pureText, item.isReplay, item.highlight, item.flag);
    }

    private boolean checkCanShow(Context context) {
        // Both setup calls run before the flags are checked, so the span utilities and text view
        // are ready once showing is allowed.
        GiftDanmuSpanUtils.init();
        initContentTextView(context);

        if (!isDanmuEnabled()) {
            return false;
        }

        if (!isOpen()) {
            return false;
        }

        return true;
    }

    public synchronized void startThreadIfNeeded(Context context) {
        // Synchronized so that concurrent first calls start only one worker; stopDanMu nulls
        // danMuThread, so the next call after a stop starts a new worker.
        if (null == danMuThread) {
            startDanMuThread(context);
        }
    }

    private Spannable applyMedalSpan(ChannelMessage msg, Spannable spannable, Context context){
        // Double-checked lazy creation; the volatile field lets other threads see the finished
        // instance without taking the lock.
        if (medalProcessor == null) {
            synchronized (MedalSpanBuilder.class) {
                if (medalProcessor == null) {
                    medalProcessor = new MedalSpanBuilder();
                    medalProcessor.registerParsers();
                }
            }
        }
        // Whatever MedalSpanBuilder returns replaces the caller's span, so callers always use the
        // returned value.
        return medalProcessor.applyMedals(context, msg, spannable);
    }

    /**
     * Despite the parameter names, both ints are colours: otherIndex tints the whole text and
     * nicknameIndex the first occurrence of the nickname. A null span returns null, and a nickname
     * missing from the text leaves only the base colour.
     */
    public Spannable applyNicknameColor(ChannelMessage msg, Spannable spancontent, int nicknameIndex, int otherIndex) {
        if (spancontent == null) {
            return null;
        }
        spancontent.setSpan(new ForegroundColorSpan(otherIndex), 0, spancontent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (!TextUtils.isEmpty(msg.nickname)) {
            Object spans = spancontent.toString();
            String t = spans.toString();
            int start = t.indexOf(msg.nickname);
            if (start >= 0 && start < spancontent.length()) {
                // Added after the full-length span, so for the nickname characters it takes effect
                // over the base colour; "Tom 送 ..." gets the nickname colour on 0..3.
                spancontent.setSpan(new ForegroundColorSpan(nicknameIndex), start, start + msg.nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spancontent;
    }

    /**
     * bcType 0 builds plane text, 1 hot-balloon text, 4 and 5 red-packet text, and any other type
     * returns null.
     */
    private SpannableStringBuilder buildBroadcastText(Context context, BroadcastItem broadcastItem) {
        if (broadcastItem.bcType == 0) {//飞机
            return buildPlaneText(broadcastItem, context);
        } else if (broadcastItem.bcType == 1) {//热气球
            return buildHotballText(broadcastItem, context);
        } else if (broadcastItem.bcType == 4 || broadcastItem.bcType == 5) {
            return buildRedPacketText(broadcastItem, context);
        }
        return null;
    }

    /**
     * Builds "[bc]" plus the sender, the channel text, the channel id and a gift sentence. The
     * sender comes from fromNick, else extendInfo "name", and is cut to 12 characters plus "...".
     */
    private SpannableStringBuilder buildHotballText(BroadcastItem broadcastItem, Context context) {
        SpannableStringBuilder ssContent = new SpannableStringBuilder();
        String key = "[bc]";
        String senderNickName = "";

        if (!TextUtils.isEmpty(broadcastItem.fromNick)) {
            senderNickName = broadcastItem.fromNick;
        } else if (!TextUtils.isEmpty(broadcastItem.extendInfo.get("name"))) {
            senderNickName = broadcastItem.extendInfo.get("name");
        }
        if (senderNickName.length() > DEFAULT_NAME_LENGTH) {
            senderNickName = senderNickName.substring(0, DEFAULT_NAME_LENGTH) + "...";
        }
        ssContent.append(key).append(senderNickName).append(CHANNEL_TEXT).append(String.valueOf(broadcastItem.sid));
        // The sakura wording is used when extendInfo is non-empty and its item id marks a sakura
        // gift; otherwise the balloon wording.
        if (!StringUtils.isEmpty(broadcastItem.extendInfo) && TurnTableUtils.isSakuraGift(broadcastItem.extendInfo.get("item_id_native"))) {
            ssContent.append(" 送出浪漫奢华的浪漫樱花！");
        } else {
            ssContent.append(" 送出浪漫奢华的热气球之约！");
        }


        // 13sp white applies to the full text first; later spans recolour parts of it.
        int length = ssContent.toString().length();
        ssContent.setSpan(new AbsoluteSizeSpan(13, true), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssContent.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // extendInfo must hold a numeric "gift_id"; Integer.parseInt throws on a missing or
        // non-numeric value, and this method has no catch.
        int giftOriginalID = Integer.parseInt((String) broadcastItem.extendInfo.get("gift_id"));
        Drawable drawable;
        String url = GiftConfigParser.getInstance().getGiftIconUrl(giftOriginalID);
        // When a URL exists but is not cached, a preload starts and the drawable stays null, so
        // this message shows no icon and the "[bc]" placeholder is removed.
        if (!StringUtils.isEmpty(url)) {
            drawable = ImageLoader.getCachedDrawable(url, ImageOptions.defaultOptions());
            if (drawable == null) {
                ImageLoader.preloadDrawable(url, ImageOptions.defaultOptions(), R.drawable.lr_ic_default_gift);
            }
        } else {
            drawable = DrawableUtils.getDrawableSafely(R.drawable.lr_ic_default_gift);
        }

        int start = ssContent.toString().indexOf(key);
        if (drawable != null) {
            drawable.setBounds(0, 0, GIFT_ICON_SIZE, GIFT_ICON_SIZE);
            ssContent.setSpan(new CustomImageSpan(drawable, 2, 0, 8), start, start + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Removing the placeholder shifts the text left by 4; the later indexOf for the
            // channel text runs after this, so its span lands correctly.
            ssContent.replace(start, start + key.length(), "");
        }

        // The channel text is drawn in yellow at 13sp to set it off from the white sender name.
        int index1 = ssContent.toString().indexOf(CHANNEL_TEXT);

        int index2 = index1 + CHANNEL_TEXT.length();

        ssContent.setSpan(new AbsoluteSizeSpan(13, true), index1, index2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssContent.setSpan(new ForegroundColorSpan(Color.parseColor("#ffe00b")), index1, index2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return ssContent;
    }

    /**
     * Builds "[bc]sender  送给  receiver[gift]NxM组", each name cut to 12 characters plus "...". Gift
     * count 5 in 2 groups gives "5x2组".
     */
    protected SpannableStringBuilder buildPlaneText(BroadcastItem broadcastItem, Context context) {
        SpannableStringBuilder ssContent = new SpannableStringBuilder();

        String senderNickName = "";
        String sedName = "";
        if (!TextUtils.isEmpty(broadcastItem.fromNick)) {
            senderNickName = broadcastItem.fromNick;
        }
        if (senderNickName.length() > DEFAULT_NAME_LENGTH) {
            senderNickName = senderNickName.substring(0, DEFAULT_NAME_LENGTH) + "...";
        }
        if (!TextUtils.isEmpty(broadcastItem.toNick)) {
            sedName = broadcastItem.toNick;
        }
        if (sedName.length() > DEFAULT_NAME_LENGTH) {
            sedName = sedName.substring(0, DEFAULT_NAME_LENGTH) + "...";
        }
        ssContent.append(BROADCAST_PLACEHOLDER);

        ssContent.append(senderNickName);
        ssContent.append("  送给  ");
        ssContent.append(sedName);
        ssContent.append(GIFT_PLACEHOLDER);
        String comboText = broadcastItem.giftNum + "x" + broadcastItem.groupNum + "组";
        ssContent.append(comboText);

        Drawable planeDrawable = ContextCompat.getDrawable(context, R.drawable.ic_danmu_plane);
        // Position spans are found with indexOf on the finished text, so each name's first
        // occurrence is styled.
        int start = ssContent.toString().indexOf(senderNickName);
        int index1 = start + senderNickName.length();
        ssContent.setSpan(new AbsoluteSizeSpan(13, true), start, index1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssContent.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), start, index1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Four characters past the sender cover the two leading spaces and the two-character word
        // of the 6-character connector, drawn at 11sp in yellow.
        int end = index1 + 4;

        ssContent.setSpan(new AbsoluteSizeSpan(11, true), index1, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssContent.setSpan(new ForegroundColorSpan(Color.parseColor("#ffe00b")), index1, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        int index2 = ssContent.toString().indexOf(sedName);
        index1 = index2 + sedName.length();
        ssContent.setSpan(new AbsoluteSizeSpan(13, true), index2, index1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssContent.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), index2, index1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        index2 = ssContent.toString().indexOf(comboText);
        index1 = index2 + comboText.length();
        ssContent.setSpan(new AbsoluteSizeSpan(13, true), index2, index1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssContent.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), index2, index1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        final int giftOriginalID = broadcastItem.giftId;
        Drawable drawable;
        // The gift icon is looked up at 23dip+1; on a miss, an async load caches it for later
        // messages and the default gift image is used now.
        final String url = GiftConfigParser.getInstance().getGiftIconUrl(giftOriginalID);
        int width = DensityUtil.dip2px(23, context) + 1;
        final ImageOptions options = new ImageOptions(width, width);
        drawable = ImageLoader.getCachedDrawable(url, options);
        if (drawable == null) {
            ImageLoader.loadBitmap(AppConfig.getInstance().getAppContext(), url, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    BitmapDrawable d = new BitmapDrawable(AppConfig.getInstance().getAppContext().getResources(), bitmap);
                    ImageLoader.putCachedDrawable(url, d, options);
                }

                @Override
                public void onLoadFailed(Exception exception) {

                }
            });
            drawable = context.getResources().getDrawable(R.drawable.lr_ic_default_gift);
        }
        int s = ssContent.toString().indexOf(GIFT_PLACEHOLDER);
        int e = s + GIFT_PLACEHOLDER.length();
        drawable.setBounds(0, 0, width, width);
        ssContent.setSpan(new CustomImageSpan(drawable, 2, 0, 0), s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // The gift span is set first; if the plane drawable is null the placeholder is removed,
        // and SpannableStringBuilder shifts the gift span along with the text.
        s = ssContent.toString().indexOf(BROADCAST_PLACEHOLDER);
        e = s + BROADCAST_PLACEHOLDER.length();
        if (planeDrawable != null) {
            planeDrawable.setBounds(0, 0, GIFT_ICON_SIZE, GIFT_ICON_SIZE);
            ssContent.setSpan(new CustomImageSpan(planeDrawable, 2, 0, 8), s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ssContent.replace(s, e, "");
        }
        return ssContent;
    }

    /**
     * Names of 7 or more characters are cut to 7 plus "...", so "abcdefgh" becomes "abcdefg...".
     * The red-packet token in the sentence is covered by a 20dip image.
     */
    private SpannableStringBuilder buildRedPacketText(BroadcastItem broadcastItem, Context context) {
        String info = "";
        String senderNickName = "";
        String sedName = "";
        if (broadcastItem.fromNick != null) {
            senderNickName = broadcastItem.fromNick;
        }
        if (broadcastItem.toNick != null) {
            sedName = broadcastItem.toNick;
        }
        if (senderNickName.length() >= 7) {
            senderNickName = senderNickName.substring(0, 7) + "...";
        }
        if (sedName.length() >= 7) {
            sedName = sedName.substring(0, 7) + "...";
        }
        info = senderNickName + "在" + sedName + "直播间任性狂撒巨额red_packet_flag 啦！";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(info);
        String redFlag = "red_packet_flag";
        // The token has no regex metacharacters, so every literal occurrence gets an image.
        Pattern p = Pattern.compile(redFlag);
        Matcher m = p.matcher(info);
        int width = DensityUtil.dip2px(20, context);
        int height = DensityUtil.dip2px(20, context);
        while (m.find()) {
            BitmapDrawable drawableBitmap = DrawableFactory.createDrawable(width, height, R.drawable.red_packet_bg);
            drawableBitmap.setBounds(0, 0, width, height);
            spannableStringBuilder.setSpan(new CustomImageSpan(drawableBitmap, 2.0F), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * The span made from msgColor goes on the first occurrence of the nickname, and nicknameColor
     * goes on the whole text. Null input returns null.
     */
    public Spannable applyNicknameColorWithSpan(ChannelMessage channelMessage, Spannable spancontent, @ColorInt int msgColor, @ColorInt int nicknameColor) {
        if (spancontent == null) {
            return null;
        }
        ForegroundColorSpan msgSpan = new ForegroundColorSpan(msgColor);
        spancontent.setSpan(new ForegroundColorSpan(nicknameColor), 0, spancontent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(channelMessage.nickname)) {
            String t = spancontent.toString();
            int start = t.indexOf(channelMessage.nickname);
            if (start >= 0 && start < spancontent.length()) {
                spancontent.setSpan(msgSpan, start, start + channelMessage.nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spancontent;
    }

    /**
     * 默认弹幕
     */
    private void enqueueDanMu(Spannable spannableString, int distance, int startTime,
        int channelId, long uid, int lineType, String extra, String pureText, boolean isReplay,
        boolean highlight, boolean flag) {

        // More than 200 waiting items clears everything through stopDanMu: the queue, the buffered
        // powders and the worker. open is then set back to true so showing continues, and the
        // current item is added to the emptied queue. The next append call restarts the worker.
        if (danMuQueue.size() > 200) {
            stopDanMu();
            setOpen(true);
        }

        // The parameter named distance becomes both the constructor's third argument and
        // item.type. startTime receives the colour callers pass, and lineType is stored as
        // item.channel.
        DanMuItem item = new DanMuItem(spannableString, pureText, distance, startTime, channelId, uid);
        item.type = distance;
        item.extra = extra;
        item.channel = lineType;
        item.isReplay = isReplay;
        item.highlight = highlight;
        item.flag = flag;
        item.pureText = pureText;
        danMuQueue.add(item);
    }

    /**
     * 带自定义背景的弹幕
     */
    private void enqueueDanMuWithBackground(Spannable spannableString, int distance, int startTime, int
            channelId, long uid, int lineType, String extra, String pureText, boolean isReplay,
            boolean highlight, boolean flag, Drawable background) {

        // Same overflow rule as enqueueDanMu; this variant only adds a background drawable to the
        // item.
        if (danMuQueue.size() > 200) {
            stopDanMu();
            setOpen(true);
        }

        DanMuItem item = new DanMuItem(spannableString, pureText, distance, startTime, channelId, uid);
        item.type = distance;
        item.extra = extra;
        item.channel = lineType;
        item.isReplay = isReplay;
        item.highlight = highlight;
        item.flag = flag;
        item.pureText = pureText;
        item.background = background;
        danMuQueue.add(item);
    }

    /**
     * Creates the single consumer thread. It blocks on take() until an item arrives, converts the
     * item, buffers it under the powderCount lock and then sleeps 300 ms, so at most about three
     * items per second reach the lists.
     */
    private void startDanMuThread(final Context context) {
        danMuThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (running.get()) {
                        DanMuItem item = null;
                        item = danMuQueue.take();

                        if (item != null) {
                            // Each powder uses the application context and the shared
                            // contentTextView, so the view must already be inflated by
                            // checkCanShow.
                            BitmapGunPowder powder = new BitmapGunPowder(item.type, item.channel, item.extra,
                                AppConfig.getInstance().getAppContext(), contentTextView);
                            powder.lifetime = item.lifetime;
                            powder.color = item.color;
                            powder.repeat = item.repeat;
                            powder.uid = item.uid;
                            powder.isReplay = item.isReplay;
                            powder.highlight = item.highlight;
                            powder.flag = item.flag;
                            powder.pureText = item.pureText;
                            powder.spannable = item.spannable;
                            powder.background = item.background;

                            synchronized (powderCount) {
                                // At 80 or more buffered powders all three lists are discarded and
                                // the count restarts, trading lost comments for bounded memory.
                                if (powderCount.get() >= 80) {
                                    midPowders.clear();
                                    plainPowders.clear();
                                    priorityPowders.clear();
                                    powderCount.set(0);
                                }
                                powderCount.incrementAndGet();

                                // Sorting happens under the same lock the listeners use when
                                // polling, so a list is never changed while a dispatch is reading
                                // it.
                                dispatchPowder(powder);
                            }
                        }

                        Thread.sleep(300);
                    }
                } catch (InterruptedException e) {
                    // stopDanMu interrupts the thread; the InterruptedException from take() or
                    // sleep() ends the loop here.
                    Logger.info("devuser", "DanMu thread end normal");
                } catch (Throwable t) {
                    Logger.info("devuser", "DanMu thread end error" + t.toString());
                }
            }
        };

        // Set before start so that a worker restarted after stopDanMu does not exit immediately.
        running.set(true);
        danMuThread.start();
    }

    private void dispatchPowder(BitmapGunPowder powder) {
        // A powder goes to the priority list only if it is flagged priority and its length is over
        // 10. Otherwise a positive length goes to the mid list and anything else to the plain
        // list.
        if (powder.isPriority && (powder.length > 10)) {
            priorityPowders.add(powder);
        } else {
            if (powder.length > 0) {
                midPowders.add(powder);
            } else {
                plainPowders.add(powder);
            }
        }
    }

    public GunPowerListener createStatusListener(@DanmuOpenStatusType int statusType) {
        // Status 0 fills every free line, status 2 only lines in the configured position range,
        // and any other status uses normal dispatch or the invincible mode when that core is
        // enabled.
        switch (statusType) {
            case 0: {
                return new GunPowerListener() {
                    @Override
                    public void onLineStatusUpdate(HashMap<Integer, Boolean> gunPowderTrigger) {
                        // Dispatch is skipped when disabled, or when closed and no line map is
                        // given; a closed state with a map still drains powders already buffered.
                        if (!isDanmuEnabled() || (!isOpen() && gunPowderTrigger == null)) {
                            return;
                        }
                        dispatchAllPowders(gunPowderTrigger);
                    }
                };
            }

            case 2: {
                return new GunPowerListener() {
                    @Override
                    public void onLineStatusUpdate(HashMap<Integer, Boolean> gunPowderTrigger) {
                        if (!isDanmuEnabled() || (!isOpen() && gunPowderTrigger == null)) {
                            return;
                        }
                        dispatchPositionedPowders(gunPowderTrigger);
                    }
                };
            }

            default:
                return new GunPowerListener() {
                    @Override
                    public void onLineStatusUpdate(HashMap<Integer, Boolean> gunPowderTrigger) {
                        if (!isDanmuEnabled() || (!isOpen() && gunPowderTrigger == null)) {
                            return;
                        }
                        // Invincible mode needs the core to exist and report enabled; otherwise
                        // normal dispatch is used.
                        if (CoreManager.getCore(InvincibleDanmuCore.class) != null &&
                            ((InvincibleDanmuCore)CoreManager.getCore(InvincibleDanmuCore.class)).isEnabled()) {
                            dispatchInvincibleGunPowders(gunPowderTrigger);
                        } else {
                            dispatchNormalPowders(gunPowderTrigger);
                        }

                    }
                };
        }
    }

    private void dispatchNormalPowders(HashMap<Integer, Boolean> gunPowderTrigger) {
        synchronized (powderCount) {
            // The map is expected to hold keys 0 through size-1, one per line, since each line is
            // read with get(i).
            if (!running.get()) {
                return;
            }

            for (int i = gunPowderTrigger.size() - 1; i >= 0; i--) {
                if (gunPowderTrigger.get(i).booleanValue()) {
                    BitmapGunPowder powder;
                    if (i == (gunPowderTrigger.size() - 1)) {
                        if (priorityPowders.size() != 0) {
                            powder = priorityPowders.poll();
                        } else if (midPowders.size() != 0) {
                            powder = midPowders.poll();
                        } else {
                            powder = plainPowders.poll();
                        }
                    } else {
                        powder = plainPowders.poll();
                    }

                    if (powder != null) {
                        powder.setReverseDirection(getReverseDirection());

                        // A powder with no view, or with the DanmuView gone, is dropped without
                        // being shown, but it is still counted as taken.
                        if (powder.powderView != null) {
                            if (danmuViewRef != null && danmuViewRef.get() != null) {
                                danmuViewRef.get().sendGunPower(powder, i);
                            }
                        }

                        // The count falls by one per polled powder so the 80-item limit tracks
                        // what is still buffered.
                        powderCount.decrementAndGet();
                    }
                }
            }
        }
    }

    private void dispatchAllPowders(HashMap<Integer, Boolean> gunPowderTrigger) {
        synchronized (powderCount) {
            if (!running.get()) {
                return;
            }

            // Lines are visited from highest index down, and each free line gets the best powder
            // left in the priority, mid, plain order.
            for (int i = gunPowderTrigger.size() - 1; i >= 0; i--) {
                if (gunPowderTrigger.get(i).booleanValue()) {
                    BitmapGunPowder powder;
                    if (priorityPowders.size() != 0) {
                        powder = priorityPowders.poll();
                    } else if (midPowders.size() != 0) {
                        powder = midPowders.poll();
                    } else {
                        powder = plainPowders.poll();
                    }

                    if (powder != null) {
                        powder.setReverseDirection(getReverseDirection());
                        if (powder.powderView != null) {
                            if (danmuViewRef != null && danmuViewRef.get() != null) {
                                danmuViewRef.get().sendGunPower(powder, i);
                            }
                        }

                        powderCount.decrementAndGet();
                    }
                }
            }
        }
    }

    private void dispatchPositionedPowders(HashMap<Integer, Boolean> gunPowderTrigger) {
        synchronized (powderCount) {
            if (!running.get()) {
                return;
            }

            for (int i = gunPowderTrigger.size() - 1; i >= 0; i--) {
                // Same order as dispatchAllPowders, limited to lines that isPositionInRange
                // accepts.
                if (gunPowderTrigger.get(i).booleanValue() && isPositionInRange(i)) {
                    BitmapGunPowder powder;
                    if (priorityPowders.size() != 0) {
                        powder = priorityPowders.poll();
                    } else if (midPowders.size() != 0) {
                        powder = midPowders.poll();
                    } else {
                        powder = plainPowders.poll();
                    }

                    if (powder != null) {
                        powder.setReverseDirection(getReverseDirection());
                        if (powder.powderView != null) {
                            if (danmuViewRef != null && danmuViewRef.get() != null) {
                                danmuViewRef.get().sendGunPower(powder, i);
                            }
                        }

                        powderCount.decrementAndGet();
                    }
                }
            }
        }
    }

    private void dispatchInvincibleGunPowders(HashMap<Integer, Boolean> gunPowderTrigger) {
        if (!running.get()) {
            return;
        }

        for (int i = gunPowderTrigger.size() - 1; i >= 0; i--) {
            if (gunPowderTrigger.get(i).booleanValue()) {
                if ((i == gunPowderTrigger.size() - 1) && i != 0) {
                    synchronized (powderCount) {
                        BitmapGunPowder powder;
                        if (priorityPowders.size() != 0) {
                            powder = priorityPowders.poll();
                        } else if (midPowders.size() != 0) {
                            powder = midPowders.poll();
                        } else {
                            powder = plainPowders.poll();
                        }

                        if (powder != null) {
                            powder.setReverseDirection(getReverseDirection());
                            if (powder.powderView != null) {
                                if (danmuViewRef != null && danmuViewRef.get() != null) {
                                    danmuViewRef.get().sendGunPower(powder, i);
                                }
                            }

                            powderCount.decrementAndGet();
                        }
                    }
                } else {
                    // The core is fetched again for each such line, and prepare(null) is called
                    // before each send.
                    InvincibleDanmuGunPower gunPower = ((InvincibleDanmuCore) CoreManager.getCore
                            (InvincibleDanmuCore.class)).getGunPower();
                    if (gunPower != null) {
                        gunPower.prepare(null);

                        if (gunPower.powderView != null) {
                            if (danmuViewRef != null && danmuViewRef.get() != null) {
                                danmuViewRef.get().sendGunPower(gunPower, i);
                            }
                        }
                    }
                }
            }
        }
    }

    public void setPosition(DanMuPosition position) {
        this.position = position;
    }

    private DanMuPosition position = DanMuPosition.BOTTOM;

    protected boolean isPositionInRange(int position) {
        switch (this.position) {
            case TOP:
                return (position >= 0 && position <= 2);
            case BOTTOM:
                return (position >= 5 && position <= 7);
            default:
                return true;
        }
    }

    /**
     * Scales the shader so a w by h bitmap covers bounds and centres the overflow. A 100x50 bitmap
     * in 60x60 bounds is wider than the bounds' ratio (6000 > 3000), so scale = 1.2 and dx = -30.
     * The translate becomes (int)(-29.5) + 2 = -27 on x and 0 + 2 = 2 on y.
     */
    protected void fitShaderToRect(BitmapShader shader, int w, int h, Rect bounds) {
        Matrix shaderMatrix = new Matrix();
        // Scale shader properly
        float dx = 0, dy = 0;
        shaderMatrix.set(null);

        float scale;
        if (w * bounds.height() > bounds.width() * h) {
            scale = bounds.height() / (float) h;
            dx = (bounds.width() - w * scale) * 0.5f;
        } else {
            scale = bounds.width() / (float) w;
            dy = (bounds.height() - h * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // The 0.5 is added before the int cast truncates toward zero, and both axes get an extra
        // 2-pixel offset.
        shaderMatrix.postTranslate((int) (dx + 0.5f)+ 2, (int) (dy + 0.5f) + 2);
        shader.setLocalMatrix(shaderMatrix);
    }

    public void stopDanMu() {
        // A fresh counter replaces the old one rather than resetting it.
        powderCount = new AtomicInteger();
        running.set(false);
        if (danMuThread != null) {
            // Interrupting breaks the worker out of take() or sleep(); nulling the field lets
            // startThreadIfNeeded start a new worker later.
            danMuThread.interrupt();
        }
        danMuThread = null;
        // Waiting items and buffered powders are discarded, not shown.
        danMuQueue.clear();
        midPowders.clear();
        plainPowders.clear();
        priorityPowders.clear();
        // Clearing open makes checkCanShow reject messages until setOpen(true) is called again.
        open = false;
        Logger.info(TAG, "stopDanMu");
    }

    public void setOpen(boolean open) {
        this.open = open;
        Logger.info(TAG, "isOpen=" + open);
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isDanmuEnabled() {
        return danmuEnabled;
    }

    /**
     * Hides the view with INVISIBLE, which keeps its layout space, stores the choice in
     * preferences, and then updates the flag that gates enqueueing and dispatch.
     */
    public void setDanmuEnabled(boolean enabled) {
        DanmuView danmuView = getDanmuView();
        if (danmuView != null) {
            danmuView.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        }
        PrefsManager.instance().putBoolean(getDanmuEnabledPrefKey(), enabled);
        danmuEnabled = enabled;
        Logger.info(TAG, "setDanmuEnabled DanmuEnabled:" + danmuEnabled);
    }

    /**
     * A key that was never written reads as true, so danmu starts enabled.
     */
    private boolean loadDanmuEnabled() {
        return PrefsManager.instance().getBoolean(getDanmuEnabledPrefKey(), true);
    }

    /**
     * Subclasses can override this to keep a separate stored switch.
     */
    protected String getDanmuEnabledPrefKey() {
        return "shareed_pref_name_danmu_enabled";
    }

    /**
     * Same as setDanmuEnabled but leaves the preference untouched, so a new instance reads the
     * previously stored value again.
     */
    public void setDanmuEnabledWithoutStore(boolean enabled) {
        DanmuView danmuView = getDanmuView();
        if (danmuView != null) {
            danmuView.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        }
        danmuEnabled = enabled;

        Logger.info(TAG, "setDanmuEnabledWithoutStoreState DanmuEnabled:" + danmuEnabled);
    }
}

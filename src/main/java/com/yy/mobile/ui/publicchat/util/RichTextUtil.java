/*
 * Turns the bracketed tags in a chat message into image spans, or strips them out. Each apply
 * method finds its tag in the SpannableStringBuilder. When its flag is true and an icon is
 * available, it covers the tag with a CustomImageSpan padded by getTagEdgeBefore/After. In most
 * other cases it deletes the tag from the builder, from msg.medals at the same offsets and from
 * msg.text. applyTrueLoveSpan finishes by running applyMedalSpans with its own flag. Helpers also
 * strip tags from plain text, build an emotion-code prefix and color the message and nickname.
 */
package com.yy.mobile.ui.publicchat.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.liveapi.ChatMedalApi;
import com.yy.mobile.ui.publicchat.model.medal.LiveRoomLoadDrawableWrapper;
import com.yy.mobile.ui.truelove.TrueLoveDrawableFactory;
import com.yy.mobile.ui.widget.CustomImageSpan;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.ChatMedalInfo;
import com.garvato.core.config.MedalResources;
import com.garvato.core.noble.emotion.EmotionManager;
import com.garvato.core.role.RoleIconProvider;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichTextUtil {
    private static final String TAG = "RichTextUtil";

    /**
     * 标签前的间距：前面紧邻另一标签时为3，否则为4，越界时为0
     *
     * @param content
     * @param tagStart
     * @return
     */
    public static int getTagEdgeBefore(String content, int tagStart) {
        if(tagStart <= 0 || tagStart >= content.length()) {
            return 0;
        }
        if(content.charAt(tagStart - 1) == ']') {
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * Mirror of getTagEdgeBefore. It checks the character at tagEnd: 3 when it opens another tag,
     * 4 otherwise, and 0 when tagEnd is at or beyond either end.
     */
    public static int getTagEdgeAfter(String content, int tagEnd) {
        if(tagEnd <= 0 || tagEnd >= content.length()) {
            return 0;
        }
        if(content.charAt(tagEnd) == '[') {
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * 返回勋章spans
     * @param message
     * @param spanString
     * @param trueLove 为false时移除勋章标签
     * @return
     */
    public static SpannableStringBuilder applyMedalSpans(final ChannelMessage message, SpannableStringBuilder spanString, final boolean trueLove) {
        // str mirrors the builder so tags can be found with indexOf; it is refreshed after each
        // removal so later indices still line up.
        String str = spanString.toString();
        for(ChatMedalInfo medal : message.commonMedals) {
            if(medal != null) {
                // The tag text is the medal's imgKey in square brackets, resolved to a resource id
                // through ChatMedalApi and then to a cached drawable.
                String medalKey = medal.imgKey;
                int medalResourceId = ((ChatMedalApi) CoreApiManager.getInstance().getApi(ChatMedalApi.class)).getMedalResId(medalKey);
                String content = "[" + medalKey + "]";
                final Drawable medalBitmap = LiveRoomLoadDrawableWrapper.INSTANCE.getDrawableWithCache(AppConfig.getInstance().getAppContext(), medalResourceId);
                int medalStart = str.indexOf(content);
                // A tag that is missing, or that reaches the very end of the text, is skipped and
                // left as it is.
                if(medalStart < 0 || medalStart + content.length() >= str.length()) {
                    continue;
                }
                int end = medalStart + content.length();
                if (medalBitmap != null && trueLove) {
                    medalBitmap.setBounds(0, 0, medalBitmap.getIntrinsicWidth(), medalBitmap.getIntrinsicHeight());
                    // Edges are measured on str before any span is set. For example, in "[a][b]x"
                    // the tag "[b]" at 3 gets 3 before (a ']' precedes it) and 4 after ('x'
                    // follows), both converted from dp.
                    int medalEdgeStart = getTagEdgeBefore(str, medalStart);
                    int medalEdgeEnd = getTagEdgeAfter(str, end);
                    spanString.setSpan(new CustomImageSpan(medalBitmap, 2,
                            DensityUtil.dip2px(medalEdgeStart, getAppContext()),
                            DensityUtil.dip2px(medalEdgeEnd, getAppContext())),
                            medalStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    continue;
                }
                // Removal edits three copies in step: the builder, msg.medals at the same offsets
                // (only when it is long enough) and every occurrence in msg.text.
                spanString.replace(medalStart, end, "");
                str = spanString.toString();
                if(message.medals.length() >= end) {
                    message.medals.replace(medalStart, end, "");
                }
                message.text = message.text.replace(content, "");
            }
        }
        return spanString;
    }

    /**
     * 返回贵族等级的spans
     * @param msg
     * @param spanString
     * @param trueLove 为false时移除贵族等级标签
     * @return
     */
    public static SpannableStringBuilder applyNobleLevelSpan(ChannelMessage msg, SpannableStringBuilder spanString, boolean trueLove) {
        String str = spanString.toString();

        if(msg.nobleLevel > 0 || msg.vulgarLevel > 0) {
            int indexNoblelv = spanString.toString().indexOf("[noblelv]");
            if(indexNoblelv >= 0) {
                int imgRsIndex = 0;
                // The icon comes from nobleLevel when it is positive, else from vulgarLevel. If no
                // positive resource or drawable results, the tag is neither spanned nor removed.
                if(msg.nobleLevel > 0) {
                    imgRsIndex = MedalResources.getNobleIconRes(msg.nobleLevel);
                } else {
                    imgRsIndex = MedalResources.getNobleIconRes(msg.vulgarLevel);
                }
                Drawable nobleImg = null;
                if(imgRsIndex > 0) {
                    nobleImg = LiveRoomLoadDrawableWrapper.INSTANCE.getDrawableWithCache(AppConfig.getInstance().getAppContext(), imgRsIndex);
                }
                if(nobleImg != null) {
                    if (trueLove) {
                        nobleImg.setBounds(0, 0, MedalResources.nobleIconWidth, MedalResources.nobleIconHeight);
                        int spanStart = getTagEdgeBefore(str, indexNoblelv);
                        // 9 is the length of "[noblelv]", so the span and any removal cover
                        // exactly the tag.
                        int spanEnd = getTagEdgeAfter(str, indexNoblelv + 9);
                        spanString.setSpan(new CustomImageSpan(nobleImg, 2,
                                DensityUtil.dip2px(spanStart, getAppContext()),
                                DensityUtil.dip2px(spanEnd, getAppContext())),
                                indexNoblelv, indexNoblelv + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spanString.replace(indexNoblelv, indexNoblelv + 9, "");
                        msg.medals.replace(indexNoblelv, indexNoblelv + 9, "");
                        msg.text = msg.text.replace("[noblelv]", "");
                    }
                }
            }
        }
        return spanString;
    }

    public static SpannableStringBuilder applyRoleSpan(ChannelMessage msg, SpannableStringBuilder spanString, boolean trueLove) {
        String str = spanString.toString();
        int indexRole = spanString.toString().indexOf("[role]");
        if(indexRole >= 0) {
            Drawable  roleImg = RoleIconProvider.getRoleIcon(msg.uid);
            // The role icon is always drawn at a fixed 16 by 15 dp.
            int w = DensityUtil.dip2px(16, getAppContext());
            int h = DensityUtil.dip2px(15, getAppContext());
            if(roleImg != null && trueLove) {
                roleImg.setBounds(0, 0, w, h);
                int spanStart = getTagEdgeBefore(str, indexRole);
                int spanEnd = getTagEdgeAfter(str, indexRole + 6);
                spanString.setSpan(new CustomImageSpan(roleImg, 2,
                        DensityUtil.dip2px(spanStart, getAppContext()),
                        DensityUtil.dip2px(spanEnd, getAppContext())),
                        indexRole, indexRole + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else {
                // Unlike the noble tag, a missing role icon also removes the tag.
                spanString.replace(indexRole, indexRole + 6, "");
                msg.medals.replace(indexRole, indexRole + 6, "");
                msg.text = msg.text.replace("[role]", "");
            }
        }
        return spanString;
    }

    /**
     * The plain words of a chat text: the bracketed tags (medals and the like) are taken out.
     */
    public static String extractText(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // Removes each bracketed run that has no bracket inside, then trims. For example, "[a]hi
        // [b]" becomes "hi", and "[x[y]]" loses only "[y]", leaving "[x]".
        return content.replaceAll("\\[[^\\[\\]]*\\]", "").trim();
    }

    /**
     * 从消息内容中构建标签
     *
     * @param msg
     * @return
     */
    public static String buildTagPrefix(String msg) {
        String result = "";
        if (TextUtils.isEmpty(msg)) {
            return result;
        }
        StringBuilder tagBuilder = new StringBuilder();
        // Matches '#' followed by exactly two digits; the matcher keeps scanning the original
        // string even after msg is reassigned below.
        Pattern pattern = Pattern.compile("#\\d{2}"); // #45
        Matcher m = pattern.matcher(msg);
        while (m.find()) {
            CharSequence face = EmotionManager.getInstance().getEmotion(m.group());
            // Only codes known to EmotionManager count. Each one is added to the tag and all its
            // occurrences are stripped from msg, so a repeated code is added again but stripped
            // only once.
            if (!TextUtils.isEmpty(face)) {
                tagBuilder.append(m.group());
                if (msg.indexOf(m.group()) != -1) {
                    msg = msg.replace(m.group(), "");
                }
            }
        }
        String tag = tagBuilder.toString();
        // The prefix keeps at most three codes of three characters each. For example, "#12hi#34"
        // with both codes known gives "#12#34hi"; with no known code the result is empty even if
        // msg had text.
        if (tag.length() >= 9) {
            result = tag.substring(0, 9) + msg;
        } else if (tag.length() >= 6) {
            result = tag.substring(0, 6) + msg;
        } else if (tag.length() >= 3) {
            result = tag.substring(0, 3) + msg;
        }
        return result;
    }


    /**
     * Handles the "[truelove]" tag and then the medal tags; fromGstring decides both whether
     * images are shown and the flag passed to applyMedalSpans.
     */
    public static SpannableStringBuilder applyTrueLoveSpan(ChannelMessage msg, SpannableStringBuilder spanString, boolean fromGstring) {
        String str = spanString.toString();
        // The tag is processed only when the medal name is set with a positive level, or when
        // truelovev5duanweiLv, trueloveMedal and treasureFansLevelV2 are all non-empty.
        if(
                (!StringUtils.isEmpty(msg.trueloveMedal) && msg.trueLoveLevel > 0)
                        || (!StringUtils.isEmpty(msg.truelovev5duanweiLv)
                        && !StringUtils.isEmpty(msg.trueloveMedal)
                        && !StringUtils.isEmpty(msg.treasureFansLevelV2))
                ) {
            int indexTrueLove = spanString.toString().indexOf("[truelove]");
            if(indexTrueLove >= 0) {
                if (fromGstring) {
                    int l1 = 0;  //duanwei
                    int l2 = 0;  //粉丝牌
                    String url = msg.treasureBgUrlV2MO;
                    Drawable trueloveImg = null;
                    // CBA messages build their medal from trueLoveLevel alone; the others combine
                    // a level background with a fans-level badge.
                    if(msg.isCBA){
                        int lv = Integer.valueOf(msg.trueLoveLevel);
                        trueloveImg = TrueLoveDrawableFactory.getInstance().createCbaMedalDrawable(lv, msg.trueloveMedal, getAppContext());
                    }else {
                        // Levels default to 0 when their strings are empty; a non-numeric string
                        // makes Integer.valueOf throw NumberFormatException.
                        if(!StringUtils.isEmpty(msg.truelovev5duanweiLv)){
                            l1 = Integer.valueOf(msg.truelovev5duanweiLv);
                        }
                        if(!StringUtils.isEmpty(msg.treasureFansLevelV2)){
                            l2 = Integer.valueOf(msg.treasureFansLevelV2);
                        }
                        ImageOptions options = new ImageOptions(DensityUtil.dip2px(47, getAppContext()), DensityUtil.dip2px(15, getAppContext()));

                        // The cache key is the background URL plus "fans" at 47 by 15 dp, matching
                        // what the load callback below stores.
                        BitmapDrawable bitmap = ImageLoader.getCachedDrawable(url + "fans", options);

                        // On a cache miss, the medal is drawn from the group-level drawable while
                        // the background is fetched. Once the background arrives it is scaled and
                        // cached, so a later call for the same URL takes the else branch.
                        if (bitmap == null) {
                            Drawable bg1 = TrueLoveDrawableFactory.getInstance().getGroupLevelDrawable(l1, getAppContext());
                            Drawable bg2 = TrueLoveDrawableFactory.getInstance().getFansLevelDrawable(l2, getAppContext());
                            trueloveImg = TrueLoveDrawableFactory.getInstance().combineMedalDrawable(bg1, bg2, msg.trueloveMedal, getAppContext());
                            // 异步加载背景图并缓存，供下次使用
                            ImageLoader.loadBitmap(AppConfig.getInstance().getAppContext(), url, new ImageLoader.ImageLoadCallback() {
                                @Override
                                public void onLoadFailed(Exception e) {

                                }

                                @Override
                                public void onSuccess(Bitmap bitmap) {
                                    if (bitmap != null) {
                                        ImageOptions options = new ImageOptions(DensityUtil.dip2px(47, getAppContext()), DensityUtil.dip2px(15, getAppContext()));
                                        BitmapDrawable b = new BitmapDrawable(AppConfig.getInstance().getAppContext().getResources(), TrueLoveDrawableFactory.getInstance().scaleBitmap(bitmap, DensityUtil.dip2px(47, getAppContext())
                                                , DensityUtil.dip2px(15, getAppContext())));
                                        ImageLoader.putCachedDrawable(url + "fans", b, options);
                                    }
                                }
                            });
                        } else {
                            Drawable bg2 = TrueLoveDrawableFactory.getInstance().getFansLevelDrawable(l2, getAppContext());
                            trueloveImg = TrueLoveDrawableFactory.getInstance().combineMedalDrawable(bitmap, bg2, msg.trueloveMedal, getAppContext());
                        }
                    }
                    // When no drawable was built, the tag is deleted just as in the non-image
                    // path.
                    if (trueloveImg == null) {
                        spanString.replace(indexTrueLove, indexTrueLove + 10, "");
                        msg.medals.replace(indexTrueLove, indexTrueLove + 10, "");
                        msg.text = msg.text.replace("[truelove]", "");
                    } else {
                        // 10 is the length of "[truelove]".
                        int spanStart = getTagEdgeBefore(str, indexTrueLove);
                        int spanEnd = getTagEdgeAfter(str, indexTrueLove + 10);
                        trueloveImg.setBounds(0, 0, trueloveImg.getIntrinsicWidth(), trueloveImg.getIntrinsicHeight());
                        spanString.setSpan(new CustomImageSpan(trueloveImg, 2,
                                DensityUtil.dip2px(spanStart, getAppContext()),
                                DensityUtil.dip2px(spanEnd, getAppContext())),
                                indexTrueLove, indexTrueLove + 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    spanString.replace(indexTrueLove, indexTrueLove + 10, "");
                    msg.medals.replace(indexTrueLove, indexTrueLove + 10, "");
                    msg.text = msg.text.replace("[truelove]", "");
                }
            }
        }
        // Medal tags are handled last, with fromGstring as their show flag.
        if(!StringUtils.isEmpty(msg.commonMedals)) {
            spanString = applyMedalSpans(msg, spanString, fromGstring);
        }
        return spanString;
    }

    /**
     * Colors the whole builder with textColor, then adds nickSpanColor over the first occurrence
     * of the nickname text; returns null for a null builder.
     */
    public static SpannableStringBuilder colorMessageAndNick(ChannelMessage msg, SpannableStringBuilder sb, int nickSpanColor, int textColor) {
        if(sb == null) return null;
        sb.setSpan(new ForegroundColorSpan(textColor), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if(!TextUtils.isEmpty(msg.nickname)) {
            int start = sb.toString().indexOf(msg.nickname);
            if(start >= 0 && start < sb.length()) {
                sb.setSpan(new ForegroundColorSpan(nickSpanColor), start, start + msg.nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sb;
    }

    /**
     * Every pixel conversion in this class uses the application context from AppConfig.
     */
    private static Context getAppContext() {
        return AppConfig.getInstance().getAppContext();
    }
}

/*
 * Replaces each "[imgKey]" tag from the message's common medal list with an image span built from
 * a local drawable resource. Where no drawable exists or the tag range falls outside the text, the
 * tag is deleted instead. Deletion is applied to the spannable, to message.medals and to
 * message.text, so the tag disappears from every form of the message text.
 */
package com.yy.mobile.ui.publicchat.model.medal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.liveapi.ChatMedalApi;
import com.yy.mobile.ui.publicchat.model.medal.utils.MedalTagUtils;
import com.yy.mobile.ui.utils.RangeUtils;
import com.yy.mobile.ui.widget.CustomImageSpan;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.ChatMedalInfo;

public class CommonMedalSpanHelper {
	public static SpannableStringBuilder addCommonMedalSpans(Context context, SpannableStringBuilder spannable, ChannelMessage message) {
		String content = spannable.toString();
		// 添加勋章
		for (ChatMedalInfo entry : message.commonMedals) {
			ChatMedalInfo entry2 = entry;
			if (entry2 != null) {
				String imgkey = entry2.imgKey;
				//根据key获取本地图片资源
				int iconResId =CoreApiManager.getInstance().getApi(ChatMedalApi.class).getMedalResId(imgkey);
				// For an imgKey of "star", the tag searched for is "[star]".
				String tagNoReplace = "["+imgkey+"]";
				// A resource id of 0 makes the wrapper return null, which sends the tag down the
				// removal branch.
				Drawable resDrawable = LiveRoomLoadDrawableWrapper.INSTANCE.getDrawableWithCache(AppConfig.getInstance().getAppContext(), iconResId);
				// Finds only the first occurrence of "[key]", and positions come from the text
				// as it stands after any earlier removal.
				int tagNoReplaceIndex = content.indexOf(tagNoReplace);
				int end = tagNoReplaceIndex + tagNoReplace.length();
				//需判断[及]之间的长度合适才能加入，如判定长度不合法则从原消息里移除,以免显示出原片字符串
				if(tagNoReplaceIndex >= 0) {
					if(resDrawable == null || !RangeUtils.isInRange(tagNoReplaceIndex, end, spannable.length())) {
						spannable.replace(tagNoReplaceIndex, end, "");
						// content is re-read after each removal so that later tags are searched in
						// the shortened text.
						content = spannable.toString();
						// This check keeps the replace range within the length of message.medals.
						if(message.medals.length() >= end){
							message.medals.replace(tagNoReplaceIndex, end, "");
						}
						message.text = message.text.replace(tagNoReplace, "");
					}else {
						// The drawable keeps its intrinsic size. By contrast, noble icons use a
						// fixed size.
						resDrawable.setBounds(0, 0, resDrawable.getIntrinsicWidth(), resDrawable.getIntrinsicHeight());
						// The side margins come from MedalTagUtils and are converted from dp to px
						// for the span.
						int left = MedalTagUtils.getTagEdgeBefore(content, tagNoReplaceIndex);
						int right = MedalTagUtils.getTagEdgeAfter(content, tagNoReplaceIndex + tagNoReplace.length());
						CustomImageSpan span = new CustomImageSpan(resDrawable, 2, DensityUtil.dip2px(left, context), DensityUtil.dip2px(right, context));
						// The span covers the whole tag, so the bracketed key is drawn as the
						// image instead of as text.
						spannable.setSpan(span, tagNoReplaceIndex, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		}

		// 返回替换完成后的字符串
		return spannable;
	}

}

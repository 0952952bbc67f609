/*
 * Turns two-digit emotion codes such as "#07" in a spannable into image spans. replaceEmotions
 * looks up each code's url in EmotionManager's emotion list and uses EmotionManager's cached
 * bitmap when there is one. Otherwise it starts a download that caches the bitmap and reports the
 * matched range through the EmotionCallback given to setCallback. Both parse entry points only run
 * replaceEmotions, so a caller told by onEmotionReady has to run the filter again before the image
 * shows.
 */
package com.yy.live.module.giftdanmu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.richtext.RichTextFilter;
import com.yy.mobile.ui.widget.CustomImageSpan;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.noble.emotion.ChatEmotion;
import com.garvato.core.noble.emotion.EmotionManager;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NobleEmotionFilter extends RichTextFilter {

	/**
	 * Matches '#' plus exactly two digits, so in "#123" only "#12" is matched and the '3' stays
	 * plain text.
	 */
	private Pattern emotionPattern = Pattern.compile("#\\d{2}");

	public void replaceEmotions(Spannable spannable, final Context context) {
		Matcher matcher = emotionPattern.matcher(spannable);
		// The emotion list is read once per call and shared by every match found below.
		List<ChatEmotion> chatEmotions = EmotionManager.getInstance().getChatEmotion();
		while (matcher.find()) {
			final String uri = findEmotionUrl(chatEmotions, matcher.group());
			if (Logger.isDebugEnabled())
				Logger.debug("NobleEmotionFilter", "uri = " + uri + " matcher.group() = " + matcher.group());
			Bitmap bitmap = EmotionManager.getInstance().getCachedBitmap(uri);
			BitmapDrawable drawable = bitmap == null ? null : new BitmapDrawable(bitmap);
			if (drawable != null) {
				int w = drawable.getIntrinsicWidth();
				int h = drawable.getIntrinsicHeight();
				// Scales the drawing area to three times the bitmap with a left inset of 5; e.g. a
				// 20x20 bitmap gets bounds (5,0,60,60), which is 55 wide and 60 high.
				drawable.setBounds(5, 0, w * 3, h * 3);
				CustomImageSpan imageSpan = new CustomImageSpan(drawable, 2.0F);
				// Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of
				// the code does not join the image span.
				spannable.setSpan(imageSpan, matcher.start(), matcher.end(), 33);
			} else {
				if (Logger.isDebugEnabled())
					Logger.debug("NobleEmotionFilter", " download  uri = " + uri + " matcher.group() = " + matcher.group());
				// Copied into finals for the callback, which runs after the matcher has moved on;
				// the positions are those at match time.
				final Spannable target = spannable;
				final int start = matcher.start();
				final int end = matcher.end();
				ImageLoader.loadBitmap(AppConfig.getInstance().getAppContext(), uri, new ImageLoader.ImageLoadCallback() {
					@Override
					public void onSuccess(Bitmap result) {
						// The result is cached and the registered callback, if any, is told the
						// emotion is ready for the spannable that triggered the download.
						EmotionManager.getInstance().putCachedBitmap(uri, result);
						// The field is read once, when the download finishes, so a callback set
						// after the download began is still called and a null one is skipped.
						EmotionCallback cb = callback;
						if (cb != null) {
							cb.onEmotionReady(uri, target, start, end);
						}
					}

					@Override
					public void onLoadFailed(Exception err) {
						Logger.error("NobleEmotionFilter", "NOBLE EMOTION DOWNLOAD ERROR!");
					}
				});
			}
		}
	}

	private void recycleBitmap(Bitmap bmp) {
	}

	/**
	 * Joins the app root directory with the url's last segment; e.g. "a/b/e.png" gives root +
	 * separator + "e.png", and a url with no separator is used whole.
	 */
	private String getDownloadPath(String url) {
		int pos = url.lastIndexOf(File.separatorChar);
		String fileName = url;
		if (pos != -1)
			fileName = url.substring(pos + 1);
		return AppConfig.getInstance().getRootDir().getAbsolutePath() + File.separator + fileName;
	}

	public void setCallback(EmotionCallback callback) {
		this.callback = callback;
	}

	private EmotionCallback callback;

	/**
	 * Receives the url, the spannable and the matched range whose bitmap has just been cached.
	 */
	public static interface EmotionCallback {
		public void onEmotionReady(String url, Spannable builder, int start, int end);
	}

	/**
	 * Shortcuts compare case-insensitively and the loop keeps going after a hit, so if two
	 * emotions share a shortcut the last one's url wins; a null or empty list, or a null code,
	 * returns the initial value.
	 */
	private String findEmotionUrl(List<ChatEmotion> emotions, String code) {
		String url = "";
		if (emotions != null && emotions.size() > 0 && code != null) {
			for (ChatEmotion emotion : emotions) {
				if (code.equalsIgnoreCase(emotion.getShortcut())) {
					url = emotion.getUrlPngMob();
				}
			}
		}
		return url;
	}


	@Override
	public void parseSpannable(Context context, Spannable spannable, int match) {
		// Delegates with a null cookie; neither match nor cookie affects what replaceEmotions
		// does.
		parseSpannableWithData(context, spannable, match, null);
	}

	@Override
	public void parseSpannableWithData(Context context, Spannable spannable, int match, Object cookie) {
			replaceEmotions(spannable, context);
	}
}

package com.yy.mobile.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.util.log.Logger;

import org.json.JSONObject;

/**
 * Portraits of users: a user either uploaded a portrait (its URL) or picked one of the system
 * faces by index. Index 999 and any index of 0 or below mean the uploaded one; any other index
 * is a system face, whose address is made from the face template.
 */
public class FaceHelperFactory {
    private static final String TAG = "FaceHelperFactory";

    /** Index that marks an uploaded portrait. */
    public static final int CUSTOM_FACE_INDEX = 999;

    /**
     * What the portrait is shown for.
     */
    public enum FaceType {
        /** Another user's portrait in lists, cards and the anchor bar. */
        FriendFace
    }

    /**
     * Static helpers only; there are no instances.
     */
    private FaceHelperFactory() {
    }

    /**
     * @return the address of a user's portrait, or null when there is none
     */
    public static String getFaceUrl(String url, int iconIndex) {
        // Index 999, 0 or below means the uploaded portrait. An empty URL then means no portrait.
        if (iconIndex == CUSTOM_FACE_INDEX || iconIndex <= 0) {
            return TextUtils.isEmpty(url) ? null : url;
        }
        Context context = AppConfig.getInstance().getAppContext();
        // Without the app context the face template cannot be read, so the uploaded URL is used
        // instead.
        if (context == null) {
            return TextUtils.isEmpty(url) ? null : url;
        }
        // The index goes into the string resource as its format argument.
        return context.getResources().getString(R.string.str_friend_head_index_url_format, iconIndex);
    }

    /**
     * @return a key that is equal for two portraits exactly when they are the same image, or null
     * when there is no portrait
     */
    public static String getFaceKey(String url, int iconIndex) {
        String faceUrl = getFaceUrl(url, iconIndex);
        // The index leads the key. For example, index 3 gives "3|" followed by the address.
        return faceUrl == null ? null : iconIndex + "|" + faceUrl;
    }

    /**
     * Loads a user's portrait into a view; the default portrait shows while loading, on error and
     * when there is none.
     */
    public static void loadFace(String url, int iconIndex, FaceType type, ImageView view,
                                ImageOptions options, int defaultResId) {
        if (view == null) {
            return;
        }
        String faceUrl = getFaceUrl(url, iconIndex);
        // With no portrait the default is set directly, without a load.
        if (faceUrl == null) {
            view.setImageResource(defaultResId);
            return;
        }
        ImageLoader.loadImage(faceUrl, view, options, defaultResId);
    }

    /**
     * Shows the dress-up (portrait frame) a dress-up query answered for a user: the image at the
     * answer's "url", in the given view. An answer without an image leaves the view hidden.
     */
    public static void loadDressUp(Context context, JSONObject result, ImageView view, String sign,
                                   long uid, boolean isBadgeOn) {
        if (view == null || result == null) {
            return;
        }
        // optString gives "" when "url" is missing, so such an answer hides the view.
        String url = result.optString("url");
        Logger.info(TAG, "loadDressUp uid=" + uid + " sign=" + sign + " badge=" + isBadgeOn);
        if (TextUtils.isEmpty(url)) {
            view.setVisibility(View.GONE);
            return;
        }
        // Made visible again, since an earlier answer without an image may have hidden it.
        view.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(url, view, ImageOptions.defaultOptions());
        // The view carries the sign of the answer it shows.
        view.setTag(sign);
    }
}

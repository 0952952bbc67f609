/*
 * A list row for one anchor that shows its name, description, start time or live state, avatar and
 * a follow button. onFinishInflate looks up the child views and wires the button, which, depending
 * on the bound anchor's isSubscribe flag at click time, calls unsubscribe or subscribe on the
 * listener with the stored position. bindData stores the anchor and position and refreshes every
 * child. The private setters skip writes whose value has not changed, so rebinding a reused row
 * does little work.
 */
package com.yy.mobile.ui.channelofficialInfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.utils.NoRepeatClickListener;
import com.yy.mobile.ui.utils.DateFormatUtil;
import com.yy.mobile.ui.widget.DrawableCenterTextView;
import com.yy.mobile.util.StringUtils;

public class AnchorListItem extends LinearLayout {
    private ImageView mAnchorLiveImg;
    private CircleImageView mCircleImageView;
    private TextView mNameTextView;
    private TextView mDecTextView;
    private TextView mTimeTitle;
    private DrawableCenterTextView mFocusTextView;
    private int mPosition;
    protected SubscribeListener mOnSubscribeListener;
    private AnchorInfo mAnchorInfo;
    /**
     * This caches the color last applied to mTimeTitle, so setTextColor runs only when a bind
     * switches between the live color and the normal color.
     */
    private int mTimeColor = -1;

    public AnchorListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mAnchorLiveImg = (ImageView) findViewById(R.id.anchor_live_img);
        mCircleImageView = (CircleImageView) findViewById(R.id.anchor_img);
        mFocusTextView = (DrawableCenterTextView) findViewById(R.id.anchor_focus);
        mTimeTitle = (TextView) findViewById(R.id.time_title);
        mNameTextView = (TextView) findViewById(R.id.tv_anchor_name);
        mDecTextView = (TextView) findViewById(R.id.tv_anchor_dec);
        mFocusTextView.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View paramView) {
                // Clicks before the first bindData, or after the listener has been cleared, do
                // nothing.
                if (mAnchorInfo == null || mOnSubscribeListener == null) {
                    return;
                }
                // The flag is read at click time, so it reflects any change that the component has
                // made to the shared AnchorInfo since the last bind.
                if (mAnchorInfo.isSubscribe) {
                    mOnSubscribeListener.onUnSubscribeListener(mPosition, mAnchorInfo.uid);
                } else {
                    mOnSubscribeListener.onSubscribeListener(mPosition, mAnchorInfo.uid);
                }
            }
        });
    }

    public void bindData(int position, AnchorInfo anchorInfo) {
        // A null anchor leaves the previous binding in place, including the stored position.
        if (anchorInfo == null) {
            return;
        }
        mAnchorInfo = anchorInfo;
        mPosition = position;

        // An empty name or description hides its view and clears its text, so a reused row shows
        // nothing stale.
        if (!TextUtils.isEmpty(anchorInfo.name)) {
            setVisibility(mNameTextView, View.VISIBLE);
            setText(mNameTextView, anchorInfo.name);
        } else {
            setVisibility(mNameTextView, View.GONE);
            setText(mNameTextView, "");
        }

        if (!TextUtils.isEmpty(anchorInfo.desc)) {
            setVisibility(mDecTextView, View.VISIBLE);
            setText(mDecTextView, anchorInfo.desc);
        } else {
            setVisibility(mDecTextView, View.GONE);
            setText(mDecTextView, "");
        }

        // The live anchor shows the live label in the highlight color, hides the follow button and
        // shows the live image. Every other anchor shows its formatted start time and the follow
        // button.
        if (anchorInfo.isCurrent) {
            mTimeTitle.setText(getResources().getString(R.string.str_anchor_living));
            int color = getResources().getColor(R.color.bg_high_light);
            if (mTimeColor != color) {
                mTimeTitle.setTextColor(color);
                mTimeColor = color;
            }

            setVisibility(mFocusTextView, View.GONE);
            setVisibility(mAnchorLiveImg, View.VISIBLE);
        } else {
            setText(mTimeTitle, DateFormatUtil.formatTime(anchorInfo.startTime));
            int color = getResources().getColor(R.color.shenqu_black);
            if (mTimeColor != color) {
                mTimeTitle.setTextColor(color);
                mTimeColor = color;
            }

            setVisibility(mFocusTextView, View.VISIBLE);
            setVisibility(mAnchorLiveImg, View.GONE);
        }

        ImageOptions co = ImageOptions.defaultOptions();
        ImageLoader.loadImage(anchorInfo.avatar, mCircleImageView, co, R.drawable.default_portrait);

        // The button state is applied last, from the same isSubscribe flag that the click handler
        // later reads.
        setFocusTextViewState(anchorInfo.isSubscribe);
    }

    private void setVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }
        // Visibility is written only when it differs, which avoids needless layout requests on
        // rebinding.
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    private void setText(TextView textView, String txt) {
        if (textView == null) {
            return;
        }
        // Text is compared as a string, so an unchanged label is not set again.
        if (textView.getText() != null
                && StringUtils.isEqual(textView.getText().toString(), txt)) {
            return;
        }
        textView.setText(txt);
    }

    /**
     * If the button already shows the label for the requested state, the method returns before
     * touching colors, background or icon. A true value gives the unsubscribe label, centered with
     * no icon. A false value gives the subscribe label with the follow icon on the left.
     */
    public void setFocusTextViewState(boolean isFocus) {
        String newText = isFocus ?
                getResources().getString(R.string.str_unsubscribe)
                : getResources().getString(R.string.str_subscribe);
        if (mFocusTextView.getText() != null && StringUtils.isEqual(mFocusTextView.getText().toString(), newText)) {
            return;
        }

        if (isFocus) {
            mFocusTextView.setText(getResources().getString(R.string.str_unsubscribe));
            mFocusTextView.setTextColor(getResources().getColor(R.color.txt_color_follow));
            mFocusTextView.setGravity(Gravity.CENTER);
            mFocusTextView.setBackgroundResource(R.drawable.bg_lian_mai_apply_diable);
            mFocusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            Drawable drawableLeft = getResources().getDrawable(R.drawable.living_icon_follow_new);
            // setCompoundDrawables draws only within the bounds set on the drawable, so the icon
            // is sized to its minimum width and height first.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            mFocusTextView.setCompoundDrawables(drawableLeft, null, null, null);

            mFocusTextView.setBackgroundResource(R.drawable.bg_lian_mai_apply_text);
            mFocusTextView.setTextColor(getResources().getColor(R.color.txt_color_unfollow));
            mFocusTextView.setText(getResources().getString(R.string.str_subscribe));
            mFocusTextView.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * AnchorListComponent implements this. Both calls carry the row position and anchor uid, so
     * the result handlers can update the right row.
     */
    public interface SubscribeListener {
        public void onSubscribeListener(int pos, long uid);

        public void onUnSubscribeListener(int pos, long uid);
    }

    public void setSubscribeListener(SubscribeListener subscribeListener) {
        mOnSubscribeListener = subscribeListener;
    }
}

/*
 * Backs a list of noble seats with at most twenty SeatItem rows, each showing a portrait, a
 * noble-level badge and a shortened contribution value styled by rank. setData refills mInfoList,
 * and getView reads it back through getItem. A one-shot highlight is requested with
 * playAnimation(position): the next getView for that position plays scale, alpha and shimmer
 * animations. This happens only outside game channels and only when the row's uid matches the
 * logged-in user's, and getView then resets animationPosition to -1. The start, end and cancel of
 * the alpha animation are reported to the PlayAnimationListener given to setPlayAnimationListener.
 */
package com.yy.mobile.ui.nobleSeat.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.Shader;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.contribution.ui.AnimationCircleView;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.nobleSeat.core.NobleSeatData;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.CoreManager;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.Vector;
import com.yy.live.module.noble.NobleIcons;

public class NobleSeatAdapter extends BaseAdapter {
    private static final String TAG = "NobleSeatAdapter";
    private Context mContext;
    /**
     * Stays the same instance for the adapter's whole life. setData refills it instead of
     * replacing it, so getData hands out the live list that is being drawn.
     */
    private Vector<NobleSeatData.SeatItem> mInfoList = new Vector<>();
    private ItemClickListener mOnItemClickListener;
    PlayAnimationListener mPlayAnimationListener;
    /**
     * A value of -1 means no highlight is pending. Any other value is the row index that getView
     * will animate once.
     */
    private int animationPosition = -1;

    public interface ItemClickListener {
        void onItemClick(int i, View view, NobleSeatData.SeatItem seatItem);
    }

    public interface PlayAnimationListener {
        void onAnimationEvent();

        void onAnimationReset();
    }

    public NobleSeatAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * For each item that has extendInfo, builds the face URL from its "icon" and "iconIndex"
     * entries, with the index parsed by StringUtils.safeParseInt. It passes that URL to
     * ImageLoader.preloadDrawable with default options. Null items, items without extendInfo and
     * null URLs are skipped.
     */
    public void removeCacheDrawables() {
        if (mInfoList != null && mInfoList.size() > 0) {
            ImageOptions option = ImageOptions.defaultOptions();
            for (NobleSeatData.SeatItem item : mInfoList) {
                if (item != null && item.extendInfo != null) {
                    Map<String, String> params = item.extendInfo;
                    String url = FaceHelperFactory.getFaceUrl(params.get("icon"), StringUtils.safeParseInt(params.get("iconIndex")));
                    if (url != null) {
                        ImageLoader.preloadDrawable(url, option);
                    }
                }
            }
        }
    }

    public Vector<NobleSeatData.SeatItem> getData() {
        return this.mInfoList;
    }

    /**
     * A null list leaves the adapter empty, and a longer list is cut to its first twenty items;
     * for example, 25 items keep indexes 0 to 19. Items are copied out of the caller's list, and
     * that list itself is not kept.
     */
    public void setData(Vector<NobleSeatData.SeatItem> list) {
        this.mInfoList.clear();
        if (list != null) {
            if (list.size() > 20) {
                this.mInfoList.addAll(list.subList(0, 20));
            } else {
                this.mInfoList.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener l) {
        mOnItemClickListener = l;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mInfoList.size();
    }

    @Override
    public NobleSeatData.SeatItem getItem(int position) {
        // An empty list yields null, which getView turns into a blank row. A position past the end
        // falls back to the first item instead of throwing.
        if (mInfoList.size() > 0) {
            if (position < mInfoList.size()) {
                return mInfoList.get(position);
            }
            return mInfoList.get(0);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.nobleseat_layout_seat_item, parent, false);
        }
        final NobleSeatData.SeatItem seat = getItem(position);
        // The listener is reattached on every bind because a recycled view would otherwise report
        // the position and seat of the row it last showed. It is attached even when the seat is
        // null.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(position, v, seat);
                }
            }
        });
        if (seat == null) {
            return convertView;
        }
        CircleImageView headView = (CircleImageView) convertView.findViewById(R.id.headView);
        loadPortrait(seat, headView);
        RecycleImageView nobleIconView = (RecycleImageView) convertView.findViewById(R.id.nobleIcon);
        // Only levels above zero get a badge. Hiding the badge otherwise stops a recycled row from
        // keeping another user's badge.
        if (seat.nobleLevel.intValue() > 0) {
            nobleIconView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(NobleIcons.getNobleIcon25(seat.nobleLevel.intValue()), nobleIconView, ImageOptions.nobleIconOptions());
        } else {
            nobleIconView.setVisibility(View.GONE);
        }
        ImageView ctbIcon = (ImageView) convertView.findViewById(R.id.icon_ctb_rank);
        TextView ctbValue = (TextView) convertView.findViewById(R.id.tv_ctb_value);
        TextView animationInRankTxt = (TextView) convertView.findViewById(R.id.tv_ctb_in_rank);
        loadContribution(position, seat, ctbValue, ctbIcon);
        // Runs after loadContribution, which may have made the rank icon visible for the top three
        // rows, so game channels never show that icon.
        if (isGameTemplate()) {
            ctbIcon.setVisibility(View.GONE);
        }
        AnimationCircleView animationCircleView = (AnimationCircleView) convertView.findViewById(R.id.acv_in_rank);
        // All four conditions must hold. animationPosition is reset before the animations start,
        // so later redraws of the same row cannot replay the highlight once the circle view stops
        // reporting that it is playing.
        if (!isGameTemplate() && animationPosition == position && !animationCircleView.isAnimationPlaying() && LoginUtil.getUid() == seat.uid.longValue()) {
            animationPosition = -1;
            animationCircleView.playAnimation();
            playScaleAnimation(headView);
            playScaleAnimation(animationCircleView);
            playAlphaAnimation(animationInRankTxt);
            playBlingAnimation(animationInRankTxt);
        }
        return convertView;
    }

    /**
     * Reads extendInfo without a null check, so the seat passed in must have extendInfo set. An
     * icon path containing "header/10001.jpg" loads an empty URL, so only the default_portrait
     * placeholder shows. Any other icon goes through FaceHelperFactory.loadFace with the same
     * placeholder.
     */
    private void loadPortrait(NobleSeatData.SeatItem seat, RecycleImageView headView) {
        Map<String, String> params = seat.extendInfo;
        String icon = params.get("icon");
        String iconIndex = params.get("iconIndex");
        if (!StringUtils.isEmpty(icon) && icon.contains("header/10001.jpg")) {
            ImageLoader.loadImage("", headView, ImageOptions.defaultOptions(), R.drawable.default_portrait);
        } else {
            FaceHelperFactory.loadFace(icon, StringUtils.safeParseInt(iconIndex), FaceHelperFactory.FaceType.FriendFace, headView, ImageOptions.defaultOptions(), R.drawable.default_portrait);
        }
    }

    private void loadContribution(int position, NobleSeatData.SeatItem seat, TextView ctbValue, ImageView ctbIcon) {
        if (seat != null && ctbValue != null && ctbIcon != null) {
            Map<String, String> params = seat.extendInfo;
            // Without a "ctbValue" entry, both the value text and the rank icon are hidden.
            if (params.get("ctbValue") != null) {
                ctbValue.setVisibility(View.VISIBLE);
                ctbValue.setTextColor(Color.parseColor("#ffffff"));
                ctbValue.setText(convertToShortString(params.get("ctbValue")));
                // Rows 0, 1 and 2 each get their own icon, background and gradient shader. Every
                // branch sets all three, so a recycled view never keeps an earlier rank's style.
                // The shader is sized from the text view's current width and height.
                if (position == 0) {
                    ctbIcon.setVisibility(View.VISIBLE);
                    ctbIcon.setBackgroundResource(R.drawable.liveroom_ctb_1);
                    ctbValue.setBackgroundResource(R.drawable.bg_ctb_result_drawable1);
                    int viewWidth = ctbValue.getWidth();
                    int viewHeight = ctbValue.getHeight();
                    Point point = new Point(viewWidth, viewHeight);
                    GradientShaderFactory factory = new GradientShaderFactory(mContext, point);
                    TextPaint paint = ctbValue.getPaint();
                    paint.setShader(factory.createRank1Shader());
                } else if (position == 1) {
                    ctbIcon.setVisibility(View.VISIBLE);
                    ctbIcon.setBackgroundResource(R.drawable.liveroom_ctb_2);
                    ctbValue.setBackgroundResource(R.drawable.bg_ctb_result_drawable2);
                    int viewWidth2 = ctbValue.getWidth();
                    int viewHeight2 = ctbValue.getHeight();
                    Point point2 = new Point(viewWidth2, viewHeight2);
                    GradientShaderFactory factory2 = new GradientShaderFactory(mContext, point2);
                    TextPaint paint2 = ctbValue.getPaint();
                    paint2.setShader(factory2.createRank2Shader());
                } else if (position == 2) {
                    ctbIcon.setVisibility(View.VISIBLE);
                    ctbIcon.setBackgroundResource(R.drawable.liveroom_ctb_3);
                    ctbValue.setBackgroundResource(R.drawable.bg_ctb_result_drawable3);
                    int viewWidth3 = ctbValue.getWidth();
                    int viewHeight3 = ctbValue.getHeight();
                    Point point3 = new Point(viewWidth3, viewHeight3);
                    GradientShaderFactory factory3 = new GradientShaderFactory(mContext, point3);
                    TextPaint paint3 = ctbValue.getPaint();
                    paint3.setShader(factory3.createRank3Shader());
                } else {
                    ctbIcon.setVisibility(View.GONE);
                    ctbValue.setBackgroundResource(R.drawable.bg_ctb_value);
                    int viewWidth4 = ctbValue.getWidth();
                    int viewHeight4 = ctbValue.getHeight();
                    Point point4 = new Point(viewWidth4, viewHeight4);
                    GradientShaderFactory factory4 = new GradientShaderFactory(mContext, point4);
                    TextPaint paint4 = ctbValue.getPaint();
                    paint4.setShader(factory4.createDefaultShader());
                }
            } else {
                ctbValue.setVisibility(View.GONE);
                ctbIcon.setVisibility(View.GONE);
            }
        }
    }

    public void playAnimation(int position) {
        animationPosition = position;
    }

    /**
     * Uses five evenly spaced keyframes over 2000 ms: hold at normal size, grow to 1.1, hold, then
     * shrink back. X and Y run together, so the view scales uniformly.
     */
    private void playScaleAnimation(View view) {
        float scaleMax = 1.1f;
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.0f, scaleMax, scaleMax, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.0f, scaleMax, scaleMax, 1.0f);
        animatorSet.setDuration(2000);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
    }

    private void playAlphaAnimation(final View view) {
        // Eight keyframes over 3500 ms give seven 500 ms steps: the text fades in during the first
        // step, stays opaque for the next five, and fades out in the last.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f});
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
                if (mPlayAnimationListener != null) {
                    mPlayAnimationListener.onAnimationEvent();
                }
            }

            // Hides the text again so that it takes no space once the highlight has ended.
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                if (mPlayAnimationListener != null) {
                    mPlayAnimationListener.onAnimationEvent();
                }
            }

            public void onAnimationCancel(Animator animation) {
                if (mPlayAnimationListener != null) {
                    mPlayAnimationListener.onAnimationEvent();
                }
            }
        });
        objectAnimator.setDuration(3500);
        objectAnimator.start();
    }

    private void playBlingAnimation(final TextView textView) {
        float width = textView.getWidth();
        // An unmeasured view reports a width of 0, so a 28 dp fallback keeps the gradient from
        // collapsing to zero length.
        if (width == 0.0f) {
            width = DensityUtil.dip2px(28.0f, mContext);
        }
        final float widthValue = width;
        final TextPaint paint = textView.getPaint();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(new float[]{0.0f, widthValue});
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scaleVal = ((Float) animation.getAnimatedValue()).floatValue();
                // Shifts a white-to-black gradient one full width to the right, with MIRROR tiling
                // filling the area beyond the gradient's span. For a width of 84 px, the gradient
                // moves from 0–84 to 84–168.
                LinearGradient lg = new LinearGradient(0.0f + scaleVal, 0.0f, widthValue + scaleVal, 0.0f, Color.parseColor("#ffffff"), Color.parseColor("#000000"), Shader.TileMode.MIRROR);
                paint.setShader(lg);
                textView.postInvalidate();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Ends on a gradient that is black at both stops, leaving the text solid black
                // rather than frozen on the last shimmer frame.
                LinearGradient lg = new LinearGradient(0.0f, 0.0f, widthValue, 0.0f, Color.parseColor("#000000"), Color.parseColor("#000000"), Shader.TileMode.CLAMP);
                paint.setShader(lg);
                textView.postInvalidate();
            }
        });
        valueAnimator.setDuration(1000);
        valueAnimator.start();
    }

    public void setPlayAnimationListener(PlayAnimationListener listener) {
        this.mPlayAnimationListener = listener;
    }

    /**
     * Values of 100,000,000 and above are divided by that amount and kept to one decimal place,
     * truncated: 123456789 gives 1.2 plus a unit character. Values of 10,000 and above are divided
     * by 10,000 and cast to int: 25999 gives 2 plus another unit character. Smaller values return
     * the input string unchanged. A non-numeric string makes Double.valueOf throw
     * NumberFormatException.
     */
    private String convertToShortString(String contributionNum) {
        double matchValue = Double.valueOf(contributionNum).doubleValue();
        if (matchValue >= 1.0E8d) {
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            decimalFormat.setRoundingMode(RoundingMode.DOWN);
            return decimalFormat.format(matchValue / 1.0E8d) + "亿";
        } else if (matchValue >= 10000.0d) {
            return ((int) (matchValue / 10000.0d)) + "万";
        } else {
            return contributionNum;
        }
    }

    /**
     * Counts as not a game channel when CoreManager returns no ChannelCore.
     */
    private boolean isGameTemplate() {
        return CoreManager.getCore(ChannelCore.class) != null ? ((ChannelCore) CoreManager.getCore(ChannelCore.class)).isGameChannel() : false;
    }
}

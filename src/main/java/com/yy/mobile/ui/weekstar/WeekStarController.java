/*
 * Shows an animated week-star badge: a title that slides in, a gift icon, and a level image whose
 * background and number follow a rank or a segment tier. Two bus events drive it. onShowWeekStar
 * carries a numeric rank and onShowSegmentWeekStar a tier code; each takes the gift icon from the
 * image cache or loads it asynchronously, then passes the old and new rank to changeLv or the tier
 * to playAni. Those methods build AnimatorSets from small ObjectAnimator factories and chain them
 * with the shared dimissSet and playAllset fields, whose start listeners switch child visibility
 * and call updateView. rankNum carries the last rank from one event to the next, starting at -1. A
 * click opens a web page for the current top mic, and the gift-button and leave-channel events
 * decide when the week-star gift list is fetched or cleared.
 */
package com.yy.mobile.ui.weekstar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.SegmentWeekStarEvent;
import com.duowan.mobile.entlive.events.ShowWeekStarEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.GiftButtonClickEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ui.weekstar.core.WeekStarCore;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.BitmapResizer;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WeekStarController extends AbstractViewController implements View.OnClickListener, EventCompat {
    private static final String TAG = "WeekStarGrabChestComponet";
    private ImageView weekstarTitle;
    private ImageView weekstarGift;
    protected ImageView weekstarLevel;

    /**
     * -1 means no rank has been shown yet; changeLv treats a current value of -1 as a first
     * appearance and plays the title intro.
     */
    private int rankNum = -1;
    /**
     * Holds the type string last passed to changeLv; getGiftType reads it.
     */
    private String gifType = "";
    protected RelativeLayout weekStarNewView;
    /**
     * Top mic id for which the gift list was last requested; it is reset to 0 when the channel is
     * left.
     */
    protected long currentMicId = 0;
    private WeekStarGrabChestWebComponent commonWebPopupComponent;
    private int resultpagewidth = 270;
    private int resultpageHeight = 360;
    private String danInfo = "";


    /**
     * Scans the cached gift list, where each entry is a Map whose "type_weekstar_gift_id" value is
     * a numeric string, and returns true on the first id equal to pos. A null or empty list
     * returns false. Example: entries with ids "12" and "30" and pos 30 give true.
     */
    public static boolean getWeekStarGift(int pos) {
        if (CoreManager.getCore(WeekStarCore.class).getWeekStarGiftList() != null && CoreManager.getCore(WeekStarCore.class).getWeekStarGiftList().size() > 0) {
            int count = CoreManager.getCore(WeekStarCore.class).getWeekStarGiftList().size();

            for (int i = 0; i < count; i++) {
                if (pos == StringUtils.safeParseInt((String) ((Map) CoreManager.getCore(WeekStarCore.class).getWeekStarGiftList().get(i)).get("type_weekstar_gift_id"))) {
                    return true;
                }
            }
        }
        return false;
    }

    protected View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; every animation builder below reads mRootView, so this must
        // run before any of them.
        mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.week_star_layout, null);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        weekstarTitle = (ImageView) mRootView.findViewById(R.id.week_star_title);
        weekstarGift = (ImageView) mRootView.findViewById(R.id.week_star_gift);
        weekstarLevel = (ImageView) mRootView.findViewById(R.id.week_star_lv);
        weekStarNewView = (RelativeLayout) mRootView.findViewById(R.id.week_star_bg_new);
        // Kept hidden until an animation's start listener shows it.
        weekStarNewView.setVisibility(View.GONE);
        weekStarNewView.setOnClickListener(this);

        // Built here rather than where the field is declared, because playDimissList needs the
        // views found above. It is built once, so every dismissal replays the same two animators.
        dimissSet.playTogether(playDimissList());
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created on the first bind and reused across later bind and unbind cycles.
        if (mWeekStarControllerSniperEventBinder == null) {
            mWeekStarControllerSniperEventBinder = new WeekStarController$$EventBinder();
        }
        mWeekStarControllerSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mWeekStarControllerSniperEventBinder != null) {
            mWeekStarControllerSniperEventBinder.unBindEvent();
        }
    }

    @Override
    public void onClick(View v) {
        String uri = EntIdentity.getWeekStarUri();
        // Example: a top mic id of 12345 gives uri + "?anchoruid=12345".
        String url = uri + "?anchoruid=" + CoreManager.getCore(ChannelCore.class).getCurrentTopMicId();
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "uri::" + uri + ",url::" + url);
        }
        // Both the navigation and the statistic report happen only when the navigation API is
        // registered; otherwise the click does nothing.
        if (CoreApiManager.getInstance().getApi(NavigationUtilApi.class) != null) {
            CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toJSSupportedWebView(getActivity(), url);
            CoreManager.getCore(StatisticCore.class).reportEvent("10201", "0002");
        }
    }

    /**
     * Ranks 1 to 3 share one background with a numbered level image, 0 uses the no-week-star
     * images, and 60, 70, 80, 90 and 100 are the tier values that getDanInfo produces. Any other
     * rank, such as 15 or 40, changes nothing, so the views keep their previous images.
     */
    protected void updateView(int rank) {
        if (rank == 1) {
            weekStarNewView.setBackgroundResource(R.drawable.weekstar_bg2);
            weekstarLevel.setImageResource(R.drawable.weekstar_n1);
        } else if (rank == 2) {
            weekStarNewView.setBackgroundResource(R.drawable.weekstar_bg2);
            weekstarLevel.setImageResource(R.drawable.weekstar_n2);
        } else if (rank == 3) {
            weekStarNewView.setBackgroundResource(R.drawable.weekstar_bg2);
            weekstarLevel.setImageResource(R.drawable.weekstar_n3);
        } else if (rank == 0) {
            weekStarNewView.setBackgroundResource(R.drawable.no_week_star_bg);
            weekstarLevel.setImageResource(R.drawable.no_week_star_content_bg);
        } else if (rank == 60) {
            weekStarNewView.setBackgroundResource(R.drawable.bronze__week_star_bg);
            weekstarLevel.setImageResource(R.drawable.bronze_content_bg);
        } else if (rank == 70) {
            weekStarNewView.setBackgroundResource(R.drawable.silver_week_star_bg);
            weekstarLevel.setImageResource(R.drawable.silver_content_bg);
        } else if (rank == 80) {
            weekStarNewView.setBackgroundResource(R.drawable.gold__week_star_bg);
            weekstarLevel.setImageResource(R.drawable.gold_content_bg);
        } else if (rank == 90) {
            weekStarNewView.setBackgroundResource(R.drawable.platinum__week_star_bg);
            weekstarLevel.setImageResource(R.drawable.platinum_content_bg);
        } else if (rank == 100) {
            weekStarNewView.setBackgroundResource(R.drawable.diamonds_week_str_bg);
            weekstarLevel.setImageResource(R.drawable.diamonds_week_str_content_bg);
        }
    }

    /**
     * Picks a transition from the band of the old rank and the band of the new one: 1–3, 4–30,
     * 31–50, or above 50. Example: the first event with rank 15 has current -1 and takes the final
     * else: title intro, then the badge. If current is 2 and after is 15, the band changes, so
     * playAllset is rebuilt and plays after the dismissal.
     */
    public void changeLv(int current, int after, String giftDrawable) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "[changeLv],oldLv::" + current + ",newLv::" + after + ",type::" + giftDrawable);
        }
        AnimatorSet rootAnim = new AnimatorSet();
        // playAllset and dimissSet are shared fields; playAllset is replaced whenever it gets new
        // children. Cancelling first stops a running transition before the sets are chained into
        // a new root AnimatorSet.
        playAllset.cancel();
        // Example: current 15 and after 70 play only the dismissal. When the second branch is
        // taken but after is not in 1–50 (current 70 and after 80, or current 5 and after 0), none
        // of the inner bands match and no animation starts.
        if (after > 50 && current <= 50) {
            rootAnim.playTogether(dimissSet);
            rootAnim.start();
        } else if (current <= 50 && current != -1 || after > 50) {
            // Within each band, playAllset only gets new children when the old rank lies in a
            // different band. Otherwise the set keeps the children an earlier call gave it.
            if (after > 30 && after <= 50) {
                // Example: current 10 and after 40 rebuild playAllset for rank 40.
                if (current > 3 && current <= 30) {
                    (playAllset = new AnimatorSet()).playTogether(playAllList(after));
                } else if (current <= 3 && current > 0) {
                    (playAllset = new AnimatorSet()).playTogether(playAllList(after));
                }
                // The new badge runs only after dimissSet ends, so the old gift slides out and the
                // root fades to alpha 0 first.
                rootAnim.play(playAllset).after(dimissSet);
                rootAnim.start();
            } else if (after > 3 && after <= 30) {
                if (current > 30 && current <= 50) {
                    (playAllset = new AnimatorSet()).playTogether(playAllList(after));
                } else if (current <= 3 && current > 0) {
                    (playAllset = new AnimatorSet()).playTogether(playAllList(after));
                }
                rootAnim.play(playAllset).after(dimissSet);
                rootAnim.start();
            } else if (after <= 3 && after > 0) {
                // Moving within the top three uses playNumList, which swaps only the number image
                // and leaves the background alone.
                if (current > 30 && current <= 50) {
                    (playAllset = new AnimatorSet()).playTogether(playAllList(after));
                } else if (current > 3 && current <= 30) {
                    (playAllset = new AnimatorSet()).playTogether(playAllList(after));
                } else if (current <= 3 && current > 0) {
                    (playAllset = new AnimatorSet()).playTogether(playNumList(after));
                }
                // No dismissal in this band, so the badge scales up in place without fading out
                // first.
                rootAnim.play(playAllset);
                rootAnim.start();
            }
        } else {
            // Reached when current is -1, or above 50, and after is 50 or below: the title
            // sequence finishes before the badge appears.
            AnimatorSet titleAnim = new AnimatorSet();
            titleAnim.playSequentially(playTitleList());
            (playAllset = new AnimatorSet()).playTogether(playAllList(after));
            rootAnim.playSequentially(titleAnim, playAllset);
            rootAnim.start();
        }
        // Stored after the animation is started, whichever branch ran.
        gifType = giftDrawable;
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "[changeLv],gifType::" + gifType + ",type::" + giftDrawable);
        }
    }

    private AnimatorSet playTitle() {
        AnimatorSet titleAnim = new AnimatorSet();
        titleAnim.play(titleFadeInAnim());
        titleAnim.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                weekstarTitle.setVisibility(View.VISIBLE);
                weekstarLevel.setVisibility(View.GONE);
                weekstarGift.setVisibility(View.GONE);
            }
        });
        return titleAnim;
    }

    private AnimatorSet dispearTitle() {
        AnimatorSet titleAnim = new AnimatorSet();
        titleAnim.play(titleFadeOutAnim());
        titleAnim.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                weekstarTitle.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animator animation) {
                weekstarTitle.setVisibility(View.GONE);
            }
        });
        return titleAnim;
    }

    /**
     * Played in sequence by callers: a 200 ms hold, the title sliding in for 800 ms, a 500 ms
     * hold, then the title sliding out for 800 ms. That is 2300 ms before the badge.
     */
    public List<Animator> playTitleList() {
        List<Animator> arrayList = new ArrayList();
        // The alpha goes from 1 to 1, so this only waits. Its start listener shows the root and
        // hides all three children before the title moves.
        Animator cha = coinAlphaAnim(mRootView, 1.0f, 1.0f, 200);
        cha.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                mRootView.setVisibility(View.VISIBLE);
                weekstarTitle.setVisibility(View.GONE);
                weekstarLevel.setVisibility(View.GONE);
                weekstarGift.setVisibility(View.GONE);
            }
        });
        arrayList.add(cha);
        Animator cfia = titleFadeInAnim();
        cfia.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                weekstarTitle.setVisibility(View.VISIBLE);
            }
        });
        arrayList.add(cfia);
        // Keeps the title on screen for 500 ms before it slides out.
        arrayList.add(coinAlphaAnim(mRootView, 1.0f, 1.0f, 500));
        arrayList.add(titleFadeOutAnim());
        return arrayList;
    }

    /**
     * Plays the gift slide-in and the level scale-up to 1.5x together. The start listener on the
     * scaleX animator sets up the views for both.
     */
    private List<Animator> playAllList(final int rank) {
        List<Animator> allList = new ArrayList();
        // giftFadeInAnim makes the gift visible while the list is being built, not when the
        // animation starts.
        allList.add(giftFadeInAnim());
        Animator neAnim = lvScaleXAnim(weekstarLevel, 1.0f, 1.5f, 300);
        neAnim.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                mRootView.setVisibility(View.VISIBLE);
                weekStarNewView.setVisibility(View.VISIBLE);
                weekstarTitle.setVisibility(View.GONE);
                // Rank 0 is the no-week-star state, so the gift icon stays hidden.
                if (rank == 0) {
                    weekstarGift.setVisibility(View.GONE);
                } else {
                    weekstarGift.setVisibility(View.VISIBLE);
                }
                weekstarLevel.setVisibility(View.VISIBLE);
                // Restores the alpha that the dismissal fade left at 0.
                mRootView.setAlpha(1.0f);
                updateView(rank);
            }

            public void onAnimationEnd(Animator animation) {
                // The scale-back runs as its own set outside playAllset, so cancelling playAllset
                // in changeLv does not stop it. The full pop lasts 600 ms.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(lvScaleXAnim(weekstarLevel, 1.5f, 1.0f, 300),
                        lvScaleYAnim(weekstarLevel, 1.5f, 1.0f, 300));
                animatorSet.start();
            }
        });

        allList.add(neAnim);
        allList.add(lvScaleYAnim(weekstarLevel, 1.0f, 1.5f, 300));
        return allList;
    }

    /**
     * Used only when the rank moves within the top three. It scales the level image like
     * playAllList but skips the gift slide-in and updateView.
     */
    private List<Animator> playNumList(final int rank) {
        List<Animator> numList = new ArrayList();
        Animator lsa = lvScaleXAnim(weekstarLevel, 1.0f, 1.5f, 300);
        lsa.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                mRootView.setVisibility(View.VISIBLE);
                weekstarTitle.setVisibility(View.GONE);
                weekstarGift.setVisibility(View.VISIBLE);
                weekstarLevel.setVisibility(View.VISIBLE);
                mRootView.setAlpha(1.0f);
                // Only ranks 1, 2 and 3 pick a number image; any other rank keeps the current one.
                if (rank <= 3 && rank != -1) {
                    if (rank == 1) {
                        weekstarLevel.setImageResource(R.drawable.weekstar_n1);
                    } else if (rank == 2) {
                        weekstarLevel.setImageResource(R.drawable.weekstar_n2);
                    } else if (rank == 3) {
                        weekstarLevel.setImageResource(R.drawable.weekstar_n3);
                    }
                }
            }

            public void onAnimationEnd(Animator animation) {
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(lvScaleXAnim(weekstarLevel, 1.5f, 1.0f, 300),
                        lvScaleYAnim(weekstarLevel, 1.5f, 1.0f, 300));
                animatorSet.start();
            }
        });
        numList.add(lsa);
        numList.add(lvScaleYAnim(weekstarLevel, 1.0f, 1.5f, 300));
        return numList;
    }

    /**
     * The gift slides out while the root fades from 1 to 0, both over 300 ms.
     */
    private List<Animator> playDimissList() {
        List<Animator> dimissList = new ArrayList();
        dimissList.add(giftFadeOutAnim());
        Animator cha = coinAlphaAnim(mRootView, 1.0f, 0f, 300);
        cha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The root stays at alpha 0 after this, until a playAllList start listener sets it
                // back to 1.
                setGone();
            }
        });
        dimissList.add(cha);
        return dimissList;
    }

    public void setGone() {
        mRootView.setVisibility(View.GONE);
    }

    public void setVisible() {
        mRootView.setVisibility(View.VISIBLE);
    }

    private ObjectAnimator titleFadeInAnim() {
        // Moves the title's absolute Y from -50dp to 2dp over 800 ms; despite the name, opacity
        // does not change.
        ObjectAnimator anim = ObjectAnimator.ofFloat(weekstarTitle, "Y", new float[]{(float) (-DensityUtil.dip2px(getActivity(), 50)), (float) DensityUtil.dip2px(getActivity(), 2)});
        anim.setDuration(800);
        return anim;
    }

    private ObjectAnimator titleFadeOutAnim() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(weekstarTitle, "Y", new float[]{(float) DensityUtil.dip2px(getActivity(), 2), (float) (-DensityUtil.dip2px(getActivity(), 50))});
        anim.setDuration(800);
        return anim;
    }

    private ObjectAnimator giftFadeInAnim() {
        weekstarGift.setVisibility(View.VISIBLE);
        // Slides the gift's X from -50dp to 0 over 300 ms.
        ObjectAnimator anim = ObjectAnimator.ofFloat(weekstarGift, "X", new float[]{(float) (-DensityUtil.dip2px(getActivity(), 50)), 0});
        anim.setDuration(300);
        return anim;
    }

    private ObjectAnimator giftFadeOutAnim() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(weekstarGift, "X", new float[]{0, (float) (-DensityUtil.dip2px(getActivity(), 50))});
        anim.setDuration(300);
        return anim;
    }

    private ObjectAnimator coinAlphaAnim(View container, float from, float to, int duration) {
        // When from equals to, this animator works as a timed pause inside a sequence.
        ObjectAnimator animator = ObjectAnimator.ofFloat(container, "alpha", new float[]{from, to});
        animator.setDuration((long) duration);
        return animator;
    }

    private ObjectAnimator lvScaleXAnim(View container, float f0, float f1, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(container, "scaleX", new float[]{f0, f1});
        animator.setDuration((long) duration);
        return animator;
    }

    private ObjectAnimator lvScaleYAnim(View container, float f0, float f1, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(container, "scaleY", new float[]{f0, f1});
        animator.setDuration((long) duration);
        return animator;
    }

    /**
     * 礼物
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onShowWeekStar(final ShowWeekStarEvent event) {
        final String giftIcon = event.giftIcon;
        final String rank = event.rank;
        final String type = event.type;
        final String liveType = event.liveType;
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "[onShowWeekStar],giftIcon:" + giftIcon + "rank:" + rank + ",type::" + type + ",liveType::" + liveType);
        }
        // Hidden before the icon is resolved; an animation's start listener shows it again.
        mRootView.setVisibility(View.GONE);
        // On a cache hit the animation starts at once; on a miss it starts from the load callback.
        final BitmapDrawable giftDrawable = ImageLoader.getCachedDrawable(giftIcon);
        if (giftDrawable == null) {
            ImageLoader.setLoadingImage(R.drawable.weekstar_g1, ImageOptions.defaultOptions());
            ImageLoader.loadBitmap(AppConfig.getInstance().getAppContext(), giftIcon, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onSuccess(Bitmap response) {
                    // A null bitmap does nothing: the badge stays hidden and rankNum keeps its old
                    // value.
                    if (response != null) {
                        BitmapDrawable bgDrawable = new BitmapDrawable(AppConfig.getInstance().getAppContext().getResources(), response);
                        ImageLoader.putCachedDrawable(giftIcon, bgDrawable, ImageOptions.defaultOptions());
                        // rankNew and rankOld feed only the debug log.
                        String rankNew = getWeekLevel(StringUtils.safeParseInt(rank));
                        String rankOld = getWeekLevel(rankNum);

                        if (Logger.isDebugEnabled()) {
                            Logger.debug("WeekStarController", "[onResponse]" + ",rankNew::" + rankNew + ",rank::" + rank + ",rankOld:" + rankOld + ",gifType::" + gifType);
                        }

                        // Scales the icon to a 16dp square before it is shown.
                        Bitmap bitmap = BitmapResizer.resizeBitmap(bgDrawable.getBitmap(),
                                DensityUtil.dip2px(16, AppConfig.getInstance().getAppContext()),
                                DensityUtil.dip2px(16, AppConfig.getInstance().getAppContext()));

                        if (weekstarGift != null) {
                            weekstarGift.setImageBitmap(bitmap);
                        }


                        // changeLv must receive rankNum before it is overwritten on the next
                        // statement, since the transition depends on the old rank.
                        changeLv(rankNum, StringUtils.safeParseInt(rank), type);
                        // A non-numeric rank string is passed to changeLv and stored here as
                        // whatever StringUtils.parseInt returns for it.
                        rankNum = StringUtils.safeParseInt(rank);

                        // Stores the drawable a second time, through the two-argument overload,
                        // under the same key.
                        ImageLoader.putCachedDrawable(giftIcon, bgDrawable);
                    }
                }

                @Override
                public void onLoadFailed(Exception error) {
                    if (Logger.isDebugEnabled()) {
                        Logger.debug("WeekStarController", "[onErrorResponse],error::" + error);
                    }
                    // On failure the badge stays hidden and rankNum is not updated, so the next
                    // event still compares against the earlier rank.
                    mRootView.setVisibility(View.GONE);
                }
            });
        } else {
            String rankNew = getWeekLevel(StringUtils.safeParseInt(rank));
            String rankOld = getWeekLevel(rankNum);
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "else::[onShowWeekStar]" + ",rankNew::" + rankNew + ",rank::" + rank + ",rankOld:" + rankOld + ",gifType::" + gifType);
            }
            // A cache hit shows the cached bitmap as stored, without the 16dp resize done on the
            // load path.
            weekstarGift.setImageBitmap(giftDrawable.getBitmap());
            changeLv(rankNum, StringUtils.safeParseInt(rank), type);
            rankNum = StringUtils.safeParseInt(rank);
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onShowSegmentWeekStar(final SegmentWeekStarEvent event) {
        final String giftIcon = event.url;
        final String danInfo = event.danInfo;
        if (Logger.isDebugEnabled()) {
            Logger.debug(this, "[onShowSegmentWeekStar],url::" + giftIcon + ",danInfo::" + danInfo);
        }
        // Tier "0" and any unrecognised code map to 0 and play at once, without loading the icon.
        if (getDanInfo(danInfo) == 0) {
            playAni(danInfo);
            return;
        }

        mRootView.setVisibility(View.GONE);
        final BitmapDrawable giftDrawable = ImageLoader.getCachedDrawable(giftIcon);
        if (giftDrawable == null) {
            ImageLoader.setLoadingImage(R.drawable.weekstar_g1, ImageOptions.defaultOptions());
            ImageLoader.loadBitmap(AppConfig.getInstance().getAppContext(), giftIcon, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onSuccess(Bitmap response) {
                    if (response != null) {
                        BitmapDrawable bgDrawable = new BitmapDrawable(AppConfig.getInstance().getAppContext().getResources(), response);
                        ImageLoader.putCachedDrawable(giftIcon, bgDrawable, ImageOptions.defaultOptions());
                        if (Logger.isDebugEnabled()) {
                            Logger.debug(TAG, "[onShowSegmentWeekStar]," + "response:::");
                        }
                        Bitmap bitmap = BitmapResizer.resizeBitmap(response,
                                DensityUtil.dip2px(16, AppConfig.getInstance().getAppContext()),
                                DensityUtil.dip2px(16, AppConfig.getInstance().getAppContext()));
                        if (weekstarGift != null) {
                            weekstarGift.setImageBitmap(bitmap);
                        }
                        // This put runs after the full-size put above, so the key ends up holding
                        // the 16dp bitmap.
                        ImageLoader.putCachedDrawable(giftIcon, new BitmapDrawable(bitmap));
                        // Tier animations leave rankNum untouched, so a later onShowWeekStar still
                        // compares against the last numeric rank.
                        playAni(danInfo);
                    }
                }

                @Override
                public void onLoadFailed(Exception error) {
                    if (Logger.isDebugEnabled()) {
                        Logger.debug("onShowSegmentWeekStar", "[onErrorResponse],error::" + error);
                    }
                    mRootView.setVisibility(View.GONE);
                }
            });
        } else {
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "else--[onShowSegmentWeekStar]," + ":::danInfo" + danInfo);
            }
            weekstarGift.setImageBitmap(giftDrawable.getBitmap());
            playAni(danInfo);
        }
    }

    public int getRankNum() {
        return rankNum;
    }

    public String getDanInfo() {
        return danInfo;
    }

    /**
     * Returns the value just assigned.
     */
    public int setRankNum(int rankNum) {
        return this.rankNum = rankNum;
    }

    public String getGiftType() {
        return gifType;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Examples: 2 gives "1", 15 gives "2", 40 gives "3", and 0, -1 or 60 give "0". The result is
     * used only in debug logs.
     */
    private String getWeekLevel(int rank) {
        String result = "0";
        if (rank > 0 && rank <= 3) {
            result = "1";
        } else if (rank >= 4 && rank <= 30) {
            result = "2";
        } else if (rank >= 31 && rank <= 50) {
            result = "3";
        }
        return result;
    }

    @BusEvent(sync = true)
    public void onGiftButtonClick(GiftButtonClickEvent event) {
        onGiftButtonClickWrapper(event);
    }

    public void onGiftButtonClickWrapper(GiftButtonClickEvent event) {
        // The event is marked handled before any check, whether or not a fetch follows.
        event.handle();

        // Fetches only when the top mic has changed and the list has not been loaded. currentMicId
        // is updated first, so repeated clicks for the same mic skip the request.
        if (currentMicId != CoreManager.getChannelCore().getCurrentTopMicId()
                && CoreManager.getCore(WeekStarCore.class).getWeekStarGiftList() == null) {
            currentMicId = CoreManager.getChannelCore().getCurrentTopMicId();
            CoreManager.getCore(WeekStarCore.class).requestWeekStarGiftList();
        }
    }

    @BusEvent(sync = true)
    public void leaveCurrentChannel(LeaveChannelEvent event) {
        event.markHandled();

        // After the reset and the clear, the next gift-button click sees a changed mic and a null
        // list, so it requests the list again.
        currentMicId = 0;
        CoreManager.getCore(WeekStarCore.class).clearWeekStarGifts();
    }

    /***********************************************分段*************************************************/
    private int getDanInfo(String danInfo) {
        // Maps "1"–"5" to 60, 70, 80, 90 and 100, the tier values that updateView knows; "0" and
        // anything else give 0. danInfo must not be null, since equals is called on it.
        int lv = 0;
        if (danInfo.equals("0")) {
            lv = 0;
        } else if (danInfo.equals("1")) {
            lv = 60;
        } else if (danInfo.equals("2")) {
            lv = 70;
        } else if (danInfo.equals("3")) {
            lv = 80;
        } else if (danInfo.equals("4")) {
            lv = 90;
        } else if (danInfo.equals("5")) {
            lv = 100;
        }
        return lv;
    }

    /**
     * Shows a segment tier, using the tier value from getDanInfo in place of a rank. Like
     * changeLv, it first cancels playAllset and then replaces it.
     */
    private void playAni(String danInfo) {
        AnimatorSet rootAnim = new AnimatorSet();
        playAllset.cancel();
        final int after = getDanInfo(danInfo);
        // Tier 0 plays the title intro and then the rank-0 badge, which uses the no-week-star
        // images and hides the gift.
        if (after == 0) {
            AnimatorSet titleAnim = new AnimatorSet();
            titleAnim.playSequentially(playTitleList());
            (playAllset = new AnimatorSet()).playTogether(playAllList(after));
            rootAnim.playSequentially(titleAnim, playAllset);
            rootAnim.start();
        } else {
            (playAllset = new AnimatorSet()).playTogether(playAllList(after));
            // Any other tier dismisses the current badge first, then shows the new tier's
            // background and level image.
            rootAnim.play(playAllset).after(dimissSet);
            rootAnim.start();
        }
    }

    /**
     * Both sets are shared across animations. Callers cancel playAllset and replace it before
     * adding children again.
     */
    AnimatorSet dimissSet = new AnimatorSet();
    AnimatorSet playAllset = new AnimatorSet();
    /**
     * Created on the first onEventBind and kept for later binds.
     */
    private EventBinder mWeekStarControllerSniperEventBinder;
}

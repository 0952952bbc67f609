/*
 * Plays a one-shot SVGA big-winner result animation and fills its text and image layers from the
 * current round's results. playResultAnim first checks that the SVGA file exists.
 * loadResultAndCreateSVGADynamicEntity then zips eight Maybe sources, each building a partial
 * SVGADynamicEntity from getResults(). handleNewSGVADynamicEntity merges these partials, and
 * parseAndStartSvgaAnim parses the file and starts playback on the main thread. onViewCreated must
 * run first: it creates the SVGAImageView and sets mIsCreated, which playResultAnim and
 * setPlayPostion check, and onDestroyView clears it. watchMode switches the data source, and
 * stopResultAnim and onDestroyView dispose pending work through the shared CompositeDisposable.
 */
package com.yy.mobile.ui.turntable.v2.bigwinner.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.publicchat.top.EllipsisHelper;
import com.yy.mobile.ui.turntable.TurnTableUtils;
import com.yy.mobile.ui.turntable.bigwinner.GiftItem;
import com.yy.mobile.ui.turntable.bigwinner.BigWinnerResults;
import com.yy.mobile.ui.turntable.bigwinner.BigWinnerDataProvider;
import com.yy.mobile.ui.turntable.core.TurnTableConfig;
import com.yy.mobile.ui.utils.SvgaUtils;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.CoreManager;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.MaybeSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function8;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 总结果展示动画
 *
 */
public class WinnerResultAnimComponent extends Component {

    private static final String TAG = "WinnerResultAnimComponent";
    /**
     * Keys of the SVGA text layers that the dynamic entity fills. A layer whose key is never set
     * keeps the text drawn in the file.
     */
    private static final String TEXT_NICHENG = "nicheng";
    private static final String TEXT_LIWUJIFEN = "liwujifen";
    private static final String TEXT_LIWUSHULIANG_01 = "liwu_shuliang_01";
    private static final String TEXT_LIWUSHULIANG_02 = "liwu_shuliang_02";
    private static final String TEXT_LIWUSHULIANG_03 = "liwu_shuliang_03";
    private static final String TEXT_LIWUSHULIANG_04 = "liwu_shuliang_04";
    /**
     * Corner radius for the winner avatar bitmap: 4dp converted to pixels once, when the class
     * loads, using the application context.
     */
    private static final int RoundConerRadius = DensityUtil.dip2px(4f, AppConfig.getInstance().getAppContext());

    /**
     * Keys of the SVGA image layers: four gift icon slots and the winner avatar under ICON_WIN.
     */
    private static final String ICON_LIWU_ICON_01 = "liwu_icon_01";
    private static final String ICON_LIWU_ICON_02 = "liwu_icon_02";
    private static final String ICON_LIWU_ICON_03 = "liwu_icon_03";
    private static final String ICON_LIWU_ICON_04 = "liwu_icon_04";
    private static final String ICON_WIN = "win";

    /**
     * Slot i of the gift list writes its count text under entry i of this array, so the array
     * order must match the gift list order.
     */
    private static final String [] TEXT_LIWUSHULIANG_LIST = {TEXT_LIWUSHULIANG_01, TEXT_LIWUSHULIANG_02, TEXT_LIWUSHULIANG_03, TEXT_LIWUSHULIANG_04};
    /**
     * Parallel to TEXT_LIWUSHULIANG_LIST. winnerGiftIcon puts the icon of gift i under entry i.
     */
    static final String [] ICON_LIWU_LIST = {ICON_LIWU_ICON_01, ICON_LIWU_ICON_02, ICON_LIWU_ICON_03, ICON_LIWU_ICON_04};

    /**
     * Created in onViewCreated and null before that. It is never reset to null, so setPlayPostion
     * and the playback path also check mIsCreated.
     */
    SVGAImageView mSvgaImageView;
    /**
     * True from onViewCreated until onDestroyView. playResultAnim, setPlayPostion and
     * stopResultAnim do nothing with the view while it is false.
     */
    private boolean mIsCreated;
    /**
     * When true, getResults reads the watch results instead of the live results. onDestroyView
     * resets it to false.
     */
    private boolean mIsWatchMode;

    public static WinnerResultAnimComponent newInstance() {
        return new WinnerResultAnimComponent();
    }

    /**
     * playResultAnim clears this before each add, so it holds at most the pipeline of the latest
     * playResultAnim call.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState
    ) {
        // A bare FrameLayout acts as the container. onViewCreated casts it to ViewGroup and adds
        // the animation view to it.
        return new FrameLayout(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Building the animation view here, after the container exists, is why mIsCreated is set
        // only on the next line.
        mSvgaImageView = createSvgaImageView(getActivity(), (ViewGroup) view);
        mIsCreated = true;
    }

    /**
     * Adds a full-size SVGAImageView to the container and sets it to play once and clear itself
     * when it stops. A single loop is what lets onFinished signal the end of the result animation.
     */
    private SVGAImageView createSvgaImageView(@NonNull Context context, @NonNull ViewGroup container) {
        SVGAImageView view = new SVGAImageView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        view.setId(R.id.bigwinner_result_svga);
        container.addView(view, params);
        // Raises the view above any earlier children of the container.
        view.bringToFront();
        view.setLoops(1);
        view.setClearsAfterStop(true);
        return view;
    }

    /**
     * Stops any running playback before swapping the callback and drawable. This way the new
     * callback only sees events from the new animation. With no dynamic entity, the file plays
     * with its own built-in texts and images.
     */
    final void startSvgaAnim(@NonNull SVGAImageView imageView, @NotNull SVGAVideoEntity videoEntity, @Nullable SVGADynamicEntity dynamicEntity, @Nullable SVGACallback callback) {
        imageView.stopAnimation();
        imageView.setCallback(callback);
        SVGADrawable drawable;
        if (dynamicEntity == null) {
            drawable = new SVGADrawable(videoEntity);
        } else {
        	drawable = new SVGADrawable(videoEntity, dynamicEntity);
        }
        imageView.setImageDrawable(drawable);
        imageView.startAnimation();
    }

    private void stopSvgaAnim() {
        if (mSvgaImageView != null) {
            mSvgaImageView.stopAnimation();
        }
    }

    /**
     * Must be called before playResultAnim. The sources read getResults() while the pipeline is
     * built, so a later change does not affect a load already in flight.
     */
    public void watchMode(boolean watch) {
        mIsWatchMode = watch;
    }

    /**
     * Resolves to true once playback has started, and to false when there is no context or no file
     * at the path. A parse that emits nothing becomes an error through firstOrError, so the
     * caller's error path runs.
     */
    final Maybe<Boolean> parseAndStartSvgaAnim(@Nullable Context context, @NonNull String path,
                                               @NonNull SVGAImageView imageView, @Nullable SVGADynamicEntity dynamicEntity,
                                               @Nullable SVGACallback callback) {
        Logger.info(TAG, "play svgaFile :" + path);
        // Returns before any parsing, so a missing file costs no background work.
        if (context == null || !new File(path).exists())
            return Maybe.just(false);

        // observeOn moves the result to the main thread before map, because startSvgaAnim touches
        // the view.
        return SvgaUtils.parseSvgaFile(context, path)
            .observeOn(AndroidSchedulers.mainThread())
            .firstOrError()
            .map(new Function<SVGAVideoEntity, Boolean>() {
                @Override
                public Boolean apply(SVGAVideoEntity svgaVideoEntity) throws Exception {
                    if (svgaVideoEntity != null) {
                        startSvgaAnim(imageView, svgaVideoEntity, dynamicEntity, callback);
                    }
                    return svgaVideoEntity != null;
                }
            })
            .toMaybe();
    }

    /**
     * Null-safe wrapper, so callers may pass null for either runnable.
     */
    final void callRunnable(@Nullable Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * 播放结果动画；开始播放时执行 startRunnable，播放结束、svga 文件无效或播放失败时执行 endRunnable。
     */
    public void playResultAnim(@Nullable final Runnable startRunnable, @Nullable final Runnable endRunnable) {
        // A call before onViewCreated, after onDestroyView, or with an invalid activity returns at
        // once and runs neither runnable.
        if (!mIsCreated || !checkActivityValid())
            return;

        // Checking the file before loading any bitmaps lets a missing file end the call right away
        // through endRunnable, without network work.
        boolean vaildPath = checkWinnerSvgaValid();
        Logger.info(TAG, "svga valid :" + vaildPath);
        if (!vaildPath) {
            callRunnable(endRunnable);
            return;
        }
        // Disposes any earlier pipeline still loading, so its runnables never fire once a new play
        // starts.
        mCompositeDisposable.clear();
        mCompositeDisposable.add(loadResultAndCreateSVGADynamicEntity()
            .observeOn(AndroidSchedulers.mainThread())
            .filter(new Predicate<SVGADynamicEntity>() {
                @Override
                public boolean test(SVGADynamicEntity svgaDynamicEntity) throws Exception {
                    // If the activity became invalid during the loads, the Maybe completes empty.
                    // The subscriber has no completion handler, so neither runnable runs in that
                    // case.
                    return checkActivityValid();
                }
            })
            .flatMap(new Function<SVGADynamicEntity, MaybeSource<Boolean>>() {
                @Override
                public MaybeSource<Boolean> apply(@NotNull final SVGADynamicEntity svgaDynamicEntity) throws Exception {
                    // The file path is read again here rather than reused from the check above.
                    // The fresh dynamic entity is handed to parseAndStartSvgaAnim together with a
                    // callback whose only job is to report the end.
                    return parseAndStartSvgaAnim(getActivity(), getWinnerSvgaFilePath(), mSvgaImageView, svgaDynamicEntity, new SVGACallback() {

                        @Override
                        public void onPause() {
                        }

                        // With one loop this fires once, when the single pass ends. It is the
                        // normal source of endRunnable after a successful start.
                        @Override
                        public void onFinished() {
                            //播放结束
                            callRunnable(endRunnable);
                        }

                        @Override
                        public void onRepeat() {
                        }

                        @Override
                        public void onStep(int frame, double percentage) {
                        }
                    });
                }
            })
            .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(@NotNull Boolean aBoolean) throws Exception {
                    // false means the SVGA file was missing, the context was null, or parsing gave
                    // no entity. startRunnable never fires in those cases, so endRunnable is the
                    // only signal the caller gets.
                    if (!aBoolean) {
                        callRunnable(endRunnable);
                    } else {
                        // startRunnable runs only after startAnimation has been called inside
                        // parseAndStartSvgaAnim's map, so callers see it once playback is already
                        // under way.
                        callRunnable(startRunnable);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NotNull Throwable e) throws Exception {
                    // Covers a failed bitmap load, a parse error and any exception in the sources.
                    // The caller still gets endRunnable.
                    callRunnable(endRunnable);
                }
            }));
    }

    /**
     * The avatar and gift icon sources call getResults() and read the lists as soon as this method
     * runs. The text sources read them only on subscription, inside doOnSuccess.
     */
    private Maybe<SVGADynamicEntity> loadResultAndCreateSVGADynamicEntity() {
        // Maybe.zip emits only when all eight sources succeed. If any one errors, for example a
        // Glide load failure, nothing is merged and the subscriber's error path runs endRunnable.
        // Each source fills only its own keys, so the order of the merge steps does not change the
        // result.
        return Maybe.zip(winnerAvatar(),
            winnerNickname(),
            winnerTotalScore(),
            winnerGiftScore(),
            winnerGiftIcon(0),
            winnerGiftIcon(1),
            winnerGiftIcon(2),
            winnerGiftIcon(3),
            new Function8<SVGADynamicEntity, SVGADynamicEntity, SVGADynamicEntity, SVGADynamicEntity
                , SVGADynamicEntity, SVGADynamicEntity, SVGADynamicEntity, SVGADynamicEntity, SVGADynamicEntity>() {
                @Override
                public SVGADynamicEntity apply(
                    @NotNull SVGADynamicEntity avatarSVGADynamicEntity,
                    @NotNull SVGADynamicEntity winnerNicknameSVGADynamicEntity,
                    @NotNull SVGADynamicEntity winnerTotalScoreSVGADynamicEntity,
                    @NotNull SVGADynamicEntity winnerGiftScoreSVGADynamicEntity,
                    @NotNull SVGADynamicEntity winnerGiftIcon0SVGADynamicEntity,
                    @NotNull SVGADynamicEntity winnerGiftIcon1SVGADynamicEntity,
                    @NotNull SVGADynamicEntity winnerGiftIcon2SVGADynamicEntity,
                    @NotNull SVGADynamicEntity winnerGiftIcon3SVGADynamicEntity) throws Exception {
                    // A fresh entity receives the merge, so the eight partial entities are only
                    // read from.
                    SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                    handleNewSGVADynamicEntity(dynamicEntity, avatarSVGADynamicEntity);
                    handleNewSGVADynamicEntity(dynamicEntity, winnerNicknameSVGADynamicEntity);
                    handleNewSGVADynamicEntity(dynamicEntity, winnerTotalScoreSVGADynamicEntity);
                    handleNewSGVADynamicEntity(dynamicEntity, winnerGiftScoreSVGADynamicEntity);
                    handleNewSGVADynamicEntity(dynamicEntity, winnerGiftIcon0SVGADynamicEntity);
                    handleNewSGVADynamicEntity(dynamicEntity, winnerGiftIcon1SVGADynamicEntity);
                    handleNewSGVADynamicEntity(dynamicEntity, winnerGiftIcon2SVGADynamicEntity);
                    handleNewSGVADynamicEntity(dynamicEntity, winnerGiftIcon3SVGADynamicEntity);
                    return dynamicEntity;
                }
            }
        );
    }

    /**
     * Copies the known keys from one partial entity into the merged one. Each text or image is
     * copied only when present and non-empty. The nickname is ellipsized with a limit of 11, and
     * the avatar is given rounded corners on the way.
     */
    final void handleNewSGVADynamicEntity(SVGADynamicEntity dynamicEntity, SVGADynamicEntity newEntity) {
        HashMap<String, String> mapText = newEntity.getDynamicText();
        HashMap<String, TextPaint> mapTextPaint = newEntity.getDynamicTextPaint();
        HashMap<String, Bitmap> mapImage = newEntity.getDynamicImage();

        // Ellipsizing happens at merge time, so winnerNickname can store the full nickname.
        if (!StringUtils.isEmpty(mapText.get(TEXT_NICHENG))) {
            String nickname = EllipsisHelper.INSTANCE.ellipsize(mapText.get(TEXT_NICHENG), 11);
            dynamicEntity.setDynamicText(nickname, mapTextPaint.get(TEXT_NICHENG), TEXT_NICHENG);
        }

        if (!StringUtils.isEmpty(mapText.get(TEXT_LIWUJIFEN))) {
            dynamicEntity.setDynamicText(mapText.get(TEXT_LIWUJIFEN), mapTextPaint.get(TEXT_LIWUJIFEN), TEXT_LIWUJIFEN);
        }

        // Only the avatar is rounded. The gift icons below are copied unchanged.
        if (null != mapImage.get(ICON_WIN)) {
            Bitmap bitmap = TurnTableUtils.toRoundCornerBitmap(mapImage.get(ICON_WIN), RoundConerRadius);
            dynamicEntity.setDynamicImage(bitmap, ICON_WIN);
        }

        if (!StringUtils.isEmpty(mapText.get(TEXT_LIWUSHULIANG_01))) {
            dynamicEntity.setDynamicText(mapText.get(TEXT_LIWUSHULIANG_01), mapTextPaint.get(TEXT_LIWUSHULIANG_01), TEXT_LIWUSHULIANG_01);
        }

        if (!StringUtils.isEmpty(mapText.get(TEXT_LIWUSHULIANG_02))) {
            dynamicEntity.setDynamicText(mapText.get(TEXT_LIWUSHULIANG_02), mapTextPaint.get(TEXT_LIWUSHULIANG_02), TEXT_LIWUSHULIANG_02);
        }

        if (!StringUtils.isEmpty(mapText.get(TEXT_LIWUSHULIANG_03))) {
            dynamicEntity.setDynamicText(mapText.get(TEXT_LIWUSHULIANG_03), mapTextPaint.get(TEXT_LIWUSHULIANG_03), TEXT_LIWUSHULIANG_03);
        }

        if (!StringUtils.isEmpty(mapText.get(TEXT_LIWUSHULIANG_04))) {
            dynamicEntity.setDynamicText(mapText.get(TEXT_LIWUSHULIANG_04), mapTextPaint.get(TEXT_LIWUSHULIANG_04), TEXT_LIWUSHULIANG_04);
        }

        // An absent icon leaves that image layer with the artwork from the SVGA file.
        if (null != mapImage.get(ICON_LIWU_ICON_01)) {
            dynamicEntity.setDynamicImage(mapImage.get(ICON_LIWU_ICON_01), ICON_LIWU_ICON_01);
        }
        if (null != mapImage.get(ICON_LIWU_ICON_02)) {
            dynamicEntity.setDynamicImage(mapImage.get(ICON_LIWU_ICON_02), ICON_LIWU_ICON_02);
        }
        if (null != mapImage.get(ICON_LIWU_ICON_03)) {
            dynamicEntity.setDynamicImage(mapImage.get(ICON_LIWU_ICON_03), ICON_LIWU_ICON_03);
        }
        if (null != mapImage.get(ICON_LIWU_ICON_04)) {
            dynamicEntity.setDynamicImage(mapImage.get(ICON_LIWU_ICON_04), ICON_LIWU_ICON_04);
        }
    }

    /**
     * Builds the gift count texts. In each Pair, first is the gift id that winnerGiftIcon uses,
     * and second is the count shown here. For example, a list [("12","3"), ("7","150")] fills
     * slots 01 and 02 with "x " plus the formatted counts "3" and "150", while slots 03 and 04
     * stay unset.
     */
    private Maybe<SVGADynamicEntity> winnerGiftScore() {
        return Maybe.just(new SVGADynamicEntity())
            .doOnSuccess(new Consumer<SVGADynamicEntity>() {
                @Override
                public void accept(SVGADynamicEntity dynamicEntity) throws Exception {
                    String text = "";
                    BigWinnerResults results = getResults();
                    List<Pair<String, String>> pairList;
                    if (results != null && !StringUtils.isEmpty(pairList = results.getGiftList())) {
                        // At most four slots are read. A gift list with fewer than four entries
                        // fills only its own slots. Entries past the fourth are never shown.
                        for (int i = 0; i < 4 && i < pairList.size(); i++) {
                            Pair<String, String> pair = pairList.get(i);
                            // A null entry skips its slot, but later entries keep their own index.
                            // A null at index 1 leaves slot 02 empty, and index 2 still fills slot
                            // 03.
                            if (pair == null)
                                continue;

                            TextPaint textPaint = new TextPaint();
                            textPaint.setColor(Color.parseColor("#bbbbbb"));
                            // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so
                            // the text size is a fixed 26 pixels whatever the screen density. The
                            // same holds for the other text sizes below.
                            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 26
                                , ScreenUtil.getInstance().getDisplayMetrics()));
                            textPaint.setTextAlign(Paint.Align.LEFT);
                            textPaint.setAntiAlias(true);

                            // The count goes through TurnTableUtils.formatCount with 8 as its
                            // second argument before the "x " prefix is added.
                            text = "x " + TurnTableUtils.formatCount(pair.second, 8);
                            dynamicEntity.setDynamicText(text, textPaint, TEXT_LIWUSHULIANG_LIST[i]);
                        }
                    }
                }
            });
    }

    /**
     * Sets the total score text in yellow under TEXT_LIWUJIFEN. With no results, the entity stays
     * empty and the layer keeps its own text.
     */
    private Maybe<SVGADynamicEntity> winnerTotalScore() {
        return Maybe.just(new SVGADynamicEntity())
            .doOnSuccess(new Consumer<SVGADynamicEntity>() {
                @Override
                public void accept(SVGADynamicEntity dynamicEntity) throws Exception {
                    BigWinnerResults results = getResults();
                    if (results != null) {
                        String text = "礼物总积分：" + results.getTotalScore();

                        TextPaint textPaint = new TextPaint();
                        textPaint.setColor(Color.parseColor("#ffdd00"));
                        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 26
                            , ScreenUtil.getInstance().getDisplayMetrics()));
                        textPaint.setAntiAlias(true);

                        dynamicEntity.setDynamicText(text, textPaint, TEXT_LIWUJIFEN);
                    }
                }
            });
    }

    /**
     * Sets the winner's nickname in white at 28 pixels, slightly larger than the score texts. A
     * null item at the winner position leaves the layer unchanged.
     */
    private Maybe<SVGADynamicEntity> winnerNickname() {
        return Maybe.just(new SVGADynamicEntity())
            .doOnSuccess(new Consumer<SVGADynamicEntity>() {
                @Override
                public void accept(SVGADynamicEntity dynamicEntity) throws Exception {
                    BigWinnerResults results = getResults();
                    if (results != null && !StringUtils.isEmpty(results.getItems())) {
                        // getWinnerPosition() is treated as 1-based: position 1 reads element 0. A
                        // position of 0, or one past the list size, throws from get() and fails
                        // the zip, so playResultAnim runs endRunnable.
                        GiftItem winnerItem = results.getItems().get(results.getWinnerPosition() - 1);
                        if (winnerItem != null) {
                            TextPaint textPaint = new TextPaint();
                            textPaint.setColor(Color.parseColor("#ffffff"));
                            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 28
                                , ScreenUtil.getInstance().getDisplayMetrics()));
                            textPaint.setAntiAlias(true);

                            dynamicEntity.setDynamicText(winnerItem.getNickname(), textPaint, TEXT_NICHENG);
                        }
                    }
                }
            });
    }

    /**
     * Always fetches the live results first and replaces them when watch mode is on. Both come
     * from BigWinnerDataProvider through CoreManager. A null result makes every source return an
     * empty entity.
     */
    private BigWinnerResults getResults() {
        BigWinnerResults results = ((BigWinnerDataProvider)CoreManager.getCore(BigWinnerDataProvider.class)).getResults();
        if (mIsWatchMode) {
            results = ((BigWinnerDataProvider)CoreManager.getCore(BigWinnerDataProvider.class)).getWatchResults();
        }
        return results;
    }

    /**
     * Has three outcomes. A non-empty avatar URL starts a Glide load, and a failed load errors the
     * whole zip. An empty URL uses the default portrait resource. Missing results, an empty item
     * list or a null item give an empty entity, so ICON_WIN keeps the file's artwork.
     */
    private Maybe<SVGADynamicEntity> winnerAvatar() {
        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();

        BigWinnerResults results = getResults();
        if (results != null && !StringUtils.isEmpty(results.getItems())) {
            // This lookup runs when the method is called, not on subscription. A position outside
            // the list therefore throws straight out of loadResultAndCreateSVGADynamicEntity, and
            // so out of playResultAnim, rather than reaching the Rx error handler.
            GiftItem winnerItem = results.getItems().get(results.getWinnerPosition() - 1);
            if (winnerItem != null) {
                String iconUrl = winnerItem.getAvatarUrl();
                if (!StringUtils.isEmpty(iconUrl)) {
                    // The map runs on the main thread and writes into the same entity created
                    // above.
                    return loadBitmap(iconUrl)
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<Bitmap, SVGADynamicEntity>() {
                            @Override
                            public SVGADynamicEntity apply(Bitmap bitmap) throws Exception {
                                dynamicEntity.setDynamicImage(bitmap, ICON_WIN);
                                return dynamicEntity;
                            }
                        });
                }
                // Decoding the default portrait is deferred to doOnSuccess, so it happens only
                // when the zip subscribes.
                return Maybe.just(dynamicEntity)
                    .doOnSuccess(new Consumer<SVGADynamicEntity>() {
                        @Override
                        public void accept(SVGADynamicEntity svgaDynamicEntity) throws Exception {
                            Resources res = WinnerResultAnimComponent.this.getResources();
                            Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.default_portrait);
                            dynamicEntity.setDynamicImage(bitmap, ICON_WIN);
                        }
                    });
            }
        }
        return Maybe.just(dynamicEntity);
    }

    /**
     * Fills one gift icon slot, where index selects both the list entry and the ICON_LIWU_LIST
     * key. The bounds are checked at runtime as well as by the annotation.
     */
    private Maybe<SVGADynamicEntity> winnerGiftIcon(@IntRange(from = 0, to = 3) final int index) {
        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();

        BigWinnerResults results = getResults();
        List<Pair<String, String>> pairList;
        if (results != null && index >= 0 && index < 4 && !StringUtils.isEmpty(pairList = results.getGiftList()) && index < pairList.size()) {
            // The index is checked against the four icon slots and the list size, so a short gift
            // list leaves the missing slots with the artwork from the SVGA file.
            final Pair<String, String> rewardGiftItem = pairList.get(index);
            if (rewardGiftItem != null) {

                // The icon URL comes from the gift config, looked up by the gift id in first after
                // parsing it as an int with StringUtils.safeParseInt. The lookup runs when this
                // method is called.
                String iconUrl = GiftConfigParser.getInstance().getGiftIconUrl(StringUtils.safeParseInt(rewardGiftItem.first));
                if (!StringUtils.isEmpty(iconUrl)) {
                    return loadBitmap(iconUrl)
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<Bitmap, SVGADynamicEntity>() {
                            @Override
                            public SVGADynamicEntity apply(Bitmap bitmap) throws Exception {
                                dynamicEntity.setDynamicImage(bitmap, ICON_LIWU_LIST[index]);
                                return dynamicEntity;
                            }
                        });
                }
                // Gifts with no configured icon URL get the default gift drawable, not the SVGA
                // file's artwork.
                return Maybe.just(dynamicEntity)
                    .doOnSuccess(new Consumer<SVGADynamicEntity>() {
                        @Override
                        public void accept(SVGADynamicEntity svgaDynamicEntity) throws Exception {
                            Resources res = WinnerResultAnimComponent.this.getResources();
                            Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.lr_ic_default_gift);
                            dynamicEntity.setDynamicImage(bitmap, ICON_LIWU_LIST[index]);
                        }
                    });
            }
        }
        // Missing results, an out-of-range index or a null entry give an empty entity.
        // handleNewSGVADynamicEntity then copies nothing for this slot.
        return Maybe.just(dynamicEntity);
    }

    /**
     * Wraps a single Glide bitmap load in a Maybe. It resolves with the bitmap, or errors with a
     * NullPointerException when the load fails. Nothing is emitted once the subscriber has
     * disposed.
     */
    private Maybe<Bitmap> loadBitmap(@NonNull final String url) {
        Logger.info(TAG, "loadBitmap url: " + url);
        return Maybe.create(new MaybeOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(final MaybeEmitter<Bitmap> emitter) throws Exception {
                // Glide is tied to this component's activity, and the load starts only when the
                // Maybe is subscribed.
                Glide.with(WinnerResultAnimComponent.this.getActivity())
                    .asBitmap()
                    .load(url)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (!emitter.isDisposed()) {
                                emitter.onSuccess(resource);
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            if (!emitter.isDisposed()) {
                                // The error value is only a signal for the zip to fail. Its type
                                // carries no detail about the failure.
                                emitter.onError(new NullPointerException());
                            }
                        }
                    });
            }
        });
    }

    /**
     * x=leftMargin;y=topMargin
     */
    public void setPlayPostion(int width, int height, int leftMargin, int topMargin) {
        // Calls made before the view exists are dropped, not stored for later.
        if (!mIsCreated || mSvgaImageView == null)
            return;

        Logger.info(TAG, "setViewPosition-> width:" + width + " height:" + height + " x:" + leftMargin + " y:" + topMargin);
        // Existing layout params are changed in place, so their layout-specific type is kept. New
        // plain params are created only when the view has none.
        ViewGroup.LayoutParams lp = mSvgaImageView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        mSvgaImageView.setLayoutParams(lp);
        // setX and setY place the view by translation, so leftMargin and topMargin end up as the
        // view's x and y in its parent.
        mSvgaImageView.setX(leftMargin);
        mSvgaImageView.setY(topMargin);
    }

    /**
     * Returns an empty string when no winner SVGA config is loaded. Otherwise it returns
     * bigWinnerGold.svga inside the configured directory.
     */
    final String getWinnerSvgaFilePath() {
        if (TurnTableConfig.winnerSvgaFile == null)
            return "";
        Logger.debug(TAG, "svga file path :" + TurnTableConfig.winnerSvgaFile.filePath);
        return new File(TurnTableConfig.winnerSvgaFile.filePath, "bigWinnerGold.svga").getAbsolutePath();
    }

    /**
     * An empty path, a missing file or a directory all fail. isFile is already false for each of
     * these, so the exists check adds nothing.
     */
    private boolean checkWinnerSvgaValid() {
        final File file = new File(getWinnerSvgaFilePath());
        if (file.isFile() && file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Disposing first keeps a load still in flight from starting the animation after it has been
     * stopped. mIsCreated stays set, so playResultAnim can run again afterwards.
     */
    public void stopResultAnim() {
        mCompositeDisposable.clear();
        if (mIsCreated) {
            stopSvgaAnim();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing before the view goes away keeps pending loads from touching a detached view or
        // calling either runnable.
        mCompositeDisposable.clear();

        stopSvgaAnim();
        // Resetting the flags makes later play and position calls return early, and a recreated
        // view starts again in live mode.
        mIsCreated = false;
        mIsWatchMode = false;
    }
}

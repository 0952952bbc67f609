/*
 * Draws a 135-degree progress arc that runs from the bottom of a circle up its right side, with
 * four gift nodes, a value bubble and a tip bubble shown when a node is tapped. setContainerSize
 * must run before the first draw, because it sets the center, radius and arc bounds. onDraw maps
 * progress through conversionRatio so that node values land near node angles, and it stores each
 * node's hit rectangle the first time that node is drawn. onTouchEvent tests ACTION_DOWN against
 * those rectangles, then shows or closes tips and calls NodeClickListener. Gift icons come from
 * ImageLoader's cache, and a finished load triggers a redraw.
 */
package com.yy.mobile.ui.turntable.v2.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.EventCenter;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.turntable.v2.bean.LuckyLotteryBean;
import com.yy.mobile.ui.turntable.v2.event.TurnTableCommonEvent;
import com.yy.mobile.util.DontProguardClass;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.garvato.core.gift.GiftConfigParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 带礼物节点的圆弧进度条控件
 */
@DontProguardClass
public class YYCricleProgressView extends View {

    public static final String TAG = "YYCricleProgressView";
    private Context mContext;
    /**
     * Sizes the node, hit-rect and icon arrays; the node loop in onDraw counts 1 to 4 on its own,
     * so the two must agree.
     */
    private int arraySize = 4;
    // view的宽跟高
    private int width;
    private int height;
    private int strokeWidth; // 笔触的宽度
    private int centerX; // 中心的横坐标
    private int centerY; // 中心的纵坐标
    private float max;
    /**
     * setProgress keeps this between 0 and max; onDraw divides it by max to get the fill ratio.
     */
    private float progress; // 当前进度
    private RectF circleRectF; //圆圈
    private Paint progressPaint; // 大圆画笔
    private Paint thumbPaint;
    private int circleRadius; // 圆弧半径

    private String defaultProgressColor = "#ff4883";
    private String defaultProgressBgColor = "#696074";

    private String defaultProgressValueTvColor = "#1d1d1d";


    private String defaultTipsBgColor = "#65000000";
    private String defaultTipsTextColor = "#ffffff";

    private int tipsTextFontSize = DensityUtil.dip2px(9, AppConfig.getInstance().getAppContext());

    /**
     * Canvas draws positive sweeps clockwise, so this negative sweep runs counterclockwise from
     * the bottom, past 3 o'clock, and ends at -45 degrees, the upper right.
     */
    private static final int ARC_FULL_DEGREE = -135; // 整段圆弧的度数
    private int progressPI = 180;
    /**
     * In Canvas angles, 90 degrees points straight down, where onDraw also draws the round start
     * cap.
     */
    private int startAngle = 90;//从正下方开始计算


    /**
     * Node i sits i * 33.5 degrees from the bottom: 33.5, 67, 100.5 and 134 degrees, so the last
     * node is one degree short of the arc end.
     */
    private float angleNodeTag = 33.5f;//角度尺节点点之间相隔的数为33.5度
    /**
     * Node i counts as reached once the whole percent is at least i * 25.
     */
    private int nodeTag = 25; // 每个节点对应的进度值


    private int tipsRadius = DensityUtil.dip2px(3, AppConfig.getInstance().getAppContext());
    private int giftCircleRadiud = DensityUtil.dip2px(10, AppConfig.getInstance().getAppContext());
    private int textFontSize = DensityUtil.dip2px(9, AppConfig.getInstance().getAppContext());

    private int mBubbleHeight = DensityUtil.dip2px(13, AppConfig.getInstance().getAppContext());
    private int mBubbleWidth = DensityUtil.dip2px(14, AppConfig.getInstance().getAppContext());


    private int giftIconRectSize = DensityUtil.dip2px(12, AppConfig.getInstance().getAppContext());

    /**
     * 是否开启节点的点击事件
     */
    private boolean isClickNodeContainer = true;

    /**
     * 存储节点的位置
     */
    private RectF[] giftContainerNodes = new RectF[arraySize];
    /**
     * Tip rectangle per node, stored when that node's tip is first drawn and never cleared; a
     * touch inside it keeps the tip open.
     */
    private RectF[] tipContainerArea = new RectF[arraySize];
    private final int notFindContainerNode = -1;

    /**
     * 监听接口
     */
    private NodeClickListener nodeClickListener;

    /**
     * Holds System.currentTimeMillis of the last accepted node tap; the next tap is accepted only
     * after more than clickDelayTime.
     */
    private long nanoTime = 0;
    private long clickDelayTime = 300;

    private float nodeCenterX; //节点中心的X坐标
    private float nodeCenterY; //节点中心的Y坐标

    /**
     * -1 means no node is selected; otherwise it chooses which tip is drawn and which tip area a
     * touch is tested against.
     */
    private int currentClickNodeIndex = -1;
    private boolean nodeTipsIsShow = false;
    private String tipInfo = "";
    private List<LuckyLotteryBean> luckyLotteryBeans = new ArrayList<LuckyLotteryBean>();
    /**
     * Filled by setContainerSize. The default bitmap itself is never drawn: a non-null entry only
     * lets drawGiftBitmap swap in the cached gift image and draw that.
     */
    private Bitmap[] giftDefaultIcon = new Bitmap[arraySize];


    /**
     * 构造方法
     */
    public YYCricleProgressView(Context context) {
        super(context, null);
        this.mContext = context;
        init();
    }

    public YYCricleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.mContext = context;
        init();
    }

    public YYCricleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * 初始化
     * 创建画笔
     */
    private void init() {
        // 创建画笔并且打开抗锯齿
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true); // 防止边缘的锯齿

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true); // 防止边缘的锯齿


        // 给初始值
        max = 100;
        // With max 100 the ratio is 0.0001, which truncates to 0 percent, so the arc starts empty.
        progress = (float) 0.01;
    }

    /**
     * 给进度条两个接口
     * 设置进度的最大值
     * 设置当前进度值
     */

    public void setMax(float max) {
        // Zero or negative falls back to 100; progress is neither reclamped nor redrawn, so set
        // max before progress.
        this.max = (max <= 0) ? 100 : max;
    }

    public void setProgress(float progress) {
        // Negative values are ignored and the old value stays; with max 100, setProgress(130)
        // stores 100.
        if (progress < 0) {
            return;
        }

        this.progress = progress;
        if (progress > max) {
            this.progress = max;
        }
        // 重新绘制(界面刷新)
        invalidate();//onDraw
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public void setContainerSize(int w, int h) {
        setContainerSize(w, h, 0, 0);
    }

    /**
     * circleRectF stays null until this runs, and onDraw passes it to drawArc, so call this before
     * the first draw. Example: for 200 x 200 with no center given and a 15px stroke, the radius is
     * 100 - 15 = 85 and the center is (100, 100).
     */
    public void setContainerSize(int w, int h, int centerX, int centerY) {
        Logger.info(TAG, "setContainerSize" + w + " " + h, new Object[0]);
        this.width = w;
        this.height = h;
        circleRadius = Math.min(width, height) / 2;
        strokeWidth = DensityUtil.dip2px(7.5f, AppConfig.getInstance().getAppContext());

        // Shrinking by a whole stroke width keeps the outer half of the centered stroke inside the
        // container.
        circleRadius = circleRadius - strokeWidth;

        // Zero or negative means the container middle, so a center of exactly 0 cannot be
        // requested.
        if (centerX <= 0) {
            this.centerX = width / 2; // 获取圆心的x坐标
        } else {
            this.centerX = centerX;
        }

        if (centerY <= 0) {
            this.centerY = height / 2;
        } else {
            this.centerY = centerY;
        }


        // 圆弧
        circleRectF = new RectF();
        circleRectF.left = this.centerX - circleRadius;
        circleRectF.top = this.centerY - circleRadius;
        circleRectF.right = this.centerX + circleRadius;
        circleRectF.bottom = this.centerY + circleRadius;


        for (int i = 0; i < arraySize; i++) {
            giftDefaultIcon[i] = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.lr_ic_default_gift);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickNodeContainer) {
            return super.onTouchEvent(event);
        }

        boolean isTouchEventPass;

        float x = event.getX();
        float y = event.getY();

        int action = event.getAction();
        // super runs for every action, and its result is returned unless the node or tip handling
        // below changes it.
        isTouchEventPass = super.onTouchEvent(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:

                int currentClickNode = isclickInNode(x, y);

                // A node hit always consumes the event and skips the common event posted below.
                if (currentClickNode >= 0 && currentClickNode < arraySize) {
                    currentClickNodeIndex = currentClickNode;
                    long currentTime = System.currentTimeMillis();
                    long consumeTime = currentTime - nanoTime;

                    // nanoTime starts at 0, so the first tap always passes. A second tap 200 ms
                    // later is ignored, although currentClickNodeIndex has already been updated.
                    if (consumeTime > clickDelayTime) {
                        nodeTipsIsShow = true;
                        nanoTime = currentTime;
                        if (nodeClickListener != null) {
                            nodeClickListener.onNodeClick(currentClickNodeIndex);
                        }
                        invalidate();
                    }
                    // 点中节点时消费事件，不再通知外部
                    isTouchEventPass = true;
                    break;

                } else {
                    // Off every node while a tip shows: a touch outside that tip's area closes it
                    // and notifies the listener, and a touch inside consumes the event.
                    if (nodeTipsIsShow) {

                        if (!isClickInTipContainer(currentClickNodeIndex, x, y)) {

                            nodeTipsIsShow = false;
                            if (nodeClickListener != null) {
                                nodeClickListener.onTipsHide(true);
                            }
                            invalidate();
                            currentClickNodeIndex = -1;
                        } else {
                            isTouchEventPass = true;
                        }
                    }


                }
                // Posted for every ACTION_DOWN that misses all nodes, whether or not a tip was
                // closed.
                TurnTableCommonEvent turnTableCommonEvent = new TurnTableCommonEvent(1, true);
                EventCenter.getDefault().post(turnTableCommonEvent);
                break;
        }


        return isTouchEventPass;
    }

    public void setNodeTipInfo(String info) {
        this.tipInfo = info;
    }

    public boolean isNodeTipsIsShow() {
        return nodeTipsIsShow;
    }

    /**
     * Closes the tip without calling onTipsHide, unlike a closing tap.
     */
    public void hideNodeTips() {
        nodeTipsIsShow = false;
        currentClickNodeIndex = -1;
        invalidate();
    }

    public void setGiftNodeClickListener(NodeClickListener listener) {
        this.nodeClickListener = listener;
    }

    public interface NodeClickListener {
        void onNodeClick(int nodeIndex);

        void onTipsHide(boolean isHide);
    }


    /**
     * Stores the reference without redrawing; item i feeds node i, and the list must not be null
     * because drawGiftBitmap calls size() on it.
     */
    public void setLuckyLotteryBeans(List<LuckyLotteryBean> luckyLotteryBeans) {
        this.luckyLotteryBeans = luckyLotteryBeans;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The * 100 / 100 cancels out, so this equals progress / max: with max 200 and progress 50
        // it is 0.25.
        float radio = (progress / max * 100) / 100;
        float convertedRatio = conversionRatio(radio);
        float computePrg = (convertedRatio >= 1.0f ? 1.0f : convertedRatio);
        // The converted ratio is capped at 1 before it scales the -135 degree sweep.
        float sweepAngle = ARC_FULL_DEGREE * computePrg;
        // 画进度条起点的圆头
        progressPaint.setColor(Color.parseColor(defaultProgressColor));
        progressPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerY + circleRadius, strokeWidth / 2, progressPaint);

        //画进度条的底部
        drawProgress(canvas, startAngle, ARC_FULL_DEGREE, false, defaultProgressBgColor, progressPaint);
        //画进度条部分
        drawProgress(canvas, startAngle, sweepAngle, false, defaultProgressColor, progressPaint);

        // The whole percent drives node logic. When it is a multiple of 25, nodeMsg is that node:
        // 50 gives node 2, and 0 gives 0, which matches no node.
        int total = (int) (radio * 100);

        int nodeMsg = -1;
        //进度正好落在节点上时
        if (total % nodeTag == 0) {
            nodeMsg = (int) (radio * 100) / nodeTag;
        }

        float xLocation = 0;
        float xYocation = 0;
        boolean findNode = false;
        for (int i = 1; i < 5; i++) {

            // 49 percent fills node 1 only, and 50 fills nodes 1 and 2.
            if (canfillCircle(total, i)) {
                progressPaint.setColor(Color.parseColor(defaultProgressColor));
            } else {
                progressPaint.setColor(Color.parseColor(defaultProgressBgColor));
            }

            progressPaint.setStyle(Paint.Style.FILL);
            // Adding sin to x and cos to y moves the point from the bottom toward the right as the
            // angle grows.
            double angle = (Math.PI * angleNodeTag * i) / progressPI;
            xLocation = centerX + (float) circleRadius * (float) (Math.sin(angle));
            xYocation = centerY + (float) circleRadius * (float) (Math.cos(angle));
            canvas.drawCircle(xLocation, xYocation, giftCircleRadiud, progressPaint);
            // Runs before drawGiftBitmap and drawGiftNodeTips, which read these rectangles later
            // in the same pass.
            createGiftIconContainerSize(i, xLocation, xYocation);
            //显示进去走到的节点文案
            if (nodeMsg == i) {
                findNode = true;
                nodeCenterX = xLocation;
                nodeCenterY = xYocation;

            }

        }
        //绘制进度条尖端的小圆点
        float radians = (float) (sweepAngle / progressPI * Math.PI);
        progressPaint.setColor(Color.parseColor(defaultProgressColor));
        progressPaint.setStrokeWidth(0);
        progressPaint.setStyle(Paint.Style.FILL);
        xLocation = centerX - (float) circleRadius * (float) (Math.sin(radians));
        xYocation = centerY + (float) circleRadius * (float) (Math.cos(radians));
        canvas.drawCircle(xLocation, xYocation, strokeWidth / 2, progressPaint);
        drawGiftBitmap(canvas);
        // The value bubble points at the exact node when progress sits on one, otherwise at the
        // arc tip; the tip bubble is drawn last so it lies on top.
        drawProgressDetail(canvas, findNode ? nodeCenterX : xLocation, findNode ? nodeCenterY : xYocation, findNode);
        if (nodeTipsIsShow) {
            drawGiftNodeTips(canvas);
        }

    }


    /**
     * 节点礼物图片绘制
     *
     * @param canvas
     */
    private void drawGiftBitmap(Canvas canvas) {
        String piKey;
        // Items past the fourth still start image loads but are never drawn.
        for (int i = 0; i < luckyLotteryBeans.size(); i++) {
            LuckyLotteryBean luckyLotteryBean = luckyLotteryBeans.get(i);
            if (luckyLotteryBean != null) {
                //图片key
                piKey = GiftConfigParser.getInstance().getGiftIconUrl(luckyLotteryBean.giftId);

                BitmapDrawable bitmapDrawable = ImageLoader.getCachedDrawable(piKey);
                // On a cache miss a load starts; its success caches the drawable and invalidates,
                // so the icon appears on a later draw.
                if (bitmapDrawable == null) {
                    loadImage(mContext, piKey);
                } else {
                    if (i >= 0 && i < arraySize) {
                        if (giftDefaultIcon[i] != null) {
                            giftDefaultIcon[i] = bitmapDrawable.getBitmap();
                            //找到其中的一个节点，然后绘制
                            float giftRectCenterX = giftContainerNodes[i].left + (giftContainerNodes[i].right - giftContainerNodes[i].left) / 2;
                            float giftRectCenterY = giftContainerNodes[i].top + (giftContainerNodes[i].bottom - giftContainerNodes[i].top) / 2;

                            Rect rect = new Rect();
                            rect.left = (int) (giftRectCenterX - giftIconRectSize / 2);
                            rect.top = (int) (giftRectCenterY - giftIconRectSize / 2);
                            rect.right = (int) (giftRectCenterX + giftIconRectSize / 2);
                            rect.bottom = (int) (giftRectCenterY + giftIconRectSize / 2);
                            canvas.drawBitmap(giftDefaultIcon[i], null, rect, null);
                        }
                    }
                }


            }

        }

    }

    private void loadImage(Context context, final String imgUrl) {
        ImageLoader.loadBitmap(context, imgUrl, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onSuccess(Bitmap resource) {
                try {
                    // 缓存加载到的图片并重绘
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                    ImageLoader.putCachedDrawable(imgUrl, bitmapDrawable);
                    invalidate();
                } catch (Exception e) {
                    Logger.info(TAG, "load image onResourceReady", new Object[0]);
                }
            }

            @Override
            public void onLoadFailed(Exception ex) {
            }
        });
    }


    private void drawProgress(Canvas canvas, float startAngle, float sweepAngle, boolean useCenter, String color, Paint paint) {
        // Width, color and STROKE style are set on each call, because the fill steps in onDraw
        // leave the shared paint in FILL mode.
        paint.setStrokeWidth(strokeWidth);// 设置画笔的宽度
        paint.setColor(Color.parseColor(color));
        paint.setStyle(Paint.Style.STROKE);// 设置描边模式

        // 画一段百分比的圆弧
        canvas.drawArc(circleRectF, startAngle, sweepAngle, useCenter, paint);
    }


    /**
     * 绘制最外层圈的进度值信息
     *
     * @param canvas
     */

    private void drawProgressDetail(Canvas canvas, float nodexLocation, float nodeyLocation, boolean isNomalNode) {

        // 进度值文案
        progressPaint.setTextSize(textFontSize);
        // Shows the raw progress truncated to an int, not the percent: with max 200 and progress
        // 150 it reads 150.
        String progressMsg = String.format("%d", (int) progress);

        int progressMsgWidth = (int) progressPaint.measureText(progressMsg);


        int progressMsgHeight = textFontSize;

        int bubbleH = mBubbleHeight;

        int bubbleLen = mBubbleWidth / 2 + progressMsgWidth;

        progressPaint.setColor(Color.WHITE);
        progressPaint.setStrokeWidth(0);
        progressPaint.setStyle(Paint.Style.FILL);

        Path mPath = new Path();

        if (isNomalNode) {
            // On an exact node the pointer apex drops half a stroke below the node center.
            nodeyLocation = nodeyLocation + (strokeWidth / 2);
        }


        int circlePathWidth = 0;

        if (progressMsgWidth > mBubbleWidth / 2) {
            circlePathWidth = mBubbleWidth / 2;

        } else {
            circlePathWidth = progressMsgWidth;
        }

        mPath.moveTo(nodexLocation, nodeyLocation);
        // In integer math, a 26px bubble height puts the base 26 / 2 * 7 / 8 = 11px below the
        // apex, while the bubble starts 26 / 3 = 8px down, so the shapes overlap.
        mPath.lineTo(nodexLocation - circlePathWidth / 2, nodeyLocation + mBubbleHeight / 2 * 7 / 8);
        mPath.lineTo(nodexLocation + circlePathWidth / 2, nodeyLocation + mBubbleHeight / 2 * 7 / 8);
        mPath.close();
        canvas.drawPath(mPath, progressPaint);

        nodeyLocation = nodeyLocation + mBubbleHeight / 3;
        // Width is the text width plus half of mBubbleWidth, centered on the anchor.
        RectF videoRect = new RectF(nodexLocation - bubbleLen / 2, nodeyLocation, nodexLocation + bubbleLen / 2, nodeyLocation + bubbleH);
        canvas.drawRoundRect(videoRect, giftCircleRadiud, giftCircleRadiud, progressPaint);

        progressPaint.setTextSize(textFontSize);
        progressPaint.setColor(Color.parseColor(defaultProgressValueTvColor));
        // Bold stays on the shared paint, so later measureText calls, including the one for the
        // tip text, use it.
        progressPaint.setTypeface(Typeface.DEFAULT_BOLD);

        // The baseline is one text size plus a quarter of the leftover height below the bubble
        // top, for example 18 + (26 - 18) / 4 = 20px.
        canvas.drawText(progressMsg,
                nodexLocation - progressMsgWidth / 2, nodeyLocation + progressMsgHeight + (bubbleH - progressMsgHeight) / 4, progressPaint);
    }


    /**
     * 绘制节点的文案信息
     *
     * @param canvas
     */

    private void drawGiftNodeTips(Canvas canvas) {
        if (currentClickNodeIndex >= 0 && currentClickNodeIndex < giftContainerNodes.length
                && giftContainerNodes[currentClickNodeIndex] != null) {
            progressPaint.setTextSize(tipsTextFontSize);
            String tipMsg = tipInfo;

            int progressTipsWidth = (int) progressPaint.measureText(tipMsg);

            int createViewWidth = mBubbleWidth + progressTipsWidth;

            progressPaint.setColor(Color.parseColor(defaultTipsBgColor));
            progressPaint.setStrokeWidth(0);
            progressPaint.setStyle(Paint.Style.FILL);


            // Ends at the node rectangle's left edge and shares its top and bottom, so it is one
            // node circle high and as wide as the text plus mBubbleWidth.
            RectF giftTipsRectf = new RectF(giftContainerNodes[currentClickNodeIndex].left - createViewWidth, giftContainerNodes[currentClickNodeIndex].top,
                    giftContainerNodes[currentClickNodeIndex].left, giftContainerNodes[currentClickNodeIndex].bottom);


            //记录每个提示的区域，用于做关闭的点击切割
            if (tipContainerArea[currentClickNodeIndex] == null) {
                tipContainerArea[currentClickNodeIndex] = giftTipsRectf;
            }

            canvas.drawRoundRect(giftTipsRectf, tipsRadius, tipsRadius, progressPaint);

            progressPaint.setColor(Color.parseColor(defaultTipsTextColor));

            float newTextx = giftTipsRectf.left + (mBubbleWidth / 2);
            // With a 20px node radius and 18px text, the integer math places the baseline (40 -
            // 18) * 3 / 5 = 13px above the bottom.
            float newtexty = giftTipsRectf.bottom - (giftCircleRadiud * 2 - tipsTextFontSize) * 3 / 5;
            canvas.drawText(tipMsg,
                    newTextx, newtexty, progressPaint);

        }
    }

    private boolean canfillCircle(int total, int nodeMsg) {
        if (total >= (nodeMsg * nodeTag)) {
            return true;
        }
        return false;
    }

    /**
     * Piecewise linear map after truncation to whole percent. 0-24 maps to 0-0.21, 26-49 to
     * 0.27-0.46, 51-74 to 0.52-0.71 and 76-99 to 0.77-0.96, while 25, 50 and 75 jump to 0.26, 0.51
     * and 0.76. Example: 0.30 gives (27 + 19 * 4 / 23) / 100 = 0.303, a sweep of about -40.9
     * degrees.
     */
    private float conversionRatio(float sweepAngle) {
        int newSweepAngle = (int) (sweepAngle * 100);
        float computePrg;
        if (newSweepAngle <= 24) {
            computePrg = (21f * ((newSweepAngle) / 24f)) / 100f;
        } else if (newSweepAngle == 25) {
            computePrg = 26f / 100;
        } else if (newSweepAngle > 25 && newSweepAngle <= 49) {
            computePrg = (27f + (19f * ((newSweepAngle - 26) / 23f))) / 100f;
        } else if (newSweepAngle == 50) {
            computePrg = 51f / 100f;
        } else if (newSweepAngle > 50 && newSweepAngle <= 74) {
            computePrg = (52f + (19f * ((newSweepAngle - 51) / 23f))) / 100f;
        } else if (newSweepAngle == 75) {
            computePrg = 76f / 100f;
        } else if (newSweepAngle > 75 && newSweepAngle <= 99) {
            computePrg = (77f + (19f * ((newSweepAngle - 76) / 23f))) / 100f;
        } else {
            if (newSweepAngle >= 100) {
                computePrg = 1;
            } else {
                computePrg = sweepAngle;
            }
        }

        return computePrg;
    }

    /**
     * 判断点击是否落在指定节点的提示区域内
     *
     * @param code
     * @param x
     * @param y
     */
    private boolean isClickInTipContainer(int code, float x, float y) {
        // Codes outside 0 to 3, such as -1, and nodes whose tip was never drawn return false.
        boolean isExit = false;
        if (code >= 0 && code < arraySize) {
            if (tipContainerArea[code] != null && tipContainerArea[code].contains(x, y)) {
                isExit = true;

            }
        }
        return isExit;
    }


    /**
     * isclickInNode
     *
     * @param x
     * @param y
     */
    private int isclickInNode(float x, float y) {
        // Returns the first containing rectangle in array order; before the first draw all
        // rectangles are null, so nothing matches.
        int currentNode = -1;

        for (RectF rectF : giftContainerNodes) {
            currentNode++;
            if (rectF != null && rectF.contains(x, y)) {
                return currentNode;
            }
        }
        return notFindContainerNode;
    }


    /**
     * createGiftIconContainerSize
     * <p>
     * 创建礼品Icon的点地盘位置
     *
     * @param index
     * @param xLocation
     * @param yLocation
     */
    private void createGiftIconContainerSize(int index, float xLocation, float yLocation) {

        // index is 1-based from the onDraw loop. The rectangle is made once and keeps its first
        // position even if the container size changes later.
        if (giftContainerNodes[index - 1] == null && index - 1 >= 0 && index - 1 < giftContainerNodes.length) {
            giftContainerNodes[index - 1] = creatRectFByXy(xLocation, yLocation);
        }
    }

    /**
     * createRectFByXy
     *
     * @param xLocation
     * @param yLocation
     */
    private RectF creatRectFByXy(float xLocation, float yLocation) {
        RectF rectF = new RectF();
        rectF.left = xLocation - giftCircleRadiud;
        rectF.top = yLocation - giftCircleRadiud;
        rectF.right = xLocation + giftCircleRadiud;
        rectF.bottom = yLocation + giftCircleRadiud;
        return rectF;
    }
}

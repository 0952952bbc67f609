/*
 * Pages a list of chat emotions into a ViewPager, fifteen cells per page. Each page is a
 * CustomGridLayout whose grid adapter maps a cell to an emotion by page index and cell position. A
 * filled cell loads the emotion's PNG image and is tagged with the emotion. Cells past the end of
 * the list are hidden, except that the last cell on a page becomes a delete button. Grid item
 * clicks pass the tagged emotion to the fragment's listener, while the delete button calls the
 * emotion core directly.
 */
package com.yy.live.module.nobleemotion;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.liveapi.chatemotion.uicore.ChatEmotionCore;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.widget.CustomGridLayout;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.CoreManager;
import com.garvato.core.noble.emotion.ChatEmotion;

import java.util.ArrayList;
import java.util.List;

public class ChatEmotionViewPagerAdapter extends PagerAdapter {

    Context context;
    /**
     * Receives tapped emotions; when it is null, clicks are ignored.
     */
    NobleEmotionFragment.OnEmotionItemClickListener onEmotionItemClickListener;
    /**
     * Cells per page, used both for the page count and for the index stride.
     */
    private int perPageCount = 15;
    private int pageCount = 1;
    /**
     * The adapter's own list: entries are copied in, so later changes to the caller's list do not
     * reach the pages.
     */
    private ArrayList<ChatEmotion> chatEmotions = new ArrayList<>();

    public void setChatEmotion(List<ChatEmotion> chatEmotion) {
        // A null argument leaves the list empty, which makes getCount return zero.
        chatEmotions.clear();
        if (chatEmotion != null) {
            chatEmotions.addAll(chatEmotion);
        }
    }

    public ChatEmotionViewPagerAdapter(Context context, NobleEmotionFragment.OnEmotionItemClickListener onEmotionItemClickListener) {
        this.context = context;
        this.onEmotionItemClickListener = onEmotionItemClickListener;
    }

    @Override
    public int getCount() {
        // Ceiling division: 30 emotions give exactly 2 pages, while 31 give 31 / 15 = 2 plus 1 = 3
        // pages, the last page holding one emotion.
        if (chatEmotions.size() % perPageCount == 0) {
            return chatEmotions.size() / perPageCount;
        }
        return chatEmotions.size() / perPageCount + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a reference comparison is
        // enough.
        return view == object;
    }

    public Object instantiateItem(ViewGroup container, final int position) {

        CustomGridLayout currentPageLayout = (CustomGridLayout) LayoutInflater.from(context).inflate(R.layout.layout_noble_emotion_pager_item, null);
        // The page is added to the container here, and destroyItem removes the same view.
        container.addView(currentPageLayout);

        initItem(currentPageLayout, position);
        return currentPageLayout;
    }

    /**
     * Installs a cell factory and a click handler on one page; pageIndex is captured so that each
     * cell can compute its index in the whole list.
     */
    void initItem(final CustomGridLayout currentPager, final int pageIndex) {
        currentPager.setGridAdapter(new CustomGridLayout.GridAdapter() {
            @Override
            public View getView(int pagePosition) {
                // the page offset uses a stride of perPageCount items
                int start = pageIndex * perPageCount;
                // The stride equals perPageCount (15), so pages do not overlap: page 1 starts
                // at index 15.
                int mStart = start + pagePosition;
                View item = LayoutInflater.from(context).inflate(R.layout.layout_noble_emotion_item, null);
                RecycleImageView recycleImageView = (RecycleImageView) item.findViewById(R.id.iv_emotion);
                // Example: page 2, cell 3 gives index 33, which exists only when the list holds at
                // least 34 emotions.
                if (mStart < chatEmotions.size()) {
                    // The click handler below forwards this tag, so only cells that hold an
                    // emotion carry one.
                    item.setTag(chatEmotions.get(mStart));
                    if (Logger.isDebugEnabled())
                        Logger.debug(ChatEmotionViewPagerAdapter.this, "getView start=%d,url=%s",
                                new Object[]{mStart, chatEmotions.get(mStart).getUrlPngMob()});
                    recycleImageView.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(chatEmotions.get(mStart).getUrlPngMob()
                        , recycleImageView
                        , ImageOptions.defaultOptions()
                        , R.drawable.noble_flow_facecoder_boy);
                } else {
                    if (Logger.isDebugEnabled())
                        Logger.debug(ChatEmotionViewPagerAdapter.this, "getView INVISIBLE", new Object[]{});
                    // getPageSize() - 1 is 14, compared against the cell position on this page.
                    // The delete icon therefore appears in the last cell of a page when that
                    // cell is past the end of the list.
                    if (getPageSize() - 1 == pagePosition) {
                        recycleImageView.setVisibility(View.VISIBLE);
                        // The delete cell gets its own layout params with a 10dp left margin,
                        // converted to pixels for the screen density, and a centered image.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = DensityUtil.dip2px(10, context);
                        recycleImageView.setLayoutParams(params);
                        recycleImageView.setScaleType(ImageView.ScaleType.CENTER);
                        recycleImageView.setImageResource(R.drawable.icon_noble_emo_del);
                        // The delete action is wired to the image view instead of going through
                        // the grid's item click, because this cell has no tag.
                        recycleImageView.setOnClickListener(nobleEmoDelClick);
                    } else {
                        // Other empty cells keep their slot in the grid but show nothing.
                        recycleImageView.setVisibility(View.INVISIBLE);
                    }
                }
                return item;
            }

            @Override
            public int getPageSize() {
                //todo 如果格式变了 这里需要动态获取
                return perPageCount;
            }
        });

        currentPager.setOnItemClickListener(new CustomGridLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                if (Logger.isDebugEnabled())
                    Logger.debug(ChatEmotionViewPagerAdapter.this, "onItemClick index=%d", new Object[]{position});

                View emotionView = view.findViewById(R.id.iv_emotion);
                // All three conditions must hold: the delete cell fails the tag check, and hidden
                // cells fail the visibility check.
                if (emotionView.getVisibility() == View.VISIBLE
                        && (null != onEmotionItemClickListener) && null != view.getTag()) {
                    onEmotionItemClickListener.onEmotionItemClick((ChatEmotion) view.getTag(), position);
                }
            }
        });
    }

    private View.OnClickListener nobleEmoDelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Deletion is handed to the shared ChatEmotionCore; the adapter passes no emotion or
            // position.
            CoreManager.getCore(ChatEmotionCore.class).deleteEmotion();
        }
    };

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added and returned as the page key.
        container.removeView((View) object);
    }

}

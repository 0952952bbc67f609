/*
 * Builds a panel of quick chat phrases inside a given parent. The constructor inflates the layout,
 * wires the label click handler and subscribes to speech-list events. When an event arrives,
 * onGetSpeechList passes the first FastSpeechItem to showHotWords. That method either shows its
 * words as labels, after dropping the first skipCount entries, or switches to the loading view
 * when there are none. A label click forwards the text to the WordClickListener and reports two
 * statistic events. release drops the context and listener and unsubscribes.
 */
package com.yy.mobile.ui.chatemotion;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.duowan.mobile.entlive.events.GetSpeechListEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.liveapi.chatemotion.data.FastSpeechItem;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.widget.labelView.LabelView;
import com.yy.mobile.ui.widget.labelView.TextLabel;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 常用语
 */
public class ChatHotWordsView implements EventCompat {

    /**
     * Receives the text of the label the user tapped.
     */
    public interface WordClickListener {
        void onWordClick(String word);
    }

    private LabelView labelView;
    private Context context;
    private WordClickListener wordClickListener;

    private View loadingView;
    private View labelContainer;
    /**
     * Number of leading words hidden from display; it is added back when a click position is
     * reported.
     */
    private int skipCount = 0;

    private EventBinder eventBinder;

    private View rootView;

    public ChatHotWordsView(Context context, ViewGroup viewGroup, WordClickListener wordClickListener, EditText inputTextView) {
        this.context = context;
        this.wordClickListener = wordClickListener;
        // With a non-null root and no attachToRoot argument, inflate attaches the layout to
        // viewGroup and returns viewGroup itself, so the lookups below search the whole parent.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.item_hot_words, viewGroup);
        loadingView = rootView.findViewById(R.id.hot_words_label_loading);
        labelContainer = rootView.findViewById(R.id.labelview_chat_hot_words_container);
        setupLabelView(inputTextView);
        // Events can arrive as soon as construction ends, so release must be called to
        // unsubscribe.
        onEventBind();
    }

    public void setupLabelView(EditText inputTextView) {
        labelView = (LabelView) rootView.findViewById(R.id.labelview_chat_hot_words);
        labelView.setOnLabelClickListener(new LabelView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextLabel textLabel, int position) {
                if (wordClickListener != null) {
                    wordClickListener.onWordClick(textLabel.text);
                }
                Property property = new Property();
                // Channel ids are read at click time, so they reflect whichever channel is current
                // when the label is tapped.
                property.putString("key1", String.valueOf(CoreManager.getChannelCore().getCurrentChannelInfo().topSid));
                property.putString("key3", String.valueOf(CoreManager.getChannelCore().getCurrentChannelInfo().subSid));
                CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51012", "0002", property);

                // The first report has already been sent, so the object is cleared and refilled
                // for the second.
                property.clear();
                property.putString("key1", String.valueOf(textLabel.sourceType));
                // Positions are 1-based over the full word list: with skipCount 2, tapping the
                // first visible label (position 0) reports 3.
                property.putString("key2", String.valueOf(position + getSkipCount() + 1));
                property.putString("key3", URLEncoder.encode(textLabel.text));
                CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51037", "0001", property);
            }
        });
        labelView.clearAllLabels();
        // A null context takes the else branch, which gives the three-row limit.
        if (context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            labelView.setLimitRows(4);
        } else {
            labelView.setLimitRows(3);
        }
    }

    public void setLineMargin(float lineMargin) {
        if (labelView != null)
            labelView.setLineMargin(lineMargin);
    }

    public void setLabelMargin(float labelMargin) {
        if (labelView != null)
            labelView.setLabelMargin(labelMargin);
    }

    /**
     * Replaces every label; each new label carries the same sourceType, which the click handler
     * reports as key1.
     */
    public void setHotWords(List<String> hotwords, int sourceType) {
        labelView.clearAllLabels();
        List<TextLabel> list = new ArrayList<>();
        for (int i = 0; i < hotwords.size(); i++) {
            TextLabel label = new TextLabel(hotwords.get(i));
            label.sourceType = sourceType;
            list.add(label);
        }
        labelView.addAll(list);
    }

    public int getVisibility() {
        return rootView.getVisibility();
    }

    public void setVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }

    /**
     * With the listener cleared, label clicks are no longer forwarded, but the click handler still
     * reports its statistics.
     */
    public void release() {
        context = null;
        wordClickListener = null;
        onEventUnBind();
    }

    public int getSkipCount() {
        return skipCount;
    }

    /**
     * 设置跳过的个数
     *
     * @param skipCount skip count
     */
    public void setSkipCount(int skipCount) {
        this.skipCount = skipCount;
        Logger.info("ChatHotWordsView", "set skip count %d", skipCount);
    }

    public void showHotWords(FastSpeechItem item) {
        List<String> hotwords = item.words;
        int size = hotwords.size();
        if (!StringUtils.isEmpty(hotwords) && size > 0) {
            // Words are dropped only when the list holds at least skipCount entries. With 5 words
            // and skipCount 2, words 3 to 5 are shown; with 1 word and skipCount 2, the word is
            // kept. With 2 words and skipCount 2, the label container is shown with no labels.
            if (skipCount > 0 && size >= skipCount) {
                hotwords = hotwords.subList(skipCount, size);
            }
            loadingView.setVisibility(View.GONE);
            labelContainer.setVisibility(View.VISIBLE);
            setHotWords(hotwords, item.sourceType);
            Logger.info("ChatHotWordsView", "show hotwords list %d", hotwords.size());
        } else {
            Logger.info("ChatHotWordsView", "show loading");
            loadingView.setVisibility(View.VISIBLE);
            labelContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The binder is created once and reused on later binds.
     */
    @Override
    public void onEventBind() {
        if (eventBinder == null){
            eventBinder = new ChatHotWordsView$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (eventBinder != null){
            eventBinder.unBindEvent();
        }
    }

    @BusEvent
    public void onGetSpeechList(GetSpeechListEvent event) {
        List<FastSpeechItem> list = event.getSpeechList();
        // Only the first item of the list is displayed; an empty list leaves the current display
        // unchanged.
        if (rootView != null && !StringUtils.isEmpty(list)) {
            FastSpeechItem item = list.get(0);
            showHotWords(item);
        }
    }
}

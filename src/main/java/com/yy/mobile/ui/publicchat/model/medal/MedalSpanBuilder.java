/*
 * Maps parser type numbers to medal model classes and runs every medal entry of a message through
 * its model in turn. Each step receives the text returned by the previous step. registerParsers
 * must be called before buildMedalSpannable, because dispatch reads parserRegistry. After the
 * typed medals, common medals are added by CommonMedalSpanHelper.
 */
package com.yy.mobile.ui.publicchat.model.medal;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.yy.mobile.ui.publicchat.model.medal.listener.MedalLoadListener;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.medal.MedalBaseEntry;
import com.garvato.core.medal.MedalParserRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * <p> 富文本文案的构造器，用于组装各种徽章的富文本
 */
public class MedalSpanBuilder {
    private MedalLoadListener listener;
    private MedalParserRegistry parserRegistry;

    public void registerParsers() {
        //注册
        parserRegistry = new MedalParserRegistry();
        // Each number is matched against an entry's getParserType(); for example, an entry
        // returning 6 is handled by ActionMedalSpannableModel.
        parserRegistry.register(1, NobleMedalSpannableModel.class);
        parserRegistry.register(4, RoleMedalSpannableModel.class);
        parserRegistry.register(2, TrueLoveSpannableModel.class);
        parserRegistry.register(5, MedalWallSpannableModel.class);
        parserRegistry.register(6, ActionMedalSpannableModel.class);
        parserRegistry.register(7, TailLightSpannableModel.class);
    }

    public void setListener(MedalLoadListener listener){
        this.listener = listener;
    }

    /**
     * <p>
     * 添加徽章的入口函数
     * 该函数会识别文案中是否有需要替换的节点，以及在context中是否有image资源
     * 根据类型确定不同模型
     * 每个模型的基本流程是根据已有信息构造或移除节点
     *
     * @param context 上下文
     * @param m 消息对象
     * @param spannable 消息的spannable
     * @return 返回经过徽章替换的消息文字spannable
     */
    public SpannableStringBuilder buildMedalSpannable(Context context, ChannelMessage m,
                                       SpannableStringBuilder spannable) {

        // Order follows the maps' iteration order. This matters because each model searches for
        // its note in text that earlier models may already have shortened.
        for (Map.Entry<Integer, HashMap<Integer, MedalBaseEntry>> userEntry : m.medalEntryList.entrySet()) {
            for (Map.Entry<Integer, MedalBaseEntry> medalEntry : userEntry.getValue().entrySet()) {
                MedalBaseEntry medalEntryBase = medalEntry.getValue();
                spannable = preprocess(spannable,m,medalEntryBase);
                // Only tail entries receive the load listener, so asynchronous image completion is
                // reported only for them.
                MedalLoadListener listener = medalEntryBase.isTail() ? this.listener : null;
                spannable = dispatchToParser(context,
                        spannable, m, medalEntryBase, listener);
            }
        }
        //添加小勋章
        if (!StringUtils.isEmpty(m.commonMedals)) {
            // Common medals run last, on text from which the typed medal notes have already been
            // replaced or removed.
            spannable = CommonMedalSpanHelper.addCommonMedalSpans(context, spannable, m);
        }
        return spannable;
    }

    /**
     * <p> 预处理函数，用于子类在解析徽章之前预处理一下富文本
     * @param spannable 消息的富文本
     * @param m ChannelMessage 消息对象
     * @param medalBaseEntry 需要被解析的徽章
     * @return 修改之后的文本字符串
     */
    protected SpannableStringBuilder preprocess(SpannableStringBuilder spannable, ChannelMessage m,
                                                MedalBaseEntry medalBaseEntry){
        // The default does nothing and returns the text unchanged; subclasses can override it to
        // adjust the text before each entry is parsed.
        return spannable;
    }

    /**
     * <p> 根据徽章的类型，将他们分发给对应的解析器
     * @param context 上下文
     * @param spannable 消息文字的富文本
     * @param m 消息
     * @param entryBase 徽章的信息
     * @param listener 尾部徽章的加载监听，其他徽章为null
     * @return 解析后的富文本，没有对应解析器时原样返回
     */
    private SpannableStringBuilder dispatchToParser(Context context,
                                        SpannableStringBuilder spannable, ChannelMessage m,
                                        MedalBaseEntry entryBase, MedalLoadListener listener) {
        // The cast requires each registered class to extend BaseMedalSpannableModel. An
        // unregistered type yields null, and the text passes through unchanged.
        BaseMedalSpannableModel model = (BaseMedalSpannableModel) parserRegistry.getParser(entryBase.getParserType());
        if (model != null) {
            // Context and listener are set on every dispatch. For a non-tail entry this replaces
            // any listener left by an earlier entry with null.
            model.setContext(context);
            model.setListener(listener);
            spannable = (SpannableStringBuilder) model.applyMedal(m, spannable, entryBase);
        }
        return spannable;
    }
}

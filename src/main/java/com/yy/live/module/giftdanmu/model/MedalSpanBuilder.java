/*
 * Applies all of a message's medals to its nickname text by handing each medal entry to the parser
 * registered for its parser type. registerParsers fills the registry and must run before
 * applyMedals, otherwise applyParser returns the text untouched. Entries are grouped by position
 * and walked from the highest position down, each parser taking the text the previous one
 * returned. Tail entries first get their note inserted after the nickname and are the only ones
 * given the listener.
 */
package com.yy.live.module.giftdanmu.model;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.yy.live.module.giftdanmu.model.listener.GiftDanmuListener;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.medal.MedalBaseEntry;
import com.garvato.core.medal.MedalTailEntry;
import com.garvato.core.medal.MedalLoadState;
import com.garvato.core.medal.MedalParserRegistry;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 统一勋章解析类
 */

public class MedalSpanBuilder {

    private MedalParserRegistry parsers;
    private GiftDanmuListener listener;

    /**
     * 注册解析器
     */
    public void registerParsers() {
        // Each call builds a fresh registry; keys are the values entries return from
        // getParserType.
        parsers = new MedalParserRegistry();
        parsers.register(4, RoleParser.class);
        parsers.register(2, TrueLoveParser.class);
        parsers.register(5, TailLightParser.class);
        parsers.register(6, ActMedalParser.class);
        parsers.register(1, NobleParser.class);
        parsers.register(7, TailMedalParser.class);
    }


    public void setListener(GiftDanmuListener listener) {
        this.listener = listener;
    }

    /**
     * 把用户等级勋章包括虚拟形象，等级，活动勋章解析成span，置于昵称前面
     *
     * @param note    昵称
     * @return spannableStringBuilder 返回带所有类型勋章的SpannableStringBuilder
     */
    public Spannable applyMedals(Context context, ChannelMessage msg, Spannable note) {
        // Clears the act-medal loading flag before any parser runs; ActMedalParser raises it again
        // when it handles an activity medal.
        MedalLoadState.getInstance().setActMedalLoading(false);
        if (msg.medalEntryList != null && msg.medalEntryList.size() > 0) {
            //根据位置由大到小的关键字查找
            TreeMap reverseMap = new TreeMap<>(Collections.reverseOrder());
            // The map is treated as position to an inner map of type to MedalBaseEntry; the
            // shallow clone shares those inner maps and entries with the message.
            reverseMap.putAll((HashMap) msg.medalEntryList.clone());
            Iterator iterator = reverseMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry next = (Map.Entry) iterator.next();
                HashMap next1 = (HashMap) next.getValue();

                Set<Map.Entry> entries = next1.entrySet();
                // The inner HashMap gives no fixed order between types at the same position.
                for (Map.Entry typeEntry : entries) {
                    MedalBaseEntry value = (MedalBaseEntry) typeEntry.getValue();
                    if (value.isTail()) {//特殊情况，尾灯类型，不是替换文字，而是插入文字。
                        MedalTailEntry tailEntry = (MedalTailEntry) value;
                        // The parser then sees text that already holds the tail note, so its span
                        // can be placed on that note.
                        Spannable tailSpannable = insertTailNote(msg, note, tailEntry);
                        note = applyParser(context, tailSpannable, msg, value, listener);
                        continue;
                    }
                    // Non-tail entries are parsed with a null listener.
                    note = applyParser(context, note, msg, value, null);
                }
            }
        }

        return note;
    }

    /**
     * 尾灯文字的插入
     */
    private Spannable insertTailNote(ChannelMessage msg, Spannable note, MedalTailEntry tailEntry) {
        // Inserts only when the entry has a non-empty activity medal url or a positive wall
        // priority, and only if the note is not already in the text, which stops repeated passes
        // from adding it twice.
        int priority = tailEntry.getUserMedalWallMaxPriorityId();
        if (((tailEntry.getActMedalInfo() != null && !StringUtils.isEmpty(tailEntry.getActMedalInfo().medalUrl))
                || priority > 0) && !note.toString().contains(tailEntry.getNote())) {
            String tailNote = tailEntry.getNote();
            SpannableStringBuilder spanStrBuilder = new SpannableStringBuilder(tailNote);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(note);
            String nickname = msg.nickname;
            // Inserts right after the first occurrence of the nickname; e.g. "Tom: hi" with tail
            // "[t]" becomes "Tom[t]: hi". Without the nickname an unchanged copy is returned.
            int start = note.toString().indexOf(nickname);
            if (start >= 0) {
                spannableStringBuilder.insert(start + nickname.length(), spanStrBuilder);
            }
            return spannableStringBuilder;
        }
        return note;
    }

    /**
     * 初始化相应的Parser，用来解析
     */
    private Spannable applyParser(Context context, Spannable text,
                                  ChannelMessage msg, MedalBaseEntry medalEntry, GiftDanmuListener listener) {
        if (parsers == null) {
            return text;
        }

        // The cast holds for the six classes registered above, all of which extend MedalParser.
        final MedalParser parser
                = (MedalParser) parsers.getParser(medalEntry.getParserType());
        if (parser == null) {
            return text;
        }

        // Context and listener are set before applyMedal because the parsers read both during the
        // call.
        parser.setContext(context);
        parser.setListener(listener);
        return parser.applyMedal(msg, text, medalEntry);
    }


}

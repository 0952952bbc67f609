/*
 * Converts guess-result protocol records into serializable objects holding a question, the winning
 * answer and an amount. The list form maps each protocol entry in order. Being Serializable lets
 * the list travel in a fragment argument bundle.
 */
package com.yy.mobile.ui.guess.result;

import com.garvato.core.guess.protocol.GuessResultProtocolData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GuessResult implements Serializable {

    public String question;
    public String winAnswer;
    /**
     * May be negative; the adapter prints positive values with a leading plus.
     */
    public long diamondCount;

    public static GuessResult from(GuessResultProtocolData.ResultInfo info) {
        GuessResult gameQuizResult = new GuessResult();
        gameQuizResult.question = info.content;
        gameQuizResult.winAnswer = info.winOpt;
        gameQuizResult.diamondCount = info.amount;
        return gameQuizResult;
    }

    public static ArrayList<GuessResult> from(GuessResultProtocolData data) {
        // A null protocol object gives null, not an empty list, so callers must check before use.
        if (data == null) return null;
        ArrayList<GuessResult> results = new ArrayList<>();
        // resultList is cast through a raw List to ResultInfo elements, and entry i becomes result
        // i.
        for (GuessResultProtocolData.ResultInfo info : (List<GuessResultProtocolData.ResultInfo>) (List) data.resultList) {
            results.add(GuessResult.from(info));
        }
        return results;
    }

    @Override
    public String toString() {
        return "GameQuizResult{" +
                "question='" + question + '\'' +
                ", winAnswer='" + winAnswer + '\'' +
                ", diamondCount=" + diamondCount +
                '}';
    }
}

package com.garvato.core.guess.protocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's guess-result broadcast: the settled questions of a live guess, each
 * with the winning option and the amount the user won.
 */
public class GuessResultProtocolData {

    public List<ResultInfo> resultList = new ArrayList<>();

    /** One settled question. */
    public static class ResultInfo {
        public String content;
        public String winOpt;
        public long amount;
    }
}

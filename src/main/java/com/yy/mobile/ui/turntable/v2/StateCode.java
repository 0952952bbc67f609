/*
 * Holds turntable state values and maps lottery result codes to user-facing messages. CodeMessage
 * takes its text by indexing messages with the code, except for code 100, which reuses the code-1
 * text, and code 12, which has its own text.
 */
package com.yy.mobile.ui.turntable.v2;

import com.yy.mobile.yyprotocol.core.Uint32;

public class StateCode {

    public static final int STATE_IDLE = 0;

    public static final int STATE_RUNNING = 0x01;

    public static final int STATE_DONE = 0x02;

    public static final int STATE_DEFAULT = STATE_IDLE;

    /**
     * Indexed by result code; entries cover generic retry prompts, a coupon shortage, a database
     * error, a closed turntable service, a network problem and a mic-order error.
     */
    public static String[] messages = {
            "抽奖失败，再试试吧！",
            "抽奖失败!换个姿势，再来一次~~",
            "您的红钻券不足，请先兑换！",
            "抽奖失败!换个姿势，再来一次~~",
            "抽奖失败!换个姿势，再来一次~~",
            "数据库错误",
            "转盘服务暂时关闭咯，先到别处玩一玩吧~",
            "网络好像有点问题，请稍后再试试吧~",
            "麦序错误"
    };

    public static final Uint32 ONE_UINT32 = new Uint32(1);
    public static final Uint32 TWO_UINT32 = new Uint32(2);


    public enum CodeMessage {
        lotteryResult_1(1, messages[1]) ,
        lotteryResult_4(4, messages[4]) ,
        lotteryResult_3(3, messages[3]) ,
        lotteryResult_2(2, messages[2]) ,
        lotteryResult_5(5, messages[5]) ,
        lotteryResult_6(6, messages[6]) ,
        lotteryResult_7(7, messages[7]) ,
        lotteryResult_8(8, messages[8]) ,
        /**
         * Catch-all code 100 shows the same text as code 1.
         */
        lotteryResult_other(100, messages[1]) ,
        lotteryResult_12(12, "对不起\n您的抽奖券不足！") ;


        private int code;
        private String msg;

        CodeMessage(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int code() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }



}

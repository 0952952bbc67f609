package com.garvato.core.redpacket;

import java.io.Serializable;

/**
 * Stand-in for the host app's answer option of an ad red packet's choice question.
 */
public class AdRedPacketAnswer implements Serializable {
    public int id;
    public String answer;
}

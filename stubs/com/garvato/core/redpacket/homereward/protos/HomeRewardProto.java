package com.garvato.core.redpacket.homereward.protos;

/**
 * Stand-in for the host app's home reward protocol messages.
 */
public final class HomeRewardProto {

    private HomeRewardProto() {
    }

    /**
     * The server's answer to claiming a new-user red packet; result 0 and businessCode 0 mean it
     * was claimed.
     */
    public static class GetPacketResponse {
        public int result;
        public int businessCode;
        public String message;
        public int giftPopType;
    }
}

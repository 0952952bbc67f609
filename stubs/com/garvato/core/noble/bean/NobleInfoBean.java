package com.garvato.core.noble.bean;

/**
 * Stand-in for the host app's NobleInfoBean.
 */
public class NobleInfoBean {
    public AnimationType animationType;
    public int asset;
    public int assetGet;
    public int assetThreshold;
    /** Cached noble broadcast messages (the panel keeps at most two). */
    public java.util.List<String> boadCastList = new java.util.ArrayList<>();
    public int expNoble;
    public long expireTime;
    public int isDown;
    public int isOldNoble;
    public int isOldNobleExpired;
    public int level;
    public boolean needPlayIconEffect;
    public int nextAsset;
    public int nextLevel;
    public int nextType;
    public int noblelevel;
    public int rebate;
    public int score;
    public int type;

    /** AnimationType values. */
    public enum AnimationType {
        CAN_TONNOBLE,
        FIRST_ASSET,
        FIRST_IN,
        FIRST_NOBLE,
        NULL
    }
    private int assetThresholdValue;

    public int getAssetThreshold() {
        return assetThresholdValue;
    }

    /** Stores what getAssetThreshold() hands back. */
    public void setAssetThresholdValue(int v) {
        assetThresholdValue = v;
    }
}

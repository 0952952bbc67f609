package com.garvato.core.noble.bean;

/**
 * Stand-in for the host app's NobleInfoBean.
 */
public class NobleInfoBean {
    public AnimationType animationType;
    public int asset;
    public Object assetGet;
    public Object assetThreshold;
    public Object boadCastList;
    public Object expNoble;
    public long expireTime;
    public boolean isDown;
    public boolean isOldNoble;
    public boolean isOldNobleExpired;
    public int level;
    public Object needPlayIconEffect;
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
    private Object assetThresholdValue;

    public Object getAssetThreshold() {
        return assetThresholdValue;
    }

    /** Stores what getAssetThreshold() hands back. */
    public void setAssetThresholdValue(Object v) {
        assetThresholdValue = v;
    }
}

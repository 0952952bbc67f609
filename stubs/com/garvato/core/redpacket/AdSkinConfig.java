package com.garvato.core.redpacket;

/**
 * Stand-in for the host app's ad red packet skin: image file names inside the skin folder and the
 * text and button colours.
 */
public class AdSkinConfig {
    public String background;
    public String background1;
    public String background2;
    public String button;
    public String button1;
    public String button2;
    public String button3;
    public String logo;
    public String close;
    public int textR;
    public int textG;
    public int textB;
    public int btnR;
    public int btnG;
    public int btnB;

    @Override
    public String toString() {
        return "AdSkinConfig{background=" + background + ", logo=" + logo + ", close=" + close + "}";
    }
}

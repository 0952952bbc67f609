package com.yy.mobile.liveapi.necklace;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

/**
 * Stand-in for the host app's guide tip of a bead: a text pointing at the bead's icon;
 * {@link #setText(String)} shows it with that text for {@link #SHOW_MS}.
 */
public class BeadGuideTips extends BeadTip {

    /** How long a guide stays, in ms. */
    public static final long SHOW_MS = 5000L;

    private final Activity activity;
    private final Function0<View> icon;
    private String text;

    public BeadGuideTips(Bead bead, Activity activity, Function0<View> icon) {
        super(bead, activity);
        this.activity = activity;
        this.icon = icon;
    }

    /** Shows the guide with {@code text}. */
    public void setText(String text) {
        this.text = text;
        showFor(SHOW_MS);
    }

    public String getText() {
        return text;
    }

    @Override
    protected TipConfig onCreateTip() {
        TextView content = new TextView(activity);
        content.setText(text);
        return TipBuilder.from(activity).contentView(content).anchor(icon.invoke());
    }
}

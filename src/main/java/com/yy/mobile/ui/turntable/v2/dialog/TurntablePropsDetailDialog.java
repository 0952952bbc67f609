package com.yy.mobile.ui.turntable.v2.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.ui.turntable.core.TurnTableConfig;
import com.yy.mobile.ui.turntable.info.TurnTableEntryInfo;
import com.yy.mobile.ui.turntable.v2.PropsAdapter;

/**
 * Details of a prop of the turntable's props bar: its icon, name, description and how many the
 * user holds. Only one shows at a time ({@link #TurntablePropsDetailDialogUIShow}, set by the
 * caller, cleared when it closes).
 */
public class TurntablePropsDetailDialog extends DialogFragment {

    /** True while a props detail dialog is showing. */
    public static volatile boolean TurntablePropsDetailDialogUIShow = false;

    /**
     * Kept in a field, not in the arguments, so a recreated dialog starts without it and shows
     * only the empty root.
     */
    private TurnTableEntryInfo.GiftCfg giftCfg;

    public static TurntablePropsDetailDialog newInstance() {
        return new TurntablePropsDetailDialog();
    }

    /** Sets the prop shown (call before showing). */
    public void updateView(TurnTableEntryInfo.GiftCfg cfg) {
        // onCreateView reads this, so it must be set before the view is made.
        this.giftCfg = cfg;
    }

    /** @return the line telling how many the user holds, e.g. "拥有 3/10" for a fragment */
    public String getCountText() {
        if (giftCfg == null) {
            return "";
        }
        // A negative count shows as 0.
        int num = Math.max(giftCfg.num, 0);
        // Only fragments show a target: 3 held of 10 needed gives "拥有 3/10".
        if (giftCfg.type == PropsAdapter.BIG_REWARD_FRAGMENT) {
            return "拥有 " + num + "/" + giftCfg.fragment_num;
        }
        return "拥有 " + num;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(48, 48, 48, 48);
        if (giftCfg != null) {
            RecycleImageView icon = new RecycleImageView(inflater.getContext());
            // Icon paths are relative to the winner resource folder. Without that folder, the bare
            // icon path is loaded.
            String folder = TurnTableConfig.winnerSvgaFile == null ? "" : TurnTableConfig.winnerSvgaFile.filePath;
            ImageLoader.loadImage(icon, folder + giftCfg.icon, 0);
            // 160 by 160 pixels, not dp.
            root.addView(icon, new LinearLayout.LayoutParams(160, 160));
            addText(root, giftCfg.name);
            addText(root, giftCfg.desc);
            addText(root, getCountText());
        }
        // A tap anywhere on the content closes the dialog, not only a tap outside it.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return root;
    }

    private static void addText(LinearLayout root, String text) {
        // A null or empty text adds no row, so a missing field leaves no blank line.
        if (text == null || text.length() == 0) {
            return;
        }
        TextView view = new TextView(root.getContext());
        view.setText(text);
        root.addView(view);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, so the next detail can show.
        TurntablePropsDetailDialogUIShow = false;
    }
}

/*
 * Tells the user which lucky gift a spin brought and how many, in a view built in code.
 * newInstance puts the gift id and count into the fragment's arguments, and getMessage turns them
 * into text using the gift's name from the gift config. The view shows that text above a button
 * that closes the dialog. However the dialog closes, onDismiss clears the shared showing flag so
 * the caller can open the next one.
 */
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

import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;

/**
 * Tells the user that a spin brought a lucky gift: which gift and how many. Only one shows at a
 * time ({@link #LuckyLotteryDialogIsShow}, set by the caller, cleared when it closes).
 */
public class LuckyLotteryDialog extends DialogFragment {
    private static final String KEY_GIFT = "luckyGift";
    private static final String KEY_NUM = "luckyGiftNum";

    /** True while a lucky-lottery dialog is showing. */
    public static volatile boolean LuckyLotteryDialogIsShow = false;

    /**
     * The values go in the arguments Bundle, not in fields, so they survive the framework
     * recreating the fragment.
     */
    public static LuckyLotteryDialog newInstance(int luckyGift, int luckyGiftNum) {
        LuckyLotteryDialog dialog = new LuckyLotteryDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GIFT, luckyGift);
        bundle.putInt(KEY_NUM, luckyGiftNum);
        dialog.setArguments(bundle);
        return dialog;
    }

    /** @return the text telling what was won, e.g. "恭喜获得幸运礼物 玫瑰 x2" */
    public String getMessage() {
        Bundle args = getArguments();
        // Without arguments, both the gift id and the count fall back to 0 instead of throwing.
        int giftId = args == null ? 0 : args.getInt(KEY_GIFT);
        int num = args == null ? 0 : args.getInt(KEY_NUM);
        GiftConfigItemBase item = GiftConfigParser.getInstance().getGiftConfigItem(giftId);
        // An unknown gift id, or a config item without a name, leaves the name empty, so the text
        // still ends with the count: for a count of 2 it ends in " x2".
        String name = item == null || item.name == null ? "" : item.name;
        return "恭喜获得幸运礼物 " + name + " x" + num;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(48, 48, 48, 48);
        TextView message = new TextView(inflater.getContext());
        message.setText(getMessage());
        root.addView(message);
        TextView ok = new TextView(inflater.getContext());
        ok.setText("确定");
        ok.setPadding(0, 32, 0, 0);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing while allowing state loss avoids an exception when the tap comes
                // after the activity has saved its state.
                dismissAllowingStateLoss();
            }
        });
        root.addView(ok);
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LuckyLotteryDialogIsShow = false;
    }
}

/*
 * Offers a noble upgrade in a popup fragment whose views are built in code. The static show
 * methods pack their inputs into an arguments bundle under the KEY_ constants and hand it to
 * FragmentLauncher with TAG. That bundle is the only state passed from caller to popup: onCreate
 * reads the cancelable flag from it, and onCreateView reads the step keys from it. The message
 * takes one of two forms, chosen by whether KEY_NEW_TYPE is present. Both buttons close the popup,
 * and the first one opens the upgrade web page before closing.
 */
package com.yy.live.module.noble;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvato.core.mobilelive.WebUrlConstants;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.startask.NobleLevelUtil;
import com.yy.mobile.ui.utils.FragmentLauncher;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;

/**
 * The popup that offers the user a noble upgrade (old noble to a new one, marquis or duke step):
 * it tells him an update is waiting (naming the old and the new noble of a step) and takes him
 * to the noble upgrade page, or lets him look later. The noble module shows it when no gift
 * combo and no other noble dialog is on screen.
 */
public class NobleUpdatePopupComponent extends BasePopupComponent {

    static final String TAG = "NobleUpdatePopupComponent";
    /**
     * These bundle keys are written by the show methods and read back in onCreate and
     * onCreateView. If a key is renamed on only one side, the read falls back to 0 or false.
     */
    static final String KEY_OLD_TYPE = "oldType";
    static final String KEY_OLD_LEVEL = "oldLevel";
    static final String KEY_NEW_TYPE = "newType";
    static final String KEY_NEW_LEVEL = "newLevel";
    static final String KEY_NOBLE_TYPE = "nobleType";
    static final String KEY_UPDATE_TYPE = "updateType";
    static final String KEY_CANCELABLE = "cancelable";

    /**
     * Shows the offer of an update of the given kind for a noble of {@code nobleType}
     * ({@code cancelable}: whether back and outside touches close it).
     */
    public static void showNobleUpdate(FragmentActivity activity, int nobleType, int updateType, boolean cancelable) {
        // This bundle has no KEY_NEW_TYPE, and onCreateView reads neither KEY_NOBLE_TYPE nor
        // KEY_UPDATE_TYPE. A popup shown this way therefore always carries the fixed
        // popup_old_noble_update text, and only the cancelable flag changes what the user gets.
        Bundle args = new Bundle();
        args.putInt(KEY_NOBLE_TYPE, nobleType);
        args.putInt(KEY_UPDATE_TYPE, updateType);
        args.putBoolean(KEY_CANCELABLE, cancelable);
        show(activity, args);
    }

    /**
     * Shows the offer of a step from the old noble (type and level) to {@code newType} at
     * {@code newLevel}; such offers can't be closed by back or outside touches.
     */
    public static void showNobleUpdate(FragmentActivity activity, int oldType, int oldLevel, int newType, int newLevel) {
        Bundle args = new Bundle();
        args.putInt(KEY_OLD_TYPE, oldType);
        args.putInt(KEY_OLD_LEVEL, oldLevel);
        args.putInt(KEY_NEW_TYPE, newType);
        args.putInt(KEY_NEW_LEVEL, newLevel);
        // Always false here, so a step offer can only be answered with one of its two buttons.
        args.putBoolean(KEY_CANCELABLE, false);
        show(activity, args);
    }

    private static void show(FragmentActivity activity, Bundle args) {
        // With no activity there is no fragment manager to show in, so the request is dropped
        // silently.
        if (activity == null) {
            return;
        }
        FragmentLauncher.showPopupComponent(activity, activity.getSupportFragmentManager(), args,
                NobleUpdatePopupComponent.class, TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Missing arguments and a missing flag both give false, so the popup then closes only
        // through its buttons.
        setCancelable(args != null && args.getBoolean(KEY_CANCELABLE, false));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        TextView message = new TextView(inflater.getContext());
        Bundle args = getArguments();
        // The presence of KEY_NEW_TYPE alone picks the step text. Its two format arguments are the
        // old and new names; for example, type 4 level 1 to type 5 level 2 gives nobleName(4, 1)
        // and nobleName(5, 2).
        if (args != null && args.containsKey(KEY_NEW_TYPE)) {
            message.setText(getString(R.string.popup_noble_step_up,
                    nobleName(args.getInt(KEY_OLD_TYPE), args.getInt(KEY_OLD_LEVEL)),
                    nobleName(args.getInt(KEY_NEW_TYPE), args.getInt(KEY_NEW_LEVEL))));
        } else {
            message.setText(R.string.popup_old_noble_update);
        }
        root.addView(message);

        Button gotoUpdate = new Button(inflater.getContext());
        gotoUpdate.setText(R.string.popup_goto_update);
        gotoUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation API can be absent. In that case no page opens, but the popup
                // still closes below.
                NavigationUtilApi navigation = CoreApiManager.getInstance().getApi(NavigationUtilApi.class);
                if (navigation != null) {
                    navigation.toJSSupportedWebView(getActivity(), WebUrlConstants.NOBLE_UPGRADE_URL);
                }
                // dismissAllowingStateLoss closes the popup even after the activity has saved its
                // state, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        root.addView(gotoUpdate);

        Button later = new Button(inflater.getContext());
        later.setText(R.string.popup_let_me_see);
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        root.addView(later);
        return root;
    }

    /** A noble's name, with its level above the third type (as the update result shows it). */
    private static String nobleName(int type, int level) {
        // The level is appended only for types above 3 with a positive level. Type 5 level 2 gives
        // the name followed by "2", while type 3 level 2 or type 5 level 0 give the bare name.
        return NobleLevelUtil.getNobleName(type) + (type > 3 && level > 0 ? String.valueOf(level) : "");
    }
}

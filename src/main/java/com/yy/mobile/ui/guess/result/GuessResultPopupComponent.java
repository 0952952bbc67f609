/*
 * Shows a list of guess results in a dialog fragment. showResultPopup packs the results and icon
 * id into arguments, and onCreate reads them back. onCreateView then builds the list through
 * initRv, and onStart sizes and styles the window. Back presses and outside touches are ignored,
 * so only the OK or close button dismisses it. Each dismissal posts a PopupDismissEvent on the
 * event center.
 */
package com.yy.mobile.ui.guess.result;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.utils.FragmentLauncher;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;

import java.util.ArrayList;

public class GuessResultPopupComponent extends BasePopupComponent implements View.OnClickListener {

    private static final String TAG = "GameQuizResultPopupComp";

    /**
     * Argument keys shared by showResultPopup, which writes them, and onCreate, which reads them.
     */
    private static final String ARG_RESULTS = "ARG_RESULTS";
    private static final String ARG_UNITICON_RESID = "ARG_UNITICON";

    private ArrayList<GuessResult> mResults;

    private RecyclerView mRvResult;

    private GuessResultAdapter mAdapter;
    private int mUnitIconResId;

    /**
     * A null list is replaced with an empty one, because the adapter copies the list and needs a
     * non-null value.
     */
    public static GuessResultPopupComponent showResultPopup(FragmentActivity activity, ArrayList<GuessResult> results, int unitIconResId) {
        Bundle args = new Bundle();

        if (results == null) results = new ArrayList<>();
        args.putSerializable(ARG_RESULTS, results);
        args.putInt(ARG_UNITICON_RESID, unitIconResId);

        // The fragment tag matches the value of TAG.
        return (GuessResultPopupComponent) FragmentLauncher.showPopupComponent(activity,
                activity.getSupportFragmentManager(),
                args,
                GuessResultPopupComponent.class,
                "GameQuizResultPopupComp");
    }

    public static GuessResultPopupComponent showResultPopup(FragmentActivity activity, ArrayList<GuessResult> results) {
        // Passing -1 makes the adapter use its default diamond icon.
        return showResultPopup(activity, results, -1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are kept by the fragment across recreation, so the results come back without
        // saved-state handling.
        mResults = (ArrayList<GuessResult>) getArguments().getSerializable(ARG_RESULTS);
        mUnitIconResId = getArguments().getInt(ARG_UNITICON_RESID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_game_quiz_result, container, false);
        mRvResult = (RecyclerView) root.findViewById(R.id.rv_game_result);
        root.findViewById(R.id.btn_ok).setOnClickListener(this);
        root.findViewById(R.id.iv_close_result).setOnClickListener(this);

        // Must run after mRvResult is found and after onCreate has filled mResults and
        // mUnitIconResId.
        initRv();

        return root;
    }

    private void initRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvResult.setLayoutManager(layoutManager);

        // The adapter is created here, so the icon cannot change after the view is built.
        mAdapter = new GuessResultAdapter(mUnitIconResId);
        mRvResult.setAdapter(mAdapter);

        mAdapter.setData(mResults);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.info(TAG, "onCreateDialog");
        Dialog result = super.onCreateDialog(savedInstanceState);
        // These two calls together leave the buttons as the only way to close.
        result.setCanceledOnTouchOutside(false);
        result.setCancelable(false);
        // The title feature is requested before the dialog's content is set.
        result.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info(TAG, "onStart");
        final Context context = getContext();
        final Window window = getDialog().getWindow();
        if (window != null) {
            // Fixed width of 261dp converted to pixels, e.g. 522px at density 2.0; the height
            // follows the content.
            int width = DensityUtil.dip2px(261, context);
            window.setBackgroundDrawableResource(R.color.transparent);
            // No dimming of the activity behind the popup.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setWindowAnimations(R.style.DialogAnimation);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Posted on every dismissal, including one from the buttons, so listeners can react to the
        // popup closing.
        EventCenter.getDefault().post(new PopupDismissEvent());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok || id == R.id.iv_close_result){
            // Allowing state loss avoids an exception when the click lands after the activity has
            // saved its state.
            dismissAllowingStateLoss();
        }
    }
}

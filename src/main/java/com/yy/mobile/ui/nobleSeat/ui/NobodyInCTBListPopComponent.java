/*
 * Shows a small popup inviting the viewer to send a gift. onCreateDialog sizes the dialog to 250
 * by 179 dp and lets an outside touch cancel it. onCreateView clears the window background, wires
 * up the two buttons and fills in the tip text. The send button dismisses the popup, reports a
 * statistic event for the logged-in uid and posts a GiftLoadEvent on the default EventCenter; the
 * close button only dismisses the popup.
 */
package com.yy.mobile.ui.nobleSeat.ui;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.nobleSeat.core.TextStyleBuilder;
import com.yy.mobile.util.DensityUtil;
import com.garvato.core.gift.GiftLoadEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;

/**
 * CTB贡献榜前排无人
 */
public class NobodyInCTBListPopComponent extends BasePopupComponent {

    boolean isLandScape = false;

    public void setArguments(boolean isLandScape) {
        this.isLandScape = isLandScape;
    }

    /**
     * Stores the landscape flag on a new instance through setArguments(boolean), a plain field
     * setter that takes no Bundle.
     */
    public static NobodyInCTBListPopComponent newInstance(boolean isLandScape) {
        NobodyInCTBListPopComponent param = new NobodyInCTBListPopComponent();
        param.setArguments(isLandScape);
        return param;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 16973837);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ColorDrawable(0) is fully transparent, so around the content only the inflated layout's
        // own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        View view = inflater.inflate(R.layout.layout_ctb_goto_sendgift,container,false);
        view.findViewById(R.id.btn_ctb_send_gift).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Dismisses first, then reports the statistic and posts GiftLoadEvent(false), so
                // the popup is already closing when gift loading is requested.
                dismissAllowingStateLoss();
                ((StatisticCore) CoreManager.getCore(StatisticCore.class)).reportEvent(LoginUtil.getUid(), "51010", "0034");
                GiftLoadEvent giftLoadEvent = new GiftLoadEvent(false);
                EventCenter.getDefault().post(giftLoadEvent);
            }
        });
        view.findViewById(R.id.tv_ctb_sendgift_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        TextView textView = (TextView) view.findViewById(R.id.tv_ctb_gonsend_gift_tip);
        // Built from three segments, with style() called after the first segment and a line break
        // at the end of the second.
        CharSequence charSequence = TextStyleBuilder.of("赠送任意付费礼物").style().append("即可\n").append("荣登本直播间头等舱").build();
        textView.setText(charSequence);
        return view;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converted from dp using the hosting activity, so the popup keeps the same physical size
        // across screen densities.
        int dialogWidth = DensityUtil.dip2px(250, getActivity());
        int dialogHeight = DensityUtil.dip2px(179, getActivity());

        Window window = dialog.getWindow();
        window.setLayout(dialogWidth, dialogHeight);
        return dialog;
    }


}

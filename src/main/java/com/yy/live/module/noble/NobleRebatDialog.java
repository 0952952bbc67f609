/*
 * A fixed-size dialog that invites the user to collect a noble rebate. onCreate inflates the
 * dialog layout, blocks dismissal by touching outside, and sizes the window to 237x223 dp. The
 * collect button reports a statistic, closes the dialog and opens the rebate web page with
 * isWithdraw=1. The close button only dismisses. The stored context is used for inflation, for
 * sizing, and as the Activity the web view is opened from.
 */
package com.yy.live.module.noble;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.mobilelive.WebUrlConstants;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;

public class NobleRebatDialog extends Dialog {
	/**
	 * Kept from the constructor for inflation and sizing; the collect button casts it to Activity,
	 * so it must be an Activity.
	 */
	public Context context;

	public NobleRebatDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;

	}

	public NobleRebatDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public NobleRebatDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(context, R.layout.dialog_layout, null);
		setContentView(view);
		// Outside touches do not dismiss the dialog, so it closes only through its two buttons or
		// other dismiss paths.
		setCanceledOnTouchOutside(false);

		// 设置窗口属性
		Window mWindow = getWindow();
		// Width and height are converted from dp, so the dialog keeps the same physical size
		// across screen densities.
		WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
        mLayoutParams.height = DensityUtil.dip2px(context,223);
        mLayoutParams.width = DensityUtil.dip2px(context,237);
		mWindow.setAttributes(mLayoutParams);

		view.findViewById(R.id.go_get_rebate).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reports the click before the dialog closes, so the statistic is sent even if
				// navigation fails.
				CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51716", "0015");
				StringBuffer urlSB = new StringBuffer();
				// The final URL is NOBLE_REBATE_URL followed by "?isWithdraw=1", which assumes the
				// base URL has no query string of its own.
				urlSB.append(WebUrlConstants.NOBLE_REBATE_URL);
				urlSB.append("?isWithdraw=1");
				// Dismissed before navigation so the dialog does not stay over the web page.
				NobleRebatDialog.this.dismiss();
                ((NavigationUtilApi) CoreApiManager.getInstance().getApi(NavigationUtilApi.class)).toJSSupportedWebView((Activity) context, urlSB.toString());
			}
		});
		view.findViewById(R.id.close_dialog).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NobleRebatDialog.this.dismiss();
					}
				});
	}

}

/*
 * Shows a tip over the emotion panel in one of two modes: a prompt that links to the noble
 * purchase or renewal page, or a send-rate countdown. show picks the mode. For the countdown, it
 * reads and stores the last send time in preferences and drives countDownTask on the given
 * Handler, which ticks once a second and hides the tip after every two ticks. The tip view is
 * inflated once, centered in the anchor layout, and later re-added on top. Showing the tip posts
 * an EmotionTipStateEvent with false; a countdown ending, or no prompt being needed, posts one
 * with true.
 */
package com.yy.live.module.nobleemotion;

import android.app.Activity;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.EmotionTipStateEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.pref.PrefsManager;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.CoreManager;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.NobleCore;
import com.garvato.core.noble.bean.NobleInfoBean;
import com.garvato.core.noble.emotion.EmotionManager;
import com.garvato.core.statistic.StatisticCore;

public class NobleChatEmotionTipWindow {
	private final static String TAG="NobleChatEmotionTipWindow";
	/**
	 * Built once when the class loads, from the user id at that moment, and used as the preference
	 * key for the last send time.
	 */
	private static final String LAST_EMOTION_TIME_KEY= LoginUtil.getUid() + "KEY_LAST_EMOTION_TIME";
	private Activity activity;
	private RelativeLayout parentLayout;
	private View anchorView;
	private RelativeLayout tipLayout;
	private TextView tipText;
	private Handler handler;
	/**
	 * Static, so it is shared by all instances; show sets it true for the countdown and false when
	 * the noble prompt is displayed.
	 */
	public static boolean tipVisible=true;
	private long lastSendTime;
	/**
	 * Set only by hideTipView; removeTipView leaves it unchanged.
	 */
	private boolean dismissed=false;

	private View notUseWindow;
	public enum ShowType {
		NOBLE_NOT,          //提示贵族入口文字
		SEND_FREQUENCY,     //提示过于频繁
	}
	/**
	 * Mode read by buildSpannableString; show sets it before any text is built.
	 */
	ShowType showType=ShowType.NOBLE_NOT;
	/**
	 * Ticks since the tip was last hidden; countDownTask hides the tip when this reaches 2.
	 */
	int secondsElapsed=0;
	/**
	 * Remaining seconds of the send-rate countdown; show reads it to tell whether a countdown is
	 * still running.
	 */
	int countDown;
	private int reserved;

	public  NobleChatEmotionTipWindow(Activity act, View anchor, Handler handler){
		activity=act;
		anchorView=anchor;
		this.handler=handler;
	}

	private SpannableString buildSpannableString() {
		SpannableString spannableString=null;
		if (Logger.isDebugEnabled())
		Logger.debug(TAG, "[buildSpannableString] mShowType.ordinal=%d",
                new Object[]{showType.ordinal()});
		switch (showType) {
			case NOBLE_NOT:
				String str="贵族表情,专享尊贵,";
				NobleInfoBean info = CoreManager.getCore(NobleCore.class).getNobleInfo() ;
				if (info != null) {
					// 这里没判断超时时间的 后期如果需要加就行
					if (info.type == 0 ||
							info.type > CoreManager.getCore(NobleCore.class).getMaxNobleType()) {
						str += "成为贵族 >";
					} else if (info.type > 0 && info.type < CoreManager.getCore(NobleCore.class).getMaxNobleType() && EntIdentity.canRenew()) {
						str += "续费贵族" + " >";
					}
				}


				if(Logger.isDebugEnabled())
					Logger.debug(this, "str==%s", new Object[]{str});

				spannableString=new SpannableString(str);
				ForegroundColorSpan blueSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.white));
				// The fixed prefix is 10 characters long, so 0..10 colors it white and 10..end
				// makes only the appended link text clickable; with no suffix, that range is
				// empty.
				spannableString.setSpan(blueSpan, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new UnderlineClickSpan(),10,str.length(),Spanned.SPAN_MARK_MARK);

				break;
			case SEND_FREQUENCY:
				// Example: countDown 5 gives "5秒后可用"; 后 sits at index 2, so "5秒" takes
				// common_color_1 and the rest is white.
				String tip=String.format("%d秒后可用",countDown);
				spannableString=new SpannableString(tip);
				int markText=tip.indexOf("后");
				ForegroundColorSpan times = new ForegroundColorSpan(activity.getResources().getColor(R.color.common_color_1));
				ForegroundColorSpan after = new ForegroundColorSpan(activity.getResources().getColor(R.color.white));
				spannableString.setSpan(times,0,markText,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(after,markText,tip.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				break;

		}
		return spannableString;
	}

	public void show(ShowType type){
		if (anchorView==null){
			Logger.error(TAG, "ChatEmotion set nobleTip failed !", new Object[]{});
			return;
		}
		showType=type;
		// The anchor must be a RelativeLayout, because the tip is added to it with a centering
		// rule.
		parentLayout = (RelativeLayout) anchorView;
		long currentTime;
		if (type==ShowType.SEND_FREQUENCY){
        	currentTime=System.currentTimeMillis();
			// New countdown length in seconds, since countDownTask ticks once every 1000 ms.
			int newDownTime=StringUtils.safeParseInt(EmotionManager.getInstance().getSendInterval());
			lastSendTime= PrefsManager.instance().getLong(LAST_EMOTION_TIME_KEY);
			if (Logger.isDebugEnabled())
        	Logger.debug(TAG,"show lastSendEmotionTime=%d,currentTime=%d,countDownTime=%d",
                    new Object[]{lastSendTime,currentTime,countDown});
			// A stored value of -1 starts the countdown without showing the tip.
			if (lastSendTime==-1){
				countDown=newDownTime;
				handler.post(countDownTask);
			}else {
				// If a countdown is still running, the remaining seconds are shown. Otherwise a
				// new countdown starts and a true state event is posted.
				if (countDown>0){
					showTipView();
				} else {
					countDown=newDownTime;
					EventCenter.getDefault().post(new EmotionTipStateEvent(
							true));
					handler.post(countDownTask);
				}
			}
			// Each SEND_FREQUENCY call records the current time, whichever branch ran.
			lastSendTime=currentTime;
			PrefsManager.instance().putLong(LAST_EMOTION_TIME_KEY,lastSendTime);
			tipVisible=true;
    	}else if(type==ShowType.NOBLE_NOT){
			NobleInfoBean info = CoreManager.getCore(NobleCore.class).getNobleInfo();
			if(info != null) {
				// These are the same conditions buildSpannableString uses to append a link, so the
				// prompt is shown exactly when it carries one; a null noble info does nothing.
				if ((info.type > 0 && info.type< CoreManager.getCore(NobleCore.class).getMaxNobleType() && EntIdentity.canRenew())|| info.type==0 || info.type > CoreManager.getCore(NobleCore.class).getMaxNobleType()){
	                showTipView();
	                tipVisible=false;
				}else{
					tipVisible = true;
					removeTipView();
					EventCenter.getDefault().post(new EmotionTipStateEvent(
							true));
				}
            }
        }
	}

	/**
	 * Example with countDown 5: runs 1 and 2 count down to 3. Runs 3 and 5 hide the tip and reset
	 * the tick count. Run 6 finds 0, posts a true state event and stops rescheduling.
	 */
	private Runnable countDownTask=new Runnable() {
		@Override
		public void run() {
			if (secondsElapsed ==2){
				hideTipView();
				secondsElapsed =0;
			}
			if (countDown==0){
				EventCenter.getDefault().post(new EmotionTipStateEvent(
						true));
				// Nothing is reposted here, so the countdown ends; removeCallbacks also clears any
				// other pending post of this task.
				handler.removeCallbacks(this);
			}else {
				countDown--;
				secondsElapsed++;
				handler.postDelayed(this, 1000);
			}
		}
	};

	private void showTipView() {
		// The first call inflates the layout and adds it centered in parentLayout, which show must
		// already have set.
		if (tipLayout==null){
			if (Logger.isDebugEnabled())
            Logger.debug(this, "[show],come on", new Object[]{});
			tipLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.layout_noble_chat_emotion_window, null);
	    	tipText=(TextView) tipLayout.findViewById(R.id.chat_emotion_tv_other);
            tipText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                	if (Logger.isDebugEnabled())
                    Logger.debug(NobleChatEmotionTipWindow.this, "onLongClick", new Object[]{});
                    // Returning true consumes long presses on the tip text.
                    return true;
                }
            });
	    	// LinkMovementMethod lets the ClickableSpan in the noble prompt receive taps.
	    	tipText.setMovementMethod(LinkMovementMethod.getInstance());
        	RelativeLayout.LayoutParams clp = new RelativeLayout.LayoutParams(
        			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			clp.addRule(RelativeLayout.CENTER_IN_PARENT);
			parentLayout.addView(tipLayout, clp);
		}else {
			if (Logger.isDebugEnabled())
			Logger.debug(this, "else==[show],come on", new Object[]{});
			// Later calls move the existing view back on top of its siblings.
			reattachTipView();
		}

		// The not-use panel is made visible on each show, and the text is rebuilt from the current
		// showType and countDown.
		notUseWindow = tipLayout.findViewById(R.id.noble_emotion_not_use_window);
		notUseWindow.setVisibility(View.VISIBLE);
        tipText.setText(buildSpannableString());
        EventCenter.getDefault().post(new EmotionTipStateEvent(
                false));
    }

    public void hideTipView() {
		if (tipLayout != null) {
			// The view is removed only if it is still a child, so repeated hides do nothing extra.
			if (parentLayout != null && parentLayout.indexOfChild(tipLayout) != -1) {
				parentLayout.removeView(tipLayout);
			}
			dismissed = true;
		}
    }

	public boolean isDismissed() {
		return dismissed;
	}

	/**
	 * Like hideTipView, but it does not mark the window dismissed.
	 */
	private void removeTipView(){
		if (tipLayout != null) {
			if (parentLayout != null && parentLayout.indexOfChild(tipLayout) != -1) {
				parentLayout.removeView(tipLayout);
			}
		}
	}
    
	public void reattachTipView() {
		if (tipLayout != null) {
			// Removing and then adding makes the tip the last child, drawn above the others;
			// addView without params reuses the view's existing centered layout params.
			parentLayout.removeView(tipLayout);
			parentLayout.addView(tipLayout);
		}
	}

	/**
	 * Chooses the target page from the user's noble identity, reports a statistic event for that
	 * entry, and opens the page through NavigationUtilApi when it is available.
	 */
	View.OnClickListener webClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String url = "";

			// Order matters: non-nobles get the open page, renewable nobles the recharge page, and
			// other nobles below level 3 the growth page; anyone else keeps the initial URL.
			if (!EntIdentity.isNoble()) {
				url = EntIdentity.buildWebUrl(EntIdentity.WebEntry.open_noble, CoreManager.getChannelCore().getCurrentTopMicId(),
						CoreManager.getChannelCore().getCurrentChannelInfo().topSid,
						CoreManager.getChannelCore().getCurrentChannelInfo().subSid,
						LoginUtil.getUid());
				CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "1602", "0007");
			} else {
				if (EntIdentity.canRenew()) {
					url = EntIdentity.buildWebUrl(EntIdentity.WebEntry.channelNobleRecharge, CoreManager.getChannelCore().getCurrentTopMicId(),
							CoreManager.getChannelCore().getCurrentChannelInfo().topSid,
							CoreManager.getChannelCore().getCurrentChannelInfo().subSid,
							LoginUtil.getUid());
					CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "1602", "0008");
				} else {
					if (EntIdentity.identityInfo.nobleLevel < 3L) {
						url = EntIdentity.buildWebUrl(EntIdentity.WebEntry.moreItemNobleGrowup, CoreManager.getChannelCore().getCurrentTopMicId(),
								CoreManager.getChannelCore().getCurrentChannelInfo().topSid,
								CoreManager.getChannelCore().getCurrentChannelInfo().subSid,
								LoginUtil.getUid());

						CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "1602", "0009");
					}
				}
			}
			if(CoreApiManager.getInstance()!= null && CoreApiManager.getInstance().getApi(NavigationUtilApi.class)!=null){
				CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toJSSupportedWebView(activity,url);
			}
		}
	};
	/**
	 * Link span for the noble prompt: it draws in common_new_color_richtop without an underline
	 * and forwards taps to webClickListener.
	 */
	private final class UnderlineClickSpan extends ClickableSpan {

		private UnderlineClickSpan() {

		}
		@Override
		public void updateDrawState(TextPaint paint) {
			paint.setColor(activity.getResources().getColor(R.color.common_new_color_richtop));
			paint.setUnderlineText(false);
		}

		public void onClick(View widget) {
			if (Logger.isDebugEnabled())
			Logger.debug(NobleChatEmotionTipWindow.this, "UnderLineClickSpan onclick", new Object[]{});
			webClickListener.onClick(widget);

		}
	}

	/**
	 * Clears only the activity reference; views, the handler and pending countdown posts are left
	 * as they are.
	 */
	public void release() {
		if (activity != null) {
			activity = null;
		}
	}

}

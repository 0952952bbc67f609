/*
 * Turns gift broadcasts and channel chat into danmu messages and hands each one to the
 * DanmuManager singleton. Gift handlers format a localized text, wrap it in a GiftChannelMessage,
 * attach medal data through MedalManager and append it directly. Chat messages instead pass
 * through dispatchChatMessage, which processes rich text, emotions and filtering on YYTaskExecutor
 * before appending. The messageFilter state is shared across messages and reset when the channel
 * is left. danMuEnabled is read from DanMuConfig in createView. Event delivery needs onEventBind,
 * which is undone by onEventUnBind, and onDestroy releases the DanmuManager.
 */
package com.yy.live.module.giftdanmu;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.AddMessageEvent;
import com.duowan.mobile.entlive.events.AppendGiftDanMuEvent;
import com.duowan.mobile.entlive.events.ChannelChatMessageEvent;
import com.duowan.mobile.entlive.events.ComboGiftSendEvent;
import com.duowan.mobile.entlive.events.FreeGiftSendEvent;
import com.duowan.mobile.entlive.events.PaidGiftSendEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.live.basic.ELBasicModule;
import com.yy.live.module.DiamondBroadcastModule.ui.BaseViewController;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.plugin.main.events.ChannelTextEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.richtext.RichTextDecorator;
import com.yy.mobile.richtext.RichTextFormatter;
import com.yy.mobile.richtext.RichTextResult;
import com.yy.mobile.ui.actmedal.core.ActMedalConfig;
import com.yy.mobile.ui.publicchat.util.RichTextUtil;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.garvato.core.basechannel.ChannelMessageHelper;
import com.garvato.core.basechannel.ChannelText;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.PublicChatMessage;
import com.garvato.core.channel.DanMuFilter;
import com.garvato.core.gift.GiftChannelMessage;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftSendData;
import com.garvato.core.medal.PenetrateInfoEntry;
import com.garvato.core.medal.MedalManager;
import com.garvato.core.noble.emotion.EmotionManager;
import com.garvato.core.CoreManager;

public class GiftDanMu extends BaseViewController implements EventCompat {

	private static final String logTag = "GiftDanMu";

	@Override
	public void createView() {
		if (Logger.isVerboseEnabled()) {
			Logger.verbose("jdoe", "GiftDanMu init", new Object[0]);
		}
		rootView = new RelativeLayout(getContext());
		// getModuleInfo may return null. In that case danMuEnabled keeps its default of true.
		DanMuConfig config = (DanMuConfig) getModuleInfo();
		if(config != null) {
			danMuEnabled = config.isEnabled();
		}
	}

	/**
	 * Holds filter state across chat messages on the executor thread. leaveCurrentChannel resets
	 * it, so each channel starts unfiltered.
	 */
	private DanMuFilter messageFilter = new DanMuFilter();

	@Override
	protected ViewGroup.LayoutParams getPortraitLayoutParams() {
		// Created on first use and then cached. Both orientations use wrap_content for width and
		// height.
		if (portraitLayoutParams == null) {
			portraitLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		return portraitLayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams getLandscapeLayoutParams() {
		if (landscapeLayoutParams == null) {
			landscapeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		return landscapeLayoutParams;
	}

	@BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
	public void onPaidGiftSendBroadcast(PaidGiftSendEvent arg) {
		final GiftSendData.PaidGiftData paidGiftData = arg.paidGiftData;
		if (CoreManager.getChannelCore().getChannelState() == ChannelState.In_Channel) {
			paidGiftData.extendArgs.get("isprepaid");
			paidGiftData.extendArgs.get("actId");
			paidGiftData.extendArgs.get("headUrl");
			String medalUrl = (String) paidGiftData.extendArgs.get("medalUrl");
			paidGiftData.extendArgs.get("medalId");

			// in fast mode only part of the other users' gifts are shown
			if ("{\"fast\":\"1\"}".equals(paidGiftData.extendArgs.get("PBUY_KEY_PRODUCTINFO"))) {
				if (paidGiftData.senderUid != LoginUtil.getUid()) {
					if (Math.random() > 0.4) {
						return;
					}
				}
			}

			// Zero-count gifts are dropped after the fast-mode sampling, so they never reach medal
			// handling.
			if(paidGiftData.giftCount == 0) {
				return;
			}

			PenetrateInfoEntry penetrateInfoEntry = MedalManager.getInstance().parseFromExtendArgs(
				paidGiftData.extendArgs
			);
			// The entry is dereferenced without a null check, so parseFromExtendArgs must return
			// an entry. Activity-medal info is forwarded to ActMedalConfig before the danmu
			// message is built.
			if (penetrateInfoEntry.actMedalInfo != null) {
				ActMedalConfig behaviorMedal = (ActMedalConfig) CoreManager.
														getCore(ActMedalConfig.class);
				behaviorMedal.handleActMedal(paidGiftData.senderUid, penetrateInfoEntry.actMedalInfo);
			}

			sendPaidGiftMessage(medalUrl, paidGiftData.senderNickName,
				paidGiftData.senderUid, paidGiftData.propId, paidGiftData.giftCount,
				penetrateInfoEntry

			);
		}

	}

	/**
	 * Builds the paid-gift danmu line from str_send_gift_text_format, filling in nickname, prop id
	 * and count in that order. The medal URL both goes to the message constructor and decides the
	 * text prefix.
	 */
	public void sendPaidGiftMessage(String medalUrl, String senderNickName, long senderUid, int prop_id,
		int gift_count, PenetrateInfoEntry penetrateInfoEntry) {
		String combinedMessage = AppConfig.getInstance().getAppContext().getResources().getString(
			R.string.str_send_gift_text_format, senderNickName, prop_id, gift_count
		);
		if (!StringUtils.isEmpty(medalUrl)) {
			// The "s" prefix is added only when a medal URL is present. The free-gift path applies
			// the same rule, while combo messages never receive it.
			combinedMessage = "s" + combinedMessage;
		}
		GiftChannelMessage chatMessage = new GiftChannelMessage(GiftChannelMessage.GiftType.PaidGift,
			medalUrl);
		chatMessage.giftTypeId = prop_id;
		chatMessage.nickname = senderNickName;
		chatMessage.uid = senderUid;
		chatMessage.text = combinedMessage;
		// Medal data is attached after uid and text are set and before the message is queued.
		MedalManager.getInstance().attachToMessage(chatMessage, penetrateInfoEntry);

		DanmuManager.getInstance().appendChannelMessage(chatMessage, getContext());
	}

	@BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
	public void onComboGiftSendBroadcast(ComboGiftSendEvent arg) {

		String senderNickName = arg.nickName;
		long senderUid = arg.uid;
		int prop_id = arg.propId;
		// The count shown comes from danmuRepeat. propCounts is passed separately as the fourth
		// format argument of str_text_combo_gift.
		int gift_count = arg.danmuRepeat;

		int prop_counts = arg.propCounts;

		PenetrateInfoEntry entry = arg.penetrateInfoEntry;

		// danMuEnabled is checked only here. Paid, free, chat and appended messages ignore it.
		if (!danMuEnabled){
			return;
		}
		sendComboGiftMessage(senderNickName, senderUid, prop_id, gift_count, prop_counts,
				entry
		);
	}

	/**
	 * Builds the combo-gift message with the constructor that takes no medal URL, so the text
	 * never carries the medal prefix.
	 */
	public void sendComboGiftMessage(String senderNickName, long senderUid, int prop_id, int gift_count, int prop_counts,
									 PenetrateInfoEntry entry) {
		String combinedMessage = AppConfig.getInstance().getAppContext().
				getResources().getString(R.string.str_text_combo_gift,
				senderNickName, prop_id, gift_count, prop_counts);

		GiftChannelMessage chatMessage = new GiftChannelMessage(GiftChannelMessage.GiftType.ComboGift);
		chatMessage.giftTypeId = prop_id;
		chatMessage.nickname = senderNickName;
		chatMessage.uid = senderUid;
		chatMessage.text = combinedMessage;
		MedalManager.getInstance().attachToMessage(chatMessage, entry);

		DanmuManager.getInstance().appendChannelMessage(chatMessage, getContext());

	}

	@BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
	public void addNormalMessage(AddMessageEvent arg){
		ChannelMessage atmessage = arg.message;
		// The nickname is cleared on the event's own message object before it is queued. This
		// message skips dispatchChatMessage, so it gets no trimming, rich-text handling or
		// filtering.
		atmessage.nickname = null;
		DanmuManager.getInstance().appendChannelMessage(atmessage, getContext());
	}

	@BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
	public void onAddChannelChatMessage(ChannelChatMessageEvent event) {
		ChannelMessage message = event.data;

		// Chat messages take the asynchronous pipeline, so they are appended later on the executor
		// thread, not inside this call.
		dispatchChatMessage(message);
	}

	@BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
	public void onFreeGiftSendBroadcast(final FreeGiftSendEvent arg) {
		GiftSendData.FreeGiftData freeGift = arg.freeGiftData;
		freeGift.extendArgs.get("actId");
		freeGift.extendArgs.get("headUrl");
		String medalUrl = (String) freeGift.extendArgs.get("medalUrl");
		freeGift.extendArgs.get("medalId");

		// Unlike the paid path, the free-gift path handles activity medals before the
		// channel-state check, so they are processed even outside a channel. Free gifts also have
		// no fast-mode sampling and no zero-count check.
		PenetrateInfoEntry penetrateInfoEntry = MedalManager.getInstance().parseFromExtendArgs(
			freeGift.extendArgs
		);
		if (penetrateInfoEntry.actMedalInfo != null) {
			ActMedalConfig actMedalConfig = (ActMedalConfig) CoreManager.
													getCore(ActMedalConfig.class);
			actMedalConfig.handleActMedal(freeGift.senderUid, penetrateInfoEntry.actMedalInfo);
		}

		if (CoreManager.getChannelCore().getChannelState() == ChannelState.In_Channel) {
			sendFreeGiftMessage(medalUrl, freeGift.senderNickName,
				freeGift.senderUid, freeGift.propId, freeGift.giftCount,
				penetrateInfoEntry
			);
		}
	}

	public void sendFreeGiftMessage(String medalUrl, String senderNickName, long senderUid, int prop_id,
		int gift_count, PenetrateInfoEntry penetrateInfoEntry) {
		String combinedMessage = AppConfig.getInstance().getAppContext().getResources().getString(
			R.string.str_send_gift_text_format, senderNickName, prop_id, gift_count
		);

		final GiftConfigItemBase giftConfigItemBase = GiftConfigParser.getInstance().getGiftConfigItem(prop_id);
		// A config item for this prop that is a FreeGiftConfigItem with business reward_task
		// switches the text to the weekstar format. That format also inserts the gift name, giving
		// four arguments instead of three. A missing or other item keeps the default text.
		if (giftConfigItemBase != null && giftConfigItemBase instanceof GiftConfigParser.FreeGiftConfigItem) {
			if (((GiftConfigParser.FreeGiftConfigItem) giftConfigItemBase).business
					== GiftConfigParser.FreeGiftConfigItem.Business.reward_task) {
				combinedMessage = AppConfig.getInstance().getAppContext().getResources().getString(
					R.string.str_send_weekstar_gift_text_format, senderNickName, giftConfigItemBase.name, prop_id, gift_count
				);
			}
		}

		if (!StringUtils.isEmpty(medalUrl)) {
			combinedMessage = "s" + combinedMessage;
		}
		GiftChannelMessage chatMessage = new GiftChannelMessage(GiftChannelMessage.GiftType.FreeGift,
			medalUrl);
		chatMessage.giftTypeId = prop_id;
		chatMessage.nickname = senderNickName;
		chatMessage.uid = senderUid;
		chatMessage.text = combinedMessage;
		MedalManager.getInstance().attachToMessage(chatMessage, penetrateInfoEntry);

		DanmuManager.getInstance().appendChannelMessage(chatMessage, getContext());
	}

	@BusEvent
	public void updateCurrentChannelMessage(ChannelTextEvent event) {
		ChannelText chanText = event.getChannelText();

		if (chanText == null) {
			Logger.info("jdoe", "onChanText ", new Object[0]);
			return;
		}
		if (LoginUtil.isLogined() && chanText.uid == LoginUtil.getUid()) {
			return;
		}

		long currentChannelId = chanText.sid;
		PublicChatMessage message = new PublicChatMessage();
		message.uid = chanText.uid;
		message.sid = currentChannelId;
		message.nickname = chanText.nickname;
		message.text = chanText.text;

		dispatchChatMessage(message);
	}

	/**
	 * Runs on YYTaskExecutor and mutates the passed message in place: trim, rich-text decode,
	 * emotion detection, formatting, then the filter. If any step throws, the error is logged
	 * under logTag and the message is still appended with whatever text it had at that point. This
	 * includes a null text failing at trim.
	 */
	public void dispatchChatMessage(final ChannelMessage message){
		YYTaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					message.text =  message.text.trim();
					if(RichTextDecorator.isRichText(message.text)) {
						// The raw text is saved because message.text is overwritten next, and the
						// medal parser needs both the parse result and the original string.
						String beforeTransform = message.text;
						RichTextResult rtresult =  RichTextDecorator.parse(message.text);
						message.text = rtresult.text;
						String sub = RichTextUtil.extractText(message.text);
						// The extracted text replaces the parsed text only when it is non-empty;
						// otherwise the parsed text is kept.
						if(!TextUtils.isEmpty(sub)) {
							message.text = sub;
						}
						PenetrateInfoEntry entry = MedalManager.getInstance().parseFromRichText(rtresult,beforeTransform);
						MedalManager.getInstance().attachToMessage(message, entry);
					}
					// The emotion lookup runs before RichTextFormatter.format, so it sees the
					// decoded text and not the formatted one. A match marks the message as a
					// noble-emotion message and stores its gif URI.
					String emotionID = EmotionManager.getInstance().findEmotionGifUri(message.text);
					if(!StringUtils.isEmpty(emotionID)) {
						message.gifUri = emotionID;
						message.channelMessageType = ChannelMessage.ChannelMsgType.NOBLEEMOTION_MESSAGE_TYPE;
						Logger.info("ChannelCore", "[appendChannelMessage] :[NobleEmotionMessage]: " + message, new Object[0]);
					}

	 				message.text = RichTextFormatter.format(message.text, "[会员表情]");

					// A filtered message is the only case that returns before the append below.
					if(ChannelMessageHelper.isFiltered(message, messageFilter)){
						return;
					}
				} catch (Throwable e) {
					Logger.error(logTag, e);
				}
				DanmuManager.getInstance().appendChannelMessage(message, getContext());
			}
		});
	}

	@BusEvent(sync = true)
	public void leaveCurrentChannel(LeaveChannelEvent arg) {
		arg.isSwitch();
		DanmuManager.getInstance().clear();
		messageFilter.reset();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the DanmuManager singleton after the base controller's teardown.
		DanmuManager.getInstance().release();
	}

	@BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
	public void appendGiftDanMu(AppendGiftDanMuEvent event) {
		// Appended as received, with no channel-state, danMuEnabled or filter check.
		ChannelMessage msg = event.data;
		DanmuManager.getInstance().appendChannelMessage(msg, getContext());
	}

	@Override
	public void onEventBind() {
		super.onEventBind();
		// The binder is created once and reused, so bind and unbind calls after the first all act
		// on the same instance. Its compareAndSet turns a repeated bind into a no-op.
		if (eventBinder == null){
			eventBinder = new GiftDanMu$$EventBinder();
		}
		eventBinder.bindEvent(this);
	}

	@Override
	public void onEventUnBind() {
		super.onEventUnBind();
		// Unbinding is skipped if onEventBind never ran, because no binder exists yet.
		if (eventBinder != null){
			eventBinder.unBindEvent();
		}
	}

	private EventBinder eventBinder;

	/**
	 * Starts true and is overwritten only in createView, and only when a DanMuConfig is present.
	 */
	private boolean danMuEnabled = true;

	//弹幕模块的配置选项
	public static class DanMuConfig extends ELBasicModule.ModuleInfo {
		private boolean enabled = true;//默认开启

		/**
		 * The only constructor sets enabled, so the field initializer's value is always replaced
		 * during construction.
		 */
		public DanMuConfig(boolean enabled){
			this.enabled = enabled;
		}

		public boolean isEnabled() {
			return enabled;
		}
	}
}

/*
 * Drives one wearable notification for the pet with id 1, rebuilding it from game state on a
 * ten-second main-thread timer and handling the broadcasts that its action buttons send back. A
 * singleton obtained through get() registers the receiver and creates the timer in onStart.
 * onDestroy undoes both and clears the notification. The Step field is the shared state: callers,
 * receiver handlers and each timer tick set it, sendNotification picks the wearable builder by it,
 * and each wearable builder writes its own step back. The pages are Idle with a START button,
 * Active with stats and four reactions, Inventory listing the items for one reaction, and Dead
 * with a reborn countdown.
 */
package com.qualario.sw.pet.watch.android;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.preview.support.v4.app.NotificationManagerCompat;
import android.preview.support.wearable.notifications.WearableNotifications;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.qualario.sw.pet.R;
import com.qualario.sw.pet.comm.GameCtrl;
import com.qualario.sw.pet.comm.GamePet;
import com.qualario.sw.pet.game.item.Item;
import com.qualario.sw.pet.game.item.ItemSlot;
import com.qualario.sw.pet.game.pet.PetReact;
import com.qualario.sw.pet.game.pet.PetState;
import com.threeword.lib.util.DateLib;
import com.threeword.lib.util.LogLib;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ControlWear {
	private static final String TAG = ControlWear.class.getSimpleName();

	private static final String NOTIFICATION_GROUP_KEY = "com.qualario.sw.pet.watch.wear.notification.group";
	/**
	 * Every notify uses this one id, so each new page replaces the one shown before it.
	 */
	private static final int NOTIFICATION_ID = 0;
	/**
	 * Passed to registerReceiver, so only broadcasters holding this permission reach the receiver.
	 */
	private static final String ANDROID_WEAR_PERMISSION = "com.qualario.sw.pet.watch.wear.HOSTAPP_PERMISSION";
	private static final int PET_ID = 1;

	private static final long TIMER_IMMEDIATE = 0;

	private static final long TIMER_PERIOD = 1000 * 10;
	/**
	 * Delay between timer ticks, and the delay a page pushed outside the timer stays up before a
	 * tick overwrites it.
	 */
	private static final long TIMER_REFRESH = 1000 * 10;

	private static final String INTENT_ACTION_START = "com.qualario.sw.pet.watch.wear.action.start";
	private static final String INTENT_ACTION_HOME = "com.qualario.sw.pet.watch.wear.action.home";
	private static final String INTENT_ACTION_REACT = "com.qualario.sw.pet.watch.wear.action.react";
	private static final String INTENT_ACTION_ITEM = "com.qualario.sw.pet.watch.wear.action.item";
	private static final String INTENT_ACTION_REBORN = "com.qualario.sw.pet.watch.wear.action.reborn";

	private static final String EXTRA_REACT = "EXTRA_REACT";
	private static final String EXTRA_ITEM_ID = "EXTRA_ITEM_ID";
	private static final String EXTRA_ITEM_COUNT = "EXTRA_ITEM_COUNT";

	/**
	 * Current page. It starts as Idle and is rewritten by getBasicBuilder on every tick and by
	 * each getWear...Builder.
	 */
	private Step mStep = Step.Idle;
	/**
	 * The reaction whose item list is shown. sendNotification keeps it only while the step is
	 * Inventory, so ticks can rebuild that page.
	 */
	private PetReact mReact;
	private NotificationManagerCompat mNotificationManager;
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogLib.d(TAG, "onReceive >>> intent.getAction() : " + intent.getAction());

			String action = intent.getAction();
			// Each action string matches at most one branch across the two chains, so a broadcast
			// runs at most one handler.
			if(!TextUtils.isEmpty(action)) {
				if(INTENT_ACTION_START.equals(action)) {
					doActionStart(intent);

				} else if(INTENT_ACTION_REACT.equals(action)) {
					doActionReact(intent);
				}

				if(INTENT_ACTION_HOME.equals(action)) {
					doActionHome();

				} else if(INTENT_ACTION_ITEM.equals(action)) {
					doActionItem(intent);
				} else if(INTENT_ACTION_REBORN.equals(action)) {
					doActionReborn(intent);
				}
			}
		}
	};
	private static Context sContext;

	private ControlWear() {
	}

	/**
	 * The first context is kept for the life of the process and later ones are ignored. onStart
	 * runs on the first call and again after onDestroy.
	 */
	public static ControlWear get(Context context) {
		if(sContext == null) {
			sContext = context;
		}

		ControlWear cw = SingletonHolder.holder;
		// onDestroy nulls the manager, so a null here means the receiver is not registered and the
		// timer runnable may not exist yet.
		if(cw.mNotificationManager == null) {
			cw.onStart();
		}

		return cw;
	}

	public void onStart() {
		// onStart must run before any timerStart or timerCancel call, because mTimerRunnable is
		// created only at the end of this method.
		mNotificationManager = NotificationManagerCompat.from(sContext);

		IntentFilter filter = new IntentFilter();
		filter.addAction(INTENT_ACTION_START);
		filter.addAction(INTENT_ACTION_HOME);
		filter.addAction(INTENT_ACTION_REACT);
		filter.addAction(INTENT_ACTION_ITEM);
		filter.addAction(INTENT_ACTION_REBORN);

		sContext.registerReceiver(mBroadcastReceiver, filter, ANDROID_WEAR_PERMISSION, null);

		mTimerRunnable = new TimerRunnable();
	}

	public void onDestroy() {
		sContext.unregisterReceiver(mBroadcastReceiver);
		timerCancel();

		mNotificationManager.cancelAll();
		// Cleared so that the next get() treats the instance as stopped and runs onStart again.
		mNotificationManager = null;
	}

	public void onSendNotificationStart() {
		LogLib.d(TAG, "onSendNotificationStart >>> ");

		// Idle is only a starting point. On the immediate tick getBasicBuilder moves it to Active
		// if the pet is neither waiting to be born nor dead.
		mStep = Step.Idle;
		timerStart(TIMER_IMMEDIATE);
	}

	public void onSendNotification(String title, String message) {
		LogLib.d(TAG, "onSendNotification >>> title : " + title + " / message : " + message);

		// The timer is pushed back by ten seconds first, so this custom title and message stay
		// visible until the next tick replaces them with the state page.
		timerStart(TIMER_REFRESH);
		sendNotification(getBaseBuilder(title, message));
	}

	public void onSendNotificationDead() {
		LogLib.d(TAG, "onSendNotificationReborn >>> ");

		mStep = Step.Dead;
		timerStart(TIMER_IMMEDIATE);
	}

	public void onChangePetState(PetState state) {
		// Other pet states are ignored here. The running timer picks them up on its next tick.
		if(PetState.DEAD == state || PetState.STANDBY_BORN == state) {
			if(PetState.DEAD == state) {
				mStep = Step.Dead;
			} else {
				mStep = Step.Idle;
			}

			timerStart(TIMER_IMMEDIATE);
		}
	}

	/**
	 * Bound to the main looper, so every tick and every notification built by the timer runs on
	 * the main thread.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper());
	private TimerRunnable mTimerRunnable;

	private void timerStart(long delay) {
		// Cancelling first removes any pending post, so at most one tick is queued at a time.
		timerCancel();

		mTimerRunnable.setStop(false);
		mHandler.postDelayed(mTimerRunnable, delay);
	}

	private void timerCancel() {
		mTimerRunnable.setStop(true);
		mHandler.removeCallbacks(mTimerRunnable);
	}

	private class TimerRunnable implements Runnable {
		/**
		 * Starts stopped, so a post that slips through before timerStart does nothing.
		 */
		private boolean isStop = true;

		public void setStop(boolean isStop) {
			this.isStop = isStop;
		}

		@Override
		public void run() {
			// Drops any other queued copy of this runnable before rescheduling, keeping a single
			// pending tick.
			mHandler.removeCallbacks(mTimerRunnable);

			if(!isStop) {
				LogLib.d(TAG, "run >>> Date : " + new Date().toString());
				// getBasicBuilder may change mStep before sendNotification reads it to pick the
				// wearable page.
				sendNotification(getBasicBuilder());

				mHandler.postDelayed(mTimerRunnable, TIMER_REFRESH);
			}
		}
	}

	private void sendNotification(NotificationCompat.Builder baseBuilder) {
		// In every step except Inventory the stored reaction is discarded. Only the inventory page
		// needs it across ticks.
		if(mStep == Step.Idle || mStep == Step.Active || mStep == Step.Dead) {
			mReact = null;
		}

		WearableNotifications.Builder builder = null;
		switch(mStep) {
			case Idle:
				builder = getWearIdleBuilder(baseBuilder);
				break;
			case Active:
				builder = getWearActiveBuilder(baseBuilder);
				break;
			case Inventory:
				builder = getWearInventoryBuilder(baseBuilder, mReact);
				break;
			case Dead:
				builder = getWearDeadBuilder(baseBuilder);
				break;

		}

		if(builder != null) {
			mNotificationManager.notify(NOTIFICATION_ID, builder.build());
		} else {
			LogLib.d("ControlWear", "sendNotification >>> Notification is null");
		}
	}

	private void notify(Notification notification) {
		// Restarting the timer with the full delay keeps this directly pushed page on screen for
		// ten seconds before the next tick redraws the state page.
		timerStart(TIMER_REFRESH);
		mNotificationManager.notify(NOTIFICATION_ID, notification);
	}

	private NotificationCompat.Builder getBasicBuilder() {
		GamePet pet = GameCtrl.PET.getPet(PET_ID);

		if(pet != null) {
			// Pet state overrides the current step. Waiting to be born forces Idle and dead forces
			// Dead, whatever page was showing.
			if(PetState.STANDBY_BORN == pet.getState()) {
				mStep = Step.Idle;
				return getBaseBuilder(sContext.getText(R.string.wear_title_idle), sContext.getString(R.string.wear_msg_idle));

			} else if(PetState.DEAD == pet.getState()) {
				mStep = Step.Dead;
				// The remaining time is split into day, hour, minute and second parts, passed in
				// that order as format arguments of wear_msg_reborn. It comes in seconds and the
				// breakdown takes milliseconds.
				Map<TimeUnit, Long> duration = DateLib.getDurationBreakdown(pet.getRemainTimeToReBorn() * 1000);
				return getBaseBuilder(sContext.getText(R.string.wear_title_reborn), sContext.getString(R.string.wear_msg_reborn
						, duration.get(TimeUnit.DAYS)
						, duration.get(TimeUnit.HOURS)
						, duration.get(TimeUnit.MINUTES)
						, duration.get(TimeUnit.SECONDS)
				));
			}

			// A living pet shown as Idle or Dead is promoted to Active. For example, after a
			// reborn the Dead step becomes Active and the stat page appears. Inventory is left
			// alone so the item list survives ticks.
			if(mStep == Step.Idle || mStep == Step.Dead) {
				mStep = Step.Active;
			}

			if(mStep == Step.Active) {
				return getBaseStatBuilder();
			} else if(mStep == Step.Inventory) {
				return getBaseInventoryBuilder(mReact);
			}
		} else {
			LogLib.d(TAG, "onSendNotificationReborn >>> Pet is null");
		}

		// Reached when no pet with id 1 exists. The step is unchanged and the page has an empty
		// title and message.
		return getBaseBuilder("", "");
	}

	private NotificationCompat.Builder getBaseBuilder(CharSequence title, CharSequence message) {
		return new NotificationCompat.Builder(sContext)
				.setAutoCancel(true)
				.setLargeIcon(getLargeIcon())
				.setContentTitle(title)
				.setContentText(message);
	}

	/**
	 * Has no title or text of its own. The stats go in the BigTextStyle, which needs a non-null
	 * pet. Through getBasicBuilder it is only reached when the pet exists.
	 */
	private NotificationCompat.Builder getBaseStatBuilder() {
		return new NotificationCompat.Builder(sContext)
				.setAutoCancel(true)
				.setLargeIcon(getLargeIcon())
				.setStyle(getStatTextStyle());
	}

	private NotificationCompat.Builder getBaseInventoryBuilder(PetReact react) {
		// The title is the enum constant name of the reaction, such as FEED.
		return getBaseBuilder(react.name(), sContext.getString(R.string.wear_msg_item_select));
	}

	private WearableNotifications.Builder getWearIdleBuilder(NotificationCompat.Builder baseBuilder) {
		mStep = Step.Idle;

		return new WearableNotifications.Builder(baseBuilder)
				.addAction(new WearableNotifications.Action.Builder(R.drawable.sw_ic_start
						, sContext.getString(R.string.wear_action_start)
						, PendingIntent.getBroadcast(sContext, 0, new Intent(INTENT_ACTION_START), PendingIntent.FLAG_UPDATE_CURRENT)).build());
	}

	private WearableNotifications.Builder getWearActiveBuilder(NotificationCompat.Builder baseBuilder) {
		mStep = Step.Active;

		// Each button uses its own request code, 0 to 3. PendingIntents whose intents differ only
		// in extras count as the same, so with one shared code FLAG_UPDATE_CURRENT would leave
		// every button carrying the last reaction.
		return new WearableNotifications.Builder(baseBuilder)
				.addAction(new WearableNotifications.Action.Builder(R.drawable.sw_ic_feed
						, sContext.getString(R.string.sw_feedback_feed)
						, PendingIntent.getBroadcast(sContext, 0, new Intent(INTENT_ACTION_REACT).putExtra(EXTRA_REACT, PetReact.FEED), PendingIntent.FLAG_UPDATE_CURRENT)).build())
				.addAction(new WearableNotifications.Action.Builder(R.drawable.sw_ic_touch
						, sContext.getString(R.string.sw_feedback_touch)
						, PendingIntent.getBroadcast(sContext, 1, new Intent(INTENT_ACTION_REACT).putExtra(EXTRA_REACT, PetReact.TOUCH), PendingIntent.FLAG_UPDATE_CURRENT)).build())
				.addAction(new WearableNotifications.Action.Builder(R.drawable.sw_ic_sleep
						, sContext.getString(R.string.sw_feedback_sleep)
						, PendingIntent.getBroadcast(sContext, 2, new Intent(INTENT_ACTION_REACT).putExtra(EXTRA_REACT, PetReact.SLEEP), PendingIntent.FLAG_UPDATE_CURRENT)).build())
				.addAction(new WearableNotifications.Action.Builder(R.drawable.sw_ic_clean
						, sContext.getString(R.string.sw_feedback_clean)
						, PendingIntent.getBroadcast(sContext, 3, new Intent(INTENT_ACTION_REACT).putExtra(EXTRA_REACT, PetReact.CLEAN), PendingIntent.FLAG_UPDATE_CURRENT)).build());
	}

	private WearableNotifications.Builder getWearInventoryBuilder(NotificationCompat.Builder baseBuilder, PetReact react) {
		mStep = Step.Inventory;
		mReact = react;
		// Keeps the reaction so that later ticks, through getBaseInventoryBuilder(mReact), rebuild
		// this same list.
		List<ItemSlot> items = GameCtrl.INVENTORY.getItems(react);

		// Home takes code 0 and each slot takes the next one. With two slots the codes are 0, 1
		// and 2, which keeps each item's extras apart.
		int requestCode = 0;
		WearableNotifications.Builder wearBuilder = new WearableNotifications.Builder(baseBuilder)
				.addAction(new WearableNotifications.Action.Builder(R.drawable.sw_ic_home
						, sContext.getString(R.string.wear_action_home)
						, PendingIntent.getBroadcast(sContext, requestCode++, new Intent(INTENT_ACTION_HOME), PendingIntent.FLAG_UPDATE_CURRENT)).build());

		for(ItemSlot slot : items) {
			wearBuilder.addAction(new WearableNotifications.Action.Builder(R.drawable.sw_ic_feed
					, slot.getItem().getName().getString()
					, PendingIntent.getBroadcast(sContext, requestCode++, new Intent(INTENT_ACTION_ITEM).putExtra(EXTRA_ITEM_COUNT, slot.getCount()).putExtra(EXTRA_ITEM_ID, slot.getItem().getIdx()),
					PendingIntent.FLAG_UPDATE_CURRENT)).build());
		}

		return wearBuilder;
	}

	private WearableNotifications.Builder getWearDeadBuilder(NotificationCompat.Builder baseBuilder) {
		mStep = Step.Dead;
		// Carries no actions. The countdown text comes from the base builder passed in.
		return new WearableNotifications.Builder(baseBuilder);
	}

	private Bitmap getLargeIcon() {
		GamePet pet = GameCtrl.PET.getPet(PET_ID);

		int dimen = 256;
		// A 256 by 256 canvas: dark gray fill, then the pet bitmap centred horizontally 20 px from
		// the top, then an HP bar 10 px below the pet.
		Bitmap bitmap = Bitmap.createBitmap(dimen, dimen, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);

		// draw background
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setColor(sContext.getResources().getColor(R.color.lib_sw_gray_darker));
		canvas.drawRect(0, 0, dimen, dimen, paint);

		// With no pet the icon is the background alone.
		if(pet == null) {
			return bitmap;
		}

		// draw character
		canvas.drawBitmap(pet.getBm(), (dimen-pet.getBm().getWidth())/2, 20, null);

		// draw hp
		int width = 151;
		int height = 16;
		Paint hpPaint = new Paint();
		hpPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		hpPaint.setStrokeWidth(0);

		// The bar is 151 px wide, so its left edge sits at (256 - 151) / 2 = 52 in integer
		// division. Its top is the pet height plus 30.
		canvas.translate((dimen-width)/2, pet.getBm().getHeight() + 20 + 10);
		hpPaint.setColor(Color.WHITE);
		canvas.drawRect(0, 0, width, height, hpPaint);
		hpPaint.setColor(sContext.getResources().getColor(R.color.lib_green_dark));
		// The fill width scales HP over 100. HP 50 gives 75.5 px and HP 100 fills all 151 px of
		// the white bar.
		canvas.drawRect(0, 0, pet.getHp() * 1.0f/100.0f * width, height, hpPaint);

		return bitmap;
	}

	private NotificationCompat.Builder getStatPage() {
		GamePet pet = GameCtrl.PET.getPet(PET_ID);
		// Needs a non-null pet. The text reads like "Age : 3, HP : 80".
		String stat = "Age : " + pet.getAge() + ", HP : " + pet.getHp();
		return new NotificationCompat.Builder(sContext)
				.setStyle(new NotificationCompat.BigTextStyle()
						.setBigContentTitle("STAT")
						.bigText(stat));
	}

	private NotificationCompat.Style getStatTextStyle() {
		GamePet pet = GameCtrl.PET.getPet(PET_ID);
		// Same text as getStatPage, but returned as a style for getBaseStatBuilder. The pet must
		// exist.
		String stat = "Age : " + pet.getAge() + ", HP : " + pet.getHp();
		return new NotificationCompat.BigTextStyle()
				.setBigContentTitle("STAT")
				.bigText(stat);
	}

	/**
	 * Hatches the pet waiting to be born, as touching its START balloon on the watch does, and
	 * changes the step. The Active page appears on the next timer tick.
	 */
	private void doActionStart(Intent intent) {
		GameCtrl.PET.setTouchPet(PET_ID);
		mStep = Step.Active;
	}

	private void doActionReact(Intent intent) {
		if(intent.hasExtra(EXTRA_REACT)) {
			// The extra was put as a PetReact enum by the Active page buttons, so it comes back
			// through the serializable extra.
			PetReact react = (PetReact) intent.getSerializableExtra(EXTRA_REACT);
			NotificationCompat.Builder builder = getBaseInventoryBuilder(react);
			// The inventory page is pushed at once instead of waiting for a tick, and notify
			// restarts the timer. Later ticks keep this page because the step stays Inventory.
			notify(getWearInventoryBuilder(builder, react).build());
		} else {
			LogLib.d(TAG, "doActionReact >>> PetReact is null");
		}
	}

	private void doActionHome() {
		mStep = Step.Active;
		// The immediate tick then draws the stat page with the four reaction buttons.
		timerStart(TIMER_IMMEDIATE);
	}

	private void doActionItem(Intent intent) {
		if(intent.hasExtra(EXTRA_ITEM_COUNT)) {
			if(intent.hasExtra(EXTRA_ITEM_ID)) {
				int count = intent.getIntExtra(EXTRA_ITEM_COUNT, 0);
				// -1 marks an intent without a usable item id. Such intents only log.
				int idx = intent.getIntExtra(EXTRA_ITEM_ID, -1);

				if(idx != -1) {
					Item usingItem = GameCtrl.INVENTORY.getItem(idx);
					if(usingItem != null) {
						if(GameCtrl.INVENTORY.getItemUsable(idx)) {

							// A zero count means the item is not owned. It can be bought only if
							// its coin price does not exceed the egg count. For example, a price
							// of 5 with 3 eggs shows the not-used page, and a price of 3 with 5
							// eggs buys one and goes on to use it.
							if(count == 0) {
								int eggCount = GameCtrl.INVENTORY.getEggCount();
								if(usingItem.getCoinPrice() > eggCount) {
									notify(getWearActiveBuilder(getBaseBuilder(sContext.getString(R.string.wear_title_item_not_used), sContext.getString(R.string.wear_msg_item_not_used))).build());
									return;
								} else {
									GameCtrl.SHOP.getBuyItem(idx, 1);
								}
							}

							// After use, the Active page is pushed with the used message. Its
							// title takes the item's reaction name and its text takes the item
							// name and description.
							GameCtrl.INVENTORY.setUseItem(idx);
							notify(getWearActiveBuilder(getBaseBuilder(sContext.getString(R.string.wear_title_item_used, usingItem.getPetReact().name()), sContext.getString(R.string.wear_msg_item_used, usingItem.getName().getString(), usingItem.getDescript().getString()))).build());

						} else {
							LogLib.d(TAG, "doActionItem >>> Item is not useable");
							notify(getWearActiveBuilder(getBaseBuilder(sContext.getString(R.string.wear_title_item_not_used), sContext.getString(R.string.wear_msg_item_not_useable))).build());
						}

					} else {
						LogLib.d(TAG, "doActionItem >>> Item is null");
					}
				} else {
					LogLib.d(TAG, "doActionItem >>> Invalid item id");
				}
			} else {
				LogLib.d(TAG, "doActionItem >>> Item id is null");
			}

		} else {
			LogLib.d(TAG, "doActionItem >>> Item count is null");
		}
	}

	private void doActionReborn(Intent intent) {

	}

	/**
	 * The holder class is initialised only when get() first reads holder, and class initialisation
	 * makes that single construction thread-safe.
	 */
	private static final class SingletonHolder {
		private static final ControlWear holder = new ControlWear();
	}

	/**
	 * Idle shows the START button for a pet waiting to be born, Active shows stats and reactions,
	 * Inventory lists the items for mReact, and Dead shows the reborn countdown with no buttons.
	 */
	private enum Step {
		Idle,
		Active,
		Inventory,
		Dead,
	}
}

/*
 * Drives the MainAct debug screen under Robolectric by finding its buttons by label and clicking
 * them, then checks the pet's HP, the phone notifications, the item counts and the wear page
 * notifications. Each test begins from setUp, which runs the app's started services through Start,
 * turns the alarm on and private time off, and adds one pet and makes it current before the
 * activity is built, so every button acts on that pet. Notifications are read back from the shadow
 * NotificationManager, the phone ones under NotiManager.NOTIFICATION_ID and the wear page under
 * WEAR_ID. Each click and each action send idles the main looper afterwards, and each page read
 * idles it first, so posted work has run before the asserts.
 */
package com.qualario.sw.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.qualario.sw.pet.comm.GameCtrl;
import com.qualario.sw.pet.game.ctrl.UserCtrl;
import com.qualario.sw.pet.game.db.TPet;
import com.qualario.sw.pet.game.farm.PetFarm;
import com.qualario.sw.pet.game.pet.PetState;
import com.qualario.sw.pet.game.preference.PetConfig;
import com.qualario.sw.pet.manager.NotiHelper;
import com.qualario.sw.pet.manager.NotiManager;
import com.qualario.sw.pet.manager.SharedPreferenceManager;
import com.qualario.sw.pet.watch.android.ControlWear;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.TimeUnit;

/**
 * The debug screen MainAct, the phone notifications and the Android Wear pages, with the app and
 * its service started as the host does.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActTest {
	/** ControlWear drives pet 1, the first pet added. */
	private static final int PET = 1;
	/**
	 * Id under which wearPage reads the wear page back.
	 */
	private static final int WEAR_ID = 0;

	private Application app;
	/**
	 * Shadow of the system NotificationManager; its size is what the private-time test counts.
	 */
	private ShadowNotificationManager notifications;
	/**
	 * The activity's content view, which find searches for buttons by label.
	 */
	private View screen;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Start keeps one Services per Application, so the new Application of each test gets the
		// app's singletons reset before any preference is set.
		Start.runStartedServices(app);
		SharedPreferenceManager spm = SharedPreferenceManager.get(app);
		spm.setAlarmOnOff(true);
		spm.setPrivateOnOff(false);
		// The first pet added in the fresh run takes id 1, which is PET.
		assertTrue(GameCtrl.GAME.setAddPet("", 0));
		GameCtrl.PET.setCurPet(PET);
		notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// Built only after the pet exists, so the screen starts out on that pet.
		screen = Robolectric.buildActivity(MainAct.class).setup().get().findViewById(android.R.id.content);
	}

	@Test
	public void buttonsPostNotificationsSetHpAndUseItems() {
		// The HP button acts on the touched pet, so PET is touched first.
		GameCtrl.PET.setTouchPet(PET);
		click("NOTI : HP 5");
		assertEquals(5, GameCtrl.PET.getPet(PET).getHp());

		// Each row holds a button suffix, then the title and text its phone notification must
		// carry; all three use NOTIFICATION_ID, so each one replaces the last.
		String[][] phone = { { "Warning", "Your pet is getting out of shape" }, { "Caution", "Your pet's health is getting worse" },
				{ "Notice", "New Egg is ready to roll" } };
		for (String[] n : phone) {
			click("NOTI : " + n[0]);
			Notification posted = notifications.getNotification(NotiManager.NOTIFICATION_ID);
			assertEquals(n[0], posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertEquals(n[1], posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		}
		// Normal goes to the watch only: the phone still shows the Notice.
		click("NOTI : Normal");
		assertEquals("Notice", notifications.getNotification(NotiManager.NOTIFICATION_ID).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		// The item grid: Petfood is item 0.
		assertTrue(GameCtrl.SHOP.getBuyItem(0, 1));
		int items = UserCtrl.getIns().getUser().getItemCount(0);
		int coins = GameCtrl.INVENTORY.getEggCount();
		click("Petfood");
		assertEquals(items - 1, UserCtrl.getIns().getUser().getItemCount(0));
		// Using an item costs PetConfig.getCoinConsumesWhenItemUse() from the egg count.
		assertEquals(coins - PetConfig.getCoinConsumesWhenItemUse(), GameCtrl.INVENTORY.getEggCount());
	}

	@Test
	public void notificationsFollowAlarmAndPrivateTime() {
		SharedPreferenceManager spm = SharedPreferenceManager.get(app);
		spm.setAlarmOnOff(false);
		warn();
		// With the alarm off, warn posts nothing.
		assertEquals(0, notifications.size());

		spm.setAlarmOnOff(true);
		spm.setPrivateOnOff(true);
		// The window runs from an hour before now to an hour after, so now falls inside it and the
		// warning is held back.
		long now = System.currentTimeMillis(), hour = TimeUnit.HOURS.toMillis(1);
		spm.setPrivateStart(now - hour);
		spm.setPrivateEnd(now + hour);
		warn();
		assertEquals(0, notifications.size());

		// A window over midnight from an hour ahead to an hour ago leaves now outside it.
		spm.setPrivateStart(now + hour);
		spm.setPrivateEnd(now - hour);
		warn();
		assertEquals(1, notifications.size());
	}

	@Test
	public void wearPagesFollowTheirActions() throws Exception {
		// A second START must not register the action receiver twice (the item would be used twice).
		click("NOTI : START");
		click("NOTI : START");
		Notification page = wearPage();
		assertEquals(app.getString(R.string.wear_title_idle), page.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(1, page.actions.length);

		// Sending the only action moves the pet out of STANDBY_BORN; the ten-second idle then lets
		// the page's delayed refresh run.
		send(page.actions[0]);
		assertNotEquals(PetState.STANDBY_BORN, GameCtrl.PET.getPet(PET).getState());
		shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
		page = wearPage();
		assertEquals(4, page.actions.length);
		assertEquals(app.getString(R.string.sw_feedback_feed), page.actions[0].title.toString());

		// None held: the Petfood action buys one and uses it.
		UserCtrl.getIns().getUser().setItemCount(0, 0);
		send(page.actions[0]);
		page = wearPage();
		assertEquals("FEED", page.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		Notification.Action petfood = null;
		// Keeps the last action titled Petfood.
		for (Notification.Action action : page.actions) {
			if ("Petfood".equals(action.title.toString())) {
				petfood = action;
			}
		}
		int coins = GameCtrl.INVENTORY.getEggCount();
		send(petfood);
		// The egg count drops by the item's coin price for the purchase plus the use cost.
		assertEquals(coins - GameCtrl.INVENTORY.getItem(0).getCoinPrice() - PetConfig.getCoinConsumesWhenItemUse(), GameCtrl.INVENTORY.getEggCount());
		assertEquals(0, UserCtrl.getIns().getUser().getItemCount(0));
		assertEquals(app.getString(R.string.wear_title_item_used, "FEED"), wearPage().extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		// Dead, reborn in 1 day 1 hour 30 minutes.
		PetFarm.getIns().getPet(PET).setBasicProp(TPet.STATE, PetState.DEAD);
		// 24 * 60 + 90 = 1530; the reborn text expects 1 day, 1 hour, 30 and a last field of 0, so
		// 1530 is read as minutes: 1440 + 60 + 30.
		PetFarm.getIns().getPet(PET).setBasicProp(TPet.AGE_REMAIN_TIME, 24 * 60 + 90);
		click("NOTI : DEAD");
		page = wearPage();
		assertEquals(app.getString(R.string.wear_title_reborn), page.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(app.getString(R.string.wear_msg_reborn, 1, 1, 30, 0), page.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// A dead pet's page offers no action; either a null array or an empty one passes.
		assertTrue(page.actions == null || page.actions.length == 0);
	}

	@Test
	public void wearDestroyedWithRefreshPending_refreshesNoMore() {
		click("NOTI : START");
		// Destroys the wear control while its refresh is still queued; the idle that follows must
		// post nothing.
		ControlWear.get(app).onDestroy();
		shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
		assertEquals(0, notifications.size());
		// started again, the old refresh stays stopped
		ControlWear.get(app);
		shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
		assertEquals(0, notifications.size());
	}

	@Test
	public void wearWithNoPetShowsAnEmptyPage() {
		// With the only pet deleted, START still posts a page, with an empty title.
		assertTrue(GameCtrl.GAME.setDeletePet(PET));
		click("NOTI : START");
		assertEquals("", wearPage().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}

	private void warn() {
		// Posts through NotiManager directly, not through the screen, so only the alarm and
		// private-time settings decide whether it shows.
		NotiManager.get().notification(NotiHelper.NotificationType.Warning, "pet/adult_cha1_dirty_1.png", "Warning", "Your pet is getting out of shape", "Melkey");
	}

	private Notification wearPage() {
		// Idles first so a page posted by the last step is in the shadow when it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return notifications.getNotification(WEAR_ID);
	}

	private void send(Notification.Action action) throws Exception {
		// Fires the action's PendingIntent, then idles so the work it triggers runs.
		action.actionIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(String text) {
		Button button = find(screen, text);
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Button find(View view, String text) {
		// Depth-first search: the first Button whose text equals the label exactly is returned,
		// and null if none matches.
		if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

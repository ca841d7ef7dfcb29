/*
 * Robolectric tests of the Settings & Shop activity. setUp runs the started services, builds the
 * activity through its lifecycle and runs the services again; each test then drives views by id
 * and checks SharedPreferenceManager, GameCtrl and the dialogs that ShadowDialog reports. The
 * tests cover the five switches and their survival across recreate, the private-time picker, the
 * pet slots and the rename dialog. They also cover buying a pet with the store's paid flag off,
 * and with it forced on by reflection; tearDown resets that static flag.
 */
package com.qualario.sw.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.qualario.sw.pet.comm.GameCtrl;
import com.qualario.sw.pet.comm.GamePet;
import com.qualario.sw.pet.manager.SharedPreferenceManager;
import com.qualario.sw.pet.view.ViewPickerTime;
import com.qualario.sw.pet.view.ViewSwitchableText;
import com.threeword.lib.billing.IabManager;
import com.threeword.lib.util.LogLib;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

/**
 * Job 4: the Settings & Shop screen, started as the host starts the app (App, its services, the
 * launcher activity).
 */
@RunWith(RobolectricTestRunner.class)
public class ActSettingsAndShopTest {

	private Application mApp;
	private ActivityController<ActSettingsAndShop> mController;

	@Before
	public void setUp() throws Exception {
		mApp = RuntimeEnvironment.getApplication();
		// The second run after setup covers any service that was started while the activity was
		// being created.
		Start.runStartedServices(mApp);
		mController = Robolectric.buildActivity(ActSettingsAndShop.class).setup();
		Start.runStartedServices(mApp);
	}

	@After
	public void tearDown() throws Exception {
		// sStorePaid is static, so a test that forces it true would otherwise leak a paid store
		// into the next test.
		setStatic(IabManager.class, "sStorePaid", false);
	}

	@Test
	public void switchesAreStoredAndKeptAfterRecreate() throws Exception {
		assertEquals("Settings & Shop", activity().getSupportActionBar().getTitle().toString());
		SharedPreferenceManager prefs = SharedPreferenceManager.get(mApp);
		// The ids and the before values line up by index (0 vibrate, 1 LCD, 2 alarm, 3 private, 4
		// tutorial), and the checks below rely on that order.
		int[] ids = { R.id.act_sns_vibrate, R.id.act_sns_lcd, R.id.act_sns_alarm, R.id.act_sns_private, R.id.act_sns_tutorial };
		boolean[] before = { prefs.getVibrateOnOff(), prefs.getLcdOnOff(), prefs.getAlarmOnOff(), prefs.getPrivateOnOff(), prefs.getTutorialOnOff() };
		// Private mode starts off and its time row starts hidden; turning private on in the loop
		// must show the row.
		assertFalse(before[3]);
		assertEquals(View.GONE, activity().findViewById(R.id.act_sns_private_time).getVisibility());

		for (int i = 0; i < ids.length; i++) {
			ViewSwitchableText v = (ViewSwitchableText) activity().findViewById(ids[i]);
			assertEquals(before[i], v.isSwitched());
			// performClick returns true only when a click listener ran, so this also checks that
			// each switch has one.
			assertTrue(v.performClick());
			assertEquals(!before[i], v.isSwitched());
		}
		assertEquals(!before[0], prefs.getVibrateOnOff());
		assertEquals(!before[1], prefs.getLcdOnOff());
		assertEquals(!before[2], prefs.getAlarmOnOff());
		assertTrue(prefs.getPrivateOnOff());
		assertEquals(!before[4], prefs.getTutorialOnOff());
		assertEquals(View.VISIBLE, activity().findViewById(R.id.act_sns_private_time).getVisibility());

		// recreate destroys and rebuilds the activity, so the switch states below must come from
		// the stored preferences.
		mController.recreate();
		for (int i = 0; i < ids.length; i++) {
			assertEquals(!before[i], ((ViewSwitchableText) activity().findViewById(ids[i])).isSwitched());
		}
		assertEquals(View.VISIBLE, activity().findViewById(R.id.act_sns_private_time).getVisibility());

		// Clicking private again turns it off, which must hide the time row at once.
		activity().findViewById(R.id.act_sns_private).performClick();
		assertFalse(prefs.getPrivateOnOff());
		assertEquals(View.GONE, activity().findViewById(R.id.act_sns_private_time).getVisibility());
	}

	@Test
	public void privateTimePickerConfirmStoresAndCloseDoesNot() {
		SharedPreferenceManager prefs = SharedPreferenceManager.get(mApp);
		activity().findViewById(R.id.act_sns_private).performClick();
		Button start = (Button) activity().findViewById(R.id.act_sns_private_time_start);
		Button end = (Button) activity().findViewById(R.id.act_sns_private_time_end);

		assertTrue(start.performClick());
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewPickerTime picker = (ViewPickerTime) dialog.findViewById(R.id.view_popup_picker);
		picker.setHour(15);
		picker.setMinute(5);
		dialog.findViewById(R.id.view_popup_confirm).performClick();
		assertFalse(dialog.isShowing());
		// Hour 15 and minute 5 show as PM 03:05 on the button, and the stored millis read back as
		// 15:05.
		assertEquals("PM 03:05", start.getText().toString());
		Calendar stored = Calendar.getInstance();
		stored.setTimeInMillis(prefs.getPrivateStart());
		assertEquals(15, stored.get(Calendar.HOUR_OF_DAY));
		assertEquals(5, stored.get(Calendar.MINUTE));

		String endLabel = end.getText().toString();
		assertTrue(end.performClick());
		dialog = ShadowDialog.getLatestDialog();
		((ViewPickerTime) dialog.findViewById(R.id.view_popup_picker)).setHour(7);
		dialog.findViewById(R.id.view_popup_close).performClick();
		assertFalse(dialog.isShowing());
		// The end time keeps -1, the value it holds before any confirm.
		assertEquals(-1, prefs.getPrivateEnd());
		assertEquals(endLabel, end.getText().toString());

		// The minute wheel wrapping from 59 to 00 carries into the hour: 11:59 AM -> 12:00 PM.
		picker.setHour(11);
		// The picker from the first dialog is reused here after that dialog has closed; its wheels
		// still work as plain views.
		picker.setMinute(59);
		picker.findViewById(R.id.minute).findViewById(R.id.increment).performClick();
		assertEquals(Integer.valueOf(12), picker.getHour());
		assertEquals(Integer.valueOf(0), picker.getMinute());

		// Switching to the 24-hour view and back keeps the hour of day.
		picker.setHour(15);
		picker.setIs24HourView(true);
		assertEquals(Integer.valueOf(15), picker.getHour());
		picker.setIs24HourView(false);
		assertEquals(Integer.valueOf(15), picker.getHour());
	}

	@Test
	public void slotsShowPetsAndMaxAndRenameSavesName() {
		// count is read before the loop fills the farm to three pets; the later count < 3 check
		// makes sure the loop added at least one pet.
		List<GamePet> pets = GameCtrl.PET.getPets();
		int count = pets.size();
		while (GameCtrl.PET.getPets().size() < 3) {
			// The current size is passed as the nature, so a farm that starts empty gets pets with
			// natures 0, 1 and 2.
			GameCtrl.GAME.setAddPet("test", GameCtrl.PET.getPets().size());
		}
		// Idling the main looper runs whatever the adds posted there before the slots are read.
		shadowOf(Looper.getMainLooper()).idle();
		pets = GameCtrl.PET.getPets();
		for (int i = 0; i < 3; i++) {
			// Slots and drawables are found by name: slot i is act_sns_pet_i and shows img_<image
			// name>_circle, for example img_cha1_circle for image name cha1.
			ImageView slot = (ImageView) activity().findViewById(activity().getResources().getIdentifier("act_sns_pet_" + i, "id", activity().getPackageName()));
			int expected = activity().getResources().getIdentifier("img_" + pets.get(i).getCharacterNature().getImgName() + "_circle", "drawable", activity().getPackageName());
			assertEquals(expected, shadowOf(slot.getDrawable()).getCreatedFromResId());
		}
		// With three pets the max marker is visible; the next test checks that it is hidden with
		// fewer pets.
		assertEquals(View.VISIBLE, activity().findViewById(R.id.act_sns_max).getVisibility());
		assertTrue(count < 3);

		activity().findViewById(R.id.act_sns_pet_0).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText name = (EditText) dialog.findViewById(R.id.view_popup_name_input);
		assertEquals(pets.get(0).getName(), name.getText().toString());
		// The name field starts with the pet's name, the delete button clears it, and confirm
		// saves the typed name through GameCtrl.
		dialog.findViewById(R.id.view_popup_name_delete).performClick();
		assertEquals("", name.getText().toString());
		name.setText("Momo");
		dialog.findViewById(R.id.view_popup_confirm).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("Momo", GameCtrl.PET.getPet(pets.get(0).getId()).getName());
	}

	@Test
	public void slotsBeyondThePetsShowDefaultAndOpenNoDialog() {
		// With the pets that ensureOnePet leaves, the last slot holds no pet, so it shows the
		// default image and the max marker is hidden.
		ensureOnePet();
		ImageView last = (ImageView) activity().findViewById(R.id.act_sns_pet_2);
		assertEquals(R.drawable.img_pet_default, shadowOf(last.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, activity().findViewById(R.id.act_sns_max).getVisibility());
		// The latest dialog is compared before and after the click; getting the same object back
		// means the empty slot opened nothing.
		Dialog before = ShadowDialog.getLatestDialog();
		last.performClick();
		assertEquals(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void buyUnpaidReportsErrorAndAddsNoPet() {
		// Debug logging is switched on so that the activity's error log reaches ShadowLog; the
		// finally block turns it off again for later tests.
		LogLib.setDebug(true);
		try {
			ensureOnePet();
			int count = GameCtrl.PET.getPets().size();
			View buy = activity().findViewById(R.id.act_sns_pet_buy_1).findViewById(R.id.view_pet_shop_buy_buy);
			assertTrue(buy.isEnabled());
			buy.performClick();
			// Idling lets any posted purchase callback run before the pet count is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(count, GameCtrl.PET.getPets().size());
			boolean reported = false;
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ActSettingsAndShop.class.getSimpleName())) {
				// The error is found by its message prefix, under the activity's simple class name
				// as the tag.
				reported |= item.msg.startsWith("onError >>> type : PURCHASE");
			}
			assertTrue(reported);
		} finally {
			LogLib.setDebug(false);
		}
	}

	@Test
	public void buyPaidConsumesAndAddsTheCharacter() throws Exception {
		// Forcing the static paid flag lets the purchase go through without a real store; tearDown
		// sets it back.
		setStatic(IabManager.class, "sStorePaid", true);
		ensureOnePet();
		int count = GameCtrl.PET.getPets().size();
		activity().findViewById(R.id.act_sns_pet_buy_2).findViewById(R.id.view_pet_shop_buy_buy).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<GamePet> pets = GameCtrl.PET.getPets();
		assertEquals(count + 1, pets.size());
		// Buy button 2 gives the character with image cha3, and the new pet is appended at index
		// count, so its slot is act_sns_pet_<count>.
		assertEquals("cha3", pets.get(count).getCharacterNature().getImgName());
		ImageView slot = (ImageView) activity().findViewById(activity().getResources().getIdentifier("act_sns_pet_" + count, "id", activity().getPackageName()));
		assertEquals(R.drawable.img_cha3_circle, shadowOf(slot.getDrawable()).getCreatedFromResId());
	}

	private ActSettingsAndShop activity() {
		return mController.get();
	}

	/** The shop sells only while the farm holds one or two pets. */
	private void ensureOnePet() {
		// A pet is added only when the farm is empty, and the looper is idled so the screen sees
		// the new pet.
		if (GameCtrl.PET.getPets().isEmpty()) {
			GameCtrl.GAME.setAddPet("test", 0);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		// setAccessible lets the test write a private field, and the null target works because the
		// field is static.
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}
}

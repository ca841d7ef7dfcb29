/*
 * Runs the app's services through Services, connects the watch host from SmartConnectHost, and
 * works the watch screens with taps, back, menu picks and sensor readings, then asserts on the
 * layout, texts, images, vibrations and host rows the host records. setUp stops the pet tick once
 * the services are up, adds one pet and touches it, then connects and idles three seconds, past
 * the title's two-second wait, so each test begins on the home screen. Each host action is
 * followed by services.run(), which starts any service the action asked for and idles the main
 * looper, so its results are in place before the assert. tearDown sends the pedometer stop and
 * stops the host.
 */
package com.qualario.sw.pet.watch.sony;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;

import com.qualario.sw.pet.R;
import com.qualario.sw.pet.Services;
import com.qualario.sw.pet.comm.GameCtrl;
import com.qualario.sw.pet.comm.GameNoti;
import com.qualario.sw.pet.game.ctrl.PetCtrl;
import com.qualario.sw.pet.game.db.TPet;
import com.qualario.sw.pet.game.farm.PetFarm;
import com.qualario.sw.pet.game.pet.Pet;
import com.qualario.sw.pet.game.res.Str;
import com.qualario.sw.pet.game.util.Convert;
import com.qualario.sw.pet.manager.SharedPreferenceManager;
import com.qualario.sw.pet.watch.sony.control.sw1.ControlSWTemplate;
import com.qualario.sw.pet.watch.sony.sensor.SensorPedometer;
import com.sonyericsson.extras.liveware.aef.notification.Notification;
import com.sonyericsson.extras.liveware.extension.util.ExtensionUtils;
import com.sonyericsson.extras.liveware.host.SmartConnectHost;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The SmartWatch 2 pedometer and watch notifications from the program's own start: App and its
 * PetService, then the host stand-in connects the watch, and the user works the watch screens.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchPedometerNotificationTest {

	/** One accelerometer reading low and one high: a swing big enough to count as a step. */
	private static final float[] LOW = {0f, 0f, 3f};
	/**
	 * 17 against 3 on z is a swing of 14; the pairs of 9 and 11 in the first test swing by only 2.
	 */
	private static final float[] HIGH = {0f, 0f, 17f};

	private Application app;
	private Services services;
	/**
	 * Id of the single pet added in setUp, read back from the pet list.
	 */
	private int petId;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(SmartConnectHost.class, Notification.AUTHORITY);
		services = new Services(app);
		services.run();
		PetCtrl.getIns().stopTic();
		assertTrue(GameCtrl.GAME.setAddPet("", 0));
		petId = GameCtrl.PET.getPets().get(0).getId();
		GameCtrl.PET.setTouchPet(petId);
		// the watch connects; the title screen waits 2 s, then goes home
		SmartConnectHost.connect(app);
		services.run();
		// Three seconds covers the title's two-second wait, and the run after it handles any
		// service start that the move home asked for.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		services.run();
	}

	@After
	public void tearDown() throws Exception {
		// Sent through startService like the app's own requests; services.run then delivers it to
		// SensorPedometer.
		app.startService(new Intent(SensorPedometer.ACTION_PEDOMETER_STOP).setPackage(app.getPackageName()));
		SmartConnectHost.stop();
		services.run();
	}

	@Test
	public void pedometer_countsAccelerometerSteps_resetZeroes_stopStops() throws Exception {
		openPedometer();
		// The state button starts counting, and its image turns to the stop icon.
		tap(R.id.sw_2_view_pedometer_step_state);
		assertEquals(ExtensionUtils.getUriString(app, R.drawable.sw_btn_stop), SmartConnectHost.image(R.id.sw_2_view_pedometer_step_state));

		// Four pairs give three steps, because a fresh detector counts one less than the pairs; 3
		// is shown as 0,003.
		walk(4);
		assertEquals(steps("0,003"), SmartConnectHost.text(R.id.sw_2_view_pedometer_step));
		// swings under the sensitivity are no steps
		for (int i = 0; i < 4; i++) {
			feed(new float[] {0f, 0f, 9f});
			feed(new float[] {0f, 0f, 11f});
		}
		assertEquals(steps("0,003"), SmartConnectHost.text(R.id.sw_2_view_pedometer_step));

		// Reset zeroes the count, and the next three pairs give two steps.
		tap(R.id.sw_2_view_pedometer_step_reset);
		assertEquals(steps("0,000"), SmartConnectHost.text(R.id.sw_2_view_pedometer_step));
		walk(3);
		assertEquals(steps("0,002"), SmartConnectHost.text(R.id.sw_2_view_pedometer_step));

		// Stopping switches back to the start icon and shows the count as 0,000.
		tap(R.id.sw_2_view_pedometer_step_state);
		assertEquals(ExtensionUtils.getUriString(app, R.drawable.sw_btn_start), SmartConnectHost.image(R.id.sw_2_view_pedometer_step_state));
		assertEquals(steps("0,000"), SmartConnectHost.text(R.id.sw_2_view_pedometer_step));
		// no listener on the accelerometer any more
		assertFalse(SmartConnectHost.sendSensor(HIGH));
		assertEquals(0, SensorPedometer.getStepCount());

		// started again, then destroyed by the system without STOP: the accelerometer is let go too
		tap(R.id.sw_2_view_pedometer_step_state);
		// onDestroy is called directly on the running service, with no STOP intent sent first.
		services.get(SensorPedometer.class).onDestroy();
		assertFalse(SmartConnectHost.sendSensor(HIGH));
	}

	@Test
	public void goalAndTimeEditors_saveOnPositiveOnly() throws Exception {
		openPedometer();
		tap(R.id.sw_2_view_pedometer_goal_set);
		assertEquals(R.layout.sw_2_layout_pedometer_goal, SmartConnectHost.layout());
		tap(R.id.sw_2_view_pedometer_goal_1_down);		// below zero: refused
		tap(R.id.sw_2_view_pedometer_goal_100_up);
		tap(R.id.sw_2_view_pedometer_goal_10_up);
		tap(R.id.sw_2_view_pedometer_goal_10_up);
		tap(R.id.sw_2_view_pedometer_goal_1_up);
		// 100 up once, 10 up twice and 1 up once give the digits 1, 2 and 1, that is 121.
		assertEquals("1", SmartConnectHost.text(R.id.sw_2_view_pedometer_goal_100_count));
		assertEquals("2", SmartConnectHost.text(R.id.sw_2_view_pedometer_goal_10_count));
		assertEquals("1", SmartConnectHost.text(R.id.sw_2_view_pedometer_goal_1_count));
		tap(R.id.sw_2_btn_positive);
		// Positive saves 121 and returns to the pedometer screen, which shows the goal padded as
		// 0,121.
		assertEquals(121, SharedPreferenceManager.get(app).getPedometerGoal());
		assertEquals(R.layout.sw_2_layout_pedometer, SmartConnectHost.layout());
		assertEquals(app.getString(R.string.sw_pedometer_goal, "0,121"), SmartConnectHost.text(R.id.sw_2_view_pedometer_goal));

		tap(R.id.sw_2_view_pedometer_goal_set);
		tap(R.id.sw_2_view_pedometer_goal_1000_up);
		// Negative throws away the 1000 just added, so the saved goal stays 121.
		tap(R.id.sw_2_btn_negative);
		assertEquals(121, SharedPreferenceManager.get(app).getPedometerGoal());

		// the start time defaults to midnight today
		tap(R.id.sw_2_view_pedometer_time_set);
		assertEquals(R.layout.sw_2_layout_pedometer_time, SmartConnectHost.layout());
		// Midnight is shown as hour 12.
		assertEquals("12", SmartConnectHost.text(R.id.sw_2_pedometer_time_hour));
		tap(R.id.sw_2_pedometer_time_hour_up);
		tap(R.id.sw_2_pedometer_time_hour_up);
		// From 00:00, two hours up give 02:00 and one minute down gives 01:59, which is 119
		// minutes; the minute step borrows from the hour.
		tap(R.id.sw_2_pedometer_time_minute_down);
		tap(R.id.sw_2_btn_positive);
		// Midnight today in the default time zone, the base that the saved time is checked
		// against.
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		assertEquals(midnight.getTimeInMillis() + TimeUnit.MINUTES.toMillis(119), SharedPreferenceManager.get(app).getPedometerTime());
		assertEquals("AM 01:59", SmartConnectHost.text(R.id.sw_2_view_pedometer_time));

		// four digits: thousands up stops at 9,121
		tap(R.id.sw_2_view_pedometer_goal_set);
		// The editor reopens with 121 in its lower digits; ten presses leave the thousands digit
		// at 9.
		for (int i = 0; i < 10; i++) {
			tap(R.id.sw_2_view_pedometer_goal_1000_up);
		}
		assertEquals("9", SmartConnectHost.text(R.id.sw_2_view_pedometer_goal_1000_count));
		assertEquals("1", SmartConnectHost.text(R.id.sw_2_view_pedometer_goal_1_count));
		tap(R.id.sw_2_btn_positive);
		assertEquals(9121, SharedPreferenceManager.get(app).getPedometerGoal());
	}

	@Test
	public void reachingGoal_letsPickedPetsHpBeRestored() throws Exception {
		Pet pet = PetFarm.getIns().getPet(petId);
		int hpMax = Convert.toInteger(pet.getBasicProp(TPet.HP_MAX));
		// HP drops by half of HP_MAX, rounded down by integer division, so there is HP left to
		// restore.
		assertTrue(GameCtrl.PET.setAddHp(petId, -hpMax / 2));
		// A goal of 5 is met by six pairs, which give five steps.
		SharedPreferenceManager.get(app).setPedometerGoal(5);
		openPedometer();
		tap(R.id.sw_2_view_pedometer_step_state);
		walk(6);
		assertEquals(steps("0,005"), SmartConnectHost.text(R.id.sw_2_view_pedometer_step));

		// back on the pedometer screen with the goal reached
		back();
		openPedometer();
		// Reopening with the goal met shows the done layout instead of the counter.
		assertEquals(R.layout.sw_2_layout_pedometer_done, SmartConnectHost.layout());
		// Picking the first pet restores its HP to HP_MAX and sets the recovery flag in the
		// preferences.
		tap(R.id.sw_view_pedometer_done_pet_0);
		assertEquals(R.layout.sw_2_layout_pedometer_recovery, SmartConnectHost.layout());
		assertEquals(hpMax, (int) Convert.toInteger(pet.getBasicProp(TPet.HP)));
		assertTrue(SharedPreferenceManager.get(app).getPedometerRecovery());
	}

	@Test
	public void gameNotification_goesToHostListAndShowsFullScreenOnWatch() throws Exception {
		Pet pet = PetFarm.getIns().getPet(petId);
		// Showing the notification both adds a row to the host's event table and switches the
		// watch to the notification layout.
		GameNoti.DEATH_AHEAD.show(pet);
		services.run();

		List<ContentValues> events = SmartConnectHost.rows("event");
		assertEquals(1, events.size());
		ContentValues event = events.get(0);
		// The event points at the source row through its _id; the display name is the pet's name,
		// a colon, then the title.
		assertEquals(SmartConnectHost.rows("source").get(0).getAsLong("_id"), event.getAsLong("sourceId"));
		assertEquals(Str.NOTI_DEATH_AHEAD_DESCRIPT.getString(), event.getAsString("message"));
		assertEquals(pet.getBasicProp(TPet.NAME) + ":" + Str.NOTI_DEATH_AHEAD_TITLE.getString(), event.getAsString("display_name"));

		assertEquals(R.layout.sw_2_layout_notification, SmartConnectHost.layout());
		assertEquals(Str.NOTI_DEATH_AHEAD_TITLE.getString(), SmartConnectHost.text(R.id.sw_2_notification_title));
		assertEquals(Str.NOTI_DEATH_AHEAD_DESCRIPT.getString(), SmartConnectHost.text(R.id.sw_2_notification_message));
		// The background arrives as image bytes rather than a resource URI.
		assertTrue(SmartConnectHost.image(R.id.sw_2_notification_bg) instanceof byte[]);
		// a warning vibrates (vibration is on by default) and leaves the display alone (LCD is off)
		assertEquals(1, SmartConnectHost.vibrations().size());
		// The single vibration is recorded as the array 1000, 1000, 2.
		assertArrayEquals(new int[] {1000, 1000, 2}, SmartConnectHost.vibrations().get(0));
		assertEquals(0, SmartConnectHost.displays().size());

		// a tap goes home
		SmartConnectHost.touch(0, 100, 100);
		services.run();
		assertEquals(R.layout.sw_2_layout_home, SmartConnectHost.layout());

		// Back leaves it too
		GameNoti.DEATH_AHEAD.show(pet);
		services.run();
		assertEquals(R.layout.sw_2_layout_notification, SmartConnectHost.layout());
		back();
		assertEquals(R.layout.sw_2_layout_home, SmartConnectHost.layout());
	}

	@Test
	public void smartWatchHost_getsControlSWTemplate() {
		ServiceExtends service = Robolectric.buildService(ServiceExtends.class).create().get();
		// The service is built directly through Robolectric rather than through Services.
		assertTrue(service.createControlExtension(SmartConnectHost.SW1_PACKAGE_NAME) instanceof ControlSWTemplate);
	}

	private void openPedometer() throws Exception {
		// Options opens the menu, and menu item 0 is the pedometer.
		SmartConnectHost.options();
		services.run();
		SmartConnectHost.selectMenuItem(0);
		services.run();
	}

	private void back() throws Exception {
		SmartConnectHost.back();
		services.run();
	}

	private void tap(final int reference) throws Exception {
		// Taps the view with this resource id, then runs the services so the screen update lands
		// before the caller asserts.
		SmartConnectHost.tap(reference);
		services.run();
	}

	/** Pairs of low and high readings; a fresh step detector counts one step less than the pairs. */
	private void walk(final int pairs) throws Exception {
		for (int i = 0; i < pairs; i++) {
			feed(LOW);
			feed(HIGH);
		}
	}

	private void feed(final float[] values) throws Exception {
		// sendSensor reports whether a listener took the reading, so each feed also asserts that
		// the pedometer is still listening.
		assertTrue(SmartConnectHost.sendSensor(values));
		services.run();
	}

	private String steps(final String count) {
		// Builds the expected step text from the same string resource the watch uses.
		return app.getString(R.string.sw_pedometer_step, count);
	}
}

/*
 * Runs the SmartWatch 2 extension end to end under Robolectric, driving it as the watch would and
 * checking both the watch's screens and the game's state. setUp builds the app's Services, drains
 * what they start, stops the pet tick and turns the tutorial off. Each test first arranges game
 * state (pets, coins, items, preferences) and then calls connect(), so the first screen reflects
 * that state. It then feeds input through SmartConnectHost (taps, list clicks, swipes, back,
 * broadcasts) and reads back the layout, texts and images the host holds. Inputs are followed by
 * run(), which drains started work and stops the effect timers, and tearDown stops the host and
 * drains once more.
 */
package com.qualario.sw.pet.watch.sony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.qualario.sw.pet.ActSettingsAndShop;
import com.qualario.sw.pet.R;
import com.qualario.sw.pet.Services;
import com.qualario.sw.pet.comm.GameCtrl;
import com.qualario.sw.pet.comm.GamePet;
import com.qualario.sw.pet.game.ctrl.CoinDropsCtrl;
import com.qualario.sw.pet.game.ctrl.PetCtrl;
import com.qualario.sw.pet.game.ctrl.UserCtrl;
import com.qualario.sw.pet.game.db.TPet;
import com.qualario.sw.pet.game.eggnoti.CoinDrops;
import com.qualario.sw.pet.game.farm.PetFarm;
import com.qualario.sw.pet.game.img.EffectCtrl;
import com.qualario.sw.pet.game.pet.PetAge;
import com.qualario.sw.pet.game.pet.PetStatus;
import com.qualario.sw.pet.manager.SharedPreferenceManager;
import com.qualario.sw.pet.watch.ProxyControl;
import com.sonyericsson.extras.liveware.aef.control.Control;
import com.sonyericsson.extras.liveware.aef.notification.Notification;
import com.sonyericsson.extras.liveware.extension.util.ExtensionUtils;
import com.sonyericsson.extras.liveware.extension.util.control.ControlListItem;
import com.sonyericsson.extras.liveware.host.SmartConnectHost;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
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
 * The SmartWatch 2 screens from the program's own start: App and its PetService, then the host
 * stand-in connects the watch (registration, control start) and the user works the watch.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchSW2Test {

	private Application app;
	private Services services;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Serves Notification.AUTHORITY with SmartConnectHost, so content-resolver calls on that
		// authority reach it under Robolectric; without this they would find no provider.
		Robolectric.setupContentProvider(SmartConnectHost.class, Notification.AUTHORITY);
		services = new Services(app);
		// The pet tick is stopped only after run() has let the services start, so from here on
		// game state changes only through the tests' own calls.
		run();
		PetCtrl.getIns().stopTic();
		// The tutorial is off by default; tutorial_showsWhileOn_turnedOffGoesHome turns it back on
		// before connecting.
		SharedPreferenceManager.get(app).setTutorialOnOff(false);
	}

	@After
	public void tearDown() throws Exception {
		SmartConnectHost.stop();
		// Drains the work the stop started, so none of it is left over for the next test.
		run();
	}

	/**
	 * Runs what the app started; then stops the game's effect timers, which run on real time and
	 * would end an animation (onAniStop resumes the current screen) at some later step.
	 */
	private void run() throws Exception {
		services.run();
		// Reaches the private stopDurationTimer(boolean) by reflection; if it is renamed or its
		// parameter type changes, getDeclaredMethod throws NoSuchMethodException and every test
		// fails in setUp.
		Method stop = EffectCtrl.class.getDeclaredMethod("stopDurationTimer", boolean.class);
		stop.setAccessible(true);
		stop.invoke(EffectCtrl.getIns(), false);
	}

	/** The watch connects; the title screen waits 2 s for the game, then moves on. */
	private void connect() throws Exception {
		SmartConnectHost.connect(app);
		run();
		// The title must be showing before the looper is advanced; otherwise the wait would check
		// the wrong screen.
		assertEquals(R.layout.sw_2_layout_title, SmartConnectHost.layout());
		// Advances Robolectric's main-looper clock by 2 s so that the title's delayed move runs;
		// run() then drains whatever that move started.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		run();
	}

	private int addPet(int nature) {
		// Asserting here makes a refused add fail at this point rather than at a later lookup; the
		// returned id assumes the new pet is appended last to getPets().
		assertTrue(GameCtrl.GAME.setAddPet("", nature));
		List<GamePet> pets = GameCtrl.PET.getPets();
		return pets.get(pets.size() - 1).getId();
	}

	private void tap(int layoutReference) throws Exception {
		SmartConnectHost.tap(layoutReference);
		run();
	}

	private void clickListItem(int position, int itemLayoutReference) throws Exception {
		SmartConnectHost.clickListItem(position, itemLayoutReference);
		run();
	}

	private int coins() {
		// The inventory's egg count serves as the coin total: in the inventory test, 14 coins less
		// 4 bought at price 1 leaves coins() at 10.
		return GameCtrl.INVENTORY.getEggCount();
	}

	/** The host pauses the control (the watch's screen goes off) and resumes it. */
	private void pauseAndResume() throws Exception {
		// Pause is sent before resume. Each broadcast carries the host's package name because
		// ExtensionService returns at once on a host intent without EXTRA_AHA_PACKAGE_NAME;
		// setPackage keeps delivery inside the app.
		for (String action : new String[] {Control.Intents.CONTROL_PAUSE_INTENT, Control.Intents.CONTROL_RESUME_INTENT}) {
			app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
					.putExtra(Control.Intents.EXTRA_AHA_PACKAGE_NAME, SmartConnectHost.PACKAGE_NAME));
			run();
		}
	}

	/** Moves the default time zone so that it is now the given hour there. */
	private static void localHour(int hour) {
		int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// The offset is hour minus the current UTC hour, folded into -12..+11, and the +36 keeps
		// Java's negative remainder positive. For example, with UTC at 15 and hour 0, (0-15)%24 =
		// -15, then +36 = 21, %24 = 21, -12 = 9, giving "GMT+9"; with hour 12 the same steps give
		// "GMT-3".
		TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", ((hour - utc) % 24 + 36) % 24 - 12)));
	}

	@Test
	public void hostRegistersExtension_titleLeadsToPetSelect_confirmAddsPickedPet() throws Exception {
		connect();
		// Each registration table is checked through its first row; the sensor row exists only
		// because registration accepted the accelerometer the host reported.
		assertEquals(app.getString(R.string.extension_name), SmartConnectHost.rows("extension").get(0).getAsString("name"));
		assertEquals(ServiceExtends.EXTENSION_KEY, SmartConnectHost.rows("extension").get(0).getAsString("extension_key"));
		assertEquals(ServiceExtends.EXTENSION_SPECIFIC_ID, SmartConnectHost.rows("source").get(0).getAsString("extension_specific_id"));
		assertEquals(SmartConnectHost.ACCELEROMETER_ID, (int) SmartConnectHost.rows("sensor").get(0).getAsInteger("sensorId"));
		assertTrue(SmartConnectHost.isRunning());

		// no pet: pick one
		assertEquals(R.layout.sw_2_layout_pet_select, SmartConnectHost.layout());
		tap(R.id.sw_2_select_pet_1);
		assertEquals(R.layout.sw_2_layout_pet_select_detail, SmartConnectHost.layout());
		// The detail arrives as a rendered image (byte[]), not as a resource URI string.
		assertTrue(SmartConnectHost.image(R.id.sw_2_select_detail_contents) instanceof byte[]);
		// the detail is laid out at the watch's size: its background reaches the right edge
		byte[] detail = (byte[]) SmartConnectHost.image(R.id.sw_2_select_detail_contents);
		Bitmap drawn = BitmapFactory.decodeByteArray(detail, 0, detail.length);
		// The pixel at the last column of the middle row must be opaque; a bitmap narrower than
		// WIDTH would make getPixel throw IllegalArgumentException instead.
		assertEquals(255, Color.alpha(drawn.getPixel(SmartConnectHost.WIDTH - 1, SmartConnectHost.HEIGHT / 2)));
		tap(R.id.sw_2_btn_negative);
		assertEquals(R.layout.sw_2_layout_pet_select, SmartConnectHost.layout());
		tap(R.id.sw_2_select_pet_2);
		tap(R.id.sw_2_btn_positive);
		assertEquals(R.layout.sw_2_layout_pet_select_confirm, SmartConnectHost.layout());
		assertEquals("Duraky", SmartConnectHost.text(R.id.sw_2_view_indicator_common_title));
		// Choosing a pet adds nothing until the confirm screen's positive button is tapped.
		assertEquals(0, GameCtrl.PET.getPets().size());
		tap(R.id.sw_2_btn_positive);
		assertEquals(1, GameCtrl.PET.getPets().size());
		// The added pet carries nature index 2, the one behind the second select button.
		assertEquals(2, GameCtrl.PET.getPets().get(0).getCharacterNature().getIdx());
		assertEquals(R.layout.sw_2_layout_home, SmartConnectHost.layout());

		// back on home with no history left: the host leaves the extension
		SmartConnectHost.back();
		run();
		assertFalse(SmartConnectHost.isRunning());
	}

	@Test
	public void home_scrollPicksPet_tapHatchesEgg_coinIconCollectsDrops_deleteRemovesEgg() throws Exception {
		int first = addPet(0);
		int second = addPet(1);
		connect();
		assertEquals(R.layout.sw_2_layout_home, SmartConnectHost.layout());
		// Both pets added before connect() appear as rows, and each row's listItemId is its pet
		// id.
		assertEquals(2, SmartConnectHost.listCount());
		ControlListItem row = SmartConnectHost.listItem(1);
		assertEquals(second, row.listItemId);
		assertEquals(R.layout.sw_2_view_home_pet_list_item_with_delete, row.dataXmlLayout);

		// Scrolling to a row makes that row's pet the farm's current pet.
		SmartConnectHost.scrollList(1);
		run();
		assertEquals(second, PetFarm.getIns().getCurPetId());

		// a tap on the egg hatches it
		clickListItem(1, R.id.sw_2_home_pet);
		assertNotEquals(PetAge.EGG, GameCtrl.PET.getPet(second).getAge());

		// the game drops coins; the count reaches the watch, the coin icon collects them
		PetFarm.getIns().getPet(second).setBasicProp(TPet.COIN_DROP_POINT, 100.0);
		CoinDropsCtrl.getIns().chkDrop(PetFarm.getIns().getPet(second));
		run();
		// the drop is also a watch notification; a touch leaves it
		assertEquals(R.layout.sw_2_layout_notification, SmartConnectHost.layout());
		SmartConnectHost.touch(0, 110, 88);
		run();
		assertEquals(R.layout.sw_2_layout_home, SmartConnectHost.layout());
		CoinDrops drops = CoinDropsCtrl.getIns().getCoinDrops(second);
		assertEquals(String.valueOf(drops.getDropCount()), SmartConnectHost.text(R.id.sw_2_home_coin_drop_count));
		int before = coins();
		// Tapping the coin icon in row 1 collects the drops: coins rise by the drops' total and
		// the pet's drop count returns to 0.
		clickListItem(1, R.id.sw_2_home_coin_drops);
		assertEquals(R.layout.sw_2_layout_coin_drops, SmartConnectHost.layout());
		assertEquals(app.getString(R.string.sw_coin_drops_normal, drops.getSpecialCoins(), drops.getCoins()), SmartConnectHost.text(R.id.sw_2_coin_drops_message));
		assertEquals(before + drops.getTotalCoins(), coins());
		assertEquals(0, CoinDropsCtrl.getIns().getCoinDrops(second).getDropCount());
		tap(R.id.sw_2_btn_close);
		assertEquals(R.layout.sw_2_layout_home, SmartConnectHost.layout());

		// the first pet is still an egg: delete it
		SmartConnectHost.scrollList(0);
		run();
		clickListItem(0, R.id.sw_2_home_pet_delete);
		assertEquals(R.layout.sw_2_layout_pet_delete_confirm, SmartConnectHost.layout());
		tap(R.id.sw_2_btn_positive);
		assertEquals(R.layout.sw_2_layout_pet_deleted, SmartConnectHost.layout());
		assertEquals(1, GameCtrl.PET.getPets().size());
		assertEquals(second, GameCtrl.PET.getPets().get(0).getId());
		tap(R.id.sw_2_btn_close);
		assertEquals(R.layout.sw_2_layout_home, SmartConnectHost.layout());
		assertEquals(1, SmartConnectHost.listCount());
		// The one row left is not the deleted pet's.
		assertNotEquals(first, SmartConnectHost.listItem(0).listItemId);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void menuInventory_buyPaysCoinsAndRefusesPastMinimum_confirmUsesItemOnCurrentPet() throws Exception {
		int pet = addPet(0);
		GameCtrl.PET.setTouchPet(pet);
		((Map<Integer, Double>) PetFarm.getIns().getPet(pet).getBasicProp(TPet.STATUS_PERCENT_MAP)).put(PetStatus.HUNGRY.ordinal(), 50.0);
		// With 14 coins and the food count at 0, the food row uses the buy layout instead of the
		// use layout.
		UserCtrl.getIns().getUser().setCoinCount(14);
		UserCtrl.getIns().getUser().setItemCount(0, 0);
		connect();

		// Swipe direction 2 leads from home to the menu, while direction 3 leads to the pet stats
		// in petStat_showsCurrentPetsAgeHpAndNeeds.
		SmartConnectHost.swipe(2);
		run();
		assertEquals(R.layout.sw_2_layout_menu, SmartConnectHost.layout());
		assertEquals("14", SmartConnectHost.text(R.id.sw_2_inventory_indicator_coin));
		tap(R.id.sw_2_menu_feed);
		assertEquals(R.layout.sw_2_layout_inventory, SmartConnectHost.layout());
		assertEquals(app.getString(R.string.sw_feedback_feed), SmartConnectHost.text(R.id.sw_2_inventory_indicator_type));
		ControlListItem food = SmartConnectHost.listItem(0);
		assertEquals(R.layout.sw_2_view_inventory_list_item_buy, food.dataXmlLayout);
		int price = GameCtrl.INVENTORY.getItem(food.listItemId).getCoinPrice();
		// The counts below depend on a price of 1.
		assertEquals(1, price);

		// none left: buy; 10 coins must stay, so 14 coins buy 4 at most
		clickListItem(0, R.id.sw_2_view_inventory_list_item_name);
		assertEquals(R.layout.sw_2_layout_item_buy, SmartConnectHost.layout());
		for (int i = 0; i < 4; i++) {
			tap(R.id.sw_2_buy_1_up);
		}
		// After four taps the count is 4 and the not-enough toast is showing, since 14 - 4 × 1 =
		// 10, the minimum that must stay.
		assertEquals("4", SmartConnectHost.text(R.id.sw_2_buy_1_count));
		assertEquals(app.getString(R.string.sw_toast_buy_item_not_enough), SmartConnectHost.toast());
		// paused and resumed, the screen shows the count it kept and its price
		pauseAndResume();
		assertEquals("0", SmartConnectHost.text(R.id.sw_2_buy_10_count));
		assertEquals("4", SmartConnectHost.text(R.id.sw_2_buy_1_count));
		assertEquals(app.getString(R.string.sw_buy_coin, 4 * price), SmartConnectHost.text(R.id.sw_2_buy_coin));
		tap(R.id.sw_2_btn_positive);
		// Buying pays 4 × 1 coins: 14 - 4 = 10.
		assertEquals(10, coins());
		assertEquals(R.layout.sw_2_layout_inventory, SmartConnectHost.layout());
		assertEquals("10", SmartConnectHost.text(R.id.sw_2_inventory_indicator_coin));
		ControlListItem bought = SmartConnectHost.listItem(0);
		assertEquals(R.layout.sw_2_view_inventory_list_item, bought.dataXmlLayout);
		// The count text sits in the row's third layout-data bundle, under the key "text_from
		// extension" (Control.Intents.EXTRA_TEXT).
		assertEquals("4", bought.layoutData[2].getString("text_from extension"));

		// use one: confirm goes home, where the item is used on the current pet
		int hp = GameCtrl.PET.getPet(pet).getHp();
		clickListItem(0, R.id.sw_2_view_inventory_list_item_name);
		assertEquals(R.layout.sw_2_layout_item_confirm, SmartConnectHost.layout());
		tap(R.id.sw_2_btn_positive);
		// home asks for its rows and uses the item: the pet reacts on the watch
		assertEquals(R.layout.sw_2_layout_animation, SmartConnectHost.layout());
		// After the confirm, one item has been used (4 - 1 = 3) and coins() reads 9.
		assertEquals(3, UserCtrl.getIns().getUser().getItemCount(food.listItemId));
		assertEquals(9, coins());
		assertTrue(GameCtrl.PET.getPet(pet).getHp() > hp);

		// the menu is in the history: back returns to it, then to home
		SmartConnectHost.swipe(2);
		run();
		// Opening the clean screen from the menu puts the menu in the history, so the first back
		// returns to it and the second back returns to home.
		tap(R.id.sw_2_menu_clean);
		SmartConnectHost.back();
		run();
		assertEquals(R.layout.sw_2_layout_menu, SmartConnectHost.layout());
		SmartConnectHost.back();
		run();
		assertEquals(R.layout.sw_2_layout_home, SmartConnectHost.layout());
	}

	@Test
	public void home_deletingTheLastRowsPet_movesToTheRowBefore() throws Exception {
		int first = addPet(0);
		addPet(0);
		connect();
		SmartConnectHost.scrollList(1);
		run();
		clickListItem(1, R.id.sw_2_home_pet_delete);
		tap(R.id.sw_2_btn_positive);
		tap(R.id.sw_2_btn_close);
		assertEquals(R.layout.sw_2_layout_home, SmartConnectHost.layout());
		// Deleting the pet in the last row (position 1) leaves the list at position 0, with the
		// first pet as the current pet.
		assertEquals(0, SmartConnectHost.listPosition());
		assertEquals(first, PetFarm.getIns().getCurPetId());
	}

	@Test
	public void home_backgroundFollowsDayAndNight_afterMenuAndBack() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		try {
			addPet(0);
			// At local midnight, home starts with the night background.
			localHour(0);
			connect();
			assertEquals(ExtensionUtils.getUriString(app, R.drawable.sw_bg_home_night), SmartConnectHost.image(R.id.sw_2_home_bg));
			SmartConnectHost.swipe(2);
			run();
			SmartConnectHost.back();
			run();
			assertEquals(R.layout.sw_2_layout_home, SmartConnectHost.layout());
			// noon: the clock's check (5 s after it starts, then every second) turns the background to day
			localHour(12);
			String day = ExtensionUtils.getUriString(app, R.drawable.sw_bg_home_day);
			// The loop polls on real time, up to 150 × 100 ms = 15 s, because the clock's check
			// runs on real time and not on Robolectric's looper.
			for (int i = 0; i < 150 && !day.equals(SmartConnectHost.image(R.id.sw_2_home_bg)); i++) {
				Thread.sleep(100);
			}
			assertEquals(day, SmartConnectHost.image(R.id.sw_2_home_bg));
		} finally {
			// TimeZone.setDefault changes the zone for the whole process, so the saved zone is put
			// back even when an assertion fails.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void petStat_showsCurrentPetsAgeHpAndNeeds() throws Exception {
		int pet = addPet(1);
		GameCtrl.PET.setTouchPet(pet);
		connect();
		SmartConnectHost.swipe(3);
		run();
		assertEquals(R.layout.sw_2_layout_pet_stat, SmartConnectHost.layout());
		GamePet shown = GameCtrl.PET.getPet(pet);
		String info = SmartConnectHost.text(R.id.sw_2_stat_info);
		assertTrue(info, info.startsWith(app.getString(R.string.sw_stat_age, shown.getAge().getStr().getString())));
		assertTrue(info, info.contains(app.getString(R.string.sw_stat_health, shown.getHp(), shown.getHpMax())));
		double hungry = shown.getStatusPercentMap().get(PetStatus.HUNGRY.ordinal());
		String need = SmartConnectHost.text(R.id.sw_2_stat_hungry_msg);
		// The hunger text may be the rounded percent (for example 49.6 gives "50%"), a message
		// starting with "Happy", or "MAX".
		assertTrue(need, need.equals(Math.round(hungry) + "%") || need.startsWith("Happy") || need.equals("MAX"));
		// The dirty status arrives as a rendered image (byte[]).
		assertTrue(SmartConnectHost.image(R.id.sw_2_stat_dirty) instanceof byte[]);
		tap(R.id.sw_2_btn_next);
		assertEquals(R.layout.sw_2_layout_home, SmartConnectHost.layout());
	}

	@Test
	public void tutorial_showsWhileOn_turnedOffGoesHome() throws Exception {
		SharedPreferenceManager.get(app).setTutorialOnOff(true);
		addPet(0);
		connect();
		String[] titles = app.getResources().getStringArray(R.array.sw_tutorial_titles);
		assertEquals(R.layout.sw_2_layout_tutorial, SmartConnectHost.layout());
		assertEquals(titles[0], SmartConnectHost.text(R.id.sw_2_tutorial_title));
		// The tutorial list has one row for each title in the array.
		assertEquals(titles.length, SmartConnectHost.listCount());
		SmartConnectHost.scrollList(1);
		run();
		assertEquals(titles[1], SmartConnectHost.text(R.id.sw_2_tutorial_title));
		// Scrolling to row 1 shows title 1 and the page "2 of N", that is, the position plus 1 out
		// of the title count.
		assertEquals(app.getString(R.string.sw_tutorial_navigate, 2, titles.length), SmartConnectHost.text(R.id.sw_2_tutorial_navigate));

		// Tapping the header opens the screen that turns the tutorial off; its positive button
		// stores the setting as off and goes home.
		tap(R.id.sw_2_tutorial_header);
		assertEquals(R.layout.sw_2_layout_tutorial_off, SmartConnectHost.layout());
		tap(R.id.sw_2_btn_positive);
		assertFalse(SharedPreferenceManager.get(app).getTutorialOnOff());
		assertEquals(R.layout.sw_2_layout_home, SmartConnectHost.layout());
	}

	@Test
	public void optionsMenu_optionOpensSettingsAndShopOnPhone() throws Exception {
		addPet(0);
		connect();
		// No options menu exists until the host's options key is sent.
		assertNull(SmartConnectHost.menu());
		SmartConnectHost.options();
		run();
		assertEquals(2, SmartConnectHost.menu().length);
		// Selecting the second of the two items starts ActSettingsAndShop on the phone, which
		// Robolectric records as the next started activity.
		SmartConnectHost.selectMenuItem(SmartConnectHost.menu()[1].getInt("menuItemId"));
		run();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(ActSettingsAndShop.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void gameChanges_reachWatchThroughProxyControl() throws Exception {
		int pet = addPet(0);
		GameCtrl.PET.setTouchPet(pet);
		connect();
		assertEquals(R.layout.sw_2_layout_home, SmartConnectHost.layout());
		// a toast of the game
		ProxyControl.get().onShowToast(R.string.sw_toast_use_item_egg, 1000L);
		assertEquals(app.getString(R.string.sw_toast_use_item_egg), SmartConnectHost.toast());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull(SmartConnectHost.toast());

		// touching a hatched pet plays its reaction: the animation screen with its first frame
		clickListItem(0, R.id.sw_2_home_pet);
		assertEquals(R.layout.sw_2_layout_animation, SmartConnectHost.layout());
		assertTrue(SmartConnectHost.image(R.id.sw_2_animation_queue) instanceof byte[]);
		// run() stops the effect timers, so the animation only ends here, where onAniStop resumes
		// home.
		ProxyControl.get().onAniStop();
		run();
		assertEquals(R.layout.sw_2_layout_home, SmartConnectHost.layout());

		// coins the game spends show on the open menu
		SmartConnectHost.swipe(2);
		run();
		assertEquals(String.valueOf(coins()), SmartConnectHost.text(R.id.sw_2_inventory_indicator_coin));
		// A purchase made on the game side, with no watch input, updates the coin indicator on the
		// open menu.
		assertTrue(GameCtrl.SHOP.getBuyItem(0, 1));
		assertEquals(String.valueOf(coins()), SmartConnectHost.text(R.id.sw_2_inventory_indicator_coin));
	}
}

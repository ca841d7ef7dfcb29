/*
 * Robolectric tests of the pet game's rules, driven through GameCtrl. Each test starts the app and
 * PetService through Start, then stops the service's tick so that ticks happen only through
 * PetFarm.onTic. The tests then add pets, change their state and check HP, age, status maps,
 * coins, items, notifications and database rows. The addPet, tic and recordListener helpers hold
 * the shared steps, and tests that wait for a pet's reaction sleep on the real clock.
 */
package com.qualario.sw.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.qualario.sw.pet.comm.GameCtrl;
import com.qualario.sw.pet.comm.GamePet;
import com.qualario.sw.pet.game.ctrl.IPetCtrlListener;
import com.qualario.sw.pet.game.ctrl.PetCtrl;
import com.qualario.sw.pet.game.ctrl.UserCtrl;
import com.qualario.sw.pet.game.db.GameDB;
import com.qualario.sw.pet.game.db.GameDBHelper;
import com.qualario.sw.pet.game.db.TPet;
import com.qualario.sw.pet.game.eggnoti.CoinDrops;
import com.qualario.sw.pet.game.farm.PetFarm;
import com.qualario.sw.pet.game.nature.Nature;
import com.qualario.sw.pet.game.nature.NatureType;
import com.qualario.sw.pet.game.pet.Pet;
import com.qualario.sw.pet.game.pet.PetAge;
import com.qualario.sw.pet.game.pet.PetState;
import com.qualario.sw.pet.game.pet.PetStatus;
import com.qualario.sw.pet.game.preference.NatureConfig;
import com.qualario.sw.pet.game.preference.PetConfig;
import com.qualario.sw.pet.game.preference.UserConfig;
import com.qualario.sw.pet.game.property.PropExc;
import com.qualario.sw.pet.game.property.Property;
import com.qualario.sw.pet.game.res.Str;
import com.qualario.sw.pet.game.service.PetService;
import com.qualario.sw.pet.game.util.Tic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The game core from the program's own start: App.onCreate, then PetService started as the host
 * would, then the GameCtrl calls and PetFarm.onTic, which the service's tick timer runs.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCoreTest {

	private Application app;
	/**
	 * JUnit makes a new instance for each test, so calls starts empty; recordListener adds one
	 * word per callback.
	 */
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Starting the services loads the game and opens the database before any GameCtrl call.
		Start.runStartedServices(app);
		// the test ticks by itself
		PetCtrl.getIns().stopTic();
	}

	@Test
	public void start_loadsGameOpensDbAndBroadcastsInit() {
		// A fresh start has no pets, and the inventory's egg count equals UserConfig's coin count.
		assertEquals(0, GameCtrl.PET.getPets().size());
		assertEquals(UserConfig.getCoins(), GameCtrl.INVENTORY.getEggCount());
		assertTrue(app.getDatabasePath("pet.db").exists());
		boolean init = false;
		// getBroadcastIntents lists every broadcast sent so far, so the init action only has to
		// appear among them.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			init |= PetService.ACTION_INIT_SERVICE.equals(i.getAction());
		}
		assertTrue(init);
	}

	@Test
	public void tick_agesHatchedPetAndTakesHpAndTellsListener() {
		// addPet leaves the pet as STANDBY_BORN; touching it hatches it into an ACTIVATE kid.
		int id = addPet(0);
		GameCtrl.PET.setTouchPet(id);
		GamePet pet = GameCtrl.PET.getPet(id);
		assertEquals(PetAge.KID, pet.getAge());
		assertEquals(PetState.ACTIVATE, pet.getState());
		int hp = pet.getHp();
		int remain = pet.getAgeRemainTime();
		recordListener();

		// One HP-reduce period of ticks, converted from minutes by Tic.minToTic, must cost exactly
		// one HP reduction and take the same number of minutes off the age timer.
		tic(Tic.minToTic(PetConfig.getHpReduceDurationMin()));

		assertEquals(remain - PetConfig.getHpReduceDurationMin(), pet.getAgeRemainTime());
		assertEquals(hp - PetConfig.getReduceHpAmountOnActivate(), pet.getHp());
		assertTrue(calls.contains("hp"));
		assertTrue(calls.contains("pet"));
		// The HP is also checked in the stored pet row, so the tick must save the change.
		assertEquals(pet.getHp(), GameDB.getIns(app).getPet(id).getBasicProp(TPet.HP));
	}

	@Test
	public void tick_startedEggCountsDownUntilReadyToHatch() {
		int id = addPet(0);
		GameCtrl.PET.setStart(id);
		GamePet pet = GameCtrl.PET.getPet(id);
		assertEquals(PetState.DEACTIVATE, pet.getState());
		recordListener();

		// Ticking one tick short of the egg's remaining minutes keeps it DEACTIVATE; the last tick
		// must turn it to STANDBY_BORN with 0 minutes left.
		tic(Tic.minToTic(pet.getAgeRemainTime()) - 1);
		assertEquals(PetState.DEACTIVATE, pet.getState());
		tic(1);

		assertEquals(PetState.STANDBY_BORN, pet.getState());
		assertEquals(0, pet.getAgeRemainTime());
		assertTrue(calls.contains("state"));
		GameCtrl.PET.setTouchPet(id);
		assertEquals(PetAge.KID, pet.getAge());
	}

	@Test
	public void tick_kidGrowsAdultWhenItsTimeIsUp() {
		int id = addPet(0);
		GameCtrl.PET.setTouchPet(id);
		Pet pet = PetFarm.getIns().getPet(id);
		// With one minute left, one age-count period makes the kid an adult and resets its timer
		// to the ADULT entry of getAgeRemainTimes, which is indexed by PetAge ordinal.
		pet.setBasicProp(TPet.AGE_REMAIN_TIME, 1);

		tic(Tic.minToTic(PetConfig.getAgeCountDurationMin()));

		assertEquals(PetAge.ADULT, pet.getBasicProp(TPet.AGE));
		assertEquals(PetConfig.getAgeRemainTimes().get(PetAge.ADULT.ordinal()), pet.getBasicProp(TPet.AGE_REMAIN_TIME));
	}

	@Test
	public void tick_hpFallingToNotiLowHpWarnsDeathAhead() {
		int id = addPet(0);
		GameCtrl.PET.setTouchPet(id);
		GameCtrl.PET.setCurPet(id);
		// HP is set one reduction above the low-HP warning level, so a single reduction lands
		// exactly on it; for example, a level of 20 and a reduction of 5 give 25, then 20.
		GameCtrl.TEST.setCurPetHp(PetConfig.getNotiLowHp() + PetConfig.getReduceHpAmountOnActivate());

		tic(Tic.minToTic(PetConfig.getHpReduceDurationMin()));

		assertEquals(PetConfig.getNotiLowHp(), GameCtrl.PET.getPet(id).getHp());
		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// The most recently posted notification must carry the Death ahead title.
		assertEquals("Death ahead", posted.get(posted.size() - 1).extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void tick_petDiesAtMinHpAndLiesAsReviveEgg() {
		int id = addPet(0);
		GameCtrl.PET.setTouchPet(id);
		GameCtrl.PET.setCurPet(id);
		// HP is set one reduction above the minimum, so the tick reaches the minimum and the pet
		// dies.
		GameCtrl.TEST.setCurPetHp(PetConfig.getMinHp() + PetConfig.getReduceHpAmountOnActivate());
		recordListener();

		tic(Tic.minToTic(PetConfig.getHpReduceDurationMin()));

		GamePet pet = GameCtrl.PET.getPet(id);
		assertEquals(PetState.DEAD, pet.getState());
		assertEquals(PetAge.REVIVE, pet.getAge());
		assertEquals(PetConfig.getAgeRemainTimes().get(PetAge.REVIVE.ordinal()).intValue(), pet.getAgeRemainTime());
		assertTrue(calls.contains("state"));
		// A dead pet refuses HP, so setAddHp returns false.
		assertFalse(GameCtrl.PET.setAddHp(id, 10));
	}

	@Test
	public void tick_statusPercentsCountUpUnlessHappyAndChangeStatus() {
		int id = addPet(1);
		GameCtrl.PET.setTouchPet(id);
		Pet pet = PetFarm.getIns().getPet(id);
		@SuppressWarnings("unchecked")
		Map<Integer, Double> percents = (Map<Integer, Double>) pet.getBasicProp(TPet.STATUS_PERCENT_MAP);
		@SuppressWarnings("unchecked")
		Map<Integer, Long> happy = (Map<Integer, Long>) pet.getBasicProp(TPet.STATUS_HAPPY_MAP);
		int top = 0;
		int low = 0;
		for (int k : percents.keySet()) {
			if (top == 0 || percents.get(k) > percents.get(top)) top = k;
			if (low == 0 || percents.get(k) < percents.get(low)) low = k;
		}
		double topPercent = percents.get(top);
		double lowPercent = percents.get(low);
		// Giving the low status 3600 seconds of happiness keeps its percent from counting up; the
		// tick takes getHappyTimerDelayMin minutes, counted in seconds, off that timer.
		happy.put(low, 3600L);
		assertEquals(PetStatus.NORMAL, pet.getBasicProp(TPet.STATUS));

		tic(Tic.minToTic(PetConfig.getStatusCountDurationMin()));

		// The top status must gain exactly 1 per status-count period, and the pet's status becomes
		// the PetStatus whose ordinal is that key.
		assertEquals(topPercent + 1, percents.get(top), 0.0);
		assertEquals(lowPercent, percents.get(low), 0.0);
		assertEquals(3600L - PetConfig.getHappyTimerDelayMin() * 60L, happy.get(low).longValue());
		assertEquals(PetStatus.values()[top], pet.getBasicProp(TPet.STATUS));
	}

	@Test
	public void shop_buyingKeepsMinCoins() {
		int coins = GameCtrl.INVENTORY.getEggCount();
		int price = GameCtrl.INVENTORY.getItem(3).getCoinPrice();
		int have = UserCtrl.getIns().getUser().getItemCount(3);
		// num is the largest number of items the coins can buy while keeping getMinCoinsToHave;
		// for example, 100 coins, a minimum of 10 and a price of 20 give 4, which leaves 20.
		int num = (coins - PetConfig.getMinCoinsToHave()) / price;

		assertTrue(GameCtrl.SHOP.getBuyItem(3, num));
		int left = coins - num * price;
		assertEquals(left, GameCtrl.INVENTORY.getEggCount());
		assertEquals(have + num, UserCtrl.getIns().getUser().getItemCount(3));
		// Buying one more than the remaining coins allow must be refused and leave the coins
		// unchanged; with 20 left that is (20-10)/20+1 = 1 item.
		assertFalse(GameCtrl.SHOP.getBuyItem(3, (left - PetConfig.getMinCoinsToHave()) / price + 1));
		assertEquals(left, GameCtrl.INVENTORY.getEggCount());
		// User row 1 in the database must hold the same coin count.
		assertEquals(left, GameDB.getIns(app).getUser(1).getCoinCount());
	}

	@Test
	public void useItem_costsCoinAndItemChangesPetAndReactionEnds() throws Exception {
		int id = addPet(0);
		GameCtrl.PET.setTouchPet(id);
		GameCtrl.PET.setCurPet(id);
		GamePet pet = GameCtrl.PET.getPet(id);
		int coins = GameCtrl.INVENTORY.getEggCount();
		int items = UserCtrl.getIns().getUser().getItemCount(0);
		int hp = pet.getHp();
		double hungry = pet.getStatusPercentMap().get(PetStatus.HUNGRY.ordinal());

		assertTrue(GameCtrl.INVENTORY.getItemUsable(0));
		// Using item 0 on an active pet costs getCoinConsumesWhenItemUse coins and one item, adds
		// 10 HP, lowers hunger and puts the pet in USER_ACT.
		assertTrue(GameCtrl.INVENTORY.setUseItem(0));

		assertEquals(coins - PetConfig.getCoinConsumesWhenItemUse(), GameCtrl.INVENTORY.getEggCount());
		assertEquals(items - 1, UserCtrl.getIns().getUser().getItemCount(0));
		assertEquals(hp + 10, pet.getHp());
		assertTrue(pet.getStatusPercentMap().get(PetStatus.HUNGRY.ordinal()) < hungry);
		assertEquals(PetState.USER_ACT, pet.getState());
		// The reaction ends on its own timer, so the test checks every 100 ms for up to ten
		// seconds until the pet is ACTIVATE again.
		for (int i = 0; i < 100 && pet.getState() != PetState.ACTIVATE; i++) {
			Thread.sleep(100);
		}
		assertEquals(PetState.ACTIVATE, pet.getState());
	}

	@Test
	public void useItem_coinItemPaysItsCoinsOnce() {
		int id = addPet(0);
		GameCtrl.PET.setTouchPet(id);
		GameCtrl.PET.setCurPet(id);
		int coins = GameCtrl.INVENTORY.getEggCount();

		// Item 16 gives back one coin on use, so the net cost is one less than the usual use cost.
		assertTrue(GameCtrl.INVENTORY.setUseItem(16));

		assertEquals(coins - PetConfig.getCoinConsumesWhenItemUse() + 1, GameCtrl.INVENTORY.getEggCount());
	}

	@Test
	public void useItem_noneOwnedKeepsCoins() {
		int id = addPet(0);
		GameCtrl.PET.setTouchPet(id);
		GameCtrl.PET.setCurPet(id);
		// With none of item 0 held, the use is refused and no coins are taken.
		UserCtrl.getIns().getUser().setItemCount(0, 0);
		int coins = GameCtrl.INVENTORY.getEggCount();

		assertFalse(GameCtrl.INVENTORY.setUseItem(0));

		assertEquals(coins, GameCtrl.INVENTORY.getEggCount());
	}

	@Test
	public void useItem_onStartedEggLeavesItCountingDown() throws Exception {
		int id = addPet(0);
		GameCtrl.PET.setStart(id);
		GameCtrl.PET.setCurPet(id);

		assertTrue(GameCtrl.INVENTORY.setUseItem(0));
		// Sleeping for the react time, given in seconds, plus half a second lets any reaction end
		// before the state is read.
		Thread.sleep(PetConfig.getReactTime() * 1000L + 500);

		assertEquals(PetState.DEACTIVATE, GameCtrl.PET.getPet(id).getState());
	}

	@Test
	public void useItem_onEggIsRefused() {
		int id = addPet(0);
		GameCtrl.PET.setCurPet(id);

		// An unhatched egg cannot take items.
		assertFalse(GameCtrl.INVENTORY.getItemUsable(0));
	}

	@Test
	public void rename_isSavedAndSurvivesServiceRestart() throws Exception {
		int id = addPet(0);
		GameCtrl.PET.setName(id, "Bob");

		// The game is started again and the services run again, so the name is read back after a
		// reload; the new tick is stopped again.
		GameCtrl.GAME.setStart();
		Start.runStartedServices(app);
		PetCtrl.getIns().stopTic();

		assertEquals("Bob", GameCtrl.PET.getPet(id).getName());
	}

	@Test
	public void coinDrops_dropOnTickListAndConfirmIntoUserCoins() {
		int id = addPet(0);
		GameCtrl.PET.setTouchPet(id);
		// A COIN_DROP_POINT of 100 makes the next tick drop coins for this pet.
		PetFarm.getIns().getPet(id).setBasicProp(TPet.COIN_DROP_POINT, 100.0);
		int coins = GameCtrl.INVENTORY.getEggCount();

		tic(1);

		List<CoinDrops> drops = GameCtrl.GAME.getCoinDrops();
		assertEquals(1, drops.size());
		assertEquals(id, drops.get(0).getPetId());
		int total = drops.get(0).getTotalCoins();
		// The drop holds getNormalCoinNumsOnDrop coins worth getCoinsPerNormal each; for example,
		// 3 coins worth 2 each make 6.
		assertEquals(PetConfig.getNormalCoinNumsOnDrop() * PetConfig.getCoinsPerNormal(), total);
		// Confirming moves the drop into the user's coins and empties this pet's drop.
		GameCtrl.GAME.setConfirmCoinDrops(id);
		assertEquals(coins + total, GameCtrl.INVENTORY.getEggCount());
		assertEquals(0, GameCtrl.GAME.getCoinDrops(id).getTotalCoins());
	}

	@Test
	public void deletePet_removesPetRowAndCoinDrops() {
		int id = addPet(0);
		GameCtrl.PET.setTouchPet(id);
		PetFarm.getIns().getPet(id).setBasicProp(TPet.COIN_DROP_POINT, 100.0);
		tic(1);
		assertNotNull(GameCtrl.GAME.getCoinDrops(id));

		// Deleting removes the pet from the farm, its database row and its coin drop; a second
		// delete of the same id returns false.
		assertTrue(GameCtrl.GAME.setDeletePet(id));

		assertEquals(0, GameCtrl.PET.getPets().size());
		assertEquals(0, GameDB.getIns(app).getPetCount());
		assertNull(GameCtrl.GAME.getCoinDrops(id));
		assertFalse(GameCtrl.GAME.setDeletePet(id));
	}

	@Test
	public void natureChange_takesOldNatureOutOfTotals() {
		// A nature with id 3 whose property is AGING_SPEED_ADD 2 is added to the config, so a pet
		// made with nature 3 totals 2.0 for that property.
		NatureConfig.getNatures().add(new Nature(3, NatureType.CHARACTER, false, "cha1", "good", Str.create("Quick"), Str.create("-"),
				new ArrayList<Property>(Arrays.asList(new Property(PropExc.AGING_SPEED_ADD, "2")))));
		Pet pet = Pet.newDefaultIns("", 3);
		assertEquals(2.0, pet.getTotalProp(TPet.AGING_SPEED_ADD));
		HashMap<Integer, Integer> natures = new HashMap<Integer, Integer>();
		natures.put(NatureType.CHARACTER.ordinal(), 0);

		// Replacing the nature map with character nature 0 must remove the old nature's 2 from the
		// total; the test expects 0.0.
		pet.setBasicProp(TPet.NATURE_MAP, natures);

		assertEquals(0.0, pet.getTotalProp(TPet.AGING_SPEED_ADD));
	}

	@Test
	public void dbUpgrade_dropsAndRecreatesTables() {
		SQLiteDatabase old = new GameDBHelper(app, "old.db", null, 1).getWritableDatabase();
		// Inserting a row at version 1 and then opening the same file at version 2 makes
		// SQLiteOpenHelper call onUpgrade, which must leave COIN_DROPS empty.
		old.execSQL("insert into COIN_DROPS values(null, 1, 2, 3)");
		old.close();

		SQLiteDatabase db = new GameDBHelper(app, "old.db", null, 2).getWritableDatabase();

		assertEquals(0, DatabaseUtils.queryNumEntries(db, "COIN_DROPS"));
		db.close();
	}

	/** Adds a pet the way the watch's pet select does and returns its id. */
	private int addPet(int nature) {
		int before = GameCtrl.PET.getPets().size();
		// The new pet is the last in the list and starts as STANDBY_BORN.
		assertTrue(GameCtrl.GAME.setAddPet("", nature));
		List<GamePet> pets = GameCtrl.PET.getPets();
		assertEquals(before + 1, pets.size());
		GamePet pet = pets.get(pets.size() - 1);
		assertEquals(PetState.STANDBY_BORN, pet.getState());
		return pet.getId();
	}

	/** What the service's tick timer does, n times. */
	private static void tic(int n) {
		for (int i = 0; i < n; i++) {
			// Each call is one tick; the tests use Tic.minToTic to turn minutes into this count.
			PetFarm.getIns().onTic();
		}
	}

	/** Notes each callback and hands it on to the service, which is the listener. */
	private void recordListener() {
		// The wrapper passes every callback on to the original listener, so the service still
		// reacts while calls records the callback names.
		final IPetCtrlListener service = PetCtrl.getIns().getListener();
		assertTrue(service instanceof PetService);
		PetCtrl.getIns().setListener(new IPetCtrlListener() {
			public void onChangePet(Pet pet) { calls.add("pet"); service.onChangePet(pet); }
			public void onChangePetHp(Pet pet) { calls.add("hp"); service.onChangePetHp(pet); }
			public void onChangePetState(Pet pet) { calls.add("state"); service.onChangePetState(pet); }
			public void onChangePetStatus(Pet pet) { calls.add("status"); service.onChangePetStatus(pet); }
		});
	}
}

/*
 * Holds the pet game's tuning values as static fields. initialize loads them once from an XML
 * node, or falls back to built-in defaults when the node is null. It seeds a shared Random, fills
 * the fields through initProperties, pushes the two coin ratios into PetCoin, and then builds
 * DEFAULT_PET from the loaded values. Static getters hand the values out. initEggProperties and
 * initKidProperties reset a given pet's coin points, status maps and status, and each call draws a
 * fresh random order of STATUS_PERCENTS from the same Random.
 */
package com.qualario.sw.pet.game.preference;

import com.kg.lib337.util.Tr;
import com.qualario.sw.pet.game.db.TPet;
import com.qualario.sw.pet.game.pet.Pet;
import com.qualario.sw.pet.game.pet.PetAge;
import com.qualario.sw.pet.game.pet.PetCoin;
import com.qualario.sw.pet.game.pet.PetReact;
import com.qualario.sw.pet.game.pet.PetState;
import com.qualario.sw.pet.game.pet.PetStatus;
import com.qualario.sw.pet.game.util.Convert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.w3c.dom.Node;

public class PetConfig {
	public static final double PERCENT_MAX = 100.0;
	public static final double PERCENT_MIN = 0.0;
	
	/**
	 * Set only by initProperties; until initialize runs, these fields read as 0 or null.
	 */
	private static int SEC_PER_TIC;
	private static float TIC_SPEED_MAGNIFICATION;
	private static int HP_REDUCE_DURATION_MIN;
	private static int HAPPY_TIMER_DELAY_MIN;
	private static int BLINK_PET_SEC;
	private static int DROPCOIN_EFFECT_DURATION_SEC;
	private static int USERACT_EFFECT_DURATION_SEC;
	private static int AGING_EFFECT_DURATION_SEC;
	private static int EFFECT_UPDATE_DELAY_SEC;
	private static int STATUS_COUNT_DURATION_MIN;
	private static List<Double> STATUS_PERCENTS;
	private static double STATUS_CHANGE_PER;
	private static int COIN_DROP_COUNT_MAX;
	private static int COIN_CONSUMES_WHEN_ITEM_USE;
	private static int MIN_HP_TO_DROP_COIN_ADD_PERCENT;
	private static int COINS_PER_NORMAL;
	private static int COINS_PER_SPECIAL;
	private static int NORMAL_COIN_NUMS_ON_DROP;
	private static int MIN_COINS_TO_HAVE;
	private static int START_PET_COUNT;
	private static String START_PET_PRODUCT_ID;
	private static int DEFAULT_HP;
	private static int HATCH_HP;
	private static int MIN_HP;
	private static int MAX_HP;
	private static int REDUCE_HP_AMOUNT;
	private static int REDUCE_HP_AMOUNT_ON_ACTIVATE;
	private static int WEAK_HP_LESS_THAN;
	private static int STRONG_HP_MORE_THAN;
	private static int AGE_COUNT_DURATION_MIN;
	private static List<Integer> AGE_REMAIN_TIMES;
	private static List<Double> REACT_LEVEL_RANGE;
	private static int REACT_TIME;
	private static int NOTI_LOW_HP;
	private static boolean NOTI_CHANGE_STATUS;
	
	/**
	 * Built by initDefaultPet and replaced on each initialize, so getDefaultPet returns null
	 * before the first call.
	 */
	private static Pet DEFAULT_PET;

	// used to shuffle the status percents
	private static Random rand;

// setter member methods -----------------------------------------------------
	public static void initialize(Node node) {
		// Must run before initDefaultPet, because building the default pet shuffles with rand.
		rand = new Random(System.nanoTime());
		// If a key is missing or malformed, the parse exception leaves initialize here. The
		// remaining fields keep their old values and DEFAULT_PET is not rebuilt.
		initProperties(node);
		// Runs after initProperties, since the default pet reads STATUS_PERCENTS,
		// AGE_REMAIN_TIMES, the HP values and the product id loaded there.
		initDefaultPet();
	}

// getter static methods -----------------------------------------------------
	public static int getSecPerTic() {
		return SEC_PER_TIC;
	}

	public static float getTicSpeedMagnification() {
		return TIC_SPEED_MAGNIFICATION;
	}

	public static int getHpReduceDurationMin() {
		return HP_REDUCE_DURATION_MIN;
	}

	public static int getHappyTimerDelayMin() {
		return HAPPY_TIMER_DELAY_MIN;
	}

	public static int getBlinkPetSec() {
		return BLINK_PET_SEC;
	}

	public static int getDropCoinEffectDurationSec() {
		return DROPCOIN_EFFECT_DURATION_SEC;
	}

	public static int getUserActEffectDurationSec() {
		return USERACT_EFFECT_DURATION_SEC;
	}

	public static int getAgingEffectDurationSec() {
		return AGING_EFFECT_DURATION_SEC;
	}

	public static int getEffectUpdateDelaySec() {
		return EFFECT_UPDATE_DELAY_SEC;
	}

	public static int getStatusCountDurationMin() {
		return STATUS_COUNT_DURATION_MIN;
	}

	/**
	 * Returns the field's own list, not a copy, so a caller that changes it also changes what
	 * later shuffles draw from.
	 */
	public static List<Double> getStatusPercents() {
		return STATUS_PERCENTS;
	}

	/**
	 * Builds a new shuffled map on each call and advances the shared rand, so two calls rarely
	 * agree.
	 */
	public static Map<Integer, Double> getRanStatusPercentsMap() {
		return getRanStatusPercentMap();
	}

	public static double getStatusChangePercent() {
		return STATUS_CHANGE_PER;
	}

	public static int getCoinDropCountMax() {
		return COIN_DROP_COUNT_MAX;
	}

	public static int getCoinConsumesWhenItemUse() {
		return COIN_CONSUMES_WHEN_ITEM_USE;
	}

	public static int getMinHpToDropCoinAddPercent() {
		return MIN_HP_TO_DROP_COIN_ADD_PERCENT;
	}

	public static int getCoinsPerNormal() {
		return COINS_PER_NORMAL;
	}

	public static int getCoinsPerSpecial() {
		return COINS_PER_SPECIAL;
	}

	public static int getNormalCoinNumsOnDrop() {
		return NORMAL_COIN_NUMS_ON_DROP;
	}

	public static int getMinCoinsToHave() {
		return MIN_COINS_TO_HAVE;
	}

	/**
	 * Every caller gets the same instance until the next initialize replaces it.
	 */
	public static Pet getDefaultPet() {
		return DEFAULT_PET;
	}

	public static int getStartPetCount() {
		return START_PET_COUNT;
	}

	public static String getStartPetProductId() {
		return START_PET_PRODUCT_ID;
	}

	public static int getDefaultHp() {
		return DEFAULT_HP;
	}

	public static int getHatchHp() {
		return HATCH_HP;
	}

	public static int getMinHp() {
		return MIN_HP;
	}

	public static int getMaxHp() {
		return MAX_HP;
	}

	public static int getReduceHpAmount() {
		return REDUCE_HP_AMOUNT;
	}

	public static int getReduceHpAmountOnActivate() {
		return REDUCE_HP_AMOUNT_ON_ACTIVATE;
	}

	public static int getWeakHpLessThan() {
		return WEAK_HP_LESS_THAN;
	}

	public static int getStrongHpMoreThan() {
		return STRONG_HP_MORE_THAN;
	}

	public static List<Double> getReactLevelRange() {
		return REACT_LEVEL_RANGE;
	}

	public static int getAgeCountDurationMin() {
		return AGE_COUNT_DURATION_MIN;
	}

	/**
	 * The list is read by position: index 0 for the default pet, and PetAge.KID.ordinal() in
	 * initKidProperties.
	 */
	public static List<Integer> getAgeRemainTimes() {
		return AGE_REMAIN_TIMES;
	}

	public static int getReactTime() {
		return REACT_TIME;
	}

	public static int getNotiLowHp() {
		return NOTI_LOW_HP;
	}

	public static Pet initEggProperties(Pet pet) {
		// Prepares an egg. Only the coin points, status maps and status are reset, while HP, age
		// and state are left as the pet had them.
		pet.setBasicProp(TPet.COIN_DROP_POINT, 0.0);
		// The special drop point restarts from the pet's own basic point, so that property must
		// already be set on the pet.
		pet.setBasicProp(TPet.SPECIAL_COIN_DROP_POINT, Convert.toDouble(pet.getBasicProp(TPet.SPECIAL_COIN_DROP_BASIC_POINT)));
		pet.setBasicProp(TPet.STATUS_PERCENT_MAP, getRanStatusPercentMap());
		pet.setBasicProp(TPet.STATUS_HAPPY_MAP, getStatusHappyMap());
		pet.setBasicProp(TPet.STATUS, PetStatus.NORMAL);
		return pet;
	}

	/**
	 * Starts the kid at HATCH_HP with its KID entry from AGE_REMAIN_TIMES, and fresh percent and
	 * happy maps like an egg.
	 */
	public static Pet initKidProperties(Pet pet) {
		pet.setBasicProp(TPet.HP, getHatchHp());
		pet.setBasicProp(TPet.AGE, PetAge.KID);
		// The list's order must follow PetAge ordinals. With the default list [60, 1440, 4320,
		// 1440, 4320], an ordinal of 1 would give 1440.
		pet.setBasicProp(TPet.AGE_REMAIN_TIME, getAgeRemainTimes().get(PetAge.KID.ordinal()));
		pet.setBasicProp(TPet.COIN_DROP_POINT, 0.0);
		pet.setBasicProp(TPet.SPECIAL_COIN_DROP_POINT, Convert.toDouble(pet.getBasicProp(TPet.SPECIAL_COIN_DROP_BASIC_POINT)));
		pet.setBasicProp(TPet.STATUS_PERCENT_MAP, getRanStatusPercentMap());
		pet.setBasicProp(TPet.STATUS_HAPPY_MAP, getStatusHappyMap());
		// Unlike the default pet, which starts as STANDBY_BORN, a kid starts active.
		pet.setBasicProp(TPet.STATE, PetState.ACTIVATE);
		pet.setBasicProp(TPet.STATUS, PetStatus.NORMAL);
		return pet;
	}

// private member methods ----------------------------------------------------
	private static void initProperties(Node node) {
		final int defaultNotiLowHp = 10;
		final int defaultReactTime = 3;
		Map<String, String> data = null;
		if (node != null) {
			// When node is null, data stays null and every assignment below takes its default.
			data = XmlParser.getPetConfigMap(node);
		}
		// With data present, every key must exist. Integer.parseInt(null) throws
		// NumberFormatException, which stops loading at that field.
		SEC_PER_TIC = data == null ? 10 : Integer.parseInt(data.get("SEC_PER_TIC"));
		// Float.parseFloat on a missing key throws NullPointerException rather than
		// NumberFormatException.
		TIC_SPEED_MAGNIFICATION = data == null ? 1.0f : Float.parseFloat(data.get("TIC_SPEED_MAGNIFICATION"));
		HP_REDUCE_DURATION_MIN = data == null ? 10 : Integer.parseInt(data.get("HP_REDUCE_DURATION_MIN"));
		HAPPY_TIMER_DELAY_MIN = data == null ? 1 : Integer.parseInt(data.get("HAPPY_TIMER_DELAY_MIN"));
		BLINK_PET_SEC = data == null ? 1 : Integer.parseInt(data.get("BLINK_PET_SEC"));
		DROPCOIN_EFFECT_DURATION_SEC = data == null ? 3 : Integer.parseInt(data.get("DROPCOIN_EFFECT_DURATION_SEC"));
		USERACT_EFFECT_DURATION_SEC = data == null ? 3 : Integer.parseInt(data.get("USERACT_EFFECT_DURATION_SEC"));
		AGING_EFFECT_DURATION_SEC = data == null ? 4 : Integer.parseInt(data.get("AGING_EFFECT_DURATION_SEC"));
		EFFECT_UPDATE_DELAY_SEC = data == null ? 1 : Integer.parseInt(data.get("EFFECT_UPDATE_DELAY_SEC"));
		STATUS_COUNT_DURATION_MIN = data == null ? 1 : Integer.parseInt(data.get("STATUS_COUNT_DURATION_MIN"));
		STATUS_PERCENTS = data == null ? new ArrayList<Double>(Arrays.asList(80.0, 60.0, 40.0, 20.0)) : Convert.toDoubleList(data.get("STATUS_PERCENTS"));
		// The value is parsed as an int and widened to double, so "80" becomes 80.0 while "80.5"
		// throws.
		STATUS_CHANGE_PER = data == null ? 80.0 : Integer.parseInt(data.get("STATUS_CHANGE_PER"));
		COIN_DROP_COUNT_MAX = data == null ? 99 : Integer.parseInt(data.get("COIN_DROP_COUNT_MAX"));
		COIN_CONSUMES_WHEN_ITEM_USE = data == null ? 1 : Integer.parseInt(data.get("COIN_CONSUMES_WHEN_ITEM_USE"));
		MIN_HP_TO_DROP_COIN_ADD_PERCENT = data == null ? 30 : Integer.parseInt(data.get("MIN_HP_TO_DROP_COIN_ADD_PERCENT"));
		int coinsPerNormal = data == null ? 1 : Integer.parseInt(data.get("COINS_PER_NORMAL"));
		COINS_PER_NORMAL = coinsPerNormal;
		// The ratio is also written into the PetCoin constant, so PetCoin reflects the loaded
		// value as soon as this line runs. The defaults are 1 for normal and 10 for special.
		PetCoin.NORMAL.setCoinsPerOneCoin(coinsPerNormal);
		int coinsPerSpecial = data == null ? 10 : Integer.parseInt(data.get("COINS_PER_SPECIAL"));
		COINS_PER_SPECIAL = coinsPerSpecial;
		PetCoin.SPECIAL.setCoinsPerOneCoin(coinsPerSpecial);
		NORMAL_COIN_NUMS_ON_DROP = data == null ? 5 : Integer.parseInt(data.get("NORMAL_COIN_NUMS_ON_DROP"));
		MIN_COINS_TO_HAVE = data == null ? 10 : Integer.parseInt(data.get("MIN_COINS_TO_HAVE"));
		START_PET_COUNT = data == null ? 1 : Integer.parseInt(data.get("START_PET_COUNT"));
		START_PET_PRODUCT_ID = data == null ? "" : data.get("START_PET_PRODUCT_ID");
		DEFAULT_HP = data == null ? 70 : Integer.parseInt(data.get("DEFAULT_HP"));
		HATCH_HP = data == null ? 70 : Integer.parseInt(data.get("HATCH_HP"));
		MIN_HP = data == null ? 0 : Integer.parseInt(data.get("MIN_HP"));
		MAX_HP = data == null ? 100 : Integer.parseInt(data.get("MAX_HP"));
		REDUCE_HP_AMOUNT = data == null ? 1 : Integer.parseInt(data.get("REDUCE_HP_AMOUNT"));
		REDUCE_HP_AMOUNT_ON_ACTIVATE = data == null ? 2 : Integer.parseInt(data.get("REDUCE_HP_AMOUNT_ON_ACTIVATE"));
		WEAK_HP_LESS_THAN = data == null ? 30 : Integer.parseInt(data.get("WEAK_HP_LESS_THAN"));
		STRONG_HP_MORE_THAN = data == null ? 80 : Integer.parseInt(data.get("STRONG_HP_MORE_THAN"));
		AGE_COUNT_DURATION_MIN = data == null ? 1 : Integer.parseInt(data.get("AGE_COUNT_DURATION_MIN"));
		// The XML key read here is AGE_RAMAIN_TIMES as spelled, which differs from the field name.
		AGE_REMAIN_TIMES = data == null ? new ArrayList<Integer>(Arrays.asList(60, 1440, 4320, 1440, 4320)) : Convert.toIntegerList(data.get("AGE_RAMAIN_TIMES"));
		REACT_LEVEL_RANGE = data == null ? new ArrayList<Double>(Arrays.asList(0.0, 40.0, 80.0)) : Convert.toDoubleList(data.get("REACT_LEVEL_RANGE"));
		REACT_TIME = data == null ? defaultReactTime : Integer.parseInt(data.get("REACT_TIME"));
		NOTI_LOW_HP = data == null ? defaultNotiLowHp : Integer.parseInt(data.get("NOTI_LOW_HP"));
	}

	private static void initDefaultPet() {
		DEFAULT_PET = Pet.newVoidIns();
		try {
			// The flag stays on for the whole batch of setBasicProp calls, and the finally block
			// turns it off even if a setter throws.
			DEFAULT_PET.setStopPropagation(true);
			DEFAULT_PET.setBasicProp(TPet._ID, 0);
			DEFAULT_PET.setBasicProp(TPet.PRODUCT_ID, PetConfig.getStartPetProductId());
			DEFAULT_PET.setBasicProp(TPet.NAME, "");
			DEFAULT_PET.setBasicProp(TPet.AGE, PetAge.EGG);
			// Takes the first entry, 60 with the defaults. An empty list throws here, and the
			// catch below handles it.
			DEFAULT_PET.setBasicProp(TPet.AGE_REMAIN_TIME, AGE_REMAIN_TIMES.get(0));
			DEFAULT_PET.setBasicProp(TPet.COIN_DROP_POINT, 0.0);
			DEFAULT_PET.setBasicProp(TPet.SPECIAL_COIN_DROP_POINT, 0.0);
			DEFAULT_PET.setBasicProp(TPet.SPECIAL_COIN_DROP_BASIC_POINT, 0.0);
			DEFAULT_PET.setBasicProp(TPet.HP, PetConfig.getDefaultHp());
			DEFAULT_PET.setBasicProp(TPet.HP_MAX, PetConfig.getMaxHp());
			DEFAULT_PET.setBasicProp(TPet.STATUS, PetStatus.NORMAL);
			// These calls draw from rand, which is why initialize must seed it first.
			DEFAULT_PET.setBasicProp(TPet.STATUS_PERCENT_MAP, getRanStatusPercentMap());
			DEFAULT_PET.setBasicProp(TPet.STATUS_HAPPY_MAP, getStatusHappyMap());
			DEFAULT_PET.setBasicProp(TPet.STATUS_CHANGE_PERCENT, getStatusChangePercent());
			DEFAULT_PET.setBasicProp(TPet.STATE, PetState.STANDBY_BORN);
			DEFAULT_PET.setBasicProp(TPet.LIFE_TIME, 0);
			// Each default map is a new empty HashMap, so the default pet shares no map with any
			// other pet.
			DEFAULT_PET.setBasicProp(TPet.GENE_MAP, getDefaultGeneMap());
			DEFAULT_PET.setBasicProp(TPet.NATURE_MAP, getDefaultNatureMap());
			DEFAULT_PET.setBasicProp(TPet.EQUIP_ITEM_MAP, getDefaultEquipItemMap());
			DEFAULT_PET.setBasicProp(TPet.REACT, PetReact.NONE);
		} catch (Exception e) {
			// The failure is only logged, not rethrown, so DEFAULT_PET keeps just the properties
			// set before the failing line.
			Tr.e(Tr.TAG, "PetConfig::initDefaultPet():e : " + e);
		}
		finally {
		DEFAULT_PET.setStopPropagation(false);
		}
	}

	private static List<Double> getRanStatusPercent() {
		// Shuffles a copy, so the order of STATUS_PERCENTS itself is never changed.
		List<Double> percents = new ArrayList<Double>(STATUS_PERCENTS);
		// Shuffles with the shared rand. With the defaults [80, 60, 40, 20], one call might return
		// [40, 80, 20, 60].
		Collections.shuffle(percents, rand);
		return percents;
	}

	private static Map<Integer, Double> getRanStatusPercentMap() {
		List<Double> ranPercents = getRanStatusPercent();
		Map<Integer, Double> map = new HashMap<Integer, Double>();
		PetStatus[] stati = PetStatus.values();
		final int max = stati.length;
		// Keys run from 1 to values().length − 1, so status ordinal 0 gets no entry.
		// STATUS_PERCENTS needs at least that many entries, or get throws
		// IndexOutOfBoundsException. Extra entries are ignored. For example, with five statuses
		// and the shuffle [40, 80, 20, 60], the map is {1=40, 2=80, 3=20, 4=60}.
		for (int i = 1; i < max; i++) {
			map.put(i, ranPercents.get(i - 1));
		}
		return map;
	}

	private static Map<Integer, Long> getStatusHappyMap() {
		Map<Integer, Long> map = new HashMap<Integer, Long>();
		PetStatus[] stati = PetStatus.values();
		final int max = stati.length;
		// Uses the same keys as the percent map, each starting at 0L, so the two maps line up key
		// for key.
		for (int i = 1; i < max; i++) {
			map.put(i, 0L);
		}
		return map;
	}

	private static Map<String, String> getDefaultGeneMap() {
		return new HashMap<String, String>();
	}

	private static Map<Integer, Integer> getDefaultNatureMap() {
		return new HashMap<Integer, Integer>();
	}

	private static Map<Integer, Integer> getDefaultEquipItemMap() {
		return new HashMap<Integer, Integer>();
	}

}

/*
 * Wraps one Pet and exposes its combined properties through typed getters. Each getter reads
 * getTotalProp with a TPet key, then either casts the result or converts it through Convert. A
 * bitmap is also cached: getBm loads it once through ImgCtrl, and updateBm replaces it. The
 * rebirth countdown is read from the farm's pet with the same id, not from the wrapped object.
 */
package com.qualario.sw.pet.comm;

import android.graphics.Bitmap;

import com.kg.lib337.util.Tr;
import com.qualario.sw.pet.game.ctrl.ImgCtrl;
import com.qualario.sw.pet.game.db.TPet;
import com.qualario.sw.pet.game.farm.PetFarm;
import com.qualario.sw.pet.game.nature.Nature;
import com.qualario.sw.pet.game.nature.NatureType;
import com.qualario.sw.pet.game.pet.Pet;
import com.qualario.sw.pet.game.pet.PetAge;
import com.qualario.sw.pet.game.pet.PetReact;
import com.qualario.sw.pet.game.pet.PetState;
import com.qualario.sw.pet.game.pet.PetStatus;
import com.qualario.sw.pet.game.preference.NatureConfig;
import com.qualario.sw.pet.game.util.Convert;

import java.util.Map;

/**
 * Read-only view of a pet's properties and bitmap.
 */
public class GamePet {
	
	/**
	 * Getters read this pet live on each call, so results follow its current state rather than a
	 * snapshot taken at construction.
	 */
	private Pet pet;
	/**
	 * Null until getBm or updateBm first runs.
	 */
	private Bitmap bm;
	
	public GamePet(Pet pet) {
		this.pet = pet;
	}
	
	public static GamePet createFromPet(Pet pet) {
		return new GamePet(pet);
	}

	/**
	 * @return iD int
	 */
	public int getId() {
		// The id is also used by getRemainTimeToReBorn to look the pet up in the farm.
		return Convert.toInteger(pet.getTotalProp(TPet._ID));
	}

	/**
	 * @return name String
	 */
	public String getName() {
		return (String)pet.getTotalProp(TPet.NAME);
	}

	/**
	 * @return age PetAge
	 */
	public PetAge getAge() {
		return (PetAge)pet.getTotalProp(TPet.AGE);
	}

	/**
	 * @return ageRemainTime int
	 */
	public int getAgeRemainTime() {
		// The log line reads the property once, and the return reads it again.
		Tr.d(Tr.TAG, "GamePet::getAgeRemainTime():Convert.toInteger(pet.getTotalProp(TPet.AGE_REMAIN_TIME)) : "+Convert.toInteger(pet.getTotalProp(TPet.AGE_REMAIN_TIME)));
		return Convert.toInteger(pet.getTotalProp(TPet.AGE_REMAIN_TIME));
	}

	public double getCoinDropPoint() {
		return Convert.toDouble(pet.getTotalProp(TPet.COIN_DROP_POINT));
	}

	/**
	 * @return double
	 */
	public double getSpecialCoinDropPoint() {
		return Convert.toDouble(pet.getTotalProp(TPet.SPECIAL_COIN_DROP_POINT));
	}

	/**
	 * @return double
	 */
	public double getSpecialCoinDropBasicPoint() {
		return Convert.toDouble(pet.getTotalProp(TPet.SPECIAL_COIN_DROP_BASIC_POINT));
	}
	
	public int getHp() {
		return Convert.toInteger(pet.getTotalProp(TPet.HP));
	}

	public int getHpMax() {
		return Convert.toInteger(pet.getTotalProp(TPet.HP_MAX));
	}

	public PetStatus getStatus() {
		return (PetStatus)pet.getTotalProp(TPet.STATUS);
	}

	/**
	 * @return Map<Integer, Double>
	 */
	@SuppressWarnings("unchecked")
	public Map<Integer, Double> getStatusPercentMap() {
		// Unchecked cast: a stored map with other key or value types fails only when an element is
		// used, not here.
		return (Map<Integer, Double>)pet.getTotalProp(TPet.STATUS_PERCENT_MAP);
	}

	/**
	 * @return Map<Integer, Long>
	 */
	@SuppressWarnings("unchecked")
	public Map<Integer, Long> getStatusHappyMap() {
		return (Map<Integer, Long>)pet.getTotalProp(TPet.STATUS_HAPPY_MAP);
	}

	/**
	 * @return double
	 */
	public double getStatusChangePercent() {
		return Convert.toDouble(pet.getTotalProp(TPet.STATUS_CHANGE_PERCENT));
	}

	/**
	 * @return petState PetState
	 */
	public PetState getState() {
		return (PetState)pet.getTotalProp(TPet.STATE);
	}
	
	/**
	 * @return lifeTime long
	 */
	public long getLifeTime() {
		return Convert.toLong(pet.getTotalProp(TPet.LIFE_TIME));
	}

	/**
	 * @return Map<String, String>
	 */
	@SuppressWarnings("unchecked")
	public Map<String, String> getGeneMap() {
		return (Map<String, String>)pet.getTotalProp(TPet.GENE_MAP);
	}

	/**
	 * @return Map<Integer, Integer>
	 */
	@SuppressWarnings("unchecked")
	public Map<Integer, Integer> getNatureMap() {
		return (Map<Integer, Integer>)pet.getTotalProp(TPet.NATURE_MAP);
	}

	/**
	 * @return Map<Integer, Integer>
	 */
	@SuppressWarnings("unchecked")
	public Map<Integer, Integer> getEquipItemMap() {
		return (Map<Integer, Integer>)pet.getTotalProp(TPet.EQUIP_ITEM_MAP);
	}

	/**
	 * @return double
	 */
	public double getAgingSpeedAdd() {
		return Convert.toDouble(pet.getTotalProp(TPet.AGING_SPEED_ADD));
	}

	public PetReact getReact() {
		return (PetReact)pet.getTotalProp(TPet.REACT);
	}
	
	/**
	 * @return the nature stored under the CHARACTER type
	 */
	public Nature getCharacterNature() {
		// The key is the ordinal of NatureType.CHARACTER, so reordering that enum changes which
		// entry is read.
		return NatureConfig.getNature(getNatureMap().get(NatureType.CHARACTER.ordinal()));
	}
	
	/**
	 * Reloads the pet bitmap.
	 * @return PetBase img
	 */
	public Bitmap updateBm() {
		// Uses blink image 1, the same image getBm loads on first use.
		bm = ImgCtrl.getIns().getPetBitmap(pet, 1, false);
		return bm;
	}
	
	/**
	 * Reloads the pet bitmap with the given blink image.
	 * @return img
	 */
	public Bitmap updateBm(int blink) {
		bm = ImgCtrl.getIns().getPetBitmap(pet, blink, false);
		return bm;
	}
	
	/**
	 * @return cached pet bitmap, loaded on first use
	 */
	public Bitmap getBm () {
		// The first call fills the cache. Later calls return that same bitmap until updateBm
		// replaces it.
		if (bm == null) {
			bm = updateBm();
		}
		return bm;
	}
	
	public long getRemainTimeToReBorn () {
		// The pet must still be in the farm under this id, because the result of getPet is used
		// without a check.
		long minutes = Convert.toLong(PetFarm.getIns().getPet(getId()).getTotalProp(TPet.AGE_REMAIN_TIME));
		// The remaining age time is taken as minutes and returned in seconds; for example, 5
		// minutes gives 300.
		return minutes*(60);
	}
}

/*
 * Maps a pet's status value to one of three reaction levels, each carrying an image name, an item
 * effect multiplier and two coin drop point bonuses; the thresholds are read from PetConfig on
 * every call.
 */
package com.qualario.sw.pet.game.pet;

import com.qualario.sw.pet.game.preference.PetConfig;

import java.util.List;

public enum PetReactLevel {
	GOOD("good", 1.5, 25, 0),
	SOSO("soso", 1, 10, 10),
	BAD("bad", 0.5, 0, 20),
	;
	
	private String imgName;
	private double itemEffectMagnification;
	private double coinDropPointAdd;
	private double specialCoinDropPointAdd;
	
	/**
	 * The int point arguments are widened into the double fields.
	 */
	private PetReactLevel(String imgName, double itemEffectMagnification
			, int coinProducePointAdd, int specialCoinProducePointAdd) {
		this.imgName = imgName;
		this.itemEffectMagnification = itemEffectMagnification;
		this.coinDropPointAdd = coinProducePointAdd;
		this.specialCoinDropPointAdd = specialCoinProducePointAdd;
	}
	/**
	 * Null gives SOSO; otherwise only range indexes 1 and 2 are read, and each is an exclusive
	 * upper bound: with 30 and 70 there, 29 is BAD, 30 is SOSO and 70 is GOOD.
	 */
	public static PetReactLevel getByStatusValue(Double statusValue) {
		PetReactLevel level;
		if(statusValue == null) {
			level = SOSO;
			
		} else {
			List<Double> range = PetConfig.getReactLevelRange();
			if(statusValue < range.get(1))
				level = BAD;
			else if(statusValue < range.get(2))
				level = SOSO;
			else
				level = GOOD;
		}
		return level;
	}

	public String getImgName() {return imgName;}
	public double getItemEffectMagnification() {return itemEffectMagnification;}
	public double getCoinDropPointAdd() {return coinDropPointAdd;}
	public double getSpecialCoinDropPointAdd() {return specialCoinDropPointAdd;}
}

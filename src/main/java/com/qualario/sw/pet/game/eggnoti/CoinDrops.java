/*
 * Holds one pet's counts of normal and special coin drops. Counts grow through chained add methods
 * and reset to zero, and getTotalCoins turns them into coins with per-drop values from PetConfig.
 * Instances come from newIns or newVoidIns, and getClone copies all three fields into a fresh one.
 */
package com.qualario.sw.pet.game.eggnoti;

import com.kg.lib337.util.IClone;
import com.qualario.sw.pet.game.preference.PetConfig;

public class CoinDrops implements IClone<CoinDrops>{
    private int petId;
    private int coins;
    private int specialCoins;

    /**
     * Private, so instances come only from the static factories; a void instance starts with every
     * field at 0.
     */
    private CoinDrops() {}

    public static CoinDrops newIns(int petId, int coins, int specialCoins) {
        CoinDrops drops = newVoidIns();
        drops.setPetId(petId);
        drops.setCoins(coins);
        drops.setSpecialCoins(specialCoins);
        return drops;
    }

    public static CoinDrops newVoidIns() {
        return new CoinDrops();
    }

    @Override
    public CoinDrops getClone() {
        return copy(newVoidIns(), this);
    }

    @Override
    public CoinDrops copy(CoinDrops to, CoinDrops from) {
        to.setPetId(from.getPetId());
        to.setCoins(from.getCoins());
        to.setSpecialCoins(from.getSpecialCoins());
        return to;
    }

    public int getPetId() {
        return petId;
    }

    public void setPetId(int petId) {
        this.petId = petId;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getSpecialCoins() {
        return specialCoins;
    }

    public void setSpecialCoins(int specialCoins) {
        this.specialCoins = specialCoins;
    }

    /**
     * Counts drops, not value: 2 normal and 1 special give 3.
     */
    public int getDropCount() {
        return coins + specialCoins;
    }

    /**
     * E.g. 2 normal and 1 special drop with per-drop values of 1 and 5 give 2*1 + 1*5 = 7.
     */
    public int getTotalCoins() {
        return coins * PetConfig.getCoinsPerNormal() + specialCoins * PetConfig.getCoinsPerSpecial();
    }

    public CoinDrops addCoins(int coins) {
        this.coins += coins;
        return this;
    }

    public CoinDrops addSpecialCoins(int specialCoins) {
        this.specialCoins += specialCoins;
        return this;
    }

    /**
     * Returns this so a reset can chain straight into addCoins.
     */
    public CoinDrops reset() {
        this.coins = 0;
        this.specialCoins = 0;
        return this;
    }
}

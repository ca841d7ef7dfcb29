/*
 * Defines the coin kinds a pet drops, each with an effect and a coin value per drop, and picks one
 * kind from a ratio map.
 */
package com.qualario.sw.pet.game.pet;

import com.qualario.sw.pet.game.img.Effect;
import com.qualario.sw.pet.game.res.Str;

import java.util.Map;

public enum PetCoin {
    NORMAL(Effect.coin_normal, 1),
    SPECIAL(Effect.coin_special, 10),
    ;

    private Str str;
    private Str descript;
    private Effect effect;
    private int coinsPerOneCoin;

    PetCoin(Effect effect, int oneCoinCount) {
        this.effect = effect;
        this.coinsPerOneCoin = oneCoinCount;
    }

    public PetCoin setStr(Str str) {
        this.str = str;
        return this;
    }

    public PetCoin setDescript(Str str) {
        this.descript = str;
        return this;
    }

    public Str getStr() {
        return str;
    }

    public Str getDescript() {
        return descript;
    }

    public Effect getEffect() {
        return effect;
    }

    public int getCoinsPerOneCoin() {
        return coinsPerOneCoin;
    }

    public void setCoinsPerOneCoin(int coinsPerOneCoin) {
        this.coinsPerOneCoin = coinsPerOneCoin;
    }

    /**
     * Adds up the percentages in coinRatioMap, keyed by ordinal, for each kind after NORMAL. It
     * returns the first kind whose running sum reaches rand times 100 and falls back to NORMAL.
     * Example: map {1: 5.0} with rand 0.03 gives 3.0, which returns SPECIAL; rand 0.5 gives 50 and
     * returns NORMAL.
     */
    public static PetCoin dropCoin( Map<Integer,Double> coinRatioMap, float rand){
        float sum = 0;
        // Going through Float.toString turns 0.03f into the double 0.03 before scaling, instead of
        // its wider binary value.
        Double randPercent = Double.parseDouble( Float.toString( rand ) ) * 100;
        PetCoin[] coins = values();
        int max = coins.length;
        for (int i = 1; i < max; i++) {
            if ( coinRatioMap.containsKey(coins[i].ordinal() ) ) {
                sum += coinRatioMap.get(coins[i].ordinal() ).doubleValue();
                if (sum >= randPercent) {
                    return coins[i];
                }
            }
        }
        return NORMAL;
    }

}

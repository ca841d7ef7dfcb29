/*
 * Lists home reactions and picks one for a pet's life stage, or gift when a gift is given. Each
 * stage maps to a list of five entries. The last chosen index is kept in a static field, so two
 * back-to-back non-gift picks never share an index.
 */
package com.qualario.sw.pet.game.pet;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public enum PetHomeReact {
    NONE,
    gift,
    //kid
    preach,
    selfies,
    nosanta,
    bonobono,
    surprise,
    //adult
    heydude,
    peepingtom,
    dayoff,
    realworld,
    behappy,
    //old
    goodday,
    timeisgold,
    casablanca,
    dontshake,
    sweethome,
    //revive
    sbs,
    eggforbreakfast,
    silenceisgolden,
    columbus,
    illbedone,
    ;

    /**
     * Index of the last non-gift pick; it starts at 0, so the first pick also avoids index 0.
     */
    private static int preIdx;

    private static List<PetHomeReact> EGG_LIST = Arrays.asList(sbs,
            eggforbreakfast,
            silenceisgolden,
            columbus,
            illbedone);

    private static List<PetHomeReact> KID_LIST = Arrays.asList(preach,
            selfies,
            nosanta,
            bonobono,
            surprise
            );
    private static List<PetHomeReact> ADULT_LIST = Arrays.asList(heydude,
            peepingtom,
            dayoff,
            realworld,
            behappy);
    private static List<PetHomeReact> OLD_LIST = Arrays.asList(goodday,
            timeisgold,
            casablanca,
            dontshake,
            sweethome);
    private static List<PetHomeReact> REVIVE_LIST = Arrays.asList(sbs,
            eggforbreakfast,
            silenceisgolden,
            columbus,
            illbedone);

    private static Map<PetAge, List<PetHomeReact>> MAP = new HashMap<PetAge, List<PetHomeReact>>(){{
        put( PetAge.EGG, EGG_LIST );
        put( PetAge.KID, KID_LIST );
        put( PetAge.ADULT, ADULT_LIST );
        put( PetAge.OLD, OLD_LIST );
        put( PetAge.REVIVE, REVIVE_LIST);
    }};

    /**
     * Must match the length of every list in MAP, since indexes are drawn from 0 to LIST_LEN minus
     * 1.
     */
    private static int LIST_LEN = 5;

    // random index that differs from the previously chosen one
    public static int getRanIdx() {
        // Draws again until the result differs from preIdx, but stores nothing; getRanReact
        // records the choice.
        int idx = rand.nextInt(LIST_LEN);
        if (preIdx == idx) {
            idx = getRanIdx();
        }
        return idx;
    }

    private static Random rand = new Random();

    /**
     * Gift takes priority over age and leaves preIdx unchanged; otherwise the drawn index is
     * stored before it picks from that age's list.
     */
    public static PetHomeReact getRanReact(PetAge petAge, boolean isGift) {
        PetHomeReact react;
        if (isGift) {
            react = PetHomeReact.gift;
        } else {
            int idx = getRanIdx();
            preIdx = idx;
            react = MAP.get( petAge ).get( idx );
        }
        return react;
    }
}

package com.qualario.sw.pet.game.ctrl;

import android.content.Context;

import com.kg.lib337.util.Tr;
import com.qualario.sw.pet.game.db.GameDB;
import com.qualario.sw.pet.game.db.TPet;
import com.qualario.sw.pet.game.farm.PetFarm;
import com.qualario.sw.pet.game.farm.PetHouse;
import com.qualario.sw.pet.game.img.PetBlinkCtrl;
import com.qualario.sw.pet.game.pet.Pet;
import com.qualario.sw.pet.game.preference.NatureConfig;
import com.qualario.sw.pet.game.preference.PetConfig;
import com.qualario.sw.pet.game.util.Convert;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Pet Controller
 *
 */
public class PetCtrl {
    // static
    private static PetCtrl INS = null;

    // static
    private static long TIC_TIMER_DELAY = 0;
    /**
     * Initial delay for the timer. 0 fires the first tick right after scheduling.
     */
    private static long TIC_TIMER_WHEN = 0;

    // instance
    private Context context = null;
    /**
     * Set only by initialize(). getPetCount and updateDB need it.
     */
    private GameDB db = null;
    /**
     * Must be set before createUI or updateUI run, as updateUI calls it without a null check.
     */
    private IPetCtrlListener listener = null;

    // Timer
    private Timer timer = null;

    /**
     * @constructor
     */
    private PetCtrl() {
        Tr.d(Tr.TAG, "PetCtrl::PetCtrl():1 : 1");
    }

    /**
     * initialize
     *
     * @param context
     */
    public void initialize(Context context) {
        this.context = context;

        // set pet timer ms
        float secPerTic = Convert.toFloat(PetConfig.getSecPerTic());
        float ticSpeedMag = PetConfig.getTicSpeedMagnification();
        float ticSecAfterMag = secPerTic / ticSpeedMag;
        // Tick period in ms: seconds per tic divided by the speed factor, so 60 s at factor 2
        // gives 30000. Timer.schedule rejects a period of zero or less.
        TIC_TIMER_DELAY = Convert.toLong(ticSecAfterMag * 1000.0f);

        // initialize
        TIC_TIMER_WHEN = 0;

        // db
        openDB();
        // Order matters: initDB needs the db opened above, and PetFarm receives this same db.
        initDB();

        // pet farm
        PetFarm.getIns().initialize(db);
    }

    /**
     * Get instance
     *
     * @return
     */
    public static PetCtrl getIns() {
        // Creates the instance on first use. initialize() must still be called before any db work.
        if (INS == null) {
            INS = new PetCtrl();
        }
        return INS;
    }

    /**
     * Get TIC_TIMER_DELAY
     *
     * @return
     */
    public long getTicTimerDelay() {
        return TIC_TIMER_DELAY;
    }

    /**
     * Get listener
     *
     * @return
     */
    public IPetCtrlListener getListener() {
        return listener;
    }

    /**
     * Set listener
     *
     * @param listener
     */
    public void setListener(IPetCtrlListener listener) {
        this.listener = listener;
    }

    /**
     * Get game db
     *
     * @return
     */
    public GameDB getDB() {
        return db;
    }

    /**
     * ReStart
     */
    public void reStart() {
        // stop timer
        stopTimer();

        // create ui
        createUI();

        // restart timer
        reStartTimer();

        // restart blink
        PetBlinkCtrl.getIns().reStart();
    }

    /**
     * Stop tic
     */
    public void stopTic() {
        // stop timer
        stopTimer();
    }

    /**
     * Start tic
     */
    public void startTic() {
        // restart timer
        reStartTimer();
    }

    /**
     * on off timer
     */
    public void onOffTimer(boolean op) {
    }

    /**
     * on off alarm
     *
     * @param op
     */
    public void onOffAlarm(boolean op) {
    }

    /**
     * Get pet count
     *
     * @return
     */
    public int getPetCount() {
        // db
        if (db == null) {
            // Calling this before initialize() is an error, not a count of zero.
            throw new Error("GameDB not ready");
        }

        return db.getPetCount();
    }

    /**
     * updateDBUI
     *
     */
    public void updateDBUI(Pet tgtPet) {
        updateDBUI(tgtPet, null, null);
    }

    /**
     * updateDBUI
     *
     */
    public void updateDBUI(Pet tgtPet, TPet dbPet) {
        updateDBUI(tgtPet, dbPet, null);
    }

    /**
     * updateDBUI
     *
     */
    public void updateDBUI(Pet tgtPet, TPet dbPet, Object type) {
        // db
        updateDB(tgtPet, dbPet, type);

        // ui
        updateUI(tgtPet, dbPet, type);
    }

    /**
     * updateDB
     *
     * @param tgtPet
     */
    public void updateDB(Pet tgtPet) {
        db.update(tgtPet);
    }

    /**
     * updateDB
     *
     * @param tgtPet
     * @param dbPet
     */
    public void updateDB(Pet tgtPet, TPet dbPet) {
        // dbPet is ignored. Only tgtPet is written.
        updateDB(tgtPet);
    }

    /**
     * updateDB
     *
     * @param tgtPet
     * @param dbPet
     * @param type
     */
    public void updateDB(Pet tgtPet, TPet dbPet, Object type) {
        // dbPet and type are ignored. Only tgtPet is written.
        updateDB(tgtPet);
    }

    /**
     * Update ui
     *
     * @param tgtPet
     */
    public void updateUI(Pet tgtPet) {
        listener.onChangePet(tgtPet);
    }

    /**
     * Update ui
     *
     * @param tgtPet
     * @param dbPet
     */
    public void updateUI(Pet tgtPet, TPet dbPet) {
        updateUI(tgtPet);
    }

    /**
     * Update ui
     *
     * @param tgtPet
     * @param dbPet
     * @param type
     */
    public void updateUI(Pet tgtPet, TPet dbPet, Object type) {
        updateUI(tgtPet);
    }

    /**
     * Create ui
     *
     */
    private void createUI() {
        // Sends every house's pet to the listener. reStart calls this while the timer is stopped,
        // so no tick changes pets during the redraw.
        List<PetHouse> houses = PetFarm.getIns().getHouses();
        int size = houses.size();
        for (int i = 0; i < size; i++) {
            updateUI(houses.get(i).getPet());
        }
    }

    /**
     * ReStart timer
     */
    private void reStartTimer() {
        // create
        timer = new Timer();

        // schedule
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread, not the Android main thread.
                onTimer();
            }
        }, TIC_TIMER_WHEN, TIC_TIMER_DELAY);
    }

    /**
     * Stop timer
     */
    private void stopTimer() {
        // null check
        if (timer == null) {
            // A null field means no timer is running, so repeated stops do nothing. A cancelled
            // Timer cannot be scheduled again, so it is dropped and reStartTimer builds a new one.
            // A running timer must be stopped before restarting, because the field is replaced and
            // the old Timer could not be cancelled here.
            return;
        }

        // cancel
        timer.cancel();

        // purge
        timer.purge();

        // null
        timer = null;
    }

    /**
     * On timer
     */
    private void onTimer() {
        // pet farm tic
        PetFarm.getIns().onTic();
    }

    /**
     * Open db
     */
    private void openDB() {
        // create
        db = GameDB.getIns(context);

        // open
        db.open();
    }

    /**
     * Init db
     */
    private void initDB() {
        // Be sure that you call ‘open()’ method before calling this method.

        // exist check
        int petCount = db.getPetCount();
        if (petCount < 0) {
            // Seeds count pets of the configured start product into an empty store.
            String puppyProductId = PetConfig.getStartPetProductId();
            int count = PetConfig.getStartPetCount();
            for (int i = 0; i < count; i++) {
                // nature index follows the pet index, capped at the last nature
                int nid = Math.min(NatureConfig.getNatures().size() - 1, i);
                Pet pet = Pet.newDefaultIns(puppyProductId, nid);
                db.insert(pet);
            }
        }
    }
}

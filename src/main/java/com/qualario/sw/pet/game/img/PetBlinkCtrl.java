/*
 * Singleton that makes the current pet blink by cycling its bitmap index through 1..4 on a
 * repeating Timer. On each tick the index is passed to GamePet.updateBm and the pet is pushed to
 * ProxyControl. The period comes from the blink-seconds setting through initialize, which the
 * constructor calls. reStart replaces any running timer with a new one.
 */
package com.qualario.sw.pet.game.img;

import com.qualario.sw.pet.comm.GamePet;
import com.qualario.sw.pet.game.farm.PetFarm;
import com.qualario.sw.pet.game.pet.Pet;
import com.qualario.sw.pet.game.preference.PetConfig;
import com.qualario.sw.pet.game.util.Convert;
import com.qualario.sw.pet.game.util.Range;
import com.qualario.sw.pet.watch.ProxyControl;

import java.util.Timer;
import java.util.TimerTask;

public class PetBlinkCtrl
{
    private static PetBlinkCtrl INS;

    private Range range;

    private Timer timer;
    /**
     * Static, so it is shared; it is set in milliseconds by initialize and read only when a timer
     * is created.
     */
    private static long TIMER_DELAY;
    private static long TIMER_WHEN;

    private PetBlinkCtrl()
    {
        this.range = Range.create(1, 4, true);
        this.initialize();
    }

    public static PetBlinkCtrl getIns()
    {
        if(INS == null){ INS = new PetBlinkCtrl(); }
        return INS;
    }

    /**
     * A running timer keeps its old period, so a changed setting applies only after the next
     * reStart.
     */
    public void initialize()
    {
        // The seconds value is converted to milliseconds, so 2 seconds gives a 2000 ms period.
        TIMER_DELAY = Convert.toLong(PetConfig.getBlinkPetSec()) * 1000L;
        TIMER_WHEN = 0;
    }

    public void reStart()
    {
        this.stopTimer();
        this.reStartTimer();
    }

    private void reStartTimer()
    {
        this.timer = new Timer();
        // Schedules with a delay of 0 and repeats every TIMER_DELAY; Timer.schedule throws
        // IllegalArgumentException if the period is not above zero.
        this.timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                PetBlinkCtrl.this.onTimer();
            }
        }, TIMER_WHEN, TIMER_DELAY);
    }

    private void stopTimer()
    {
        if (this.timer != null)
        {
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }
    }

    /**
     * Runs on the timer thread and does nothing while no pet is current.
     */
    private void onTimer()
    {
        Pet currentPet = PetFarm.getIns().getCurPet();
        if(currentPet != null)
        {
            GamePet gamePet = currentPet.getGamePet();
            // next() yields the following index in the 1..4 range for this tick.
            gamePet.updateBm(this.range.next());

            ProxyControl.get().onUpdatePet(gamePet);
        }
    }

}

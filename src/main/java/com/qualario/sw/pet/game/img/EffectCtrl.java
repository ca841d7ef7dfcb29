/*
 * Singleton that plays one effect animation at a time on two java.util.Timer threads. Starting any
 * effect first cancels the running one without signalling onAniStop. It then signals onAniStart
 * and arms an update timer, which pushes a frame to ProxyControl and re-arms itself after the
 * configured delay. It also arms a duration timer that, after the effect's duration, stops the
 * updates and signals onAniStop. The effect field, the update timer and the duration timer are
 * shared between the caller's thread and the timer threads.
 */
package com.qualario.sw.pet.game.img;

import com.qualario.sw.pet.game.ctrl.ImgCtrl;
import com.qualario.sw.pet.game.pet.Pet;
import com.qualario.sw.pet.game.pet.PetReact;
import com.qualario.sw.pet.game.preference.PetConfig;
import com.qualario.sw.pet.watch.ProxyControl;

import java.util.Timer;
import java.util.TimerTask;

public class EffectCtrl
{
    private static EffectCtrl INS;

    /**
     * The effect currently playing; the timers read its frames and duration.
     */
    private Effect effect;
    private Timer durationTimer;
    private Timer updateTimer;

    private EffectCtrl()
    {
    }

    public static EffectCtrl getIns()
    {
        if(INS == null) { INS = new EffectCtrl(); }
        return INS;
    }

    public synchronized void startReact(Pet pet, PetReact react)
    {
        // Cancels any running effect quietly; the restart that follows signals onAniStart rather
        // than a stop.
        this.stopDurationTimer(false);

        // The frame count requested from ImgCtrl is the range length, so react asks for 2 images
        // and aging for 4.
        this.effect = Effect.react.setImgs(ImgCtrl.getIns().getReactImgs(pet, Effect.react.getRange().getLen()));
        this.start();
    }

    public synchronized void startHomeReact(Pet pet, boolean isGift)
    {
        this.stopDurationTimer(false);

        this.effect = Effect.react.setImgs(ImgCtrl.getIns().getHomeReactImgs(pet, Effect.react.getRange().getLen(), isGift));
        this.start();
    }

    public synchronized void startAging(Pet pet)
    {
        this.stopDurationTimer(false);

        this.effect = Effect.aging.setImgs(ImgCtrl.getIns().getAgingImgs(pet, Effect.aging.getRange().getLen()));
        this.start();
    }

    private void start()
    {
        this.reStart();
    }
    private void reStart()
    {
        // Guarantees that no earlier duration timer survives before a new one is created.
        this.stopDurationTimer(false);
        this.reStartDurationTimer();
    }

    private void reStartDurationTimer()
    {
        // onAniStart comes before the first onAniUpdate, which reStartUpdateTimer sends right
        // away.
        ProxyControl.get().onAniStart();

        this.stopUpdateTimer();
        this.reStartUpdateTimer();

        this.durationTimer = new Timer();
        // getDuration already returns milliseconds, which is the unit Timer.schedule expects.
        this.durationTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                // Runs on the duration timer's thread; this is the only caller that passes true,
                // so onAniStop fires only when an effect runs to its end.
                EffectCtrl.this.stopDurationTimer(true);
            }
        }, this.effect.getDuration());
    }

    /**
     * Synchronized with the public start methods, so expiry and a new start cannot interleave; it
     * does nothing extra when no timer is running.
     */
    private synchronized void stopDurationTimer(boolean withAniStop)
    {
        this.stopUpdateTimer();

        if(withAniStop){ ProxyControl.get().onAniStop(); }

        if(this.durationTimer != null)
        {
            this.durationTimer.cancel();
            this.durationTimer.purge();
            this.durationTimer = null;
        }
    }



    private void reStartUpdateTimer()
    {
        // The first frame is sent at once; later frames follow after each delay.
        ProxyControl.get().onAniUpdate(this.effect.getNextImg());
        this.updateTimer = new Timer();
        // The delay setting is in seconds and is converted to milliseconds, so 1 becomes 1000 ms.
        this.updateTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                EffectCtrl.this.onUpdateTimer();
            }
        }, PetConfig.getEffectUpdateDelaySec() * 1000L);
    }
    private synchronized void onUpdateTimer()
    {
        // The update timer is one-shot, so each tick replaces it with a fresh one, unless the
        // effect was stopped meanwhile.
        if(this.updateTimer == null) { return; }
        this.stopUpdateTimer();
        this.reStartUpdateTimer();
    }
    /**
     * Safe to call repeatedly; nulling the field is what makes onUpdateTimer stop re-arming.
     */
    private void stopUpdateTimer()
    {
        if(this.updateTimer != null)
        {
            this.updateTimer.cancel();
            this.updateTimer.purge();
            this.updateTimer = null;
        }
    }
}

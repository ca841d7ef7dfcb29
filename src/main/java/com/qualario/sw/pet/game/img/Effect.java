/*
 * Each constant is one animation effect with a fixed frame count, a frame list and a duration
 * kind. Because an enum constant is a single shared instance, its frames and position are shared
 * by every caller. setImgs loads the frames and rewinds to the first one. getNextImg returns the
 * current frame and steps the range. getDuration turns a configured number of seconds into
 * milliseconds.
 */
package com.qualario.sw.pet.game.img;

import android.graphics.Bitmap;

import com.kg.lib337.io.Loader;
import com.qualario.sw.pet.game.preference.PetConfig;
import com.qualario.sw.pet.game.util.Range;

import java.util.ArrayList;
import java.util.List;

public enum Effect
{
    /**
     * The int is the frame count; the range covers indices 0 to count-1, so aging with 4 covers
     * 0..3 and coins use index 0 only.
     */
    coin_normal(1, DURATION_TYPE.DROPCOIN_DURATION),
    coin_special(1, DURATION_TYPE.DROPCOIN_DURATION),
    react(2, DURATION_TYPE.USERACT_DURATION),
    aging(4, DURATION_TYPE.AGING_DURATION);

    /**
     * Stays null until setImgs is called, and getNextImg returns null in that state.
     */
    private List<Bitmap> imgs;

    private enum DURATION_TYPE { DROPCOIN_DURATION, USERACT_DURATION, AGING_DURATION; }

    private static Long DEFAULT_DURATION = 1000L;

    private Range range;
    private DURATION_TYPE durationType;

    Effect(int imgLen, DURATION_TYPE durationType)
    {
        this.range = Range.create(0, imgLen-1, true);
        this.durationType = durationType;
    }

    /**
     * Each kind reads its own seconds setting and multiplies by 1000, so 3 seconds gives 3000 ms;
     * DEFAULT_DURATION is the fallback for a kind with no branch above.
     */
    public Long getDuration()
    {
        if(durationType.equals(DURATION_TYPE.DROPCOIN_DURATION)) return PetConfig.getDropCoinEffectDurationSec() * 1000L;
        if(durationType.equals(DURATION_TYPE.USERACT_DURATION)) return PetConfig.getUserActEffectDurationSec() * 1000L;
        if(durationType.equals(DURATION_TYPE.AGING_DURATION)) return PetConfig.getAgingEffectDurationSec() * 1000L;
        return DEFAULT_DURATION;
    }

    public Effect setImgs(List<Bitmap> imgs)
    {
        this.imgs = imgs;
        // Rewinds so a new frame list always starts from its first image.
        this.range.setCurIdx(0);
        return this;
    }

    public Range getRange()
    { return this.range; }

    public Bitmap getNextImg()
    {
        Bitmap bitmap = null;
        if(this.imgs != null && this.imgs.size() > 0)
        {
            // Reads at the range's current index before advancing, so the first call after setImgs
            // returns frame 0.
            bitmap = this.imgs.get(this.range.getCurIdx());
            this.range.next();
        }
        return bitmap;
    }

    /**
     * Loads one bitmap per path through Loader, keeping the order of the paths.
     */
    private List<Bitmap> createImgs(List<String> imgPaths)
    {
        List<Bitmap> imgs = new ArrayList<Bitmap>();

        int max = imgPaths.size();
        for(int i = 0; i < max; i++)
        {
            imgs.add(Loader.loadBitmap(imgPaths.get(i)));
        }

        return imgs;
    }
}

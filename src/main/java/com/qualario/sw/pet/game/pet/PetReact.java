/*
 * Lists pet care reactions, each with an image name (none for NONE) and a react level that
 * defaults to SOSO.
 */
package com.qualario.sw.pet.game.pet;

import com.qualario.sw.pet.game.res.Str;

public enum PetReact {
    NONE(null),
    FEED("feed"),
    TOUCH( "touch" ),
    SLEEP( "sleep" ),
    CLEAN( "clean" ),
    ;

    private Str str;
    private Str descript;

    private PetReactLevel reactLevel = PetReactLevel.SOSO;
    private String imgName;

    public PetReactLevel getReactLevel() {
        return reactLevel;
    }

    /**
     * Changes the level on the shared constant, so every later reader of this reaction sees the
     * new level.
     */
    public PetReact setReactLevel(PetReactLevel reactLevel) {
        this.reactLevel = reactLevel;
        return this;
    }

    PetReact(String imgName) {
        this.imgName = imgName;
    }

    public PetReact setStr(Str str) {
        this.str = str;
        return this;
    }

    public PetReact setDescript(Str str) {
        this.descript = str;
        return this;
    }

    public String getImgName() {
        return imgName;
    }

    public Str getStr() {
        return str;
    }

    public Str getDescript() {
        return descript;
    }
}

/*
 * Lists a pet's life stages, each with a fixed image name, home reaction image name and icon name.
 * The localized name and description are attached later through chainable setters, which change
 * the shared constant for every user. PetHomeReact keys its reaction lists by these constants.
 */
package com.qualario.sw.pet.game.pet;

import com.qualario.sw.pet.game.res.Str;

public enum PetAge {
    EGG("egg_good","egg", "sleepy"),
    KID("kid", "kid", null),
    ADULT("adult", "adult", null),
    OLD("old", "old", null),
    REVIVE("egg_bad", "egg", "sleepy")
    ;

    private Str str;
    private Str descript;
    private String imgName;
    private String homeReactImgName;
    private String iconName;

    PetAge( String imgName, String homeReactImgName, String iconName ) {
        this.imgName = imgName;
        this.homeReactImgName = homeReactImgName;
        this.iconName = iconName;
    }

    public String getImgName() {
        return imgName;
    }

    public String getHomeReactImgName() {
        return homeReactImgName;
    }

    public String getIconName() {
        return iconName;
    }

    public PetAge setStr(Str str) {
        this.str = str;
        return this;
    }

    public PetAge setDescript(Str str) {
        this.descript = str;
        return this;
    }

    public Str getStr() {
        return str;
    }

    public Str getDescript() {
        return descript;
    }

}

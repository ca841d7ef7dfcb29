package com.qualario.sw.pet;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

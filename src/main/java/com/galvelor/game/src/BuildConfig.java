package com.galvelor.game.src;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

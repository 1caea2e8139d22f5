package com.minemex.butterfliesonscreen;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

package com.jalvatro.financal;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

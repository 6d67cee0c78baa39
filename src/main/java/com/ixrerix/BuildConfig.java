package com.ixrerix;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

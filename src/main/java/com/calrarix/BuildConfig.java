package com.calrarix;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

package com.weldavik.bloop.util;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}

package com.fentaza.dmdemo;

/** What the Android build generates for this app. */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}

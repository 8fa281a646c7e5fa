package com.dormerex.mubiaonews;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}

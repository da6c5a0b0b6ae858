package com.galvetor.sdcardcleaner;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

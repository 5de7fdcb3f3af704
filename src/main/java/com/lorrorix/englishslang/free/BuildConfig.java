package com.lorrorix.englishslang.free;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

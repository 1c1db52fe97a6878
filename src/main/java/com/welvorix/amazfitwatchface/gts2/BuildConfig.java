package com.welvorix.amazfitwatchface.gts2;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.welvorix.amazfitwatchface.gts2";
    public static final String FLAVOR = "gts2";
}

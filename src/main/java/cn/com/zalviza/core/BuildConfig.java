package cn.com.zalviza.core;

public final class BuildConfig {

    public static final boolean DEBUG = true;
}

package com.example.mall;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}

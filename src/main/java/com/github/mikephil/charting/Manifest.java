/*
 * Holds the manifest permission name used for JPush messages.
 */
package com.github.mikephil.charting;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.example.mall.permission.JPUSH_MESSAGE";
    }

}

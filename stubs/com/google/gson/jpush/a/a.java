/* Stand-in for a class of the Gson copy bundled in the JPush SDK, which can't be had here: the
 * argument check that b.java calls. */
package com.google.gson.jpush.a;

final class a {
    private a() {
    }

    static void a(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }
}

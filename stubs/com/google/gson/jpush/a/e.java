/* Stand-in for a class of the Gson copy bundled in the JPush SDK, which can't be had here: the
 * wildcard type that b.java builds. */
package com.google.gson.jpush.a;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

final class e implements WildcardType, Serializable {
    private final Type upperBound;
    private final Type lowerBound;

    e(Type[] upperBounds, Type[] lowerBounds) {
        a.a(lowerBounds.length <= 1);
        a.a(upperBounds.length == 1);
        if (lowerBounds.length == 1) {
            a.a(lowerBounds[0] != null);
            b.access$6000(lowerBounds[0]);
            a.a(upperBounds[0] == Object.class);
            this.lowerBound = b.a(lowerBounds[0]);
            this.upperBound = Object.class;
        } else {
            a.a(upperBounds[0] != null);
            b.access$6000(upperBounds[0]);
            this.lowerBound = null;
            this.upperBound = b.a(upperBounds[0]);
        }
    }

    public Type[] getUpperBounds() {
        return new Type[]{upperBound};
    }

    public Type[] getLowerBounds() {
        return lowerBound != null ? new Type[]{lowerBound} : b.a;
    }

    public boolean equals(Object o) {
        return o instanceof WildcardType && b.a(this, (WildcardType) o);
    }

    public int hashCode() {
        return (lowerBound != null ? 31 + lowerBound.hashCode() : 1) ^ (31 + upperBound.hashCode());
    }

    public String toString() {
        if (lowerBound != null) {
            return "? super " + b.c(lowerBound);
        }
        return upperBound == Object.class ? "?" : "? extends " + b.c(upperBound);
    }
}

/* Stand-in for a class of the Gson copy bundled in the JPush SDK, which can't be had here: the
 * generic array type that b.java builds. */
package com.google.gson.jpush.a;

import java.io.Serializable;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

final class c implements GenericArrayType, Serializable {
    private final Type componentType;

    c(Type componentType) {
        this.componentType = b.a(componentType);
    }

    public Type getGenericComponentType() {
        return componentType;
    }

    public boolean equals(Object o) {
        return o instanceof GenericArrayType && b.a(this, (GenericArrayType) o);
    }

    public int hashCode() {
        return componentType.hashCode();
    }

    public String toString() {
        return b.c(componentType) + "[]";
    }
}

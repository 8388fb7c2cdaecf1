/* Stand-in for a class of the Gson copy bundled in the JPush SDK, which can't be had here: the
 * parameterized type that b.java builds. */
package com.google.gson.jpush.a;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

final class d implements ParameterizedType, Serializable {
    private final Type ownerType;
    private final Type rawType;
    private final Type[] typeArguments;

    d(Type ownerType, Type rawType, Type... typeArguments) {
        this.ownerType = ownerType == null ? null : b.a(ownerType);
        this.rawType = b.a(rawType);
        this.typeArguments = typeArguments.clone();
        for (int i = 0; i < this.typeArguments.length; i++) {
            a.a(this.typeArguments[i] != null);
            b.access$6000(this.typeArguments[i]);
            this.typeArguments[i] = b.a(this.typeArguments[i]);
        }
    }

    public Type[] getActualTypeArguments() {
        return typeArguments.clone();
    }

    public Type getRawType() {
        return rawType;
    }

    public Type getOwnerType() {
        return ownerType;
    }

    public boolean equals(Object o) {
        return o instanceof ParameterizedType && b.a(this, (ParameterizedType) o);
    }

    public int hashCode() {
        return Arrays.hashCode(typeArguments) ^ rawType.hashCode() ^ b.access$5900(ownerType);
    }

    public String toString() {
        StringBuilder s = new StringBuilder(b.c(rawType));
        if (typeArguments.length == 0) {
            return s.toString();
        }
        s.append('<').append(b.c(typeArguments[0]));
        for (int i = 1; i < typeArguments.length; i++) {
            s.append(", ").append(b.c(typeArguments[i]));
        }
        return s.append('>').toString();
    }
}

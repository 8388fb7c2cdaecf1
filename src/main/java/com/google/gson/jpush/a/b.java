/*
 * Resolves, compares and takes apart java.lang.reflect Type values, mainly to find element types
 * of collections and key and value types of maps. a(Type) rebuilds reflective types as c, d and e
 * instances. The private a(Type, Class, Class) walks the class and interface hierarchy to find how
 * a subtype declares a given supertype, and a(Type, Class, Type) replaces type variables with the
 * arguments the context supplies. b(Type, Class, Class) chains the two steps, and the collection
 * and map helpers build on it. Change detection relies on reference identity, so resolution
 * returns its input object when nothing was substituted.
 */
package com.google.gson.jpush.a;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;

public final class b {
    /**
     * Message pieces built in the static block and read only when b(Type) builds its exception
     * message.
     */
    private static final String[] z;
    /**
     * Shared empty array used as the lower bounds of the wildcard built from a single resolved
     * upper bound.
     */
    static final Type[] a;

    static {
        // XOR-obfuscated message strings, decoded with a five-character repeating key
        String[] encrypted = {"", "", ""};
        String[] decoded = new String[encrypted.length];
        for (int n = 0; n < encrypted.length; n++) {
            char[] chars = encrypted[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 111;
                        break;
                    case 1:
                        key = 11;
                        break;
                    case 2:
                        key = 34;
                        break;
                    case 3:
                        key = 15;
                        break;
                    default:
                        key = 19;
                        break;
                }
                chars[i] = (char) (key ^ chars[i]);
            }
            // Each string is interned after its characters are transformed. z is assigned once,
            // after every entry is filled.
            decoded[n] = new String(chars).intern();
        }
        z = decoded;
        a = new Type[0];
    }

    /**
     * Hash code that tolerates null, returning 0 for it.
     */
    static int access$5900(Object o) {
        return o != null ? o.hashCode() : 0;
    }

    /**
     * Array classes are rebuilt recursively, one level at a time. For example, String[][] becomes
     * new c(new c(String.class)), while a plain non-array Class is returned unchanged.
     * Parameterized, generic array and wildcard types are copied into d, c and e instances, and
     * any other Type passes through as is.
     */
    public static Type a(Type type) {
        if (type instanceof Class) {
            Class<?> clazz = (Class<?>) type;
            return clazz.isArray() ? new c(a(clazz.getComponentType())) : clazz;
        } else {
            if (type instanceof ParameterizedType) {
                ParameterizedType parameterizedType = (ParameterizedType) type;
                return new d(parameterizedType.getOwnerType(), parameterizedType.getRawType(), parameterizedType.getActualTypeArguments());
            }
            if (type instanceof GenericArrayType) {
                return new c(((GenericArrayType) type).getGenericComponentType());
            }
            if (type instanceof WildcardType) {
                WildcardType wildcardType = (WildcardType) type;
                return new e(wildcardType.getUpperBounds(), wildcardType.getLowerBounds());
            }
            return type;
        }
    }

    /**
     * Finds the element type of a collection type. For example, with context ArrayList<String>,
     * the generic Collection supertype resolves to Collection<String>, giving String. A raw
     * collection yields Object.class.
     */
    public static Type a(Type context, Class<?> contextRawType) {
        Type supertype = b(context, contextRawType, Collection.class);
        if (supertype instanceof WildcardType) {
            // A wildcard such as ? extends Collection<T> is replaced by its first upper bound
            // before its arguments are read.
            supertype = ((WildcardType) supertype).getUpperBounds()[0];
        }
        return supertype instanceof ParameterizedType ? ((ParameterizedType) supertype).getActualTypeArguments()[0] : Object.class;
    }

    /**
     * Walks upward from rawType until it reaches toResolve, keeping in current the generic form of
     * each step. Interfaces are searched first, then the superclass chain. When no path is found,
     * it returns the raw toResolve, which carries no type arguments.
     */
    private static Type a(Type context, Class<?> rawType, Class<?> toResolve) {
        Type current = context;
        Class<?> currentRaw = rawType;
        search:
        while (toResolve != currentRaw) {
            if (toResolve.isInterface()) {
                Class<?>[] interfaces = currentRaw.getInterfaces();
                for (int i = 0; i < interfaces.length; i++) {
                    if (interfaces[i] == toResolve) {
                        // A directly implemented interface is returned in its generic form, as
                        // written in the class declaration.
                        return currentRaw.getGenericInterfaces()[i];
                    }
                    if (toResolve.isAssignableFrom(interfaces[i])) {
                        // An interface that only extends toResolve becomes the new starting point,
                        // and the labelled continue restarts the search from it.
                        current = currentRaw.getGenericInterfaces()[i];
                        currentRaw = interfaces[i];
                        continue search;
                    }
                }
            }
            // An interface whose own super-interfaces did not lead to toResolve has no superclass
            // to try.
            if (currentRaw.isInterface()) {
                return toResolve;
            }
            // Climbs the superclass chain. The first superclass that is toResolve, or that extends
            // it, decides the next step.
            while (currentRaw != Object.class) {
                Class<?> superclass = currentRaw.getSuperclass();
                if (superclass == toResolve) {
                    return currentRaw.getGenericSuperclass();
                }
                if (toResolve.isAssignableFrom(superclass)) {
                    current = currentRaw.getGenericSuperclass();
                    currentRaw = superclass;
                    continue search;
                }
                currentRaw = superclass;
            }
            return toResolve;
        }
        return current;
    }

    /**
     * Replaces type variables in toResolve with the arguments found through context. For example,
     * with context StringList extends ArrayList<String> and toResolve the variable E of ArrayList,
     * the generic supertype ArrayList<String> is found, E sits at index 0, and String is returned.
     * Arrays, parameterized types and wildcards are resolved part by part.
     */
    public static Type a(Type context, Class<?> contextRawType, Type toResolve) {
        Type resolved = toResolve;
        // Loops because a variable can resolve to another variable, which then needs its own
        // lookup.
        while (resolved instanceof TypeVariable) {
            TypeVariable<?> variable = (TypeVariable<?>) resolved;
            GenericDeclaration declaration = variable.getGenericDeclaration();
            // Variables declared on a method or constructor have no Class declaration and are left
            // as they are.
            Class<?> declaredBy = declaration instanceof Class ? (Class<?>) declaration : null;
            resolved = variable;
            if (declaredBy != null) {
                Type supertype = a(context, contextRawType, declaredBy);
                if (supertype instanceof ParameterizedType) {
                    TypeVariable<?>[] typeParameters = declaredBy.getTypeParameters();
                    int index = 0;
                    while (index < typeParameters.length && !variable.equals(typeParameters[index])) {
                        index++;
                    }
                    if (index == typeParameters.length) {
                        // The variable must be one of its declaring class's own type parameters.
                        throw new NoSuchElementException();
                    }
                    resolved = ((ParameterizedType) supertype).getActualTypeArguments()[index];
                }
            }
            // When no substitution happened, the variable is returned as it stands, which also
            // ends the loop.
            if (resolved == variable) {
                return resolved;
            }
        }
        if (resolved instanceof Class && ((Class<?>) resolved).isArray()) {
            Class<?> original = (Class<?>) resolved;
            Class<?> componentType = original.getComponentType();
            Type newComponentType = a(context, contextRawType, (Type) componentType);
            if (componentType != newComponentType) {
                // A new array type is built only when the component type actually changed.
                // Otherwise the original Class is kept, preserving its identity for the caller's
                // check.
                return f(newComponentType);
            }
            return original;
        } else if (resolved instanceof GenericArrayType) {
            Type componentType = ((GenericArrayType) resolved).getGenericComponentType();
            Type newComponentType = a(context, contextRawType, componentType);
            if (componentType != newComponentType) {
                return f(newComponentType);
            }
            return resolved;
        } else if (resolved instanceof ParameterizedType) {
            ParameterizedType original = (ParameterizedType) resolved;
            Type ownerType = original.getOwnerType();
            Type newOwnerType = a(context, contextRawType, ownerType);
            // changed records whether anything differs from the original, starting with the owner
            // type.
            boolean changed = newOwnerType != ownerType;
            Type[] typeArguments = original.getActualTypeArguments();
            int length = typeArguments.length;
            for (int i = 0; i < length; i++) {
                Type resolvedArgument = a(context, contextRawType, typeArguments[i]);
                if (resolvedArgument != typeArguments[i]) {
                    if (!changed) {
                        // The argument array is cloned at most once, on the first changed argument
                        // while nothing else has changed yet.
                        typeArguments = typeArguments.clone();
                        changed = true;
                    }
                    typeArguments[i] = resolvedArgument;
                }
            }
            // An unchanged parameterized type is returned as the same object, so callers comparing
            // with != see no change.
            return changed ? new d(newOwnerType, original.getRawType(), typeArguments) : resolved;
        } else if (!(resolved instanceof WildcardType)) {
            return resolved;
        } else {
            WildcardType wildcardType = (WildcardType) resolved;
            Type[] lowerBounds = wildcardType.getLowerBounds();
            Type[] upperBounds = wildcardType.getUpperBounds();
            if (lowerBounds.length == 1) {
                Type lowerBound = a(context, contextRawType, lowerBounds[0]);
                if (lowerBound != lowerBounds[0]) {
                    // A resolved lower bound gives ? super X, with Object as the upper bound. For
                    // example, ? super T with T resolved to String becomes ? super String.
                    return new e(new Type[]{Object.class}, new Type[]{lowerBound});
                }
                return resolved;
            } else if (upperBounds.length != 1) {
                return resolved;
            } else {
                Type upperBound = a(context, contextRawType, upperBounds[0]);
                if (upperBound != upperBounds[0]) {
                    // A resolved single upper bound gives ? extends X with no lower bounds.
                    return new e(new Type[]{upperBound}, a);
                }
                return resolved;
            }
        }
    }

    /**
     * Structural equality of two Types. The loop repeats only for generic arrays, comparing their
     * component types step by step, and identical references are equal at once.
     */
    public static boolean a(Type first, Type second) {
        while (first != second) {
            if (first instanceof Class) {
                return first.equals(second);
            }
            if (first instanceof ParameterizedType) {
                if (!(second instanceof ParameterizedType)) {
                    return false;
                }
                ParameterizedType firstParameterized = (ParameterizedType) first;
                ParameterizedType secondParameterized = (ParameterizedType) second;
                Type firstOwner = firstParameterized.getOwnerType();
                Type secondOwner = secondParameterized.getOwnerType();
                // Owners are compared in a way that tolerates null, because top-level types have
                // no owner.
                boolean ownersEqual = firstOwner == secondOwner || (firstOwner != null && firstOwner.equals(secondOwner));
                return ownersEqual && firstParameterized.getRawType().equals(secondParameterized.getRawType())
                        && Arrays.equals(firstParameterized.getActualTypeArguments(), secondParameterized.getActualTypeArguments());
            } else if (!(first instanceof GenericArrayType)) {
                if (first instanceof WildcardType) {
                    if (!(second instanceof WildcardType)) {
                        return false;
                    }
                    WildcardType firstWildcard = (WildcardType) first;
                    WildcardType secondWildcard = (WildcardType) second;
                    return Arrays.equals(firstWildcard.getUpperBounds(), secondWildcard.getUpperBounds())
                            && Arrays.equals(firstWildcard.getLowerBounds(), secondWildcard.getLowerBounds());
                }
                if (first instanceof TypeVariable) {
                    if (!(second instanceof TypeVariable)) {
                        return false;
                    }
                    TypeVariable<?> firstVariable = (TypeVariable<?>) first;
                    TypeVariable<?> secondVariable = (TypeVariable<?>) second;
                    // Type variables match when they share the same declaring element and the same
                    // name. Their bounds are not compared.
                    return firstVariable.getGenericDeclaration() == secondVariable.getGenericDeclaration()
                            && firstVariable.getName().equals(secondVariable.getName());
                }
                // Any other Type implementation counts as equal only when it is the very same
                // object.
                return false;
            } else if (!(second instanceof GenericArrayType)) {
                return false;
            } else {
                first = ((GenericArrayType) first).getGenericComponentType();
                second = ((GenericArrayType) second).getGenericComponentType();
            }
        }
        return true;
    }

    /**
     * Returns the raw Class of a type. Type variables map to Object.class and wildcards map to the
     * raw type of their first upper bound, for example ? extends Number gives Number.
     */
    public static Class<?> b(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            Type rawType = ((ParameterizedType) type).getRawType();
            com.google.gson.jpush.a.a.a(rawType instanceof Class);
            return (Class<?>) rawType;
        } else if (type instanceof GenericArrayType) {
            // A zero-length array instance is created only to obtain its class. For example,
            // List<String>[] gives List[].class.
            return Array.newInstance(b(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        } else {
            if (type instanceof TypeVariable) {
                return Object.class;
            }
            if (type instanceof WildcardType) {
                return b(((WildcardType) type).getUpperBounds()[0]);
            }
            String className = type == null ? z[1] : type.getClass().getName();
            // Any other Type, or null, is rejected. z[1] is used as the class name when type is
            // null.
            throw new IllegalArgumentException(z[2] + type + z[0] + className);
        }
    }

    /**
     * Requires contextRawType to be a subtype of supertype, then resolves that supertype's type
     * variables against context. For example, HashMap<String, Integer> with supertype Map yields
     * Map<String, Integer>.
     */
    private static Type b(Type context, Class<?> contextRawType, Class<?> supertype) {
        com.google.gson.jpush.a.a.a(supertype.isAssignableFrom(contextRawType));
        return a(context, contextRawType, a(context, contextRawType, supertype));
    }

    public static Type[] b(Type context, Class<?> contextRawType) {
        if (context == Properties.class) {
            // Properties is special-cased to String keys and values, because it extends
            // Hashtable<Object, Object> and generic lookup would report Object for both.
            return new Type[]{String.class, String.class};
        }
        Type mapType = b(context, contextRawType, Map.class);
        if (mapType instanceof ParameterizedType) {
            return ((ParameterizedType) mapType).getActualTypeArguments();
        }
        // A raw Map gives no type arguments, so both the key and value types fall back to
        // Object.class.
        return new Type[]{Object.class, Object.class};
    }

    public static String c(Type type) {
        // Classes print by their binary name, while other Types use their own toString.
        return type instanceof Class ? ((Class<?>) type).getName() : type.toString();
    }

    public static Type d(Type type) {
        // Component type of a generic array or array class. A non-array Class gives null.
        return type instanceof GenericArrayType ? ((GenericArrayType) type).getGenericComponentType() : ((Class<?>) type).getComponentType();
    }

    static void access$6000(Type type) {
        // Evaluates whether type is anything other than a primitive class, and hands that result
        // to a.a.
        com.google.gson.jpush.a.a.a(!(type instanceof Class) || !((Class<?>) type).isPrimitive());
    }

    /**
     * Wraps a component type in c and returns it as a GenericArrayType.
     */
    private static GenericArrayType f(Type type) {
        return new c(type);
    }
}

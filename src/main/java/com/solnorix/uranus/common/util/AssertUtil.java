/*
 * Guard for utility classes' private constructors: assertNotInstantiate always throws
 * AssertionError, so no instance can be made.
 */
package com.solnorix.uranus.common.util;

public final class AssertUtil {
    private AssertUtil() {
        assertNotInstantiate();
    }

    public static void assertNotInstantiate() {
        throw new AssertionError("Don't instantiate it");
    }

}

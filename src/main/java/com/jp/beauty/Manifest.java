/*
 * Exposes the package's C2D_MESSAGE permission string as a constant for code references.
 */
package com.jp.beauty;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.jp.beauty.permission.C2D_MESSAGE";
    }
}

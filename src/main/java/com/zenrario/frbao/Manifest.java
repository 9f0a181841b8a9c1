/*
 * Holds the custom permission name used for JPush messages as a constant.
 */
package com.zenrario.frbao;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.zenrario.frbao.permission.JPUSH_MESSAGE";
    }
}

package org.calnorix.xbbattle.dk;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Permission string for JPush messages, scoped to this package name.
         */
        public static final String JPUSH_MESSAGE="org.calnorix.xbbattle.dk.permission.JPUSH_MESSAGE";
    }
}

/*
 * Holds one constant boolean, DEBUG, fixed at false at compile time.
 */
package com.lannedor.app.dayarticlefm;

public final class DebugFlags {

    public static final boolean DEBUG = false;

}

package org.syvarex.thismouth;

/**
 * Core constants for the mod.
 */
public final class Thismouth {
    public static final String MOD_ID = "thismouth";

    /**
     * Private so the class cannot be instantiated; it only holds constants.
     */
    private Thismouth() {}
}

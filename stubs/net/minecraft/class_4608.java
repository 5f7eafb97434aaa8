// Stand-in for Minecraft (host): overlay texture constants.
package net.minecraft;

public final class class_4608 {
    public static final int field_21444 = 10 << 16;
}

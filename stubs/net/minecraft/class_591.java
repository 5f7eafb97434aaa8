// Stand-in for Minecraft (host): the player model; only its head part.
package net.minecraft;

public class class_591 {
    public final class_630 field_3398 = new class_630();
}

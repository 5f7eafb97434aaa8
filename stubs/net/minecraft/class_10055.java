// Stand-in for Minecraft (host): the render state of a player, naming the entity rendered.
package net.minecraft;

public class class_10055 {
    public int field_53528;
}

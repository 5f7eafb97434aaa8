// Stand-in for Minecraft (host): a player list entry with its skin textures.
package net.minecraft;

public record class_640(class_8685 method_52810) {}

// Stand-in for Minecraft (host): a texture.
package net.minecraft;

public class class_1044 {}

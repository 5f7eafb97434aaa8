// Stand-in for Minecraft (host): the window, holding its GLFW handle.
package net.minecraft;

public record class_1041(long method_4490) {}

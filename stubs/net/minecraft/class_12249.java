// Stand-in for Minecraft (host): render layers; one for a texture.
package net.minecraft;

public record class_12249(class_2960 texture) {
    public static class_12249 method_76000(class_2960 texture) { return new class_12249(texture); }
}

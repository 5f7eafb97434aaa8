// Stand-in for Minecraft (host): a player's skin textures; the body texture holds the skin's texture id.
package net.minecraft;

public record class_8685(Texture comp_1626) {
    public record Texture(class_2960 comp_3627) {}
}

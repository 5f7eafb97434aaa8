// Stand-in for Minecraft (host): a player entity.
package net.minecraft;

import java.util.UUID;

public class class_1657 extends class_1297 {
    public class_1657(int id, UUID uuid) { super(id, uuid); }
}

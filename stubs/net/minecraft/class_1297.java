// Stand-in for Minecraft (host): an entity with its id and UUID.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final int id;
    private final UUID uuid;

    public class_1297(int id, UUID uuid) {
        this.id = id;
        this.uuid = uuid;
    }

    public int method_5628() { return id; }

    public UUID method_5667() { return uuid; }
}

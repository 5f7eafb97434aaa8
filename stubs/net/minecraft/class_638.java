// Stand-in for Minecraft (host): the client world, holding entities by id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class class_638 {
    private final Map<Integer, class_1297> entities = new HashMap<>();

    public void add(class_1297 entity) { entities.put(entity.method_5628(), entity); }

    public class_1297 method_8469(int id) { return entities.get(id); }

    public class_1657 method_18470(UUID uuid) {
        for (class_1297 entity : entities.values()) {
            if (entity instanceof class_1657 player && player.method_5667().equals(uuid)) return player;
        }
        return null;
    }
}

/*
 * Resolves a skin texture id for a player by looking up the player's UUID in
 * client.method_1562().method_2871 and reading comp_3627() from the entry's
 * method_52810().comp_1626(). Every missing link in that chain, and any exception, gives null
 * instead of throwing, and SkinFrameCache.invalidateForPlayer relies on that null to skip
 * invalidation. getLocalPlayerSkin follows the same chain for client.field_1724.
 */
package org.syvarex.thismouth.skin;

import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_640;
import net.minecraft.class_8685;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Утилита для получения скинов игроков.
 */
public final class SkinHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger("ThisMouth");

    private SkinHelper() {}

    /**
     * Возвращает текстурный Identifier скина (skin texture) для игрока.
     * Возвращает null если скин недоступен.
     */
    public static class_2960 getPlayerSkin(class_1657 player) {
        if (player == null) return null;
        class_310 client = class_310.method_1551();
        if (client == null) return null;
        // method_1562() is called again below, so this null check guards that second call.
        if (client.method_1562() == null) return null;
        try {
            class_640 entry = client.method_1562()
                    .method_2871(player.method_5667());
            if (entry == null) return null;
            class_8685 skins = entry.method_52810();
            // Both the skins object and its comp_1626() result can be null before comp_3627() is
            // read.
            if (skins == null || skins.comp_1626() == null) return null;
            return skins.comp_1626().comp_3627();
        } catch (Exception e) {
            // The failure is logged at debug level and null is returned, so callers treat it the
            // same as a missing skin.
            LOGGER.debug("[ThisMouth] Ошибка получения скина игрока {}", player.method_5667(), e);
            return null;
        }
    }

    /**
     * Возвращает Identifier скина локального игрока (себя).
     */
    public static class_2960 getLocalPlayerSkin() {
        class_310 client = class_310.method_1551();
        // With no local player (field_1724 null) there is no UUID to look up.
        if (client == null || client.field_1724 == null) return null;
        if (client.method_1562() == null) return null;
        try {
            class_640 entry = client.method_1562()
                    .method_2871(client.field_1724.method_5667());
            if (entry == null) return null;
            class_8685 skins = entry.method_52810();
            if (skins == null || skins.comp_1626() == null) return null;
            return skins.comp_1626().comp_3627();
        } catch (Exception e) {
            LOGGER.debug("[ThisMouth] Ошибка получения скина локального игрока", e);
            return null;
        }
    }
}

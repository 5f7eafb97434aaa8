package org.syvarex.thismouth.util;

import net.minecraft.class_1657;

import org.jetbrains.annotations.Nullable;

/**
 * Duck-type интерфейс для привязки игрока к состоянию рендера.
 */
public interface PlayerRenderStateProvider {
    /**
     * Returns null until a player is set, or after null is set.
     */
    @Nullable
    class_1657 thismouth$getPlayer();
    /**
     * Passing null detaches the player.
     */
    void thismouth$setPlayer(@Nullable class_1657 player);
}

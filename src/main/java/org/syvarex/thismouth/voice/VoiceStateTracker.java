/*
 * Keeps a per-UUID speech level in a synchronized map. addVoiceActivity turns decibels into a
 * level of at most 0.8 and keeps the larger of the new and stored values. tick lowers every level
 * by 0.012 per call and drops entries that reach zero, so levels fade only while tick keeps being
 * called. removePlayer and clearOnWorldUnload also clear MouthRenderer animation state.
 */
package org.syvarex.thismouth.voice;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_310;

import org.syvarex.thismouth.render.MouthRenderer;

/**
 * Отслеживает плавную громкость речи игроков.
 * Значения 0.0..0.8, плавное затухание вместо моргания.
 */
public class VoiceStateTracker {

    private static final VoiceStateTracker INSTANCE = new VoiceStateTracker();

    private final Map<UUID, Double> voiceLevels = Collections.synchronizedMap(new HashMap<>());
    private static final double SPEAKING_THRESHOLD = 0.01;
    private static final double DECAY_PER_TICK = 0.012;
    private static final double MAX_LEVEL = 0.8;
    private static final double SILENCE_DB = -55.0;

    private VoiceStateTracker() {}

    public static VoiceStateTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Регистрирует голосовую активность. Ненулевой уровень поднимается
     * минимум до 0.15 для быстрого старта; хранится максимум с текущим уровнем.
     */
    public void addVoiceActivity(UUID playerId, double audioLevelDb) {
        // Example: -30 dB gives 0.8*(1-30/60)=0.4; -50 dB gives about 0.133, raised to 0.15 below;
        // -55 dB or lower gives 0.
        double level = levelFromDb(audioLevelDb);
        if (level > 0) {
            level = Math.max(level, 0.15);
        }
        // Taking the max stops a quieter packet from cutting short a louder level that is still
        // fading; a zero level still creates an entry, which the next tick removes.
        voiceLevels.put(playerId, Math.max(voiceLevels.getOrDefault(playerId, 0.0), level));
    }

    private static double levelFromDb(double db) {
        if (db <= SILENCE_DB) return 0.0;
        return MAX_LEVEL * (1.0 - Math.abs(db) / 60.0);
    }

    public boolean isSpeaking(UUID playerId) {
        return getVoiceLevel(playerId) > SPEAKING_THRESHOLD;
    }

    public boolean isPlayerSpeaking(class_1657 player) {
        if (player == null) return false;
        return isSpeaking(player.method_5667());
    }

    public double getVoiceLevel(UUID playerId) {
        return voiceLevels.getOrDefault(playerId, 0.0);
    }

    public void removePlayer(UUID playerId) {
        voiceLevels.remove(playerId);
        MouthRenderer.removeAnimation(playerId);
    }

    public void clear() {
        voiceLevels.clear();
    }

    public void clearOnWorldUnload() {
        clear();
        MouthRenderer.clearAnimations();
    }

    public void tick() {
        class_310 client = class_310.method_1551();
        // Without a world, ticks are skipped and all levels stay frozen.
        if (client.field_1687 == null) return;

        voiceLevels.keySet().removeIf(uuid -> {
            // Example: a level of 0.15 is 0.018 after 11 ticks and still counts as speaking, drops
            // to 0.006 after 12 ticks (below 0.01), and is removed on tick 13.
            double level = voiceLevels.getOrDefault(uuid, 0.0) - DECAY_PER_TICK;
            if (level <= 0) {
                // The mouth animation is dropped only when the world no longer returns an entity
                // for this UUID; players still present keep theirs.
                if (client.field_1687.method_18470(uuid) == null) {
                    MouthRenderer.removeAnimation(uuid);
                }
                return true;
            }
            voiceLevels.put(uuid, level);
            return false;
        });
    }
}

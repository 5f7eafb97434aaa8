/*
 * Caches the mouth frames found on skin textures, keyed by skin id, in one shared instance backed
 * by a ConcurrentHashMap. On a cache miss, getFrames calls detectFrames, which gets an image from
 * getSkinImage, runs GreenSquareDetector.detect on it and closes images decoded from resources.
 * Only non-empty lists are stored, so a skin with no frames, or whose image could not be read, is
 * scanned again on every call, including calls through hasMouthFrames and getFrameCount.
 * invalidate and invalidateForPlayer drop one entry so its next lookup scans again.
 */
package org.syvarex.thismouth.skin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1044;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_3300;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Кэш найденных кадров рта на текстурах скинов. Кэшируются только
 * непустые результаты.
 */
public final class SkinFrameCache {

    private static final Logger LOGGER = LoggerFactory.getLogger("ThisMouth");

    private static final SkinFrameCache INSTANCE = new SkinFrameCache();

    private final Map<class_2960, List<int[]>> cache = new ConcurrentHashMap<>();

    private SkinFrameCache() {}

    public static SkinFrameCache getInstance() { return INSTANCE; }

    /**
     * Возвращает список детектированных кадров рта для данного скина.
     * Список пуст, если кадров не найдено.
     * Каждый элемент: [x1, y1, x2, y2].
     */
    public List<int[]> getFrames(class_2960 skinId) {
        // ConcurrentHashMap rejects null keys, so a null skinId throws here rather than returning
        // an empty list.
        List<int[]> cached = cache.get(skinId);
        if (cached != null) return cached;

        List<int[]> frames = detectFrames(skinId);
        // An empty result is not stored, so a texture that becomes readable later is still picked
        // up on a later call.
        if (!frames.isEmpty()) cache.put(skinId, frames);
        return frames;
    }

    public boolean hasMouthFrames(class_2960 skinId) {
        return !getFrames(skinId).isEmpty();
    }

    public int getFrameCount(class_2960 skinId) {
        return getFrames(skinId).size();
    }

    public void invalidate(class_2960 skinId) {
        cache.remove(skinId);
    }

    public void invalidateForPlayer(class_1657 player) {
        // SkinHelper returns null when no player-list entry or skin is found; then nothing is
        // invalidated.
        class_2960 skinId = SkinHelper.getPlayerSkin(player);
        if (skinId != null) invalidate(skinId);
    }

    public void clear() { cache.clear(); }

    // Приватные детали

    private List<int[]> detectFrames(class_2960 skinId) {
        class_310 client = class_310.method_1551();
        // Every failure path here returns an empty list, which getFrames does not cache.
        if (client == null) return List.of();

        class_1011 img = getSkinImage(client, skinId);
        if (img == null) return List.of();

        try {
            List<int[]> frames = GreenSquareDetector.detect(img);
            if (!frames.isEmpty())
                LOGGER.debug("[ThisMouth] Найдено {} кадров рта на скине {}", frames.size(), skinId);
            return frames;
        } catch (Exception e) {
            // Any exception from detection is logged at debug level only and becomes "no frames",
            // so callers never see it.
            LOGGER.debug("[ThisMouth] Ошибка детекции кадров для {}", skinId, e);
            return List.of();
        } finally {
            // An image decoded from resources is closed here; a class_1043 texture keeps its own.
            if (!(client.method_1531().method_4619(skinId) instanceof class_1043)) img.close();
        }
    }

    private class_1011 getSkinImage(class_310 client, class_2960 skinId) {
        class_1044 tex = client.method_1531().method_4619(skinId);
        // An image taken from a class_1043 texture stays with that texture; detectFrames closes
        // only images that are not from such a texture.
        if (tex instanceof class_1043 nibTex) return nibTex.method_4525();

        try {
            class_3300 rm = client.method_1478();
            // Tries a PNG path first, then skinId itself: if method_12832() gives "skins/abc", the
            // first lookup uses "textures/skins/abc.png" in the same method_12836() space.
            class_2960 texId = class_2960.method_60655(skinId.method_12836(), "textures/" + skinId.method_12832() + ".png");
            Optional<class_3298> opt = rm.method_14486(texId);
            if (opt.isEmpty()) opt = rm.method_14486(skinId);
            if (opt.isEmpty()) return null;
            // Try-with-resources closes the resource stream after decoding, whether or not
            // decoding succeeds.
            try (InputStream in = opt.get().method_14482()) {
                return class_1011.method_4310(class_1011.class_1012.field_4997, in);
            }
        } catch (Exception e) {
            LOGGER.debug("[ThisMouth] Не удалось загрузить скин из ресурсов: {}", skinId);
            return null;
        }
    }
}

/*
 * Runs the mouth feature end to end on one host client started once for the class. It covers
 * frames found in a registered skin or read from resources, the quad drawn on a speaking player's
 * head, frame animation over ticks, and left Alt animating the local player. The tests share the
 * client, renderer and frame cache, so each uses its own player ids and names, and the head pivot
 * and the world are put back after the tests that change them.
 */
package org.syvarex.thismouth;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.syvarex.thismouth.TestHost.THREE_FRAMES;
import static org.syvarex.thismouth.TestHost.left;
import static org.syvarex.thismouth.TestHost.skin;
import static org.syvarex.thismouth.TestHost.speak;

import example.ThismouthExample;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4588;
import net.minecraft.class_638;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.syvarex.thismouth.skin.SkinFrameCache;

/**
 * Mouth frames of skins and the mouth drawn for players, with the mod started as the example host starts it.
 */
class MouthTest {
    static class_310 client;

    @BeforeAll
    static void start() {
        client = ThismouthExample.start(true);
    }

    /**
     * Turns the drawn UVs back into skin pixels by scaling by 64 and rounding; a set makes the two
     * faces' matching corners count once, and a UV of 41/64 gives 41.
     */
    static Set<String> uvs(List<class_4588.Vertex> vertices) {
        return vertices.stream().map(v -> Math.round(v.u * 64) + "," + Math.round(v.v * 64)).collect(Collectors.toSet());
    }

    @Test
    void framesComeFromTheTextureOrResourcesAndStayCachedUntilInvalidated() throws Exception {
        SkinFrameCache cache = SkinFrameCache.getInstance();
        class_2960 id = class_2960.method_60655("example", "skins/cached");
        client.method_1531().register(id, new class_1043(skin()));
        // A skin with no green square gives no frames, yet the lookup after re-registering finds
        // the new square, so an empty result is not kept as the cached answer.
        assertTrue(cache.getFrames(id).isEmpty());
        client.method_1531().register(id, new class_1043(skin(40, 8, 5, 4)));
        List<int[]> frames = cache.getFrames(id);
        // A 5×4 square at 40,8 yields the inside of its border as left, top, exclusive right and
        // exclusive bottom: 41,9 to 44,11.
        assertArrayEquals(new int[]{41, 9, 44, 11}, frames.get(0));

        client.method_1531().register(id, new class_1043(skin(34, 20, 6, 6)));
        int open = class_1011.open;
        // The texture changed but the same list comes back, because found frames stay cached until
        // invalidate.
        assertSame(frames, cache.getFrames(id));
        cache.invalidate(id);
        assertArrayEquals(new int[]{35, 21, 39, 25}, cache.getFrames(id).get(0));

        assertArrayEquals(new int[]{49, 31, 51, 33}, cache.getFrames(class_2960.method_60655("test", "skins/mouth")).get(0));
        assertArrayEquals(new int[]{49, 31, 51, 33}, cache.getFrames(class_2960.method_60655("test", "textures/skins/mouth.png")).get(0));
        // The texture keeps its own image; the ones read from resources are closed.
        assertEquals(open, class_1011.open);
    }

    @Test
    void speakingPlayerGetsATwoSidedQuadOnTheHeadAndOthersNothing() throws Exception {
        class_1657 player = ThismouthExample.addPlayer(client, 2, "speaker", skin(40, 8, 5, 4));
        class_1657 silent = ThismouthExample.addPlayer(client, 3, "silent", skin(40, 8, 5, 4));
        class_1657 plain = ThismouthExample.addPlayer(client, 4, "plain", skin());
        speak(player);
        speak(plain);
        // The pivot is raised to 8 only for this render and reset at once, because the renderer is
        // shared with later tests.
        ThismouthExample.RENDERER.method_17165().field_3398.pivotY = 8;
        List<class_4588.Vertex> vertices = ThismouthExample.render(player);
        ThismouthExample.RENDERER.method_17165().field_3398.pivotY = 0;

        assertEquals(8, vertices.size());
        assertEquals(Set.of("41,9", "44,9", "41,11", "44,11"), uvs(vertices));
        for (int i = 0; i < 8; i++) {
            class_4588.Vertex vertex = vertices.get(i);
            assertEquals(-0.285f, vertex.position.z, 1e-5);
            assertEquals(0.5f - 0.052f, vertex.position.y, 0.1);
            assertEquals(i < 4 ? -1 : 1, vertex.normalZ, 1e-5);
        }
        assertTrue(ThismouthExample.render(silent).isEmpty());
        assertTrue(ThismouthExample.render(plain).isEmpty());

        class_638 world = client.field_1687;
        // With no world the mod draws nothing, even for a speaking player; the world is restored
        // for later tests.
        client.field_1687 = null;
        assertTrue(ThismouthExample.render(player).isEmpty());
        client.field_1687 = world;
    }

    @Test
    void frameAdvancesEveryFiveTicksWrapsAndRestartsAfterSilence() throws Exception {
        class_1657 player = ThismouthExample.addPlayer(client, 5, "animated", skin(THREE_FRAMES));
        List<Integer> shown = new ArrayList<>();
        // Five renders five ticks apart, with the player speaking before each, show 35, 43 and 51,
        // then 35 after the wrap, then 43.
        for (int tick = 0; tick < 21; tick += 5) {
            speak(player);
            shown.add(left(ThismouthExample.render(player)));
            for (int i = 0; i < 5; i++) ThismouthExample.tick(client);
        }
        assertEquals(List.of(35, 43, 51, 35, 43), shown);

        int silentAfter = 0;
        while (!ThismouthExample.render(player).isEmpty() && silentAfter++ < 100) ThismouthExample.tick(client);
        speak(player);
        assertEquals(35, left(ThismouthExample.render(player)));
    }

    @Test
    void holdingAltAnimatesTheSilentLocalPlayer() throws Exception {
        class_1657 local = ThismouthExample.addPlayer(client, 6, "local", skin(THREE_FRAMES));
        client.field_1724 = local;
        assertTrue(ThismouthExample.render(local).isEmpty());
        // Alt goes through the X server so the window sees it as GLFW reports keys; the finally
        // block releases it even when an assertion fails.
        xdotool("keydown", "Alt_L", GLFW.GLFW_PRESS);
        try {
            assertEquals(35, left(ThismouthExample.render(local)));
            for (int i = 0; i < 5; i++) ThismouthExample.tick(client);
            assertEquals(43, left(ThismouthExample.render(local)));
        } finally {
            xdotool("keyup", "Alt_L", GLFW.GLFW_RELEASE);
        }
        assertTrue(ThismouthExample.render(local).isEmpty());
    }

    /** Sends a key through the X server, then polls GLFW until the window has it. */
    static void xdotool(String action, String key, int state) throws Exception {
        // xdotool must exit with 0; then up to 100 polls 20 ms apart, about two seconds, wait for
        // the window to report the new state.
        assertEquals(0, new ProcessBuilder("xdotool", action, key).inheritIO().start().waitFor());
        long window = client.method_22683().method_4490();
        // The wait watches only left Alt, the key both callers send; on timeout it returns
        // quietly, and the next assertion fails instead.
        for (int i = 0; i < 100 && GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_ALT) != state; i++) {
            GLFW.glfwPollEvents();
            Thread.sleep(20);
        }
    }
}

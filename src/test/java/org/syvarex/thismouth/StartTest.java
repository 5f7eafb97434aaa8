/*
 * Starts the mod with PlasmoVoice absent and checks what the client entrypoint registers: one key
 * bound to Y, one MouthRenderer layer for the host's renderer, and a tick hook that makes voice
 * levels fall. The PlasmoVoice addon stays unset until the mod is marked loaded and its loader is
 * called. A second test runs the datagen entrypoints and counts the packs they create.
 */
package org.syvarex.thismouth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ThismouthExample;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_3887;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.syvarex.thismouth.render.MouthRenderer;
import org.syvarex.thismouth.voice.VoiceStateTracker;
import org.syvarex.thismouth.voice.plasmovoice.PlasmoVoiceAddonLoader;
import org.syvarex.thismouth.voice.plasmovoice.PlasmovoiceAddon;

/**
 * The entrypoints from fabric.mod.json, started as the example host starts them, first without PlasmoVoice.
 */
class StartTest {

    @Test
    void clientEntrypointRegistersKeyLayerAndTickAndLoadsPlasmoVoiceOnlyWhenInstalled() {
        class_310 client = ThismouthExample.start(false);
        assertNull(PlasmovoiceAddon.voiceClient);

        assertEquals(1, KeyBindingHelper.KEYS.size());
        assertEquals("key.thismouth.debug", KeyBindingHelper.KEYS.get(0).translationKey);
        assertEquals(GLFW.GLFW_KEY_Y, KeyBindingHelper.KEYS.get(0).code);

        assertEquals(1, ThismouthExample.RENDERER.features.size());
        assertInstanceOf(MouthRenderer.class, ThismouthExample.RENDERER.features.get(0));
        List<class_3887<?, ?>> otherLayers = new ArrayList<>();
        // Registering for a renderer other than the host's gets no layer from the mod.
        LivingEntityFeatureRendererRegistrationCallback.EVENT.invoker().registerRenderers(null, () -> null, otherLayers::add, null);
        assertTrue(otherLayers.isEmpty());

        UUID speaker = UUID.randomUUID();
        VoiceStateTracker.getInstance().addVoiceActivity(speaker, 0);
        ThismouthExample.tick(client);
        // 0 dB starts at 0.8, and one tick lowers it by 0.012.
        assertEquals(0.8 - 0.012, VoiceStateTracker.getInstance().getVoiceLevel(speaker), 1e-9);

        // Marking PlasmoVoice loaded after start and then calling the loader directly is what sets
        // the addon's client.
        FabricLoader.getInstance().markLoaded("plasmovoice");
        PlasmoVoiceAddonLoader.loadAddon();
        assertNotNull(PlasmovoiceAddon.voiceClient);
    }

    @Test
    void dataGeneratorEntrypointCreatesAPack() {
        FabricDataGenerator generator = new FabricDataGenerator();
        for (DataGeneratorEntrypoint entrypoint : FabricLoader.getInstance().getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class)) {
            entrypoint.onInitializeDataGenerator(generator);
        }
        // Across all datagen entrypoints, the generator ends up with exactly one pack.
        assertEquals(1, generator.packs.size());
    }
}

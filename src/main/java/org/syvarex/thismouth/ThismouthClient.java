package org.syvarex.thismouth;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.minecraft.class_1007;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.syvarex.thismouth.render.MouthRenderer;
import org.syvarex.thismouth.voice.VoiceStateTracker;
import org.syvarex.thismouth.voice.plasmovoice.PlasmoVoiceAddonLoader;
import org.syvarex.thismouth.voice.plasmovoice.PlasmovoiceDebugger;
import org.lwjgl.glfw.GLFW;

/**
 * Client-side entrypoint that registers render layers and per-tick updates.
 */
public class ThismouthClient implements ClientModInitializer {

	/**
	 * Static so the tick callback can read it; it is assigned before that callback is registered.
	 */
	private static class_304 debugKeyBinding;

	@Override
	public void onInitializeClient() {
		// Load PlasmoVoice addon
		PlasmoVoiceAddonLoader.loadAddon();
		
		// Register debug hotkey (Y)
		debugKeyBinding = KeyBindingHelper.registerKeyBinding(new class_304(
			"key.thismouth.debug",
			class_3675.class_307.field_1668,
			GLFW.GLFW_KEY_Y,
			class_304.class_11900.field_62556
		));
		
		// Register mouth renderer for all player models (regular and slim)
		LivingEntityFeatureRendererRegistrationCallback.EVENT.register(
			(entityType, entityRenderer, registrationHelper, context) -> {
				// Only renderers of this type get the mouth layer.
				if (entityRenderer instanceof class_1007 playerRenderer) {
					registrationHelper.register(new MouthRenderer(playerRenderer));
				}
			}
		);
		
		// Update animations and hotkey checks every client tick
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			MouthRenderer.tickAnimations();
			VoiceStateTracker.getInstance().tick();
			
			// Check if debug hotkey was pressed
			while (debugKeyBinding.method_1436()) {
				PlasmovoiceDebugger.getInstance().printReport();
			}
		});
	}
}

/*
 * Checks with the Fabric loader whether the mod id "plasmovoice" is present, and only then hands a
 * new PlasmovoiceAddon to the PlasmoVoice client's addon loader.
 */
package org.syvarex.thismouth.voice.plasmovoice;

import net.fabricmc.loader.api.FabricLoader;

import su.plo.voice.api.client.PlasmoVoiceClient;

/**
 * Loads PlasmoVoice addon at runtime only if PlasmoVoice is installed.
 */
public class PlasmoVoiceAddonLoader {

    public static void loadAddon() {
        if (!FabricLoader.getInstance().isModLoaded("plasmovoice")) {
            System.out.println("[ThisMouth] PlasmoVoice не установлен — пропускаем загрузку аддона");
            return;
        }

        // Any exception from loading is caught and printed, so a failed addon load does not reach
        // the caller.
        try {
            System.out.println("[ThisMouth] Загружаем PlasmoVoice аддон...");
            PlasmoVoiceClient.getAddonsLoader().load(new PlasmovoiceAddon());
            System.out.println("[ThisMouth] ✓ PlasmoVoice аддон успешно загружен!");
        } catch (Exception e) {
            System.err.println("[ThisMouth] ✗ Ошибка при загрузке PlasmoVoice аддона:");
            e.printStackTrace();
        }
    }
}

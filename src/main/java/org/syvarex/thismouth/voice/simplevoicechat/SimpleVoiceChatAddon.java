/*
 * Subscribes to Simple Voice Chat client sound events and reports a decibel level to
 * VoiceStateTracker, keyed by UUID, for each received entity sound and each local sound. Both
 * handlers use the same RMS level calculation as the PlasmoVoice addon.
 */
package org.syvarex.thismouth.voice.simplevoicechat;

import de.maxhenkel.voicechat.api.VoicechatApi;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.events.ClientReceiveSoundEvent;
import de.maxhenkel.voicechat.api.events.ClientSoundEvent;
import de.maxhenkel.voicechat.api.events.EventRegistration;

import java.util.UUID;

import net.minecraft.class_310;

import org.syvarex.thismouth.voice.VoiceStateTracker;

public class SimpleVoiceChatAddon implements VoicechatPlugin {

    @Override
    public String getPluginId() {
        return "thismouth-svc";
    }

    @Override
    public void initialize(VoicechatApi api) {
    }

    /**
     * initialize does nothing, so these two registrations are the only hookup to the voice chat
     * events.
     */
    @Override
    public void registerEvents(EventRegistration registration) {
        registration.registerEvent(ClientReceiveSoundEvent.EntitySound.class, this::onOtherPlayerSound);
        registration.registerEvent(ClientSoundEvent.class, this::onLocalPlayerSound);
    }

    private void onOtherPlayerSound(ClientReceiveSoundEvent.EntitySound event) {
        UUID sourceUuid = event.getId();
        // Sounds without a source id are dropped, since the tracker is keyed by UUID.
        if (sourceUuid == null) return;

        // Level of the raw audio received from the other player
        double db = calculateAudioLevel(event.getRawAudio());
        VoiceStateTracker.getInstance().addVoiceActivity(sourceUuid, db);
    }

    private void onLocalPlayerSound(ClientSoundEvent event) {
        class_310 mc = class_310.method_1551();
        // When field_1724 is null there is no UUID to report under, so the sound is ignored.
        if (mc.field_1724 == null) return;

        // Level of the local player's own raw audio
        double db = calculateAudioLevel(event.getRawAudio());
        VoiceStateTracker.getInstance().addVoiceActivity(mc.field_1724.method_5667(), db);
    }

    private static double calculateAudioLevel(short[] samples) {
        if (samples == null || samples.length == 0) return -127.0;
        double sum = 0.0;
        for (short sample : samples) {
            double normalized = sample / 32767.0;
            sum += normalized * normalized;
        }
        double rms = Math.sqrt(sum / samples.length);
        // A full-scale sample of 32767 normalizes to 1.0 and gives 0 dB, while silent input gives
        // -127.
        return rms > 0 ? Math.max(20.0 * Math.log10(rms), -127.0) : -127.0;
    }
}

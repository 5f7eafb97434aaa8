/*
 * Turns PlasmoVoice audio events into per-player loudness readings in decibels and reports them to
 * VoiceStateTracker, keyed by player UUID. Audio from player sources is measured as it is written.
 * The client's own level is measured from processed capture audio and kept in
 * lastClientAudioLevel. It is reported only when a SelfAudioInfoPacket arrives. Each handler
 * swallows every exception, so a failure skips just that reading.
 */
package org.syvarex.thismouth.voice.plasmovoice;

import java.util.UUID;

import net.minecraft.class_310;

import org.syvarex.thismouth.voice.VoiceStateTracker;
import org.jetbrains.annotations.NotNull;

import su.plo.voice.api.addon.AddonInitializer;
import su.plo.voice.api.addon.InjectPlasmoVoice;
import su.plo.voice.api.addon.annotation.Addon;
import su.plo.voice.api.client.PlasmoVoiceClient;
import su.plo.voice.api.client.event.audio.capture.AudioCaptureProcessedEvent;
import su.plo.voice.api.client.event.audio.source.AudioSourceWriteEvent;
import su.plo.voice.api.client.event.connection.UdpClientPacketReceivedEvent;
import su.plo.voice.api.event.EventSubscribe;
import su.plo.voice.proto.data.audio.source.PlayerSourceInfo;
import su.plo.voice.proto.data.audio.source.SourceInfo;
import su.plo.voice.proto.data.player.VoicePlayerInfo;
import su.plo.voice.proto.packets.udp.clientbound.SelfAudioInfoPacket;

@Addon(
        id = "thismouth-pv-addon",
        name = "ThisMouth PlasmoVoice Addon",
        version = "1.0.0",
        authors = "ThisMouth"
)
public class PlasmovoiceAddon implements AddonInitializer {

    @InjectPlasmoVoice
    public static PlasmoVoiceClient voiceClient;

    /**
     * Latest level of the client's processed capture audio. It starts at the -127 dB floor, so a
     * self packet that arrives before any capture event reports silence.
     */
    private double lastClientAudioLevel = -127.0;

    @Override
    public void onAddonInitialize() {
    }

    @Override
    public void onAddonShutdown() {
    }

    @EventSubscribe
    public void onSourceWrite(@NotNull AudioSourceWriteEvent event) {
        try {
            PlasmovoiceDebugger.getInstance().logEvent("AudioSourceWriteEvent");

            // Only player sources carry a player id
            SourceInfo sourceInfo = event.getSource().getSourceInfo();

            if (!(sourceInfo instanceof PlayerSourceInfo playerSourceInfo)) {
                return;
            }

            VoicePlayerInfo playerInfo = playerSourceInfo.getPlayerInfo();

            UUID uuid = playerInfo.getPlayerId();
            double db = calculateAudioLevel(event.getSamples());
            VoiceStateTracker.getInstance().addVoiceActivity(uuid, db);

        } catch (Exception e) {
            // Silently fail
        }
    }

    @EventSubscribe
    public void onSelfAudioPacket(@NotNull UdpClientPacketReceivedEvent event) {
        // Other UDP packets return before the try, so they never reach the debugger log.
        if (!(event.getPacket() instanceof SelfAudioInfoPacket)) {
            return;
        }

        try {
            PlasmovoiceDebugger.getInstance().logEvent("SelfAudioInfoPacket");

            class_310 mc = class_310.method_1551();
            if (mc.field_1724 == null) return;

            // The level is not measured from this packet but reused from onAudioCapture. How often
            // readings appear follows the self packets, while the loudness follows the capture.
            VoiceStateTracker.getInstance().addVoiceActivity(mc.field_1724.method_5667(), lastClientAudioLevel);
        } catch (Exception e) {
            // Silently fail
        }
    }

    @EventSubscribe
    public void onAudioCapture(@NotNull AudioCaptureProcessedEvent event) {
        try {
            PlasmovoiceDebugger.getInstance().logEvent("AudioCaptureProcessedEvent");

            lastClientAudioLevel = calculateAudioLevel(event.getProcessed().getMono());
        } catch (Exception e) {
            // Silently fail
        }
    }


    /**
     * Gives the RMS level in dBFS: each sample is divided by 32767, squared and averaged, then
     * 20·log10 is applied. Null or empty input yields -127.
     */
    private double calculateAudioLevel(short[] samples) {
        if (samples == null || samples.length == 0) return -127.0;

        double sum = 0.0;
        for (short sample : samples) {
            double normalized = sample / 32767.0;
            sum += normalized * normalized;
        }

        double rms = Math.sqrt(sum / samples.length);
        // For example, every sample at 16384 normalizes to about 0.5, RMS 0.5, about -6.02 dB. All
        // zeros give RMS 0 and take the -127 branch. Very quiet nonzero input is clamped to -127.
        return rms > 0 ? Math.max(20.0 * Math.log10(rms), -127.0) : -127.0;
    }

}

/*
 * Checks how voice from Simple Voice Chat and PlasmoVoice becomes per-player levels in the shared
 * VoiceStateTracker, and how levels, ticks and world membership drive speaking and mouth
 * animation. The host is started once with PlasmoVoice and a skinless local player, and the
 * tracker is cleared before each test so levels cannot leak between tests. Events enter through
 * the host's Simple Voice Chat registration or the PlasmoVoice client, and results are read from
 * the tracker or from rendered frames.
 */
package org.syvarex.thismouth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.syvarex.thismouth.TestHost.THREE_FRAMES;
import static org.syvarex.thismouth.TestHost.left;
import static org.syvarex.thismouth.TestHost.skin;
import static org.syvarex.thismouth.TestHost.speak;

import de.maxhenkel.voicechat.api.events.ClientReceiveSoundEvent;
import de.maxhenkel.voicechat.api.events.ClientSoundEvent;
import example.ThismouthExample;
import java.util.Arrays;
import java.util.UUID;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_638;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.syvarex.thismouth.voice.VoiceStateTracker;
import su.plo.voice.api.client.PlasmoVoiceClient;
import su.plo.voice.api.client.event.audio.capture.AudioCaptureProcessedEvent;
import su.plo.voice.api.client.event.audio.source.AudioSourceWriteEvent;
import su.plo.voice.api.client.event.connection.UdpClientPacketReceivedEvent;
import su.plo.voice.proto.data.audio.source.PlayerSourceInfo;
import su.plo.voice.proto.data.audio.source.SourceInfo;
import su.plo.voice.proto.data.player.VoicePlayerInfo;
import su.plo.voice.proto.packets.udp.clientbound.SelfAudioInfoPacket;

/**
 * Voice from both voice mods becoming levels that make players speak, with the mod started as the example host
 * starts it.
 */
class VoiceTest {
    static final VoiceStateTracker tracker = VoiceStateTracker.getInstance();
    static class_310 client;
    static class_1657 local;

    @BeforeAll
    static void start() throws Exception {
        client = ThismouthExample.start(true);
        local = ThismouthExample.addPlayer(client, 1, "local", null);
        // The player is set as the client's player, so own-voice events and the checks on local
        // refer to it.
        client.field_1724 = local;
    }

    @BeforeEach
    void forgetVoices() {
        tracker.clearOnWorldUnload();
    }

    /**
     * Wraps the samples in a write event whose source names a player, which a plain SourceInfo
     * does not.
     */
    static AudioSourceWriteEvent playerSourceWrite(UUID player, short[] samples) {
        return new AudioSourceWriteEvent(new AudioSourceWriteEvent.Source(new PlayerSourceInfo(new VoicePlayerInfo(player))), samples);
    }

    @Test
    void decibelsBecomeALevelThatTicksDecayAndAPlayerWhoLeftLosesTheAnimation() throws Exception {
        UUID[] players = {UUID.randomUUID(), UUID.randomUUID(), UUID.randomUUID(), UUID.randomUUID()};
        double[] decibels = {-55, -54, 0, -30};
        // -55 dB counts as silence, while -54 already gives 0.15; -30 and 0 fit 0.8 × (1 + dB/60),
        // giving 0.4 and 0.8, although that formula would give -54 only 0.08.
        double[] levels = {0, 0.15, 0.8, 0.4};
        for (int i = 0; i < players.length; i++) {
            tracker.addVoiceActivity(players[i], decibels[i]);
            assertEquals(levels[i], tracker.getVoiceLevel(players[i]), 1e-9);
        }
        // At 0.012 a tick, 0.15 is about 0.018 after 11 ticks and 0.006 after 12, the tick at
        // which the test expects speaking to stop.
        for (int i = 0; i < 11; i++) ThismouthExample.tick(client);
        assertTrue(tracker.isSpeaking(players[1]));
        ThismouthExample.tick(client);
        assertFalse(tracker.isSpeaking(players[1]));

        class_1657 stays = ThismouthExample.addPlayer(client, 20, "stays", skin(THREE_FRAMES));
        class_1657 leaves = ThismouthExample.addPlayer(client, 21, "leaves", skin(THREE_FRAMES));
        for (class_1657 player : new class_1657[]{stays, leaves}) {
            tracker.addVoiceActivity(player.method_5667(), -54);
            assertEquals(35, left(ThismouthExample.render(player)));
        }
        class_638 world = client.field_1687;
        // For 13 ticks the world holds only stays, so leaves is absent while the animations tick.
        client.field_1687 = new class_638();
        client.field_1687.add(stays);
        for (int i = 0; i < 13; i++) ThismouthExample.tick(client);
        client.field_1687 = world;
        // Levels fell to nothing during the 13 ticks, so both players speak again before
        // rendering.
        for (class_1657 player : new class_1657[]{stays, leaves}) tracker.addVoiceActivity(player.method_5667(), -54);
        // stays kept its animation, two frames on after 13 ticks at five ticks a frame; leaves
        // lost it and starts again at 35.
        assertEquals(51, left(ThismouthExample.render(stays)));
        assertEquals(35, left(ThismouthExample.render(leaves)));
    }

    @Test
    @Timeout(60)
    void newSpeakersArrivingOnAnAudioThreadWhileTheClientTicksBreakNoTickAndKeepTheirLevels() throws Exception {
        short[] voice = ThismouthExample.tone(32767);
        UUID[] speakers = new UUID[20000];
        // 20000 new ids arrive from another thread while the main thread ticks without pause, so
        // the tracker grows during ticks; any exception from a tick fails the test, and the
        // timeout bounds the run.
        Thread audio = new Thread(() -> {
            for (int i = 0; i < speakers.length; i++) {
                speakers[i] = UUID.randomUUID();
                ThismouthExample.VOICECHAT_EVENTS.fire(new ClientReceiveSoundEvent.EntitySound(speakers[i], voice));
            }
        });
        audio.start();
        while (audio.isAlive()) ThismouthExample.tick(client);
        // join makes the audio thread's writes to speakers visible here before the last one is
        // read.
        audio.join();
        assertTrue(tracker.isSpeaking(speakers[speakers.length - 1]));
    }

    @Test
    void simpleVoiceChatSoundsMakeTheSenderOrTheLocalPlayerSpeak() {
        class_1657 other = ThismouthExample.addPlayer(client, 30, "svc", null);
        short[] voice = ThismouthExample.tone(32767);
        // A sound with no sender id moves no one, and a null id reads as level 0.
        ThismouthExample.VOICECHAT_EVENTS.fire(new ClientReceiveSoundEvent.EntitySound(null, voice));
        assertFalse(tracker.isPlayerSpeaking(other) || tracker.isPlayerSpeaking(local));
        assertEquals(0, tracker.getVoiceLevel(null));
        ThismouthExample.VOICECHAT_EVENTS.fire(new ClientReceiveSoundEvent.EntitySound(other.method_5667(), voice));
        assertTrue(tracker.isPlayerSpeaking(other));
        assertFalse(tracker.isPlayerSpeaking(local));
        ThismouthExample.VOICECHAT_EVENTS.fire(new ClientSoundEvent(voice));
        assertTrue(tracker.isPlayerSpeaking(local));
    }

    @Test
    void plasmoVoicePlayerSourcesAndOwnCaptureMakePlayersSpeak() throws Exception {
        PlasmoVoiceClient plasmoVoice = PlasmoVoiceClient.getAddonsLoader();
        class_1657 other = ThismouthExample.addPlayer(client, 40, "pv", null);
        short[] voice = ThismouthExample.tone(32767);
        plasmoVoice.fire(new AudioSourceWriteEvent(new AudioSourceWriteEvent.Source(new SourceInfo()), voice));
        // A non-player source, and a SelfAudioInfoPacket with no capture before it, mark no one.
        plasmoVoice.fire(new UdpClientPacketReceivedEvent(new SelfAudioInfoPacket()));
        assertFalse(tracker.isPlayerSpeaking(other) || tracker.isPlayerSpeaking(local));

        plasmoVoice.fire(playerSourceWrite(other.method_5667(), voice));
        assertTrue(tracker.isPlayerSpeaking(other));
        plasmoVoice.fire(new AudioCaptureProcessedEvent(new AudioCaptureProcessedEvent.Processed(voice)));
        // After a capture, neither the capture itself nor a packet of another kind marks local;
        // only the SelfAudioInfoPacket that follows does.
        plasmoVoice.fire(new UdpClientPacketReceivedEvent("another packet"));
        assertFalse(tracker.isPlayerSpeaking(local));
        plasmoVoice.fire(new UdpClientPacketReceivedEvent(new SelfAudioInfoPacket()));
        assertTrue(tracker.isPlayerSpeaking(local));
    }

    @Test
    void bothVoiceModsMeasureFullScaleAtZeroDecibelsATenthAtMinusTwentyAndSilenceAsNothing() throws Exception {
        short[] fullScale = new short[960];
        short[] tenth = new short[960];
        Arrays.fill(fullScale, (short) 32767);
        Arrays.fill(tenth, (short) 3277);
        short[][] samples = {fullScale, tenth, new short[960], new short[0], null};
        // For a constant signal, 3277 against 32767 is about -19.999 dB, giving about 0.53334
        // against the expected 0.53333, inside the 1e-4 tolerance; zeros, an empty array and null
        // all give 0.
        double[] levels = {0.8, 0.8 * (1 - 20 / 60.0), 0, 0, 0};
        for (int i = 0; i < samples.length; i++) {
            // Fresh ids each round keep one round's level from showing up in the next.
            UUID viaVoiceChat = UUID.randomUUID();
            UUID viaPlasmoVoice = UUID.randomUUID();
            ThismouthExample.VOICECHAT_EVENTS.fire(new ClientReceiveSoundEvent.EntitySound(viaVoiceChat, samples[i]));
            PlasmoVoiceClient.getAddonsLoader().fire(playerSourceWrite(viaPlasmoVoice, samples[i]));
            assertEquals(levels[i], tracker.getVoiceLevel(viaVoiceChat), 1e-4);
            assertEquals(levels[i], tracker.getVoiceLevel(viaPlasmoVoice), 1e-4);
        }
    }

    @Test
    void removePlayerAndWorldUnloadForgetLevelsAndAnimations() throws Exception {
        class_1657 removed = ThismouthExample.addPlayer(client, 50, "removed", skin(THREE_FRAMES));
        class_1657 unloaded = ThismouthExample.addPlayer(client, 51, "unloaded", skin(THREE_FRAMES));
        for (class_1657 player : new class_1657[]{removed, unloaded}) {
            speak(player);
            ThismouthExample.render(player);
        }
        for (int i = 0; i < 5; i++) ThismouthExample.tick(client);
        // Five ticks after the first render, unloaded shows its second frame.
        assertEquals(43, left(ThismouthExample.render(unloaded)));

        tracker.removePlayer(removed.method_5667());
        // removePlayer drops only that player's level; the other player keeps speaking.
        assertFalse(tracker.isPlayerSpeaking(removed));
        assertTrue(tracker.isPlayerSpeaking(unloaded));
        speak(removed);
        // The animation was dropped too, so speaking again starts at the first frame.
        assertEquals(35, left(ThismouthExample.render(removed)));

        tracker.clearOnWorldUnload();
        assertFalse(tracker.isPlayerSpeaking(unloaded));
        speak(unloaded);
        // Clearing on world unload does the same for unloaded: it goes silent, then restarts at
        // 35.
        assertEquals(35, left(ThismouthExample.render(unloaded)));
    }
}

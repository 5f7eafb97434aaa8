/*
 * Checks the PlasmoVoice event counter end to end. Events fired through the PlasmoVoice client are
 * counted as they arrive, an ordinary tick prints nothing, and a tick after the debug key is
 * pressed prints one line per event name with its count. Standard output is swapped for a UTF-8
 * buffer around the two ticks and put back afterwards.
 */
package org.syvarex.thismouth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ThismouthExample;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_310;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import su.plo.voice.api.client.PlasmoVoiceClient;
import su.plo.voice.api.client.event.audio.capture.AudioCaptureProcessedEvent;
import su.plo.voice.api.client.event.audio.source.AudioSourceWriteEvent;
import su.plo.voice.api.client.event.connection.UdpClientPacketReceivedEvent;
import su.plo.voice.proto.data.audio.source.SourceInfo;
import su.plo.voice.proto.packets.udp.clientbound.SelfAudioInfoPacket;

/**
 * The debug key prints the PlasmoVoice events seen, in a JVM of its own so that the counts start at zero.
 */
class DebugKeyTest {

    @Test
    void pressingYPrintsTheEventCountsOnTheNextTick() throws Exception {
        class_310 client = ThismouthExample.start(true);
        PlasmoVoiceClient plasmoVoice = PlasmoVoiceClient.getAddonsLoader();
        short[] voice = ThismouthExample.tone(1000);
        plasmoVoice.fire(new AudioSourceWriteEvent(new AudioSourceWriteEvent.Source(new SourceInfo()), voice));
        plasmoVoice.fire(new AudioSourceWriteEvent(new AudioSourceWriteEvent.Source(new SourceInfo()), voice));
        plasmoVoice.fire(new AudioCaptureProcessedEvent(new AudioCaptureProcessedEvent.Processed(voice)));
        plasmoVoice.fire(new UdpClientPacketReceivedEvent(new SelfAudioInfoPacket()));
        plasmoVoice.fire(new UdpClientPacketReceivedEvent("another packet"));

        // The real stream is kept so the finally block can restore it even if a tick throws;
        // otherwise later output in this JVM would land in the buffer.
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer before it is read, and UTF-8 on both sides
        // keeps the report's non-ASCII header intact.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        String beforePress;
        try {
            ThismouthExample.tick(client);
            beforePress = printed.toString(StandardCharsets.UTF_8);
            KeyBindingHelper.press(GLFW.GLFW_KEY_Y);
            ThismouthExample.tick(client);
        } finally {
            System.setOut(stdout);
        }
        String report = printed.toString(StandardCharsets.UTF_8);
        // Empty output from the first tick shows that the report waits for the key press, not just
        // for a tick.
        assertEquals("", beforePress);
        assertTrue(report.contains("[ThisMouth]   AudioSourceWriteEvent: 2"), report);
        assertTrue(report.contains("[ThisMouth]   AudioCaptureProcessedEvent: 1"), report);
        assertTrue(report.contains("[ThisMouth]   SelfAudioInfoPacket: 1"), report);
    }
}

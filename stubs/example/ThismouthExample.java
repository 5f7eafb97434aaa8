// Example host, a stand-in for the Minecraft client with Fabric, PlasmoVoice and Simple Voice Chat: it starts the mod
// through the loader from fabric.mod.json, sets up a world with two players and drives ticks, voice and rendering.
package example;

import de.maxhenkel.voicechat.api.VoicechatApi;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.events.ClientReceiveSoundEvent;
import de.maxhenkel.voicechat.api.events.ClientSoundEvent;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_11659;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_638;
import net.minecraft.class_640;
import net.minecraft.class_8685;
import org.lwjgl.glfw.GLFW;
import org.syvarex.thismouth.skin.SkinFrameCache;
import org.syvarex.thismouth.skin.SkinHelper;
import su.plo.voice.api.client.PlasmoVoiceClient;
import su.plo.voice.api.client.event.audio.capture.AudioCaptureProcessedEvent;
import su.plo.voice.api.client.event.audio.source.AudioSourceWriteEvent;
import su.plo.voice.api.client.event.connection.UdpClientPacketReceivedEvent;
import su.plo.voice.proto.data.audio.source.PlayerSourceInfo;
import su.plo.voice.proto.data.player.VoicePlayerInfo;
import su.plo.voice.proto.packets.udp.clientbound.SelfAudioInfoPacket;

public final class ThismouthExample {
    public static final class_1007 RENDERER = new class_1007();
    public static final EventRegistration VOICECHAT_EVENTS = new EventRegistration();

    /** Starts the mod as the host does: a client with a GLFW window and a world, then the entrypoints and renderers. */
    public static class_310 start(boolean plasmoVoiceInstalled) {
        if (plasmoVoiceInstalled) FabricLoader.getInstance().markLoaded("plasmovoice");
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW cannot start: no display");
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        // GLFW_NO_API gives a window with no OpenGL context, unlike the real client, which renders
        // through OpenGL.
        class_310 client = new class_310(GLFW.glfwCreateWindow(320, 240, "thismouth example", 0, 0));
        client.field_1687 = new class_638();
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        for (VoicechatPlugin plugin : FabricLoader.getInstance().getEntrypoints("voicechat", VoicechatPlugin.class)) {
            plugin.initialize(new VoicechatApi() {});
            plugin.registerEvents(VOICECHAT_EVENTS);
        }
        // Feature registration is fired once, by hand, with a null entity type and context,
        // whereas Fabric fires it for each living entity renderer with both set.
        LivingEntityFeatureRendererRegistrationCallback.EVENT.invoker().registerRenderers(null, RENDERER, RENDERER.features::add, null);
        return client;
    }

    /** Adds a player to the world and the player list, with its skin in the texture manager when one is given. */
    public static class_1657 addPlayer(class_310 client, int id, String name, class_1011 skin) {
        class_1657 player = new class_1657(id, UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)));
        class_2960 skinId = class_2960.method_60655("example", "skins/" + name);
        client.field_1687.add(player);
        client.method_1562().add(player.method_5667(), new class_640(new class_8685(new class_8685.Texture(skinId))));
        if (skin != null) client.method_1531().register(skinId, new class_1043(skin));
        return player;
    }

    public static void tick(class_310 client) {
        // Only END_CLIENT_TICK fires here; the real client also fires START_CLIENT_TICK and runs
        // the game's own tick in between.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    /** Renders a player with the player renderer, flushes the queue and returns the vertices drawn. */
    public static List<class_4588.Vertex> render(class_1657 player) {
        class_10055 state = new class_10055();
        state.field_53528 = player.method_5628();
        class_11659 queue = new class_11659();
        RENDERER.render(state, new class_4587(), queue, 0xF000F0);
        class_4588 consumer = new class_4588();
        queue.flush(consumer);
        return consumer.vertices;
    }

    /** 20 ms of a 440 Hz tone at 48 kHz. */
    public static short[] tone(int amplitude) {
        short[] samples = new short[960];
        for (int i = 0; i < samples.length; i++) samples[i] = (short) (amplitude * Math.sin(2 * Math.PI * 440 * i / 48000.0));
        return samples;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: ThismouthExample <local player skin.png> <other player skin.png>");
            System.exit(2);
        }
        class_310 client = start(true);
        class_1657 local = addPlayer(client, 1, "local", readSkin(args[0]));
        class_1657 other = addPlayer(client, 2, "other", readSkin(args[1]));
        client.field_1724 = local;
        PlasmoVoiceClient plasmoVoice = PlasmoVoiceClient.getAddonsLoader();
        short[] voice = tone(1000);
        int ticks = 100;
        for (int tick = 0; tick < ticks; tick++) {
            long next = System.nanoTime() + 50_000_000L;
            GLFW.glfwPollEvents();
            VOICECHAT_EVENTS.fire(new ClientReceiveSoundEvent.EntitySound(other.method_5667(), voice));
            plasmoVoice.fire(new AudioSourceWriteEvent(new AudioSourceWriteEvent.Source(
                    new PlayerSourceInfo(new VoicePlayerInfo(other.method_5667()))), voice));
            if (tick < ticks / 2) {
                plasmoVoice.fire(new AudioCaptureProcessedEvent(new AudioCaptureProcessedEvent.Processed(voice)));
                plasmoVoice.fire(new UdpClientPacketReceivedEvent(new SelfAudioInfoPacket()));
                VOICECHAT_EVENTS.fire(new ClientSoundEvent(voice));
            }
            if (tick == ticks - 1) KeyBindingHelper.press(GLFW.GLFW_KEY_Y);
            tick(client);
            printQuads(tick, "local", local);
            printQuads(tick, "other", other);
            Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000L));
        }
        GLFW.glfwTerminate();
    }

    private static class_1011 readSkin(String path) throws Exception {
        try (InputStream in = Files.newInputStream(Path.of(path))) {
            return class_1011.method_4310(class_1011.class_1012.field_4997, in);
        }
    }

    /** Prints each quad drawn for a player: the frame whose top-left corner its UVs start at, and its vertices' UVs. */
    private static void printQuads(int tick, String name, class_1657 player) {
        List<class_4588.Vertex> vertices = render(player);
        List<int[]> frames = SkinFrameCache.getInstance().getFrames(SkinHelper.getPlayerSkin(player));
        for (int q = 0; q + 4 <= vertices.size(); q += 4) {
            List<class_4588.Vertex> quad = vertices.subList(q, q + 4);
            float u = (float) quad.stream().mapToDouble(v -> v.u).min().orElse(0);
            float v = (float) quad.stream().mapToDouble(x -> x.v).min().orElse(0);
            int frame = -1;
            for (int i = 0; i < frames.size(); i++) if (frames.get(i)[0] / 64f == u && frames.get(i)[1] / 64f == v) frame = i;
            StringBuilder line = new StringBuilder(String.format(Locale.ROOT, "tick %3d %s frame %d uv", tick, name, frame));
            for (class_4588.Vertex vertex : quad) line.append(String.format(Locale.ROOT, " (%.4f,%.4f)", vertex.u, vertex.v));
            System.out.println(line);
        }
    }
}

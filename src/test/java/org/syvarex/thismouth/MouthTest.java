package org.syvarex.thismouth;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.maxhenkel.voicechat.api.events.ClientReceiveSoundEvent;
import example.ThismouthExample;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_4588;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The mouth drawn for players, with the mod started from fabric.mod.json as the example host starts it.
 */
class MouthTest {
    static class_310 client;

    @BeforeAll
    static void start() {
        client = ThismouthExample.start(true);
    }

    static void speak(class_1657 player) {
        ThismouthExample.VOICECHAT_EVENTS.fire(new ClientReceiveSoundEvent.EntitySound(player.method_5667(), ThismouthExample.tone(32767)));
    }

    static Set<String> uvs(List<class_4588.Vertex> vertices) {
        return vertices.stream().map(v -> Math.round(v.u * 64) + "," + Math.round(v.v * 64)).collect(Collectors.toSet());
    }

    @Test
    void speakingPlayerGetsTheInsideOfItsGreenSquare() throws Exception {
        class_1657 player = ThismouthExample.addPlayer(client, 2, "speaker", TestSkins.skin(40, 8, 5, 4));
        speak(player);
        List<class_4588.Vertex> vertices = ThismouthExample.render(player);
        assertEquals(8, vertices.size());
        assertEquals(Set.of("41,9", "44,9", "41,11", "44,11"), uvs(vertices));
    }
}

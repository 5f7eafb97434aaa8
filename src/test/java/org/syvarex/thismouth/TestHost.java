package org.syvarex.thismouth;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import javax.imageio.ImageIO;

import de.maxhenkel.voicechat.api.events.ClientReceiveSoundEvent;
import example.ThismouthExample;
import net.minecraft.class_1011;
import net.minecraft.class_1657;
import net.minecraft.class_4588;

/**
 * What the tests do as the host beside the example: skins written as PNG and read back as the host reads a
 * skin, a voice, and which frame a drawn quad shows.
 */
final class TestHost {
    static final int GREEN = 0xFF20E020;
    /** Three frames side by side; their insides start at x 35, 43 and 51. */
    static final int[] THREE_FRAMES = {34, 2, 6, 5, 42, 2, 6, 5, 50, 2, 6, 5};

    private TestHost() {}

    /** A 64×64 skin with bright green squares, each given as x, y, width, height. */
    static class_1011 skin(int... squares) throws IOException {
        return image(64, 64, GREEN, squares);
    }

    static class_1011 image(int width, int height, int argb, int... squares) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < squares.length; i += 4) {
            for (int y = squares[i + 1]; y < squares[i + 1] + squares[i + 3]; y++) {
                for (int x = squares[i]; x < squares[i] + squares[i + 2]; x++) image.setRGB(x, y, argb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return class_1011.method_4310(class_1011.class_1012.field_4997, new ByteArrayInputStream(png.toByteArray()));
    }

    /** Another player's full-scale voice through Simple Voice Chat. */
    static void speak(class_1657 player) {
        ThismouthExample.VOICECHAT_EVENTS.fire(new ClientReceiveSoundEvent.EntitySound(player.method_5667(), ThismouthExample.tone(32767)));
    }

    /** The skin pixel column where the drawn frame starts, or -1 when nothing is drawn. */
    static int left(List<class_4588.Vertex> vertices) {
        return (int) Math.round(vertices.stream().mapToDouble(v -> v.u).min().orElse(-1 / 64.0) * 64);
    }
}

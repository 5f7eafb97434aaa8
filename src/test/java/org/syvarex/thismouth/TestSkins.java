package org.syvarex.thismouth;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

import net.minecraft.class_1011;

/**
 * Skins for the tests, written as PNG and read back as the host reads a skin.
 */
final class TestSkins {
    static final int GREEN = 0xFF20E020;

    private TestSkins() {}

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
}

// Stand-in for Minecraft (host): an image read from a PNG, with ARGB pixels. Like native memory, the
// pixels stay held until close(); open counts the images not yet closed.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class class_1011 implements AutoCloseable {
    public static int open;

    public enum class_1012 { field_4997 }

    private final int width;
    private final int height;
    private int[] argb;

    private class_1011(int width, int height, int[] argb) {
        this.width = width;
        this.height = height;
        this.argb = argb;
        open++;
    }

    public static class_1011 method_4310(class_1012 format, InputStream in) throws IOException {
        BufferedImage image = ImageIO.read(in);
        if (image == null) throw new IOException("not an image");
        int w = image.getWidth(), h = image.getHeight();
        return new class_1011(w, h, image.getRGB(0, 0, w, h, null, 0, w));
    }

    public int method_4307() { return width; }

    public int method_4323() { return height; }

    public int method_61940(int x, int y) { return argb[y * width + x]; }

    @Override
    public void close() {
        if (argb != null) open--;
        argb = null;
    }
}

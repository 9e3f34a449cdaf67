// Stand-in for a decoded image (NativeImage), read with ImageIO.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class class_1011 implements AutoCloseable {
    private final BufferedImage image;
    private boolean closed;

    private class_1011(BufferedImage image) {
        this.image = image;
    }

    public static class_1011 method_4309(InputStream stream) throws IOException {
        BufferedImage image = ImageIO.read(stream);
        if (image == null) throw new IOException("Not a readable image");
        return new class_1011(image);
    }

    public int method_4307() {
        return image.getWidth();
    }

    public int method_4323() {
        return image.getHeight();
    }

    /** ARGB colour of a pixel. */
    public int getPixel(int x, int y) {
        if (closed) throw new IllegalStateException("Image is closed");
        return image.getRGB(x, y);
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        // This only sets the flag; the game's NativeImage frees its native pixel memory here.
        closed = true;
    }
}

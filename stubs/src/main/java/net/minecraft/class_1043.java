// Stand-in for a texture backed by an image (NativeImageBackedTexture).
package net.minecraft;

import java.util.function.Supplier;

public class class_1043 extends class_1044 {
    private final Supplier<String> name;
    private final class_1011 image;

    public class_1043(Supplier<String> name, class_1011 image) {
        // Nothing is uploaded here, while the game's class creates a GPU texture from the image.
        this.name = name;
        this.image = image;
    }

    public class_1011 method_4525() {
        return image;
    }

    public String name() {
        return name == null ? null : name.get();
    }

    @Override
    public void close() {
        super.close();
        if (image != null) image.close();
    }
}

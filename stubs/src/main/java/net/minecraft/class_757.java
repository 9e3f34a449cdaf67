// Stand-in for the game renderer (GameRenderer).
package net.minecraft;

import net.fabricmc.loader.Loader;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class class_757 {
    private final class_4184 camera = new class_4184();

    public class_4184 method_19418() {
        return camera;
    }

    /** Renders the world: the stand-in draws nothing of its own; hooked at RETURN. */
    public void method_3188(float tickDelta) {
        Loader.inject(this, "method_3188", "RETURN", new CallbackInfo("method_3188", false), tickDelta);
    }
}

// Stand-in for the in-game HUD (InGameHud).
package net.minecraft;

import net.fabricmc.loader.Loader;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class class_329 {
    private final class_338 chatHud = new class_338();
    private final class_355 playerListHud = new class_355();

    public class_338 method_1743() {
        return chatHud;
    }

    public class_355 method_1750() {
        return playerListHud;
    }

    /** Renders the HUD: the stand-in draws nothing of its own; hooked at RETURN. */
    public void method_1753(class_332 context, float tickDelta) {
        Loader.inject(this, "method_1753", "RETURN", new CallbackInfo("method_1753", false), context, tickDelta);
    }
}

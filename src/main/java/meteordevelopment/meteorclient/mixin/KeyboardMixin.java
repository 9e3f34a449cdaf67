/*
 * Sees every key event before the game handles it and records in Input whether the key is held.
 */
package meteordevelopment.meteorclient.mixin;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.gui.GuiThemes;
import meteordevelopment.meteorclient.gui.tabs.Tabs;
import meteordevelopment.meteorclient.utils.misc.input.Input;

import net.minecraft.class_309;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_309.class)
public abstract class KeyboardMixin {
    /**
     * Right Shift with no screen open opens the GUI at the first tab, and the game does not get the key.
     */
    @Inject(method = "method_1466", at = @At("HEAD"), cancellable = true)
    private void onKey(long window, int key, int scancode, int action, int modifiers, CallbackInfo info) {
        // Press and repeat both count as held and only release clears the key; this still runs for
        // the Right Shift event cancelled below.
        Input.setKeyState(key, action != GLFW.GLFW_RELEASE);
        // Repeats are ignored, so holding the key opens the GUI only once.
        if (key == GLFW.GLFW_KEY_RIGHT_SHIFT && action == GLFW.GLFW_PRESS && MeteorClient.mc.field_1755 == null) {
            Tabs.get().get(0).openScreen(GuiThemes.get());
            info.cancel();
        }
    }
}

/*
 * Sees each mouse button event before the game. It records the button's held state in Input, then
 * posts a MouseClickEvent with the cursor position and action. If a listener cancels the event,
 * the game does not handle the button.
 */
package meteordevelopment.meteorclient.mixin;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.events.meteor.MouseClickEvent;
import meteordevelopment.meteorclient.utils.misc.input.Input;
import meteordevelopment.meteorclient.utils.misc.input.KeyAction;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_312;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_312.class)
public abstract class MouseMixin {
    @Shadow public abstract double method_1603();

    @Shadow public abstract double method_1604();

    @Inject(method = "method_1601", at = @At("HEAD"), cancellable = true)
    private void onMouseButton(long window, class_11908 input, int action, CallbackInfo info) {
        Input.setButtonState(input.button(), action != GLFW.GLFW_RELEASE);

        // Cursor coordinates are in window pixels; dividing by the scale factor gives GUI units,
        // so x 600 at scale 2 becomes 300.
        double scale = MeteorClient.mc.method_22683().method_4495();
        class_11909 click = new class_11909(method_1603() / scale, method_1604() / scale, input);
        // GLFW action codes map to KeyAction, and anything that is not a release or a repeat
        // counts as a press.
        KeyAction keyAction = action == GLFW.GLFW_RELEASE ? KeyAction.Release : action == GLFW.GLFW_REPEAT ? KeyAction.Repeat : KeyAction.Press;
        if (MeteorClient.EVENT_BUS.post(new MouseClickEvent(click, keyAction)).isCancelled()) info.cancel();
    }
}

/*
 * After the HUD method finishes, posts a Render2DEvent with the same draw context and tick delta,
 * so anything listeners draw lands on top of what the HUD drew.
 */
package meteordevelopment.meteorclient.mixin;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.events.render.Render2DEvent;

import net.minecraft.class_329;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public abstract class InGameHudMixin {
    @Inject(method = "method_1753", at = @At("TAIL"))
    private void onRender(class_332 context, float tickDelta, CallbackInfo info) {
        MeteorClient.EVENT_BUS.post(new Render2DEvent(context, tickDelta));
    }
}

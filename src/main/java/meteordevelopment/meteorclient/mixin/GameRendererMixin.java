/*
 * At the end of each world render pass, records the camera position in RenderUtils, gives
 * listeners a fresh Renderer3D through a Render3DEvent, then submits everything they queued.
 */
package meteordevelopment.meteorclient.mixin;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.renderer.Renderer3D;
import meteordevelopment.meteorclient.utils.render.RenderUtils;

import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_757.class)
public abstract class GameRendererMixin {
    @Shadow public abstract class_4184 method_19418();

    @Inject(method = "method_3188", at = @At("TAIL"))
    private void onRenderWorld(float tickDelta, CallbackInfo info) {
        // Updated before the event is posted, so listeners reading RenderUtils.center see this
        // frame's value.
        RenderUtils.center = method_19418().method_19326();
        // A new renderer for each frame, so no shapes carry over from an earlier frame.
        Renderer3D renderer = new Renderer3D();
        MeteorClient.EVENT_BUS.post(new Render3DEvent(renderer, tickDelta));
        renderer.submit();
    }
}

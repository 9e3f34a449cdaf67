/*
 * Brackets each client tick with events, posting TickEvent.Pre at the start of the tick method and
 * TickEvent.Post at its end. Also posts an OpenScreenEvent with the screen passed in before each
 * screen change. None of these injections is cancellable, so listeners cannot stop the tick or the
 * screen change from here.
 */
package meteordevelopment.meteorclient.mixin;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.events.game.OpenScreenEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;

import net.minecraft.class_310;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public abstract class MinecraftClientMixin {
    @Inject(method = "method_1574", at = @At("HEAD"))
    private void onPreTick(CallbackInfo info) {
        MeteorClient.EVENT_BUS.post(new TickEvent.Pre());
    }

    @Inject(method = "method_1574", at = @At("TAIL"))
    private void onPostTick(CallbackInfo info) {
        MeteorClient.EVENT_BUS.post(new TickEvent.Post());
    }

    @Inject(method = "method_1507", at = @At("HEAD"))
    private void onSetScreen(class_437 screen, CallbackInfo info) {
        MeteorClient.EVENT_BUS.post(new OpenScreenEvent(screen));
    }
}

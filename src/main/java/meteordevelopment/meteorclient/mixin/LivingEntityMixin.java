/*
 * Adjusts the hand swing duration the game computes for living entities. After the original value
 * is returned, the active SwingSpeed module may replace it, but only for the entity whose UUID
 * matches the local player's.
 */
package meteordevelopment.meteorclient.mixin;

import static meteordevelopment.meteorclient.MeteorClient.mc;

import java.util.UUID;

import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.systems.modules.render.SwingSpeed;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class LivingEntityMixin {
    @Shadow public abstract UUID method_5667();

    // Only the local player's swing changes.
    @Inject(method = "method_6028", at = @At("RETURN"), cancellable = true)
    private void onGetHandSwingDuration(CallbackInfoReturnable<Integer> info) {
        // Returns early while modules are not set up or no player exists, so neither the module
        // lookup nor the UUID compare can hit null.
        if (Modules.get() == null || mc.field_1724 == null || !method_5667().equals(mc.field_1724.method_5667())) return;
        SwingSpeed swingSpeed = Modules.get().get(SwingSpeed.class);
        if (swingSpeed.isActive()) info.setReturnValue(swingSpeed.getHandSwingDuration(info.getReturnValue()));
    }
}

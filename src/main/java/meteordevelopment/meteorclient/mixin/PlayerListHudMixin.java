/*
 * After the player list computes a displayed name, lets the active DonutRanks module rewrite it.
 * The name is flattened to a plain string, passed through replaceName, and returned as a new
 * literal text.
 */
package meteordevelopment.meteorclient.mixin;

import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.systems.modules.donut.DonutRanks;

import net.minecraft.class_2561;
import net.minecraft.class_355;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_355.class)
public abstract class PlayerListHudMixin {
    @Inject(method = "method_1918", at = @At("RETURN"), cancellable = true)
    private void onGetPlayerName(class_640 entry, CallbackInfoReturnable<class_2561> info) {
        if (Modules.get() == null) return;
        DonutRanks ranks = Modules.get().get(DonutRanks.class);
        // Flattening to a string drops any colour or styling the original name carried.
        if (ranks.isActive()) info.setReturnValue(class_2561.method_43470(ranks.replaceName(info.getReturnValue().getString())));
    }
}

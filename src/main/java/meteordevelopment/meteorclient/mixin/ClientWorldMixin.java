/*
 * Turns client world changes into events. After a block state is set, it posts the position with
 * the old and new state. After a chunk is loaded, it posts a ChunkDataEvent for that chunk. Both
 * hooks run at return, so they see the finished result.
 */
package meteordevelopment.meteorclient.mixin;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.events.world.BlockUpdateEvent;
import meteordevelopment.meteorclient.events.world.ChunkDataEvent;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_638.class)
public abstract class ClientWorldMixin {
    // The return value is the old state, or null when nothing was set.
    @Inject(method = "setBlockState", at = @At("RETURN"))
    private void onSetBlockState(class_2338 pos, class_2680 state, CallbackInfoReturnable<class_2680> info) {
        class_2680 old = info.getReturnValue();
        // States are compared by reference, so setting the same state object again posts nothing.
        if (old != null && old != state) MeteorClient.EVENT_BUS.post(new BlockUpdateEvent(pos, old, state));
    }

    @Inject(method = "loadChunk", at = @At("RETURN"))
    private void onLoadChunk(class_2818 chunk, CallbackInfoReturnable<class_2818> info) {
        MeteorClient.EVENT_BUS.post(new ChunkDataEvent(chunk));
    }
}

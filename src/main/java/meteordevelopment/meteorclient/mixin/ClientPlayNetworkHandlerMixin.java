/*
 * Hooks the start of the network handler method that takes a packet and posts a PacketEvent.Send
 * with that packet. If any listener cancels the event, the original call is cancelled and its body
 * never runs.
 */
package meteordevelopment.meteorclient.mixin;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.events.packets.PacketEvent;

import net.minecraft.class_2596;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_634.class)
public abstract class ClientPlayNetworkHandlerMixin {
    @Inject(method = "method_52787", at = @At("HEAD"), cancellable = true)
    private void onSendPacket(class_2596<?> packet, CallbackInfo info) {
        if (MeteorClient.EVENT_BUS.post(new PacketEvent.Send(packet)).isCancelled()) info.cancel();
    }
}

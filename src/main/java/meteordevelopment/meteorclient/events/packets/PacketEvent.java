package meteordevelopment.meteorclient.events.packets;

import meteordevelopment.meteorclient.events.Cancellable;

import net.minecraft.class_2596;

/**
 * Packet events; {@link Send} is posted for every packet the client sends, before it leaves.
 */
public class PacketEvent {
    public static class Send extends Cancellable {
        /**
         * The type is a wildcard, so listeners test the packet's class before casting.
         */
        public class_2596<?> packet;

        public Send(class_2596<?> packet) {
            this.packet = packet;
        }
    }
}

package meteordevelopment.meteorclient.systems.modules.donut;

import meteordevelopment.meteorclient.events.packets.PacketEvent;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_1268;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1511;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_2824;
import net.minecraft.class_3966;

public class CrystalOptim extends Module {
    public CrystalOptim() {
        super(Categories.Donut, "Crystal Optim", "Client-side crystal removal for faster crystals.");
    }

    @EventHandler
    private void onSendPacket(PacketEvent.Send event) {
        if (!(event.packet instanceof class_2824 packet))
            return;

        // Only an attack breaks the crystal; interacting with it leaves it on the server
        if (!isAttack(packet))
            return;

        if (!(mc.field_1765 instanceof class_3966 entityHitResult))
            return;

        if (!(entityHitResult.method_17782() instanceof class_1511 crystal))
            return;

        boolean hasWeakness = mc.field_1724.method_6059(class_1294.field_5911);
        int weaknessLevel = hasWeakness ? mc.field_1724.method_6112(class_1294.field_5911).method_5578() : -1;

        boolean hasStrength = mc.field_1724.method_6059(class_1294.field_5910);
        int strengthLevel = hasStrength ? mc.field_1724.method_6112(class_1294.field_5910).method_5578() : -1;

        // With weakness the hit only breaks the crystal if strength outweighs it or a tool is held
        if (hasWeakness && strengthLevel <= weaknessLevel && !isTool(mc.field_1724.method_6047())) {
            return;
        }

        // Remove the crystal locally right away instead of waiting for the server
        crystal.method_31472();
        crystal.method_31745(class_1297.class_5529.field_26998);
    }

    private boolean isAttack(class_2824 packet) {
        boolean[] attack = {false};
        packet.method_34209(new class_2824.class_5908() {
            @Override
            public void method_34219(class_1268 hand) {
            }

            @Override
            public void method_34220(class_1268 hand, class_243 pos) {
            }

            @Override
            public void method_34218() {
                attack[0] = true;
            }
        });
        return attack[0];
    }

    private boolean isTool(class_1799 stack) {
        if (stack.method_7960()) return false;
        return stack.method_7909() == class_1802.field_8377 ||
                stack.method_7909() == class_1802.field_22024 ||
                stack.method_7909() == class_1802.field_8556 ||
                stack.method_7909() == class_1802.field_22025 ||
                stack.method_7909() == class_1802.field_8802 ||
                stack.method_7909() == class_1802.field_22022 ||
                stack.method_7909() == class_1802.field_8250 ||
                stack.method_7909() == class_1802.field_22023;
    }
}

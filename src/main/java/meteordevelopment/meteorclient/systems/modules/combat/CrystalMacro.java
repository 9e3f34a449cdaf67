/*
 * Runs a per-tick break-then-place routine while a bound key is held. Each tick it first hits the
 * nearest class_1511 entity within RANGE. It then places on the block under the crosshair if that
 * block passes isValidCrystalPlacement. Two tick counters throttle breaking and placing
 * independently. updateCounters counts them down before the key check, and isKeyActive zeroes both
 * and clears isActive whenever the key is up, so the first tick after pressing acts at once.
 * isActive also drives getInfoString.
 */
package meteordevelopment.meteorclient.systems.modules.combat;

import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.KeybindSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.misc.Keybind;
import meteordevelopment.meteorclient.utils.player.FindItemResult;
import meteordevelopment.meteorclient.utils.player.InvUtils;
import meteordevelopment.meteorclient.utils.world.BlockUtils;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1511;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_3965;

import org.lwjgl.glfw.GLFW;

public class CrystalMacro extends Module {
    /**
     * Reach for breaking, compared with the plain distance to each entity; placement uses a
     * separate limit of 25 against the block's centre point.
     */
    private static final double RANGE = 5.0d;

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Keybind> activateKey = sgGeneral.add(new KeybindSetting.Builder()
        .name("activate-key")
        .description("Key that activates crystal macro")
        .defaultValue(Keybind.fromButton(GLFW.GLFW_MOUSE_BUTTON_RIGHT))
        .build()
    );

    private final Setting<Integer> placeDelay = sgGeneral.add(new IntSetting.Builder()
        .name("place-delay")
        .description("Delay in ticks between crystal placements")
        .defaultValue(0)
        .range(0, 20)
        .build()
    );

    private final Setting<Integer> breakDelay = sgGeneral.add(new IntSetting.Builder()
        .name("break-delay")
        .description("Delay in ticks between crystal breaks")
        .defaultValue(0)
        .range(0, 20)
        .build()
    );

    public boolean isActive;
    private int placeDelayCounter;
    private int breakDelayCounter;

    public CrystalMacro() {
        super(Categories.PvP, "crystal-macro", "Automatically places and breaks end crystals.");
    }

    @EventHandler
    private void onTick(TickEvent.Pre event) {
        // Returns before updateCounters, so while field_1755 is set the counters are frozen rather
        // than counting down.
        if (mc.field_1755 != null) return;

        updateCounters();
        if (!isKeyActive()) return;

        // Starting at 1000 lets the first entity within RANGE always win; since the comparison is
        // strict, ties keep the earlier entity in iteration order.
        class_1511 nearestCrystal = null;
        double minDistance = 1000;

        for (class_1297 entity : mc.field_1687.method_18112()) {
            if (entity instanceof class_1511 crystal) {
                double distance = mc.field_1724.method_5739(entity);
                if (distance <= RANGE && distance < minDistance) {
                    minDistance = distance;
                    nearestCrystal = crystal;
                }
            }
        }

        // Breaking comes before placing in the same tick. The counter is then set to breakDelay:
        // with a delay of 2, updateCounters takes it 2→1→0, so the next break lands two ticks
        // later, and a delay of 0 allows a break every tick.
        if (nearestCrystal != null && breakDelayCounter == 0) {
            mc.field_1761.method_2918(mc.field_1724, nearestCrystal);
            mc.field_1724.method_6104(class_1268.field_5808);
            breakDelayCounter = breakDelay.get();
        }

        if (mc.field_1765 instanceof class_3965 blockHitResult && mc.field_1765.method_17783() == class_239.class_240.field_1332) {
            class_2338 pos = blockHitResult.method_17777();
            if (mc.field_1724.method_5707(pos.method_46558()) <= 25d) {
                if (isValidCrystalPlacement(pos)) {
                    FindItemResult crystalResult = InvUtils.find(class_1802.field_8301);
                    // Swaps only when the main hand holds something else. If no
                    // class_1802.field_8301 item is found, the tick ends here, after any break
                    // already done. The swap happens even while placeDelayCounter is non-zero, so
                    // the item is already in hand when the counter reaches zero.
                    if (!mc.field_1724.method_6047().method_7909().equals(class_1802.field_8301)) {
                        if (!crystalResult.found()) return;
                        InvUtils.swap(crystalResult.slot(), true);
                    }

                    if (placeDelayCounter == 0) {
                        // The place counter follows the same countdown as the break counter, so
                        // placeDelay gives the same spacing in ticks between placements.
                        BlockUtils.interact(blockHitResult, class_1268.field_5808, true);
                        placeDelayCounter = placeDelay.get();
                    }
                }
            }
        }
    }

    private void updateCounters() {
        if (placeDelayCounter > 0) placeDelayCounter--;
        if (breakDelayCounter > 0) breakDelayCounter--;
    }

    /**
     * Runs after updateCounters, so releasing the key discards the freshly decremented values and
     * resets both counters to zero.
     */
    private boolean isKeyActive() {
        if (!activateKey.get().isPressed()) {
            resetCounters();
            isActive = false;
            return false;
        }
        isActive = true;
        return true;
    }

    private void resetCounters() {
        placeDelayCounter = 0;
        breakDelayCounter = 0;
    }

    /**
     * Accepts only the two listed base block types, needs the block above to pass method_22347,
     * and needs the world query over a one-wide, two-tall box above the base to return an empty
     * list; for example, base (10,64,-3) gives the box (10,65,-3)–(11,67,-2).
     */
    private boolean isValidCrystalPlacement(class_2338 blockPos) {
        if (!isBlock(blockPos, class_2246.field_10540) && !isBlock(blockPos, class_2246.field_9987)) return false;

        class_2338 placeUp = blockPos.method_10084();
        if (!mc.field_1687.method_22347(placeUp)) return false;

        return mc.field_1687.method_8335(
            null,
            new class_238(placeUp.method_10263(), placeUp.method_10264(), placeUp.method_10260(), placeUp.method_10263() + 1, placeUp.method_10264() + 2, placeUp.method_10260() + 1)
        ).isEmpty();
    }

    private boolean isBlock(class_2338 pos, class_2248 target) {
        return mc.field_1687.method_8320(pos).method_26204() == target;
    }

    @Override
    public String getInfoString() {
        return isActive ? "active" : null;
    }
}

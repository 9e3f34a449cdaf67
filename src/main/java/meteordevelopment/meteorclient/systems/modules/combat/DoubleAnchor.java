/*
 * Runs a fixed eleven-step sequence of hotbar swaps and right-click interactions against the block
 * under the crosshair, running at most one step per tick. Pressing the key sets isAnchoring, after
 * which the key no longer needs to be held. The sequence runs until step 10 ends it, or until the
 * crosshair is off a block or the targeted block fails the target check, which clears isAnchoring
 * and rewinds step to 0. step and delayCounter are the shared progress that resetState rewinds.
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
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3965;

import org.lwjgl.glfw.GLFW;

public class DoubleAnchor extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Keybind> activateKey = sgGeneral.add(new KeybindSetting.Builder()
        .name("activate-key")
        .description("Key that starts double anchoring")
        .defaultValue(Keybind.fromKey(GLFW.GLFW_KEY_G))
        .build()
    );

    private final Setting<Integer> switchDelay = sgGeneral.add(new IntSetting.Builder()
        .name("switch-delay")
        .description("Delay in ticks between actions")
        .defaultValue(0)
        .range(0, 20)
        .build()
    );

    private final Setting<Integer> totemSlot = sgGeneral.add(new IntSetting.Builder()
        .name("totem-slot")
        .description("Inventory slot for totem (1-9)")
        .defaultValue(1)
        .range(1, 9)
        .build()
    );

    private int delayCounter = 0;
    private int step = 0;
    private boolean isAnchoring = false;

    public DoubleAnchor() {
        super(Categories.PvP, "double-anchor", "Automatically places 2 respawn anchors.");
    }

    @EventHandler
    private void onTick(TickEvent.Pre event) {
        if (mc.field_1755 != null) return;
        if (mc.field_1724 == null) return;
        // This returns before any state is touched. If either item runs out mid-sequence, step and
        // isAnchoring stay as they are, and the sequence resumes where it left off once both are
        // back in the hotbar.
        if (!hasRequiredItems()) return;

        if (!isAnchoring) {
            // The key is consulted only while idle, so releasing it mid-sequence does not stop the
            // run.
            if (!checkActivationKey()) return;
        }

        if (!(mc.field_1765 instanceof class_3965 blockHitResult)) {
            isAnchoring = false;
            resetState();
            return;
        }
        // This check is repeated every tick. A target whose state reports method_26215, or whose
        // block BlockUtils.isClickable accepts, aborts the whole sequence instead of pausing it.
        if (!mc.field_1687.method_8320(blockHitResult.method_17777()).method_26215() && !BlockUtils.isClickable(mc.field_1687.method_8320(blockHitResult.method_17777()).method_26204())) {
            // After a step runs, delayCounter counts from 0 up to switchDelay before the next
            // step. With a delay of 2, steps run three ticks apart (0→1→2, then run); with 0, one
            // step runs per tick. The same wait also applies before step 0.
            if (delayCounter >= switchDelay.get()) {
                // Steps 0, 2, 4, 6 and 8 change the held item, and steps 1, 3, 5, 7 and 9 interact
                // with the current hit result. Step 5 interacts twice in the same tick.
                switch (step) {
                    case 0:
                        swapToRespawnAnchor();
                        break;
                    case 1:
                        BlockUtils.interact(blockHitResult, class_1268.field_5808, true);
                        break;
                    case 2:
                        swapToGlowstone();
                        break;
                    case 3:
                        BlockUtils.interact(blockHitResult, class_1268.field_5808, true);
                        break;
                    case 4:
                        swapToRespawnAnchor();
                        break;
                    case 5:
                        BlockUtils.interact(blockHitResult, class_1268.field_5808, true);
                        BlockUtils.interact(blockHitResult, class_1268.field_5808, true);
                        break;
                    case 6:
                        swapToGlowstone();
                        break;
                    case 7:
                        BlockUtils.interact(blockHitResult, class_1268.field_5808, true);
                        break;
                    case 8:
                        swapToTotemSlot();
                        break;
                    case 9:
                        BlockUtils.interact(blockHitResult, class_1268.field_5808, true);
                        break;
                    case 10:
                        isAnchoring = false;
                        step = 0;
                        resetState();
                        // This returns so that the step++ and the delay reset below are skipped,
                        // leaving step at 0 for the next activation.
                        return;
                }
                step++;
                delayCounter = 0;
            } else {
                delayCounter++;
            }
        } else {
            isAnchoring = false;
            resetState();
        }
    }

    /**
     * If the item is not found, no swap happens and the next interact step uses whatever is
     * already held; swapToGlowstone behaves the same way.
     */
    private void swapToRespawnAnchor() {
        FindItemResult result = InvUtils.find(class_1802.field_23141);
        if (result.found()) {
            InvUtils.swap(result.slot(), true);
        }
    }

    private void swapToGlowstone() {
        FindItemResult result = InvUtils.find(class_1802.field_8801);
        if (result.found()) {
            InvUtils.swap(result.slot(), true);
        }
    }

    private void swapToTotemSlot() {
        // Converts the 1–9 setting to a 0-based index, so a setting of 1 swaps to index 0; the
        // slot's contents are not checked.
        InvUtils.swap(totemSlot.get() - 1, true);
    }

    private boolean hasRequiredItems() {
        boolean hasRespawnAnchor = false;
        boolean hasGlowstone = false;
        // Only indices 0–8 are scanned, so stacks elsewhere in the inventory do not count, and
        // both items must be present at the same time.
        for (int i = 0; i < 9; i++) {
            class_1799 itemStack = mc.field_1724.method_31548().method_5438(i);
            if (itemStack.method_7909() == class_1802.field_23141) hasRespawnAnchor = true;
            if (itemStack.method_7909() == class_1802.field_8801) hasGlowstone = true;
        }
        return hasRespawnAnchor && hasGlowstone;
    }

    /**
     * The caller reaches this only while idle, so this reset applies only before a sequence
     * starts.
     */
    private boolean checkActivationKey() {
        if (!activateKey.get().isPressed()) {
            resetState();
            return false;
        }
        isAnchoring = true;
        return true;
    }

    private void resetState() {
        delayCounter = 0;
        step = 0;
    }

    public boolean isAnchoringActive() {
        return isAnchoring;
    }

    @Override
    public String getInfoString() {
        return isAnchoring ? "active" : null;
    }
}

/*
 * Draws boxes, and optional tracer lines, around storage block entities in every loaded chunk
 * within the render distance around the player. On each render event it walks the square of chunks
 * around the player's chunk, keeps block entities whose class is one of eight storage classes,
 * then checks the block's name string against per-kind toggles. Each box of the block's shape is
 * drawn in a colour chosen from the same name. Fill alpha comes from the alpha slider, outlines
 * are fully opaque, and renderBox skips any pass that is switched off or has zero alpha.
 */
package meteordevelopment.meteorclient.systems.modules.render;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.renderer.ShapeMode;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.render.color.Color;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_2601;
import net.minecraft.class_2609;
import net.minecraft.class_2611;
import net.minecraft.class_2614;
import net.minecraft.class_2627;
import net.minecraft.class_2636;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_3719;

public class StorageESPV2 extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();
    /**
     * The toggles in this group are read by shouldHighlight through substring matches on block
     * names, not through the block-entity class.
     */
    private final SettingGroup sgToggles = settings.createGroup("Storage Types");

    // General
    private final Setting<Integer> alpha = sgGeneral.add(new IntSetting.Builder()
        .name("alpha")
        .description("The alpha of the boxes.")
        .defaultValue(125)
        .min(0)
        .max(255)
        .build()
    );

    private final Setting<Boolean> tracers = sgGeneral.add(new BoolSetting.Builder()
        .name("tracers")
        .description("Draws a line from your player to the storage block.")
        .defaultValue(false)
        .build()
    );

    private final Setting<Boolean> fill = sgGeneral.add(new BoolSetting.Builder()
        .name("fill")
        .description("Fills the boxes.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> outline = sgGeneral.add(new BoolSetting.Builder()
        .name("outline")
        .description("Outlines the boxes.")
        .defaultValue(true)
        .build()
    );

    // Toggles
    private final Setting<Boolean> chests = sgToggles.add(new BoolSetting.Builder().name("chests").defaultValue(true).build());
    private final Setting<Boolean> enderChests = sgToggles.add(new BoolSetting.Builder().name("ender-chests").defaultValue(true).build());
    private final Setting<Boolean> spawners = sgToggles.add(new BoolSetting.Builder().name("spawners").defaultValue(true).build());
    private final Setting<Boolean> shulkerBoxes = sgToggles.add(new BoolSetting.Builder().name("shulker-boxes").defaultValue(true).build());
    private final Setting<Boolean> furnaces = sgToggles.add(new BoolSetting.Builder().name("furnaces").defaultValue(true).build());
    private final Setting<Boolean> barrels = sgToggles.add(new BoolSetting.Builder().name("barrels").defaultValue(true).build());
    private final Setting<Boolean> dispensers = sgToggles.add(new BoolSetting.Builder().name("dispensers").defaultValue(false).build());
    private final Setting<Boolean> hoppers = sgToggles.add(new BoolSetting.Builder().name("hoppers").defaultValue(false).build());

    /**
     * The alpha of these base colours is never used; getFillColor and getOutlineColor rebuild each
     * colour with their own alpha.
     */
    private static final Color CHEST_COLOR = new Color(156, 91, 0, 255);
    private static final Color TRAPPED_COLOR = new Color(200, 91, 0, 255);
    private static final Color ENDER_COLOR = new Color(117, 0, 255, 255);
    private static final Color SPAWNER_COLOR = new Color(138, 126, 166, 255);
    private static final Color SHULKER_COLOR = new Color(134, 0, 158, 255);
    private static final Color FURNACE_COLOR = new Color(125, 125, 125, 255);
    private static final Color BARREL_COLOR = new Color(255, 140, 140, 255);
    private static final Color DISPENSER_COLOR = new Color(100, 100, 100, 255);
    private static final Color HOPPER_COLOR = new Color(100, 200, 255, 255);

    public StorageESPV2() {
        super(Categories.Render, "storage-esp-v2", "Renders storage blocks through walls with detailed shapes.");
    }

    @EventHandler
    private void onRender(Render3DEvent event) {
        if (mc.field_1687 == null || mc.field_1724 == null || mc.field_1773 == null || mc.field_1773.method_19418() == null) return;

        // Tracers start at a point 10 units along lookVec from camPos, not at camPos itself.
        class_243 camPos = mc.field_1724.method_33571();
        class_243 lookVec = mc.field_1724.method_5828(1.0F);
        class_243 centerScreenPos = camPos.method_1019(lookVec.method_1021(10.0));

        // Shifting block coordinates right by 4 gives chunk coordinates, flooring negatives (block
        // −17 → chunk −2). The loop covers (2v+1)² chunks, for example 625 at v = 12, on every
        // frame.
        int viewDist = mc.field_1690.method_42503().method_41753();
        int pChunkX = mc.field_1724.method_31477() >> 4;
        int pChunkZ = mc.field_1724.method_31479() >> 4;

        for (int cx = pChunkX - viewDist; cx <= pChunkX + viewDist; cx++) {
            for (int cz = pChunkZ - viewDist; cz <= pChunkZ + viewDist; cz++) {
                class_2818 chunk = mc.field_1687.method_2935().method_21730(cx, cz);
                // Chunks returned as null are skipped.
                if (chunk == null) continue;

                // The loop walks a copy of the chunk's block-entity values rather than the live
                // map.
                List<class_2586> blockEntities = new ArrayList<>(chunk.method_12214().values());
                for (class_2586 be : blockEntities) {
                    // The cheap class check runs before the name-string work.
                    if (!isStorage(be)) continue;
                    
                    String name = be.method_11010().method_26204().method_63499();
                    if (!shouldHighlight(name)) continue;

                    class_2338 pos = be.method_11016();
                    class_2680 state = be.method_11010();
                    class_265 shape = state.method_26218(mc.field_1687, pos);
                    
                    // A null shape skips the block. An empty shape is drawn as a full block box at
                    // pos instead.
                    if (shape == null) continue;

                    List<class_238> boxes = shape.method_1090();
                    if (boxes.isEmpty()) {
                        // Fallback to full block if shape is empty
                        class_238 fallback = new class_238(pos);
                        renderBox(event, fallback, getFillColor(name), getOutlineColor(name));
                    } else {
                        for (class_238 box : boxes) {
                            // Translate box to block position
                            class_238 worldBox = box.method_1014(0.002).method_996(pos);
                            renderBox(event, worldBox, getFillColor(name), getOutlineColor(name));
                        }
                    }

                    if (tracers.get()) {
                        // Offsetting the block's integer corner by 0.5 on each axis gives its
                        // centre.
                        class_243 blockCenter = new class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5);
                        Color tracerColor = getOutlineColor(name);
                        event.renderer.line(centerScreenPos.field_1352, centerScreenPos.field_1351, centerScreenPos.field_1350, blockCenter.field_1352, blockCenter.field_1351, blockCenter.field_1350, tracerColor);
                    }
                }
            }
        }
    }

    /**
     * Any block entity outside these eight classes is rejected before its name is looked at.
     */
    private boolean isStorage(class_2586 be) {
        return be instanceof class_2595 || 
               be instanceof class_2611 || 
               be instanceof class_2636 || 
               be instanceof class_2627 || 
               be instanceof class_2609 || 
               be instanceof class_3719 || 
               be instanceof class_2601 || 
               be instanceof class_2614;
    }

    private boolean shouldHighlight(String name) {
        // "chest" also matches "trapped_chest", so the chests toggle governs trapped chests. Ender
        // chests are left out here and governed only by enderChests.
        if (name.contains("chest") && !name.contains("ender_chest") && !chests.get()) return false;
        if (name.contains("ender_chest") && !enderChests.get()) return false;
        if (name.contains("spawner") && !spawners.get()) return false;
        if (name.contains("shulker_box") && !shulkerBoxes.get()) return false;
        // Smokers share the furnaces toggle, and droppers share the dispensers toggle, below.
        if ((name.contains("furnace") || name.contains("blast_furnace") || name.contains("smoker")) && !furnaces.get()) return false;
        if (name.contains("barrel") && !barrels.get()) return false;
        if ((name.contains("dispenser") || name.contains("dropper")) && !dispensers.get()) return false;
        if (name.contains("hopper") && !hoppers.get()) return false;
        // A name that matches none of the rules is highlighted.
        return true;
    }

    private Color getFillColor(String name) {
        Color base = getBaseColor(name);
        // Fill uses the alpha slider when fill is on and 0 otherwise; outline uses 255 or 0.
        return new Color(base.r, base.g, base.b, fill.get() ? alpha.get() : 0);
    }

    private Color getOutlineColor(String name) {
        Color base = getBaseColor(name);
        return new Color(base.r, base.g, base.b, outline.get() ? 255 : 0);
    }

    private Color getBaseColor(String name) {
        // Order matters: "trapped_chest" and "ender_chest" both contain "chest", so they must be
        // tested before the plain chest check. Any other name falls back to the chest colour.
        if (name.contains("trapped_chest")) return TRAPPED_COLOR;
        if (name.contains("ender_chest")) return ENDER_COLOR;
        if (name.contains("chest")) return CHEST_COLOR;
        if (name.contains("spawner")) return SPAWNER_COLOR;
        if (name.contains("shulker_box")) return SHULKER_COLOR;
        if (name.contains("furnace") || name.contains("blast_furnace") || name.contains("smoker")) return FURNACE_COLOR;
        if (name.contains("barrel")) return BARREL_COLOR;
        if (name.contains("dispenser") || name.contains("dropper")) return DISPENSER_COLOR;
        if (name.contains("hopper")) return HOPPER_COLOR;
        return CHEST_COLOR;
    }

    private void renderBox(Render3DEvent event, class_238 box, Color fillColor, Color outlineColor) {
        // Fill (Sides) and outline (Lines) are separate passes, so an alpha of 0 skips the fill
        // draw entirely while outlines still draw.
        if (fill.get() && fillColor.a > 0) {
            event.renderer.box(box.field_1323, box.field_1322, box.field_1321, box.field_1320, box.field_1325, box.field_1324, fillColor, null, ShapeMode.Sides, 0);
        }
        if (outline.get() && outlineColor.a > 0) {
            event.renderer.box(box.field_1323, box.field_1322, box.field_1321, box.field_1320, box.field_1325, box.field_1324, null, outlineColor, ShapeMode.Lines, 0);
        }
    }
}

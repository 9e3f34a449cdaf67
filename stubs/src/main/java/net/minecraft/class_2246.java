// Stand-in for the game's block constants (Blocks).
package net.minecraft;

import static net.minecraft.class_2741.FACING;
import static net.minecraft.class_2741.field_12496;

/**
 * The blocks the modules name (intermediary names) and a few more for building worlds (plain names).
 */
public final class class_2246 {
    private static final class_265 CHEST_SHAPE = class_265.cuboid(1 / 16d, 0, 1 / 16d, 15 / 16d, 14 / 16d, 15 / 16d);

    public static final class_2248 AIR = new class_2248("air").transparent().shape(class_265.empty());
    public static final class_2248 STONE = new class_2248("stone");
    public static final class_2248 DIRT = new class_2248("dirt");
    public static final class_2248 GRASS_BLOCK = new class_2248("grass_block");
    public static final class_2248 SAND = new class_2248("sand");
    public static final class_2248 GLASS = new class_2248("glass").transparent();
    public static final class_2248 LAVA = new class_2248("lava").transparent().shape(class_265.empty()).luminance(15);
    public static final class_2248 GLOWSTONE = new class_2248("glowstone").luminance(15);
    public static final class_2248 TORCH = new class_2248("torch").transparent().luminance(14)
        .shape(class_265.cuboid(6 / 16d, 0, 6 / 16d, 10 / 16d, 10 / 16d, 10 / 16d));

    public static final class_2248 field_10382 = new class_2248("water").transparent().shape(class_265.empty());
    public static final class_2248 field_10540 = new class_2248("obsidian");
    public static final class_2248 field_9987 = new class_2248("bedrock");
    public static final class_2248 field_9993 = new class_2248("kelp").transparent();
    public static final class_2248 field_10463 = new class_2248("kelp_plant").transparent();
    public static final class_2248 field_20421 = new class_4481("bee_nest");
    public static final class_2248 field_20422 = new class_4481("beehive");
    public static final class_2248 field_28888 = new class_2248("deepslate").properties(field_12496);
    public static final class_2248 field_28900 = new class_2248("infested_deepslate").properties(field_12496);
    public static final class_2248 field_28896 = new class_2248("polished_deepslate");

    /**
     * Only a facing property here; the game's chest state also carries its single or double half
     * and waterlogging.
     */
    public static final class_2248 CHEST = new class_2248("chest").transparent().shape(CHEST_SHAPE).properties(FACING).blockEntity(class_2595::new);
    public static final class_2248 TRAPPED_CHEST = new class_2248("trapped_chest").transparent().shape(CHEST_SHAPE).properties(FACING).blockEntity(class_2595::new);
    public static final class_2248 ENDER_CHEST = new class_2248("ender_chest").transparent().shape(CHEST_SHAPE).properties(FACING).luminance(7).blockEntity(class_2611::new);
    public static final class_2248 SPAWNER = new class_2248("spawner").transparent().blockEntity(class_2636::new);
    public static final class_2248 SHULKER_BOX = new class_2248("shulker_box").transparent().properties(FACING).blockEntity(class_2627::new);
    public static final class_2248 FURNACE = new class_2248("furnace").properties(FACING).blockEntity(class_2609::new);
    public static final class_2248 BARREL = new class_2248("barrel").properties(FACING).blockEntity(class_3719::new);
    public static final class_2248 DISPENSER = new class_2248("dispenser").properties(FACING).blockEntity(class_2601::new);
    /**
     * Droppers get a plain dispenser block entity here; the game gives them a dropper block
     * entity, a subclass of it.
     */
    public static final class_2248 DROPPER = new class_2248("dropper").properties(FACING).blockEntity(class_2601::new);
    /**
     * Full-cube outline here, unlike the game's funnel-shaped hopper.
     */
    public static final class_2248 HOPPER = new class_2248("hopper").transparent().blockEntity(class_2614::new);
    public static final class_2248 CRAFTING_TABLE = new class_2248("crafting_table");
    /**
     * No charge property or light here; the game's anchor stores charges in its state and glows
     * when charged.
     */
    public static final class_2248 RESPAWN_ANCHOR = new class_2248("respawn_anchor");

    private class_2246() {
    }
}

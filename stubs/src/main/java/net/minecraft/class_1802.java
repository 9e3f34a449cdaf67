// Stand-in for the game's item constants (Items).
package net.minecraft;

/**
 * The items the modules name (intermediary names) and a few more (plain names).
 */
public final class class_1802 {
    /**
     * Each constant here is a bare object holding only an id; in the game every one is an item
     * registered in the item registry.
     */
    public static final class_1792 AIR = new class_1792("air");
    public static final class_1792 TOTEM_OF_UNDYING = new class_1792("totem_of_undying");
    public static final class_1792 OBSIDIAN = new class_1792("obsidian");

    public static final class_1792 field_8301 = new class_1792("end_crystal");
    public static final class_1792 field_23141 = new class_1792("respawn_anchor");
    public static final class_1792 field_8801 = new class_1792("glowstone");

    public static final class_1792 field_8377 = new class_1792("diamond_pickaxe");
    public static final class_1792 field_22024 = new class_1792("netherite_pickaxe");
    public static final class_1792 field_8556 = new class_1792("diamond_axe");
    public static final class_1792 field_22025 = new class_1792("netherite_axe");
    public static final class_1792 field_8802 = new class_1792("diamond_sword");
    public static final class_1792 field_22022 = new class_1792("netherite_sword");
    public static final class_1792 field_8250 = new class_1792("diamond_shovel");
    public static final class_1792 field_22023 = new class_1792("netherite_shovel");

    public static final class_1792 field_17532 = new class_1792("kelp");
    public static final class_1792 field_20416 = new class_1792("bee_nest");
    public static final class_1792 field_8687 = new class_1792("emerald");
    public static final class_1792 field_8399 = new class_1792("crossbow");
    public static final class_1792 field_8398 = new class_1792("skeleton_skull");

    private class_1802() {
    }
}

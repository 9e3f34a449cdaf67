// Stand-in for the game's status effect constants (StatusEffects).
package net.minecraft;

public final class class_1294 {
    public static final class_1291 field_5911 = new class_1291("weakness");
    public static final class_1291 field_5910 = new class_1291("strength");

    private class_1294() {
    }
}

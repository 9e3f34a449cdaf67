// Stand-in for the game's skeleton horse (SkeletonHorseEntity).
package net.minecraft;

public class class_1506 extends class_1309 {
    public class_1506() {
        super(1.3965f, 1.6f);
    }
}

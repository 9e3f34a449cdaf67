// Stand-in for the game options (GameOptions).
package net.minecraft;

public class class_315 {
    private final class_7172<Integer> viewDistance = new class_7172<>(12);
    private class_5498 perspective = class_5498.field_26664;

    public class_5498 method_31044() {
        return perspective;
    }

    public void setPerspective(class_5498 perspective) {
        this.perspective = perspective;
    }

    /** View distance in chunks. */
    public class_7172<Integer> method_42503() {
        return viewDistance;
    }
}

package meteordevelopment.meteorclient.renderer;

/**
 * Which parts of a shape are drawn.
 */
public enum ShapeMode {
    Lines,
    Sides,
    /**
     * Both makes lines() and sides() true.
     */
    Both;

    public boolean lines() {
        return this == Lines || this == Both;
    }

    public boolean sides() {
        return this == Sides || this == Both;
    }
}

// Stand-in for a game option holding one value (SimpleOption).
package net.minecraft;

public class class_7172<T> {
    private volatile T value;

    public class_7172(T value) {
        this.value = value;
    }

    public T method_41753() {
        return value;
    }

    /**
     * No validation or change callback, unlike the game's option.
     */
    public void method_41748(T value) {
        this.value = value;
    }
}

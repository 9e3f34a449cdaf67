// Stand-in for a scoreboard score holder (ScoreHolder), known by its name.
package net.minecraft;

@FunctionalInterface
public interface class_9015 {
    String method_5820();

    static class_9015 method_55422(String name) {
        return () -> name;
    }
}

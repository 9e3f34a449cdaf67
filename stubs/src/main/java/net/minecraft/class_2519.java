// Stand-in for an NBT string (NbtString).
package net.minecraft;

public record class_2519(String value) implements class_2520 {
    public class_2519 {
        java.util.Objects.requireNonNull(value);
    }

    @Override
    public byte method_10711() {
        return STRING;
    }
}

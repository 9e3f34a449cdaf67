// Stand-in for an NBT int (NbtInt).
package net.minecraft;

public record class_2497(int value) implements class_2520 {
    @Override
    public byte method_10711() {
        return INT;
    }
}

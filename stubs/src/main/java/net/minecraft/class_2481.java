// Stand-in for an NBT byte (NbtByte); booleans are stored as 0/1.
package net.minecraft;

public record class_2481(byte value) implements class_2520 {
    @Override
    public byte method_10711() {
        return BYTE;
    }
}

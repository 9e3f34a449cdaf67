// Stand-in for any NBT element (NbtElement).
package net.minecraft;

public interface class_2520 {
    byte BYTE = 1;
    byte STRING = 8;
    byte LIST = 9;
    byte COMPOUND = 10;

    byte method_10711();
}

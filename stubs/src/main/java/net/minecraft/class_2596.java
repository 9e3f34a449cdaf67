// Stand-in for the game's network packet interface (Packet).
package net.minecraft;

public interface class_2596<T> {
}

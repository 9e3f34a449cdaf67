// Stand-in for a mouse button input (MouseInput).
package net.minecraft;

public record class_11908(int button, int modifiers) {
}

// Stand-in for the game camera (Camera).
package net.minecraft;

public class class_4184 {
}

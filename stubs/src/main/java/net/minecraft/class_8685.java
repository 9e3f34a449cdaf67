// Stand-in for the game's player skin textures (SkinTextures).
package net.minecraft;

/**
 * Skin texture and cape texture (cape may be null).
 */
public record class_8685(class_2960 texture, class_2960 cape) {
}

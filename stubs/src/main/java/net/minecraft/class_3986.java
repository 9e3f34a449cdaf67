// Stand-in for the game's trader llama (TraderLlamaEntity).
package net.minecraft;

public class class_3986 extends class_1309 {
    public class_3986() {
        super(0.9f, 1.87f);
    }
}

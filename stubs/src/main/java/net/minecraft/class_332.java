// Stand-in for the 2D draw context (DrawContext): records fills, text and textures at the coordinates its matrix stack gives.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_332 {
    /**
     * One recorded call: kind "fill", "text", "texture" or "item"; the box from (x1, y1) to (x2, y2) after the
     * matrix; the ARGB colour; the text (for "text"; the item id for "item") or texture identifier (for "texture").
     */
    public record Draw(String kind, float x1, float y1, float x2, float y2, int argb, String text, class_2960 texture) {
    }

    private final class_310 client;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    private final List<Draw> draws = new ArrayList<>();

    public class_332(class_310 client) {
        this.client = client;
    }

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        record("fill", Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), argb, null, null);
    }

    public void method_51433(class_327 textRenderer, String text, int x, int y, int argb, boolean shadow) {
        if (text == null) return;
        record("text", x, y, x + textRenderer.method_1727(text), y + textRenderer.field_21715, argb, text, null);
    }

    public void method_25290(RenderPipeline pipeline, class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        // Pipeline, u, v and texture size are ignored; only the box and identifier are recorded.
        record("texture", x, y, x + width, y + height, 0xFFFFFFFF, null, texture);
    }

    /** Draws a 16 x 16 item icon. */
    public void method_51427(class_1799 stack, int x, int y) {
        record("item", x, y, x + 16, y + 16, 0xFFFFFFFF, stack.method_7909().toString(), null);
    }

    private void record(String kind, float x1, float y1, float x2, float y2, int argb, String text, class_2960 texture) {
        Vector2f a = matrices.transformPosition(x1, y1, new Vector2f());
        Vector2f b = matrices.transformPosition(x2, y2, new Vector2f());
        draws.add(new Draw(kind, Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y), argb, text, texture));
    }

    /** Everything drawn with this context, in order. */
    public List<Draw> draws() {
        return Collections.unmodifiableList(draws);
    }
}

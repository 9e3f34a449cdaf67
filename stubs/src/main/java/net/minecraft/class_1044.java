// Stand-in for a GPU texture (AbstractTexture).
package net.minecraft;

public abstract class class_1044 implements AutoCloseable {
    private boolean closed;

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }
}

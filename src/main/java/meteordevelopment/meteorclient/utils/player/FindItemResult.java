package meteordevelopment.meteorclient.utils.player;

/**
 * Where an item was found: the first inventory slot holding it (-1 if none) and how many slots
 * hold it.
 */
public record FindItemResult(int slot, int count) {
    public boolean found() {
        // -1 is the only not-found marker; count is then 0.
        return slot != -1;
    }
}

package meteordevelopment.meteorclient.systems.modules;

/**
 * A module category, as the GUI groups modules.
 */
public class Category {
    public final String name;

    public Category(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

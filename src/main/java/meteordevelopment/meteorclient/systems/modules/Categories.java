package meteordevelopment.meteorclient.systems.modules;

import java.util.List;

public class Categories {
    public static final Category PvP = new Category("PvP");
    public static final Category Donut = new Category("Donut");
    public static final Category Misc = new Category("Misc");
    public static final Category Player = new Category("Player");
    public static final Category Render = new Category("Render");

    private static final List<Category> ALL = List.of(PvP, Donut, Misc, Player, Render);

    private Categories() {
    }

    public static List<Category> getAll() {
        return ALL;
    }
}

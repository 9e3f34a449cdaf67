import java.io.File;

import meteordevelopment.meteorclient.gui.tabs.Tab;
import meteordevelopment.meteorclient.gui.tabs.Tabs;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Category;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;

import net.fabricmc.loader.Loader;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_310;

/**
 * Boots the stand-in game with a run folder and a username, loads the mod through the stand-in loader,
 * joins a small world, runs a few ticks and frames and prints the modules and tabs.
 * Arguments: [run folder] [username], by default "run" and "Steve".
 */
public class Example {
    public static void main(String[] args) {
        File runFolder = new File(args.length > 0 ? args[0] : "run");
        String username = args.length > 1 ? args[1] : "Steve";

        class_310 client = new class_310(runFolder, username);
        Loader.load();

        client.joinWorld();
        for (int cx = -1; cx <= 1; cx++) {
            for (int cz = -1; cz <= 1; cz++) client.field_1687.loadChunk(cx, cz);
        }
        for (int x = -16; x < 32; x++) {
            for (int z = -16; z < 32; z++) client.field_1687.setBlockState(new class_2338(x, 63, z), class_2246.STONE.getDefaultState());
        }
        client.field_1724.setPosition(0.5, 64, 0.5);

        for (int i = 0; i < 20; i++) {
            client.method_1574();
            client.method_1523(true);
        }

        System.out.println("Joined as " + username + " in " + runFolder.getAbsolutePath());
        System.out.println("Modules:");
        for (Category category : Categories.getAll()) {
            System.out.println("  " + category.name);
            for (Module module : Modules.get().getGroup(category)) {
                System.out.println("    " + module.title + " (" + module.name + ") - " + module.description);
            }
        }
        System.out.println("Tabs:");
        for (Tab tab : Tabs.get()) System.out.println("  " + tab.name);
    }
}

import java.io.File;
import java.util.UUID;

import meteordevelopment.meteorclient.gui.tabs.Tab;
import meteordevelopment.meteorclient.gui.tabs.Tabs;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Category;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;

import com.mojang.authlib.GameProfile;
import meteordevelopment.meteorclient.systems.modules.donut.DonutPlayerEsp;

import net.fabricmc.loader.Loader;
import net.minecraft.class_1657;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_289;
import net.minecraft.class_310;

/**
 * Boots the stand-in game with a run folder and a username, loads the mod through the stand-in loader,
 * joins a small world with a second player, turns DonutPlayerEsp on, runs a few ticks and frames and prints
 * the modules, the tabs and what the last frame drew.
 * Arguments: [run folder] [username], by default "run" and "Steve".
 */
public class Example {
    public static void main(String[] args) {
        // With no arguments the run folder is "run" and the username "Steve"; a single argument
        // sets only the folder.
        File runFolder = new File(args.length > 0 ? args[0] : "run");
        String username = args.length > 1 ? args[1] : "Steve";

        class_310 client = new class_310(runFolder, username);
        Loader.load();

        client.joinWorld();
        // Chunks -1 to 1 on each axis cover blocks -16 to 31, the same square that the stone layer
        // below fills.
        for (int cx = -1; cx <= 1; cx++) {
            for (int cz = -1; cz <= 1; cz++) client.field_1687.loadChunk(cx, cz);
        }
        for (int x = -16; x < 32; x++) {
            for (int z = -16; z < 32; z++) client.field_1687.setBlockState(new class_2338(x, 63, z), class_2246.STONE.getDefaultState());
        }
        // Feet at y 64 stand on the stone at y 63, and the .5 offsets centre the player in its
        // block.
        client.field_1724.setPosition(0.5, 64, 0.5);
        class_1657 other = client.field_1687.addPlayer(new class_1657(client.field_1687, new GameProfile(UUID.randomUUID(), "Alex")));
        // The second player stands five blocks along x from the first.
        other.setPosition(5.5, 64, 0.5);
        // toggle flips the module's state, so this turns the module on only if it starts off.
        Modules.get().get(DonutPlayerEsp.class).toggle();

        // Each of the 20 ticks is followed by one frame, and the printout below reports only the
        // last frame.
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
        System.out.println("DonutPlayerEsp drew in the last frame:");
        for (class_289.Shape shape : class_289.method_1348().shapes()) {
            // %08x prints the colour as eight hex digits, keeping leading zeros, so the alpha byte
            // always shows.
            System.out.printf("  %s #%08x %s%n", shape.kind(), shape.argb(), java.util.Arrays.toString(shape.points()));
        }
    }
}

/*
 * Boots a test client in a JUnit temp folder and checks that loading registers the systems,
 * modules, tabs and mixins. It also checks that what one start saves is read back by the next
 * start in the same folder.
 */
package meteordevelopment.meteorclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import meteordevelopment.meteorclient.gui.GuiThemes;
import meteordevelopment.meteorclient.gui.tabs.Tabs;
import meteordevelopment.meteorclient.mixin.PlayerListEntryMixin;
import meteordevelopment.meteorclient.systems.Systems;
import meteordevelopment.meteorclient.systems.friends.Friends;
import meteordevelopment.meteorclient.systems.hud.Hud;
import meteordevelopment.meteorclient.systems.hud.elements.NotificationsHud;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.systems.modules.player.NameProtect;
import meteordevelopment.meteorclient.systems.notifications.MeteorNotifications;
import meteordevelopment.meteorclient.systems.publicconfigs.PublicConfig;
import meteordevelopment.meteorclient.systems.publicconfigs.PublicConfigs;

import net.fabricmc.loader.Loader;
import net.minecraft.class_640;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadTest {
    @TempDir
    Path runFolder;

    @Test
    void loadingRegistersEverySystemModuleTabAndMixin() {
        // Builds a fresh client and runs the loader, so every check below sees a complete load.
        TestClient.start(runFolder);

        assertNotNull(Systems.get(Modules.class));
        assertNotNull(Systems.get(Friends.class));
        assertNotNull(Systems.get(PublicConfigs.class));
        // Notifications must also be subscribed to the static event bus, not just registered.
        assertTrue(MeteorClient.EVENT_BUS.isSubscribed(Systems.get(MeteorNotifications.class)));
        assertTrue(Hud.get().elements.stream().anyMatch(e -> e instanceof NotificationsHud));
        assertNotNull(GuiThemes.get());

        Map<String, Integer> perCategory = new TreeMap<>();
        // The TreeMap sorts keys, but Map.equals ignores order.
        for (Module module : Modules.get().getAll()) perCategory.merge(module.category.name, 1, Integer::sum);
        // Adding or moving any module changes these counts and fails the test.
        assertEquals(Map.of("Donut", 10, "Misc", 1, "Player", 2, "PvP", 2, "Render", 6), perCategory);
        assertNotNull(Modules.get().get(NameProtect.class));

        assertEquals(List.of("Modules", "Customize", "Public Configs"), Tabs.get().stream().map(tab -> tab.name).toList());
        // Exactly one mixin may target class_640.
        assertEquals(List.of(PlayerListEntryMixin.class), Loader.mixinsFor(class_640.class));
    }

    @Test
    void aRestartLoadsWhatTheSystemsSaved() {
        TestClient.start(runFolder);
        // The second start reuses the folder after TestClient.start deactivates modules and
        // unsubscribes what the first start left.
        PublicConfigs.get().add(new PublicConfig("PvP Setup", "crystal-macro on", "Steve"));

        TestClient.start(runFolder);
        // Passing shows the config was written in the first run and loaded in the second.
        assertEquals("PvP Setup", PublicConfigs.get().configs.get(0).name);
    }
}

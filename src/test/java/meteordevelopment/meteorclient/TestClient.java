package meteordevelopment.meteorclient;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.systems.Systems;
import meteordevelopment.meteorclient.systems.hud.Hud;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.systems.notifications.MeteorNotifications;

import net.fabricmc.loader.Loader;
import net.minecraft.class_310;

/**
 * Boots the stand-in game and loads the mod through the loader, as the game would. The event bus is static and
 * outlives a restart in one JVM, so what the previous start left subscribed is turned off first.
 */
public final class TestClient {
    private TestClient() {
    }

    public static class_310 start(Path runFolder) {
        return start(runFolder, "Steve");
    }

    public static class_310 start(Path runFolder, String username) {
        // Null only before the first start in this JVM.
        if (Modules.get() != null) {
            // Runs before the new client and Loader.load, while Modules.get() still reaches the
            // previous start's objects.
            for (Module module : Modules.get().getAll()) if (module.isActive()) module.toggle();
            // The bus is static, so these subscriptions would otherwise survive into the next
            // start.
            MeteorClient.EVENT_BUS.unsubscribe(Systems.get(MeteorNotifications.class));
            MeteorClient.EVENT_BUS.unsubscribe(Hud.get());
        }
        class_310 client = new class_310(runFolder.toFile(), username);
        Loader.load();
        return client;
    }

    /** Starts, joins a world and loads the chunks around the origin. */
    public static class_310 startInWorld(Path runFolder) {
        class_310 client = start(runFolder);
        client.joinWorld();
        // Loads the 3x3 chunks from -1 to 1 on both axes.
        for (int cx = -1; cx <= 1; cx++) for (int cz = -1; cz <= 1; cz++) client.field_1687.loadChunk(cx, cz);
        return client;
    }

    /** Waits until done, checking every 5 ms and running a client tick before each check when tick is set; fails after timeoutMs. */
    public static void until(long timeoutMs, boolean tick, BooleanSupplier done) throws InterruptedException {
        // done is checked before the deadline, so a condition that is already true returns without
        // ticking. timeoutMs 2000 -> 2,000,000,000 ns.
        for (long end = System.nanoTime() + timeoutMs * 1_000_000; !done.getAsBoolean(); Thread.sleep(5)) {
            assertTrue(System.nanoTime() < end, "timed out");
            // Ticks come after the deadline check and before each sleep.
            if (tick) class_310.method_1551().method_1574();
        }
    }

    /**
     * The cast is unchecked, so a value of the wrong type isn't rejected here.
     */
    @SuppressWarnings("unchecked")
    public static <T> void set(Module module, String setting, T value) {
        ((Setting<T>) module.settings.get(setting)).set(value);
    }
}

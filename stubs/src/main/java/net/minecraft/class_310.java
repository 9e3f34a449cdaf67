// Stand-in for the game client (MinecraftClient): the singleton holding session, options, screen, world and player.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.fabricmc.loader.Loader;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Boot with {@code new class_310(runDir, username)}; {@link #joinWorld()} gives it a world and a local
 * player, {@link #method_1574()} runs one tick and {@link #method_1523(boolean)} one frame.
 */
public class class_310 {
    private static volatile class_310 instance;

    public final File field_1697;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public final class_312 field_1729;
    public final class_309 field_1774;
    public final class_329 field_1705 = new class_329();
    public final class_757 field_1773 = new class_757();
    public volatile class_638 field_1687;
    public volatile class_746 field_1724;
    public volatile class_636 field_1761;
    public volatile class_239 field_1765;
    public volatile class_437 field_1755;

    private final class_320 session;
    private final class_1041 window = new class_1041();
    private final class_1060 textureManager = new class_1060();
    private final class_374 toastManager = new class_374();
    private final class_1144 soundManager = new class_1144();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Thread thread = Thread.currentThread();
    private volatile class_332 drawContext;
    /** The tick progress the next frames render at (0 to 1). */
    public volatile float tickDelta = 1f;

    public class_310(File runDir, String username) {
        this.field_1697 = runDir;
        this.session = new class_320(username);
        this.field_1729 = new class_312(this);
        this.field_1774 = new class_309(this);
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_320 method_1548() {
        return session;
    }

    public class_634 method_1562() {
        class_746 player = field_1724;
        return player == null ? null : player.field_3944;
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    public class_374 method_1566() {
        return toastManager;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    /** Queues the task for the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** True on the thread that created the client. */
    public boolean method_18854() {
        return Thread.currentThread() == thread;
    }

    /** Closes the open screen and opens the given one (null: none), initialised at the window's scaled size. Hooked at HEAD. */
    public void method_1507(class_437 screen) {
        // Null leaves no screen open here; the game opens the title screen instead when there is
        // no world.
        if (Loader.inject(this, "method_1507", "HEAD", new CallbackInfo("method_1507", true), screen).isCancelled()) return;
        class_437 old = field_1755;
        if (old != null) old.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(window.method_4486(), window.method_4502());
    }

    /** One tick: runs the tasks queued before it, then ticks the world. Hooked at HEAD and RETURN. */
    public void method_1574() {
        Loader.inject(this, "method_1574", "HEAD", new CallbackInfo("method_1574", false));
        // Tasks queued while these run wait for the next tick. In the game, queued tasks run each
        // frame rather than each tick.
        for (int n = tasks.size(); n > 0; n--) {
            Runnable task = tasks.poll();
            if (task == null) break;
            task.run();
        }
        if (field_1687 != null) field_1687.tick();
        Loader.inject(this, "method_1574", "RETURN", new CallbackInfo("method_1574", false));
    }

    /**
     * One frame: clears the tessellator, makes a fresh draw context, renders the world and the HUD when in a world,
     * then the open screen, all at {@link #tickDelta}. The flag is ignored.
     */
    public void method_1523(boolean tick) {
        window.pollEvents();
        class_289.method_1348().clear();
        class_332 context = new class_332(this);
        drawContext = context;
        if (field_1687 != null) {
            field_1773.method_3188(tickDelta);
            field_1705.method_1753(context, tickDelta);
        }
        class_437 screen = field_1755;
        if (screen != null) {
            double scale = window.method_4495();
            screen.method_25394(context, (int) (field_1729.method_1603() / scale), (int) (field_1729.method_1604() / scale), tickDelta);
        }
    }

    /** The draw context of the current or last frame (null before the first frame). */
    public class_332 drawContext() {
        return drawContext;
    }

    /** Joins a new empty world as the session's player, listed in the player list with the default skin. */
    public void joinWorld() {
        String name = session.method_1676();
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        class_638 world = new class_638();
        class_746 player = new class_746(world, profile);
        player.field_3944 = new class_634();
        player.field_3944.addEntry(new class_640(profile, class_1068.method_52854(profile), 0));
        world.addPlayer(player);
        field_1761 = new class_636();
        field_1765 = class_3965.method_17778(class_243.ZERO, class_2350.UP, new class_2338(0, 0, 0));
        field_1687 = world;
        field_1724 = player;
    }

    /** Leaves the world: no world, player, interaction manager or crosshair target. */
    public void disconnect() {
        field_1724 = null;
        field_1687 = null;
        field_1761 = null;
        field_1765 = null;
    }
}

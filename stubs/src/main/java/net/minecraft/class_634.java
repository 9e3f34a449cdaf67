// Stand-in for the game's play network handler (ClientPlayNetworkHandler).
package net.minecraft;

import net.fabricmc.loader.Loader;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the player list and records what the client sends: every packet goes through {@link #method_52787},
 * every slash command through {@link #method_45730}.
 */
public class class_634 {
    private final List<class_640> entries = new CopyOnWriteArrayList<>();
    private final List<class_2596<?>> sentPackets = new CopyOnWriteArrayList<>();
    private final List<String> commands = new CopyOnWriteArrayList<>();

    public class_640 method_2874(String name) {
        for (class_640 entry : entries) {
            if (entry.method_2966().name().equals(name)) return entry;
        }
        return null;
    }

    public class_640 method_2871(UUID id) {
        for (class_640 entry : entries) {
            if (entry.method_2966().id().equals(id)) return entry;
        }
        return null;
    }

    public Collection<class_640> method_2880() {
        return new ArrayList<>(entries);
    }

    /** Adds an entry, replacing one with the same UUID. */
    public synchronized void addEntry(class_640 entry) {
        removeEntry(entry.method_2966().id());
        entries.add(entry);
    }

    public synchronized void removeEntry(UUID id) {
        entries.removeIf(e -> e.method_2966().id().equals(id));
    }

    /**
     * Only records the command; the game's handler sends it to the server.
     */
    public void method_45730(String command) {
        commands.add(command);
    }

    /** Hooked at HEAD; a cancelled packet is not sent. */
    public void method_52787(class_2596<?> packet) {
        if (Loader.inject(this, "method_52787", "HEAD", new CallbackInfo("method_52787", true), packet).isCancelled()) return;
        sentPackets.add(packet);
    }

    public List<String> commands() {
        return commands;
    }

    public List<class_2596<?>> sentPackets() {
        return sentPackets;
    }
}

package meteordevelopment.meteorclient.systems.modules;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import meteordevelopment.meteorclient.systems.System;
import meteordevelopment.meteorclient.systems.Systems;
import meteordevelopment.meteorclient.systems.modules.combat.CrystalMacro;
import meteordevelopment.meteorclient.systems.modules.combat.DoubleAnchor;
import meteordevelopment.meteorclient.systems.modules.donut.CapeChanger;
import meteordevelopment.meteorclient.systems.modules.donut.CrystalOptim;
import meteordevelopment.meteorclient.systems.modules.donut.DonutPlayerEsp;
import meteordevelopment.meteorclient.systems.modules.donut.DonutRanks;
import meteordevelopment.meteorclient.systems.modules.donut.FakeStats;
import meteordevelopment.meteorclient.systems.modules.donut.HomeSet;
import meteordevelopment.meteorclient.systems.modules.donut.KelpEsp;
import meteordevelopment.meteorclient.systems.modules.donut.LightEsp;
import meteordevelopment.meteorclient.systems.modules.donut.RoninHat;
import meteordevelopment.meteorclient.systems.modules.donut.SusEsp;
import meteordevelopment.meteorclient.systems.modules.misc.MusicPlayer2;
import meteordevelopment.meteorclient.systems.modules.player.NameProtect;
import meteordevelopment.meteorclient.systems.modules.player.SkinChanger;
import meteordevelopment.meteorclient.systems.modules.render.CreeperOrbit;
import meteordevelopment.meteorclient.systems.modules.render.PlayerESP;
import meteordevelopment.meteorclient.systems.modules.render.Radio;
import meteordevelopment.meteorclient.systems.modules.render.SpotifyPlayer;
import meteordevelopment.meteorclient.systems.modules.render.StorageESPV2;
import meteordevelopment.meteorclient.systems.modules.render.SwingSpeed;

/**
 * The registry of modules.
 */
public class Modules extends System<Modules> {
    private final List<Module> modules = new ArrayList<>();

    public Modules() {
        super("modules");
    }

    public static Modules get() {
        return Systems.get(Modules.class);
    }

    @Override
    public void init() {
        add(new CrystalMacro());
        add(new DoubleAnchor());
        add(new CapeChanger());
        add(new CrystalOptim());
        add(new DonutPlayerEsp());
        add(new DonutRanks());
        add(new FakeStats());
        add(new HomeSet());
        add(new KelpEsp());
        add(new LightEsp());
        add(new RoninHat());
        add(new SusEsp());
        add(new MusicPlayer2());
        add(new NameProtect());
        add(new SkinChanger());
        add(new CreeperOrbit());
        add(new PlayerESP());
        add(new Radio());
        add(new SpotifyPlayer());
        add(new StorageESPV2());
        add(new SwingSpeed());
    }

    public void add(Module module) {
        modules.removeIf(m -> m.getClass() == module.getClass());
        modules.add(module);
    }

    @SuppressWarnings("unchecked")
    public <T extends Module> T get(Class<T> klass) {
        for (Module module : modules) {
            if (module.getClass() == klass) return (T) module;
        }
        return null;
    }

    /**
     * The module with this name (case-insensitive), or null.
     */
    public Module get(String name) {
        for (Module module : modules) {
            if (module.name.equalsIgnoreCase(name)) return module;
        }
        return null;
    }

    public List<Module> getAll() {
        return Collections.unmodifiableList(modules);
    }

    public List<Module> getGroup(Category category) {
        List<Module> group = new ArrayList<>();
        for (Module module : modules) {
            if (module.category == category) group.add(module);
        }
        return group;
    }
}

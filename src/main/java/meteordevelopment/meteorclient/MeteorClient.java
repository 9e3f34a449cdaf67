/*
 * Entrypoint the mod loader calls on client start. It stores the game client in a static field and
 * builds the mod folder from one of its fields. It then sets up the GUI theme, registers five
 * systems, initialises and loads them, and registers the tabs. Other code reads mc, FOLDER and
 * EVENT_BUS as shared globals, so mc and FOLDER hold values only after onInitializeClient has run.
 */
package meteordevelopment.meteorclient;

import java.io.File;

import meteordevelopment.meteorclient.gui.GuiThemes;
import meteordevelopment.meteorclient.gui.tabs.Tabs;
import meteordevelopment.meteorclient.systems.Systems;
import meteordevelopment.meteorclient.systems.friends.Friends;
import meteordevelopment.meteorclient.systems.hud.Hud;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.systems.notifications.MeteorNotifications;
import meteordevelopment.meteorclient.systems.publicconfigs.PublicConfigs;
import meteordevelopment.orbit.EventBus;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * The client entrypoint: holds the mod's globals and creates every system, module and tab.
 */
public class MeteorClient implements ClientModInitializer {
    public static final String MOD_ID = "meteor-client";
    public static final EventBus EVENT_BUS = new EventBus();
    public static class_310 mc;
    public static File FOLDER;

    @Override
    public void onInitializeClient() {
        mc = class_310.method_1551();
        // FOLDER is built from a field of mc, so mc has to be assigned on the line before.
        FOLDER = new File(mc.field_1697, MOD_ID);

        GuiThemes.init();

        Systems.add(new Modules());
        Systems.add(new Friends());
        Systems.add(new Hud());
        Systems.add(new PublicConfigs());
        Systems.add(new MeteorNotifications());
        // All systems are added before init and load run, so both calls see the full set.
        Systems.init();
        Systems.load();

        Tabs.init();
    }

    /**
     * Builds an identifier in the mod's own namespace: identifier("x") gives namespace MOD_ID with
     * path x.
     */
    public static class_2960 identifier(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }
}

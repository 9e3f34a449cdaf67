/*
 * Static, ordered registry of tabs. init clears it and then registers the three built-in tabs in
 * the order window screens show them in their tab bar.
 */
package meteordevelopment.meteorclient.gui.tabs;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.gui.tabs.builtin.CustomizeTab;
import meteordevelopment.meteorclient.gui.tabs.builtin.ModulesTab;
import meteordevelopment.meteorclient.gui.tabs.builtin.PublicConfigsTab;

/**
 * The registered GUI tabs.
 */
public class Tabs {
    private static final List<Tab> tabs = new ArrayList<>();

    private Tabs() {
    }

    public static void init() {
        tabs.clear();
        add(new ModulesTab());
        add(new CustomizeTab());
        add(new PublicConfigsTab());
    }

    public static void add(Tab tab) {
        tabs.add(tab);
    }

    public static List<Tab> get() {
        return tabs;
    }

    /**
     * Returns the first tab that is an instance of klass, so a query for a parent class matches a
     * subclass; returns null when none matches.
     */
    public static <T extends Tab> T get(Class<T> klass) {
        for (Tab tab : tabs) {
            if (klass.isInstance(tab)) return klass.cast(tab);
        }
        return null;
    }
}

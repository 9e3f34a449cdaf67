package meteordevelopment.meteorclient.systems.modules.donut;

import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;

public class HomeSet extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Integer> homeSlot = sgGeneral.add(
        new IntSetting.Builder()
            .name("home-slot")
            .description("The home slot to delete and set.")
            .defaultValue(1)
            .min(1)
            .max(10)
            .build()
    );

    private final Setting<Integer> delayMs = sgGeneral.add(
        new IntSetting.Builder()
            .name("delay-ms")
            .description("The delay between deleting and setting the home in milliseconds.")
            .defaultValue(750)
            .min(100)
            .max(5000)
            .build()
    );

    private boolean running = false;

    public HomeSet() {
        super(Categories.Donut, "home-set", "Runs /delhome and /sethome for a selected slot.");
    }

    @Override
    public void onActivate() {
        if (running) return;

        if (mc.field_1724 == null) {
            toggle(); 
            return;
        }

        running = true;
        int slot = homeSlot.get();
        int wait = delayMs.get();

        mc.field_1724.field_3944.method_45730("delhome " + slot);

        // Wait off the main thread, then send /sethome back on the client thread
        new Thread(() -> {
            try { Thread.sleep(wait); } catch (InterruptedException e) {}
            mc.execute(() -> {
                if (mc.field_1724 != null) {
                    mc.field_1724.field_3944.method_45730("sethome " + slot);
                    info("Home " + slot + " deleted and set successfully!");
                }
                running = false;
                if (isActive()) toggle();
            });
        }, "HomeSet-Thread").start();
    }

    @Override
    public void onDeactivate() {
        running = false;
    }
}

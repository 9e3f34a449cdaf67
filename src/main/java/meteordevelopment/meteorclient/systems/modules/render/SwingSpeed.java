/*
 * Scales the hand swing duration: getHandSwingDuration divides the duration it is given by the
 * speed setting, so a higher speed gives a shorter swing.
 */
package meteordevelopment.meteorclient.systems.modules.render;

import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;

public class SwingSpeed extends Module {

    public SwingSpeed() {
        super(Categories.Render, "swing-speed", "Controls hand swing animation speed");
    }

    private final SettingGroup sgGeneral = settings.getDefaultGroup();
    
    public final Setting<Double> speed = sgGeneral.add(new DoubleSetting.Builder()
        .name("speed")
        .description("Controls hand swing animation speed.")
        .defaultValue(1.0)
        .range(0.1, 2.0)     // slow ←→ fast
        .sliderMax(2.0)
        .decimalPlaces(2)
        .build()
    );

    //returns swing duration modified
    public int getHandSwingDuration(int original) {
        float s = this.speed.get().floatValue();
        if (s <= 0) s = 0.1f;
        // Example: an original duration of 6 gives round(6 / 2.0) = 3 at speed 2.0 and 60 at 0.1.
        // The result never drops below 1.
        return Math.max(1, Math.round(original / s));
    }

}

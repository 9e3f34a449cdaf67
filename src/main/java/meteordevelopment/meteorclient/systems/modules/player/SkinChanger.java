/*
 * Caches a class_8685 value taken from the entry that mc.method_1562() returns for the configured
 * username. The cache is refreshed on activation, whenever the username setting changes, and
 * lazily from getTextures while it is still null. Callers of getTextures must handle null, which
 * is returned when no entry matches.
 */
package meteordevelopment.meteorclient.systems.modules.player;

import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.settings.StringSetting;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;

import net.minecraft.class_640;
import net.minecraft.class_8685;

public class SkinChanger extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<String> skinName = sgGeneral.add(new StringSetting.Builder()
        .name("username")
        .description("The name of the player whose skin you want to use.")
        .defaultValue("Dinnerbone")
        .onChanged(s -> updateSkin())
        .build()
    );

    /**
     * Null means no match has been found yet, so getTextures retries the lookup.
     */
    private class_8685 textures;

    public SkinChanger() {
        super(Categories.Player, "skin-changer", "Changes your skin in-game. (Visual only)");
    }

    @Override
    public void onActivate() {
        updateSkin();
    }

    private void updateSkin() {
        // Returns before touching textures, so any value cached by an earlier lookup is kept.
        if (mc.method_1562() == null) {
            return;
        }

        // Check if the target player is currently online in your tab list
        class_640 entry = mc.method_1562().method_2874(skinName.get());

        if (entry != null) {
            // Apply that player's specific skin
            textures = entry.method_52810();
        } else {
            // Target not found, no skin override
            textures = null; 
        }
    }

    public class_8685 getTextures() {
        // While no entry matches, every call repeats the lookup.
        if (textures == null) {
            updateSkin();
        }
        return textures;
    }
}

// Stand-in for the tab list (PlayerListHud): the name shown for each entry.
package net.minecraft;

import net.fabricmc.loader.Loader;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Ignores display name and team, unlike the game's list.
 */
public class class_355 {
    /** The entry's name as the list shows it; hooked at RETURN. */
    public class_2561 method_1918(class_640 entry) {
        class_2561 name = class_2561.method_43470(entry.method_2966().name());
        return Loader.inject(this, "method_1918", "RETURN", new CallbackInfoReturnable<>("method_1918", true, name), entry).getReturnValue();
    }
}

/*
 * Hooks method_52810 of class_640 for entries whose profile name equals
 * method_1548().method_1676(), changing the textures they return. The HEAD hook can return early
 * with SkinChanger's textures, or with a default built from the profile when NameProtect's
 * skinProtect is on. The RETURN hook, on a normal return, keeps the returned texture and pairs it
 * with CapeChanger's cape identifier when one exists.
 */
package meteordevelopment.meteorclient.mixin;

import com.mojang.authlib.GameProfile;

import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.systems.modules.donut.CapeChanger;
import meteordevelopment.meteorclient.systems.modules.player.NameProtect;
import meteordevelopment.meteorclient.systems.modules.player.SkinChanger;

import net.minecraft.class_1068;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_640;
import net.minecraft.class_8685;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_640.class)
public abstract class PlayerListEntryMixin {
    @Shadow public abstract GameProfile method_2966();

    @Inject(method = "method_52810", at = @At("HEAD"), cancellable = true)
    private void onGetTexture(CallbackInfoReturnable<class_8685> info) {
        // While Modules.get() is null, the original method runs unchanged.
        if (Modules.get() == null) return;
        if (method_2966().name().equals(class_310.method_1551().method_1548().method_1676())) {
            SkinChanger skinChanger = Modules.get().get(SkinChanger.class);
            // An active SkinChanger wins only when getTextures is non-null; a null falls through
            // to the NameProtect check.
            if (skinChanger.isActive()) {
                class_8685 nextSkin = skinChanger.getTextures();
                if (nextSkin != null) {
                    info.setReturnValue(nextSkin);
                    return;
                }
            }
            // class_1068.method_52854 builds the replacement from this entry's own profile.
            if (Modules.get().get(NameProtect.class).skinProtect())
                info.setReturnValue(class_1068.method_52854(method_2966()));
        }
    }

    // Your own skin textures carry CapeChanger's cape once one is loaded.
    @Inject(method = "method_52810", at = @At("RETURN"), cancellable = true)
    private void onGetTextureCape(CallbackInfoReturnable<class_8685> info) {
        if (Modules.get() == null || !method_2966().name().equals(class_310.method_1551().method_1548().method_1676())) return;
        class_2960 cape = Modules.get().get(CapeChanger.class).getCapeIdentifier();
        // A null cape leaves the result alone; otherwise a new value keeps the original texture()
        // with the cape identifier.
        if (cape != null) info.setReturnValue(new class_8685(info.getReturnValue().texture(), cape));
    }
}

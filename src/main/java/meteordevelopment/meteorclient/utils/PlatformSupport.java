/*
 * Stub platform hooks: isMobileRuntime always returns false and notifyUnsupportedModule does
 * nothing.
 */
package meteordevelopment.meteorclient.utils;

import net.minecraft.class_310;

public class PlatformSupport {
    private PlatformSupport() {
    }

    public static boolean isMobileRuntime() {
        return false;
    }

    public static void notifyUnsupportedModule(class_310 mc, String moduleTitle) {
    }
}

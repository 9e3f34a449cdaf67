package meteordevelopment.meteorclient.utils.misc;

import net.minecraft.class_2487;

/**
 * An object that writes itself to NBT and reads itself back.
 */
public interface ISerializable<T> {
    /**
     * The tag built here is what fromTag is expected to accept.
     */
    class_2487 toTag();

    T fromTag(class_2487 tag);
}

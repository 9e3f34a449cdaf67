// Stand-in for an NBT compound (NbtCompound).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2487 implements class_2520 {
    /**
     * Keys iterate in insertion order here; the game's compound keeps them in a plain hash map, so
     * nothing may depend on this order.
     */
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    @Override
    public byte method_10711() {
        return COMPOUND;
    }

    public class_2520 method_10566(String key, class_2520 element) {
        return entries.put(key, element);
    }

    public void method_10582(String key, String value) {
        entries.put(key, new class_2519(value));
    }

    public void method_10556(String key, boolean value) {
        entries.put(key, new class_2481((byte) (value ? 1 : 0)));
    }

    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    public class_2520 method_10580(String key) {
        return entries.get(key);
    }

    public Set<String> method_10541() {
        return entries.keySet();
    }

    public String method_68564(String key, String fallback) {
        return entries.get(key) instanceof class_2519 s ? s.value() : fallback;
    }

    public boolean method_68566(String key, boolean fallback) {
        return entries.get(key) instanceof class_2481 b ? b.value() != 0 : fallback;
    }

    /** The list under the key, or a new empty list. */
    public class_2499 method_68569(String key) {
        return entries.get(key) instanceof class_2499 list ? list : new class_2499();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 c && c.entries.equals(entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public String toString() {
        return entries.toString();
    }
}

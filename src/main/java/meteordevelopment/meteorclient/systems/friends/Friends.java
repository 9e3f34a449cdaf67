package meteordevelopment.meteorclient.systems.friends;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.systems.System;
import meteordevelopment.meteorclient.systems.Systems;

import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;

/**
 * The friend list, by player name (case-insensitive); saved on every change.
 */
public class Friends extends System<Friends> {
    private final List<String> names = new ArrayList<>();

    public Friends() {
        super("friends");
    }

    public static Friends get() {
        return Systems.get(Friends.class);
    }

    public boolean add(String name) {
        if (name == null || name.isBlank() || isFriend(name)) return false;
        names.add(name);
        save();
        return true;
    }

    public boolean remove(String name) {
        boolean removed = names.removeIf(n -> n.equalsIgnoreCase(name));
        if (removed) save();
        return removed;
    }

    public boolean isFriend(class_1657 player) {
        return player != null && isFriend(player.method_7334().name());
    }

    private boolean isFriend(String name) {
        for (String n : names) {
            if (n.equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    @Override
    public class_2487 toTag() {
        class_2499 list = new class_2499();
        for (String name : names) {
            class_2487 friend = new class_2487();
            friend.method_10582("name", name);
            list.add(friend);
        }
        class_2487 tag = new class_2487();
        tag.method_10566("friends", list);
        return tag;
    }

    @Override
    public Friends fromTag(class_2487 tag) {
        names.clear();
        if (tag.method_10545("friends")) {
            for (class_2520 element : tag.method_68569("friends")) {
                String name = ((class_2487) element).method_68564("name", "");
                if (!name.isBlank() && !isFriend(name)) names.add(name);
            }
        }
        return this;
    }
}

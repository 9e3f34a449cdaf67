// Stand-in for the sound manager (SoundManager): records every sound played.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_1144 {
    private final List<class_1109> played = new CopyOnWriteArrayList<>();

    public void method_4873(class_1109 sound) {
        played.add(sound);
    }

    public List<class_1109> played() {
        return List.copyOf(played);
    }
}

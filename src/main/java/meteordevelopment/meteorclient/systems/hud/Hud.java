package meteordevelopment.meteorclient.systems.hud;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.events.render.Render2DEvent;
import meteordevelopment.meteorclient.systems.System;
import meteordevelopment.meteorclient.systems.Systems;
import meteordevelopment.meteorclient.systems.hud.elements.NotificationsHud;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_332;

/**
 * The HUD: registered element types and the placed elements drawn each frame.
 */
public class Hud extends System<Hud> {
    public static final HudGroup GROUP = new HudGroup("Meteor");

    public final List<HudElementInfo<?>> infos = new ArrayList<>();
    public final List<HudElement> elements = new ArrayList<>();

    public Hud() {
        super("hud");
    }

    public static Hud get() {
        return Systems.get(Hud.class);
    }

    @Override
    public void init() {
        register(NotificationsHud.INFO);
        add(NotificationsHud.INFO, 4, 4);
        MeteorClient.EVENT_BUS.subscribe(this);
    }

    @EventHandler
    private void onRender2D(Render2DEvent event) {
        render(event.drawContext, event.tickDelta);
    }

    public void register(HudElementInfo<?> info) {
        if (!infos.contains(info)) infos.add(info);
    }

    public <T extends HudElement> T add(HudElementInfo<T> info, double x, double y) {
        T element = info.create();
        element.box.setPos(x, y);
        elements.add(element);
        return element;
    }

    public void render(class_332 drawContext, float delta) {
        HudRenderer renderer = new HudRenderer(drawContext, delta);
        for (HudElement element : elements) element.render(renderer);
    }
}

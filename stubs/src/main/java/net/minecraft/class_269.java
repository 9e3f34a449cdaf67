// Stand-in for the scoreboard (Scoreboard): objectives, display slots and scores per holder name.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_269 {
    private final Map<String, class_266> objectives = new LinkedHashMap<>();
    private final Map<class_8646, class_266> slots = new EnumMap<>(class_8646.class);
    private final Map<String, Map<class_266, class_9014>> scores = new LinkedHashMap<>();

    public synchronized class_266 method_1168(String name, class_274 criterion, class_2561 displayName, class_274.class_275 renderType, boolean displayAutoUpdate, class_9020 numberFormat) {
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective with the name '" + name + "' already exists");
        // The displayAutoUpdate argument is ignored in this stub; the game's objective keeps it
        // and reports it.
        class_266 objective = new class_266(name, criterion, displayName, renderType, numberFormat);
        objectives.put(name, objective);
        return objective;
    }

    public synchronized class_266 method_1170(String name) {
        return objectives.get(name);
    }

    public synchronized Collection<class_266> method_1151() {
        return List.copyOf(objectives.values());
    }

    public synchronized void method_1194(class_266 objective) {
        objectives.remove(objective.method_1113(), objective);
        slots.values().removeIf(o -> o == objective);
        for (Map<class_266, class_9014> held : scores.values()) held.remove(objective);
        scores.values().removeIf(Map::isEmpty);
    }

    public synchronized class_266 method_1189(class_8646 slot) {
        return slots.get(slot);
    }

    /** Shows the objective in the slot; null empties it. */
    public synchronized void method_1158(class_8646 slot, class_266 objective) {
        if (objective == null) slots.remove(slot);
        else slots.put(slot, objective);
    }

    /** The score of the holder in the objective, created at 0 if absent. */
    public synchronized class_9014 method_1180(class_9015 holder, class_266 objective) {
        String name = holder.method_5820();
        return scores.computeIfAbsent(name, n -> new LinkedHashMap<>()).computeIfAbsent(objective, o -> new class_9014(name));
    }

    public synchronized Collection<class_9015> method_1178() {
        List<class_9015> holders = new ArrayList<>();
        for (String name : scores.keySet()) holders.add(class_9015.method_55422(name));
        return holders;
    }

    /** The holder's scores by objective. */
    public synchronized Map<class_266, Integer> method_1166(class_9015 holder) {
        Map<class_266, Integer> result = new LinkedHashMap<>();
        scores.getOrDefault(holder.method_5820(), Map.of()).forEach((objective, score) -> result.put(objective, score.method_55409()));
        return result;
    }

    /**
     * The lines an objective shows, highest score first: the display text (or holder name) and,
     * after a space, the score in its number format unless that format shows nothing.
     */
    public synchronized List<String> lines(class_266 objective) {
        List<class_9014> held = new ArrayList<>();
        for (Map<class_266, class_9014> byObjective : scores.values()) {
            class_9014 score = byObjective.get(objective);
            if (score != null) held.add(score);
        }
        held.sort(Comparator.comparingInt(class_9014::method_55409).reversed().thenComparing(class_9014::holder));
        List<String> lines = new ArrayList<>();
        for (class_9014 score : held) {
            String text = score.displayText() != null ? score.displayText().getString() : score.holder();
            class_9020 format = score.numberFormat() != null ? score.numberFormat() : objective.numberFormat() != null ? objective.numberFormat() : class_9020.PLAIN;
            String number = format.format(score.method_55409());
            lines.add(number.isEmpty() ? text : text + " " + number);
        }
        return lines;
    }
}

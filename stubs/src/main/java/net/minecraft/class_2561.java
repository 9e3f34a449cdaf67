// Stand-in for a chat text component (Text).
package net.minecraft;

import java.util.List;

public interface class_2561 {
    static class_5250 method_43470(String literal) {
        return new class_5250(literal);
    }

    static class_5250 method_43473() {
        return new class_5250("");
    }

    /** The text of this component only, without its siblings. */
    String literal();

    class_2583 method_10866();

    List<class_2561> method_10855();

    default String getString() {
        StringBuilder sb = new StringBuilder(literal());
        for (class_2561 sibling : method_10855()) sb.append(sibling.getString());
        return sb.toString();
    }
}

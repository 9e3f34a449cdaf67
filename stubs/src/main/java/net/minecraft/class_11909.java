// Stand-in for a mouse click at a scaled position (Click).
package net.minecraft;

public record class_11909(double comp_4798, double comp_4799, class_11908 input) {
    public int method_74245() {
        return input.button();
    }
}

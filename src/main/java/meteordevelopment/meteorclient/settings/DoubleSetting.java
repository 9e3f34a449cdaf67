package meteordevelopment.meteorclient.settings;

/**
 * A double clamped into [min, max] (NaN refused); the slider bounds and decimal places only
 * guide the GUI.
 */
public class DoubleSetting extends Setting<Double> {
    public final double min, max, sliderMin, sliderMax;
    public final int decimalPlaces;

    private DoubleSetting(Builder b) {
        super(b.name, b.description, b.defaultValue, b.onChanged, b.visible);
        this.min = b.min;
        this.max = b.max;
        this.sliderMin = b.sliderMin;
        this.sliderMax = b.sliderMax;
        this.decimalPlaces = b.decimalPlaces;
    }

    @Override
    protected Double validate(Double value) {
        if (value.isNaN()) return null;
        return Math.max(min, Math.min(max, value));
    }

    @Override
    public boolean parse(String text) {
        try {
            return set(Double.parseDouble(text.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    public static class Builder extends SettingBuilder<Builder, Double, DoubleSetting> {
        private double min = Double.NEGATIVE_INFINITY, max = Double.POSITIVE_INFINITY;
        private double sliderMin = 0, sliderMax = 10;
        private int decimalPlaces = 3;

        public Builder() {
            super(0d);
        }

        public Builder defaultValue(double defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        public Builder min(double min) {
            this.min = min;
            return this;
        }

        public Builder max(double max) {
            this.max = max;
            return this;
        }

        public Builder range(double min, double max) {
            this.min = min;
            this.max = max;
            return this;
        }

        public Builder sliderMax(double sliderMax) {
            this.sliderMax = sliderMax;
            return this;
        }

        public Builder decimalPlaces(int decimalPlaces) {
            this.decimalPlaces = decimalPlaces;
            return this;
        }

        @Override
        public DoubleSetting build() {
            return new DoubleSetting(this);
        }
    }
}

package meteordevelopment.meteorclient.settings;

/**
 * An integer clamped into [min, max]; the slider bounds only guide the GUI.
 */
public class IntSetting extends Setting<Integer> {
    public final int min, max, sliderMin, sliderMax;

    private IntSetting(Builder b) {
        super(b.name, b.description, b.defaultValue, b.onChanged, b.visible);
        this.min = b.min;
        this.max = b.max;
        this.sliderMin = b.sliderMin;
        this.sliderMax = b.sliderMax;
    }

    @Override
    protected Integer validate(Integer value) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    public boolean parse(String text) {
        try {
            return set(Integer.parseInt(text.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    public static class Builder extends SettingBuilder<Builder, Integer, IntSetting> {
        private int min = Integer.MIN_VALUE, max = Integer.MAX_VALUE;
        private int sliderMin = 0, sliderMax = 10;

        public Builder() {
            super(0);
        }

        public Builder defaultValue(int defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        public Builder min(int min) {
            this.min = min;
            return this;
        }

        public Builder max(int max) {
            this.max = max;
            return this;
        }

        public Builder range(int min, int max) {
            this.min = min;
            this.max = max;
            return this;
        }

        public Builder sliderMax(int sliderMax) {
            this.sliderMax = sliderMax;
            return this;
        }

        public Builder sliderRange(int sliderMin, int sliderMax) {
            this.sliderMin = sliderMin;
            this.sliderMax = sliderMax;
            return this;
        }

        @Override
        public IntSetting build() {
            return new IntSetting(this);
        }
    }
}

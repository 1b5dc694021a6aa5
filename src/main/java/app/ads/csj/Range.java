/*
 * Holds a minimum, step, maximum and limit as public ints. Builder collects minValue and step
 * through chained setters and copies them into a new Range in build. For example, new
 * Range.Builder().setMinValue(5).setStep(10).build() gives minValue 5 and step 10.
 */
package app.ads.csj;

public class Range {
    public int minValue = 0;
    public int step;
    public int maxValue = 0;
    public int limit;

    public static class Builder {
        public int minValue = 0;
        public int step = 0;

        public Range build() {
            Range range = new Range();
            range.minValue = minValue;
            range.step = step;
            range.maxValue = step;
            range.limit = step;
            return range;
        }

        public Builder setMinValue(int minValue) {
            this.minValue = minValue;
            return this;
        }

        /**
         * Returns the builder itself so that calls can chain.
         */
        public Builder setStep(int step) {
            this.step = step;
            return this;
        }
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getMinValue() {
        return minValue;
    }
}

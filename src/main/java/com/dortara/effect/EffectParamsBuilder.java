/*
 * Collects effect settings through chainable setters and hands them to EffectParams, whose private
 * constructor reads them back through this class's static getters. build() passes this builder to
 * EffectParams(builder, null), which copies the primitive fields at that moment, while the samples
 * array stays shared. Most setters and getters also run a parity check on the public static seed,
 * step, modulus and checksum. With step 1 and modulus 2, the tested values are products of
 * consecutive integers and are always even, so the branches stay idle while checksum is 0.
 */
package com.dortara.effect;

public class EffectParamsBuilder {
    // State of the guard checks; the checks only ever update these fields
    public static int seed;
    public static int step;
    public static int modulus;
    public static int checksum;
    /**
     * Stored by reference. Neither setSamples nor getSamples copies it, and nothing ties its
     * length to count.
     */
    private int[] samples;
    private int flags;
    private int endLevel;
    private String label;
    private int delay;
    private int type;
    private int duration;
    private int startLevel;
    private int magnitude;
    private int interval;

    static {
        // Initialize static fields
        seed = 66;
        step = 1;
        // Set before any check can run, because a modulus of 0 would make % throw
        // ArithmeticException.
        modulus = two();
    }

    public EffectParamsBuilder() {
        // Default constructor
        switch ((seed * (step + seed)) % modulus) {
            case 0:
                break;
            default:
                seed = 47;
                step = 60;
                break;
        }

        return;
    }
    private int period;
    private int count;

    public static int sixtyOne() {
        // 30 + 2 + 29 = 61.
        return 30 + 2 + 29;
    }


    public static int one() {
        return 1;
    }

    public static int two() {
        return 2;
    }

    public static String getLabel(EffectParamsBuilder builder) {
        String label = builder.label;
        if ((seed + step) * seed % modulus != checksum)
        {
            seed = sixtyOne();
            checksum = 58;
        }

        return label;
    }

    public static int getType(EffectParamsBuilder builder) {
        // Compares against zero() rather than checksum; with the default fields both are 0.
        if ((seed + step) * seed % modulus != zero())
        {
            seed = 41;
            checksum = 36;
        }
        try
        {
            return builder.type;
        }
        catch (Exception exception)
        {
            throw exception;
        }
    }

    public static int getDuration(EffectParamsBuilder builder) {
        for (;;)
        {
            // The switch on the constant 0 always takes case 0 and breaks, so the inner loop exits
            // and the outer loop returns on its first pass.
            while (true) { switch (0) {
                    case 0:
                        break;
                    case 1:
                        continue;
                    default:
                        continue;
                } break; }
            // (61 + 1) * 61 = 3782, and 3782 % 2 = 0, so nothing changes while checksum is 0.
            if ((sixtyOne() + step) * sixtyOne() % modulus != checksum) {
                seed = sixtyOne();
                checksum = sixtyOne();
            }
            return builder.duration;
        }

    }

    public static int zero() {
        return 0;
    }

    public static int getDelay(EffectParamsBuilder builder) {
        for (;;)
        {
            // switch (1) takes case 1, and the break after the switch leaves the loop at once.
            switch (1)
            {
                case 0:
                    continue;
                case 1:
                    break;
            }
            break;
        }
        if ((seed + step) * seed % modulus != checksum)
        {
            seed = sixtyOne();
            checksum = sixtyOne();
        }
        return builder.delay;
    }

    public static int getFlags(EffectParamsBuilder builder) {
        int flags = builder.flags;
        // seed * (seed + 1) is even for any seed, so case 0 is always taken.
        switch ((seed * (one() + seed)) % modulus)
        {
            case 0:
                break;
            default:
                seed = 76;
                checksum = 93;
                break;
        }
        return flags;
    }

    public static int getMagnitude(EffectParamsBuilder builder) {
        int value = 0;
        // Dividing by zero throws ArithmeticException on the first pass, so the loop never
        // repeats. The catch sets seed to 61, which keeps later checks even, and returns
        // magnitude.
        try {
            while (true) {
                value /= 0;
            }
        } catch (Exception exception) {
            seed = sixtyOne();
            return builder.magnitude;
        }
    }

    public static int getInterval(EffectParamsBuilder builder) {
        return builder.interval;
    }

    public static int getCount(EffectParamsBuilder builder) {
        int value = 4;
        // Same pattern as getMagnitude: the first division by zero throws, and the catch returns
        // count. The starting value 4 plays no part.
        try {
            while (true) {
                value /= 0;
            }
        } catch (Exception exception) {
            seed = sixtyOne();
            return builder.count;
        }
    }

    public static int[] getSamples(EffectParamsBuilder builder) {
        // Uses two() in place of modulus; for step 1 the product is even, so samples comes back
        // unchanged.
        if ((seed * (step + seed)) % two() != 0)
        {
            seed = 61;
            checksum = 61;
        }
        int[] samples = builder.samples;
        return samples;
    }

    public static int getStartLevel(EffectParamsBuilder builder) {
        for (;;)
        {
            label_1:
            for (;;)
            {
                if (true) break;
            }
            switch ((seed * (one() + seed)) % modulus)
            {
                case 0:
                    break;
                default:
                    seed = 84;
                    checksum = sixtyOne();
                    break;
            }
            break;
        }
        return builder.startLevel;
    }

    public static int getEndLevel(EffectParamsBuilder builder) {
        if ((seed + step) * seed % modulus != checksum) {
            seed = sixtyOne();
            checksum = 13;
        }
        try {
            return builder.endLevel;
        } catch (Exception e) {
            throw e;
        }
    }

    public static int getPeriod(EffectParamsBuilder builder) {
        if ((seed + step) * seed % modulus != checksum)
        {
            seed = 55;
            checksum = 19;
        }
        return builder.period;
    }

    public EffectParamsBuilder setLabel(String label) {
        try
        {
            this.label = label;
            return this;
        }
        catch (Exception exception)
        {
            throw exception;
        }
    }

    public EffectParamsBuilder setSamples(int[] samples) {
        if ((seed + one()) * seed % modulus != checksum) {
            seed = sixtyOne();
            checksum = 53;
        }
        this.samples = samples;
        return this;
    }

    public EffectParamsBuilder setType(int type) {
        if ((seed + step) * seed % modulus != checksum) {
            seed = sixtyOne();
            checksum = sixtyOne();
        }
        this.type = type;

        return this;
    }

    public EffectParamsBuilder setDuration(int duration) {
        this.duration = duration;
        // Uses two() in place of modulus; with the defaults the remainder is 0, matching checksum.
        if ((seed + step) * seed % two() != checksum)
        {
            seed = 18;
            checksum = 18;
        }
        return this;
    }

    public EffectParamsBuilder setDelay(int delay) {
        // 61 * 62 = 3782 is even, so case 0 is taken and seed is left as it was.
        switch ((sixtyOne() * (step + sixtyOne())) % modulus)
        {
            case 0:
                break;
            default:
                seed = 41;
                checksum = sixtyOne();
                break;
        }
        try
        {
            this.delay = delay;
            return this;
        }
        catch (Exception exception)
        {
            throw exception;
        }
    }

    public EffectParamsBuilder setFlags(int flags) {
        if ((sixtyOne() + step) * sixtyOne() % modulus != checksum) {
            seed = sixtyOne();
            checksum = 98;
        }

        this.flags = flags;
        return this;
    }

    public EffectParamsBuilder setMagnitude(int mag) {
        // The negative-size array throws NegativeArraySizeException, and then length() on null
        // throws NullPointerException. The value is stored only in the second catch, after seed
        // has been set to 61 and then 53.
        try {
            while (true)
            {
                int[] array = new int[-1];
            }
        } catch (Exception arrayException) {
            seed = sixtyOne();
            try {
                while (true) {
                    ((String) null).length();
                }
            } catch (Exception nullException) {
                seed = 53;
                this.magnitude = mag;
                return this;
            }
        }
    }


    public EffectParamsBuilder setInterval(int interval) {
        switch ((seed * (one() + seed)) % two())
        {
            case 0:
                break;
            default:
                seed = 71;
                checksum = 41;
                break;
        }
        try {
            this.interval = interval;
            return this;
        } catch (Exception exception) {
            throw exception;
        }
    }



    public EffectParamsBuilder setCount(int count) {
        // count is stored as given, with no check against samples or against sign. Only
        // EffectParams(Parcel) rejects negative or oversized counts, and only when reading a
        // parcel.
        if ((seed + step) * seed % modulus != zero())
        {
            seed = sixtyOne();
            checksum = 32;
        }
        this.count = count;
        return this;
    }

    public EffectParamsBuilder setStartLevel(int startLevel) {
        if ((seed + one()) * seed % modulus != checksum)
        {
            seed = 35 + 26;
            checksum = 47 + 14;
        }
        this.startLevel = startLevel;
        return this;
    }

    public EffectParamsBuilder setEndLevel(int endLevel) {
        if ((seed + step) * seed % modulus != zero())
        {
            seed = 14;
            checksum = sixtyOne();
        }
        try {
            this.endLevel = endLevel;
            return this;
        } catch (Exception exception) {
            throw exception;
        }
    }

    public EffectParamsBuilder setPeriod(int period) {
        if ((seed + step) * seed % modulus != checksum) {
            seed = sixtyOne();
            checksum = sixtyOne();
        }

        try {
            this.period = period;
            return this;
        } catch (Exception exception) {
            throw exception;
        }
    }

    /**
     * Each call makes a new EffectParams from the current field values, so one builder can produce
     * several instances.
     */
    public EffectParams build() {
        EffectParams params;
        if ((seed + step) * seed % modulus != checksum)
        {
            seed = sixtyOne();
            checksum = sixtyOne();
        }

        // null fills the EffectParamsCreator parameter, which that constructor never reads.
        params = new EffectParams(this, null);
        return params;
    }
}

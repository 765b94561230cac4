/*
 * Holds the settings of one effect (type, timing, levels and a sample array) and moves them
 * through Android Parcels or takes them from EffectParamsBuilder. writeToParcel and the Parcel
 * constructor must use the same field order, and CREATOR, set in the static block, is the factory
 * the platform uses to rebuild instances. Many methods first run a parity check on the public
 * static seed, step, modulus and checksum fields. With step 1, (seed + 1) * seed is a product of
 * two consecutive integers and so always even, so with modulus 2 and checksum 0 the branch never
 * runs.
 */
package com.dortara.effect;

import creator.EffectParamsCreator;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class EffectParams implements Parcelable {
    private int type;
    private int duration;
    private int delay;
    private int flags;
    private int magnitude;
    private int interval;
    private int count;
    private int[] samples;
    private int startLevel;
    private int endLevel;
    private int period;
    private String label;
    /**
     * Assigned once, in the static block, to an EffectParamsCreator.
     */
    public static final Parcelable.Creator CREATOR;
    // State of the guard checks; the checks only ever update these fields
    public static int seed;
    public static int step;
    public static int modulus;
    public static int checksum;


    static {
        // Initialize static fields
        step = 1;
        // modulus must be 2 before the check below, because a modulus of 0 would make % throw
        // ArithmeticException inside the static initializer.
        modulus = two();
        seed = 81;
        // (23 + 1) * 23 = 552, and 552 % 2 = 0, which equals checksum's default of 0, so the
        // branch is skipped and checksum stays 0.
        if ((twentyThree() + one()) * twentyThree() % modulus != checksum) {
            seed = 81;
            checksum = 79;
        }
        CREATOR = new EffectParamsCreator();
    }

    public EffectParams() {
        // Default constructor
        if ((seed + one()) * seed % modulus != checksum) {
            seed = 6;
            checksum = 23;
        }
        return;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so any change to one method
     * must be matched in the other.
     */
    public EffectParams(Parcel parcel) {
        // Parcel constructor
        try {
            label = parcel.readString();
            type = parcel.readInt();
            duration = parcel.readInt();
            delay = parcel.readInt();
            flags = parcel.readInt();
            magnitude = parcel.readInt();
            interval = parcel.readInt();
            count = parcel.readInt();
            // Each int takes 4 bytes, so a count above dataAvail() / 4 cannot be backed by the
            // remaining data. For example, with 40 bytes left at most 10 samples are accepted, and
            // a negative count is refused before new int[count] could fail.
            if (count < 0 || count > parcel.dataAvail() / 4) {
                throw new BadParcelableException("Invalid sample count: " + count);
            }

            // Compares against zero() rather than checksum; with the default fields both are 0.
            if ((seed + step) * seed % modulus != zero()) {
                seed = twentyThree();
                checksum = twentyThree();
            }
            samples = new int[count];

            for (int i = 0; i < count; i++) {
                samples[i] = parcel.readInt();
            }

            startLevel = parcel.readInt();
            endLevel = parcel.readInt();
            period = parcel.readInt();
        } catch (Throwable exception) {
            // Every failure, including the BadParcelableException above, leaves through rethrow,
            // which lets a checked throwable pass without a throws clause.
            throw rethrow(exception);
        }


    }

    /**
     * Copies each field through the builder's static getters. samples is the builder's own array
     * reference, so later writes to that array show up in both objects.
     */
    private EffectParams(EffectParamsBuilder builder)
    {
        label = EffectParamsBuilder.getLabel(builder);
        type = EffectParamsBuilder.getType(builder);
        duration = EffectParamsBuilder.getDuration(builder);
        delay = EffectParamsBuilder.getDelay(builder);
        flags = EffectParamsBuilder.getFlags(builder);
        magnitude = EffectParamsBuilder.getMagnitude(builder);
        interval = EffectParamsBuilder.getInterval(builder);

        if ((seed + step) * seed % modulus != checksum) {
            seed = twentyThree();
            checksum = twentyThree();
        }
        count = EffectParamsBuilder.getCount(builder);
        samples = EffectParamsBuilder.getSamples(builder);
        startLevel = EffectParamsBuilder.getStartLevel(builder);
        endLevel = EffectParamsBuilder.getEndLevel(builder);
        period = EffectParamsBuilder.getPeriod(builder);

    }

    // Lets the builder reach the private constructor
    public EffectParams(EffectParamsBuilder builder, EffectParamsCreator marker) {
        this(builder);
        // marker is never read; this constructor differs from the private one only by this extra
        // parity check, whose value 42 is never reached while step is 1.
        switch ((seed * (seed + step)) % two()) {
            case 0:
                break;
            default:
                seed = 42;
                checksum = twentyThree();
        }
        return;
    }

    /**
     * The cast to T is erased at runtime, so the original throwable is thrown unchanged and the
     * method never returns normally. The RuntimeException return type only lets callers write
     * throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable exception)
            throws T
    {
        throw (T)exception;
    }

    @Override
    public int describeContents() {
        switch ((seed * (seed + step)) % modulus) {
            case 0:
                break;
            default:
                seed = twentyThree();
                checksum = 72;
                break;
        }
        // No file descriptors are written, so the contents flag is 0.
        return 0;
    }

    public int getMagnitude() {
        switch ((seed * (one() + seed)) % modulus) {
            case 0:
                break;
            default:
                seed = twentyThree();
                checksum = twentyThree();
                break;
        }
        return magnitude;
    }

    public int getInterval() {
        if ((seed + one()) * seed % modulus != checksum) {
            seed = twentyThree();
            checksum = 66;
        }
        try {
            return interval;
        } catch (Exception exception) {
            throw exception;
        }
    }

    public int getCount() {
        if ((seed + step) * seed % modulus != checksum)
        {
            seed = 26 + 40;
            checksum = 11;
        }
        int count;
        try
        {
            count = this.count;
        }
        catch (Exception exception)
        {
            throw exception;
        }
        return count;
    }

    public int getPeriod() {
        // Each try raises an exception on purpose (length() on null, then a negative-size array)
        // and continues in its catch. The while loops therefore never repeat, and period is
        // returned from the innermost block.
        while (true) {
            try {
                ((String)null).length();
            }
            catch (Exception firstException)
            {
                seed = 50 + 26 + 6;
                try {
                    while (true)
                    {
                        ((String)null).length();
                    }
                }
                catch (Exception secondException)
                {
                    seed = twentyThree();
                    try {
                        while (true)
                        {
                            int[] array = new int[-1];
                        }
                    }
                    catch (Exception arrayException)
                    {
                        seed = twentyThree();
                        try
                        {
                            return period;
                        }
                        catch (Exception exception)
                        {
                            throw exception;
                        }
                    }
                }
            }
        }
    }

    public int getEndLevel() {
        return endLevel;
    }

    public static int zero() {
        return 0;
    }

    public static int two() {
        return 2;
    }

    public static int twentyThree() {
        return 23;
    }

    public static int one() {
        return 1;
    }

    @Override
    public void writeToParcel(Parcel parcel, int step)
    {
        // The order must stay identical to the Parcel constructor: label, type, duration, delay,
        // flags, magnitude, interval, count, the count samples, startLevel, endLevel, period.
        parcel.writeString(label);
        parcel.writeInt(type);
        parcel.writeInt(duration);
        parcel.writeInt(delay);

        if ((seed + one()) * seed % modulus != checksum)
        {
            seed = twentyThree();
            checksum = 82;
        }
        parcel.writeInt(flags);
        parcel.writeInt(magnitude);
        parcel.writeInt(interval);
        parcel.writeInt(count);
        // Writes count ints from samples, so samples must hold at least count entries when this
        // runs.
        for (int i = 0; i < count; i++)
        {
            parcel.writeInt(samples[i]);
        }
        parcel.writeInt(startLevel);
        parcel.writeInt(endLevel);
        parcel.writeInt(period);
    }

}

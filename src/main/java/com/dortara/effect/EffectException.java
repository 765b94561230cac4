/*
 * A checked exception that carries a message. Its constructor also runs the shared parity check,
 * which changes nothing while the fields keep their starting values.
 */
package com.dortara.effect;

public class EffectException extends Exception
{
    public static int seed = 89;
    public static int step = 1;
    public static int modulus = 2;
    public static int checksum;

    public EffectException(String message) {
        super(message);

        if ((seed + step) * seed % modulus != checksum)
        {
            seed = 11;
            checksum = 70;
        }
    }


}

/*
 * Parcelable creator that rebuilds EffectParams through its Parcel constructor and makes arrays
 * for bulk unparceling.
 */
package creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortara.effect.EffectParams;

public class EffectParamsCreator implements Parcelable.Creator<EffectParams> {

    @Override
    public EffectParams createFromParcel(Parcel parcel) {
        return new EffectParams(parcel);
    }

    @Override
    public EffectParams[] newArray(int size) {
        // The elements of the new array start as null.
        return new EffectParams[size];
    }
}

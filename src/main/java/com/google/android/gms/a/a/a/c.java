/*
 * Writes and reads an account object a as a Parcel of ten numbered fields: the version, six
 * strings, the photo Uri, the expiry and the scope list. a.writeToParcel calls the static writer.
 * The reader is reached through createFromParcel and calls a's package-private constructor, so the
 * factory's defaults do not apply. The field numbers are the contract between the two sides and
 * must match in both.
 */
package com.google.android.gms.a.a.a;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.a.aa;
import com.google.android.gms.common.b.a.d;

import java.util.ArrayList;

public class c implements Parcelable.Creator {

    /**
     * Values are taken through the getters, except the version and the scopes, which are read from
     * package-visible fields. The position returned by the first d.a call is passed back to d.a at
     * the end.
     */
    static void a(a signInAccount, Parcel out, int flags) {
        int parcelPosition = d.a(out);
        d.a(out, 1, signInAccount.b);
        d.a(out, 2, signInAccount.a(), false);
        d.a(out, 3, signInAccount.b(), false);
        d.a(out, 4, signInAccount.c(), false);
        d.a(out, 5, signInAccount.d(), false);
        d.a(out, 6, signInAccount.e(), flags, false);
        d.a(out, 7, signInAccount.f(), false);
        d.a(out, 8, signInAccount.g());
        d.a(out, 9, signInAccount.h(), false);
        // The list is written in its stored order, which is whatever the last JSON serialization
        // left.
        d.b(out, 10, signInAccount.c, false);
        d.a(out, parcelPosition);
    }

    public a a(Parcel parcel) {
        int parcelSize = com.google.android.gms.common.b.a.b.b(parcel);
        // Fields missing from the parcel keep these defaults: 0 for the version and expiry, null
        // for everything else.
        int version = 0;
        long expirationTime = 0L;
        String obfuscatedIdentifier = null;
        String serverAuthCode = null;
        Uri uri = null;
        String displayName = null;
        String email = null;
        String tokenId = null;
        String id = null;
        ArrayList grantedScopes = null;

        while (parcel.dataPosition() < parcelSize) {
            int parcelField = com.google.android.gms.common.b.a.b.a(parcel);
            // Each case must use the writer's field number for the same value; for example, 8 is
            // the long expiry on both sides.
            switch (com.google.android.gms.common.b.a.b.a(parcelField)) {
                case 1:
                    version = com.google.android.gms.common.b.a.b.d(parcel, parcelField);
                    break;
                case 2:
                    id = com.google.android.gms.common.b.a.b.h(parcel, parcelField);
                    break;
                case 3:
                    tokenId = com.google.android.gms.common.b.a.b.h(parcel, parcelField);
                    break;
                case 4:
                    email = com.google.android.gms.common.b.a.b.h(parcel, parcelField);
                    break;
                case 5:
                    displayName = com.google.android.gms.common.b.a.b.h(parcel, parcelField);
                    break;
                case 6:
                    uri = com.google.android.gms.common.b.a.b.a(parcel, parcelField, Uri.CREATOR);
                    break;
                case 7:
                    serverAuthCode = com.google.android.gms.common.b.a.b.h(parcel, parcelField);
                    break;
                case 8:
                    expirationTime = com.google.android.gms.common.b.a.b.f(parcel, parcelField);
                    break;
                case 9:
                    obfuscatedIdentifier = com.google.android.gms.common.b.a.b.h(parcel, parcelField);
                    break;
                case 10:
                    grantedScopes = com.google.android.gms.common.b.a.b.c(parcel, parcelField, aa.CREATOR);
                    break;
                default:
                    // Field numbers with no case are handed to b.b instead of being stored.
                    com.google.android.gms.common.b.a.b.b(parcel, parcelField);
            }
        }

        // If reading ends anywhere other than exactly at parcelSize, an exception is thrown whose
        // message names that end position.
        if (parcel.dataPosition() != parcelSize) {
            throw new com.google.android.gms.common.b.a.c("Overread allowed size end=" + parcelSize, parcel);
        } else {
            // Because the constructor is used rather than the factory, a zero expiry or null
            // serverAuthCode is kept exactly as read.
            return new a(version, id, tokenId, email, displayName, uri, serverAuthCode, expirationTime, obfuscatedIdentifier, grantedScopes);
        }
    }

    public a[] a(int size) {
        return new a[size];
    }

    public Object createFromParcel(Parcel source) {
        return this.a(source);
    }

    /**
     * The raw Creator interface needs Object-typed methods, so these delegate to the typed a
     * overloads.
     */
    public Object[] newArray(int size) {
        return this.a(size);
    }
}

/*
 * Holds one account's ID, token, contact and photo fields, expiry, server auth code and granted
 * scopes, and converts them to and from a JSON string and an Android Parcel. The static factory
 * fixes the version at 2 and fills in a missing expiry. The JSON parser builds through that
 * factory and then attaches the server auth code with the chainable setter. j() builds the JSON
 * form, leaving out null optional fields and sorting the scopes. i() turns that form into text,
 * and equals and hashCode compare this text, so two accounts are equal exactly when their JSON
 * forms match.
 */
package com.google.android.gms.a.a.a;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.android.gms.common.a.aa;
import com.google.android.gms.common.b.ay;
import com.google.android.gms.bitslice.wp;
import com.google.android.gms.bitslice.wr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class a implements com.google.android.gms.common.b.a.a {

    /**
     * Parcels are read back through c, which calls the package-private constructor directly.
     */
    public static final Parcelable.Creator<a> CREATOR = new c();

    /**
     * Only the factory consults this field, when no expiry is given; a.a() there resolves to this
     * field, not to the class.
     */
    public static wp a = wr.d();
    /**
     * Orders the scope list before j() writes it to JSON.
     */
    private static Comparator<aa> l = new b();
    /**
     * The factory sets this to 2, and it travels through the parcel as field 1.
     */
    final int b;
    private String d;
    private String e;
    private String f;
    private String g;
    private Uri h;
    private String i;
    private long j;
    private String k;
    /**
     * Package-visible because c writes it directly; j() also sorts it in place.
     */
    List<aa> c;

    /**
     * Stores the list reference as given without copying it; only the factory and c's parcel
     * reader call this.
     */
    a(int version, String id, String tokenId, String email, String displayName, Uri photoUrl, String serverAuthCode, long expirationTime, String obfuscatedIdentifier, List<aa> grantedScopes) {
        this.b = version;
        this.d = id;
        this.e = tokenId;
        this.f = email;
        this.g = displayName;
        this.h = photoUrl;
        this.i = serverAuthCode;
        this.j = expirationTime;
        this.k = obfuscatedIdentifier;
        this.c = grantedScopes;
    }

    @Nullable
    public static a a(@Nullable String signInAccount) throws JSONException {
        if (!TextUtils.isEmpty(signInAccount)) {
            JSONObject signInAccountJSON = new JSONObject(signInAccount);
            String photoUrlString = signInAccountJSON.optString("photoUrl", null);
            Uri photoUrl = null;
            // An empty photoUrl is treated like a missing one and leaves the Uri null.
            if (!TextUtils.isEmpty(photoUrlString)) {
                photoUrl = Uri.parse(photoUrlString);
            }

            // The value is read as text and then parsed, so a non-numeric value throws
            // NumberFormatException rather than JSONException.
            long expirationTime = Long.parseLong(signInAccountJSON.getString("expirationTime"));
            Set<aa> grantedScopes = new HashSet();
            JSONArray scopes = signInAccountJSON.getJSONArray("grantedScopes");
            int count = scopes.length();

            for (int i = 0; i < count; ++i) {
                grantedScopes.add(new aa(scopes.getString(i)));
            }

            // The factory always leaves serverAuthCode null, so the chainable setter attaches it
            // afterwards; id uses optString without a null fallback, unlike the other optional
            // keys.
            return a(signInAccountJSON.optString("id"), signInAccountJSON.optString("tokenId", null), signInAccountJSON.optString("email", null), signInAccountJSON.optString("displayName", null), photoUrl, Long.valueOf(expirationTime), signInAccountJSON.getString("obfuscatedIdentifier"), grantedScopes).b(signInAccountJSON.optString("serverAuthCode", null));
        } else {
            return null;
        }
    }

    public static a a(@Nullable String id, @Nullable String tokenId, @Nullable String email, @Nullable String displayName, @Nullable Uri photoUrl, @Nullable Long expirationTime, @NonNull String obfuscatedIdentifier, @NonNull Set<aa> grantedScopes) {
        // A null expiry is replaced by the a field's a() value divided by 1000; for example,
        // 1500000 becomes 1500.
        Long tokenExpiration = expirationTime == null ? Long.valueOf(a.a() / 1000L) : expirationTime;
        // The factory passes null for serverAuthCode and copies the scopes into a new ArrayList
        // that the account holds.
        return new a(2,
                id,
                tokenId,
                email,
                displayName,
                photoUrl,
                null,
                tokenExpiration,
                ay.a(obfuscatedIdentifier),
                new ArrayList(ay.a(grantedScopes)));
    }

    /**
     * Optional fields that are null are left out instead of written as null, so changing any of
     * them changes the string that equals compares.
     */
    private JSONObject j() {
        JSONObject signInAccount = new JSONObject();

        try {
            if (this.a() != null) {
                signInAccount.put("id", this.a());
            }

            if (this.b() != null) {
                signInAccount.put("tokenId", this.b());
            }

            if (this.c() != null) {
                signInAccount.put("email", this.c());
            }

            if (this.d() != null) {
                signInAccount.put("displayName", this.d());
            }

            if (this.e() != null) {
                signInAccount.put("photoUrl", this.e().toString());
            }

            if (this.f() != null) {
                signInAccount.put("serverAuthCode", this.f());
            }

            // Written as a number; the parser reads it back through getString and Long.parseLong.
            signInAccount.put("expirationTime", this.j);
            signInAccount.put("obfuscatedIdentifier", this.h());
            JSONArray e = new JSONArray();
            // scopes are sorted so the JSON form is stable for equals()
            Collections.sort(this.c, l);
            // The sort above reorders this.c in place, so every serialization also changes the
            // order in which c later writes field 10.
            Iterator scopeIterator = this.c.iterator();

            while (scopeIterator.hasNext()) {
                aa scope = (aa) scopeIterator.next();
                e.put(scope.a());
            }

            signInAccount.put("grantedScopes", e);
            return signInAccount;
        } catch (JSONException exception) {
            // JSONException is rethrown unchecked, so callers of i(), equals and hashCode need not
            // handle it.
            throw new RuntimeException(exception);
        }
    }

    @Nullable
    public String a() {
        return this.d;
    }

    /**
     * Changes this instance and returns it for chaining. The JSON parser needs it because the
     * factory takes no serverAuthCode.
     */
    public a b(String serverAuthCode) {
        this.i = serverAuthCode;
        return this;
    }

    @Nullable
    public String b() {
        return this.e;
    }

    @Nullable
    public String c() {
        return this.f;
    }

    @Nullable
    public String d() {
        return this.g;
    }

    public int describeContents() {
        return 0;
    }

    @Nullable
    public Uri e() {
        return this.h;
    }

    /**
     * The whole JSON text is compared; for example, two accounts with the same id but different
     * tokenIds or scopes are unequal.
     */
    public boolean equals(Object that) {
        return !(that instanceof a) ? false : ((a) that).i().equals(this.i());
    }

    public int hashCode() {
        // Hashes the same string that equals compares, which keeps the two consistent; each call
        // rebuilds the JSON.
        return this.i().hashCode();
    }

    @Nullable
    public String f() {
        return this.i;
    }

    public long g() {
        return this.j;
    }

    @NonNull
    public String h() {
        return this.k;
    }

    public String i() {
        // Each call builds a fresh JSON object, so the result reflects later setter calls and
        // sorts the scope list again.
        return this.j().toString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Writing is kept in c, next to the reader that must use the same field numbers.
        com.google.android.gms.a.a.a.c.a(this, dest, flags);
    }
}

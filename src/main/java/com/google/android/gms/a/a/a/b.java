/*
 * Orders aa objects by comparing the values their a() methods return; non-aa arguments cause
 * ClassCastException.
 */
package com.google.android.gms.a.a.a;

import com.google.android.gms.common.a.aa;

import java.util.Comparator;

final class b implements Comparator {

    b() {
    }

    public int a(aa o1, aa o2) {
        return o1.a().compareTo(o2.a());
    }

    public int compare(Object x0, Object x1) {
        return this.a((aa) x0, (aa) x1);
    }
}

/*
 * Runnable that builds an interstitial dialog from the SDK in a and the activity in b, then calls
 * a() on the result.
 */
package com.applovin.adview;

import android.app.Activity;

import com.applovin.impl.adview.InterstitialAdDialogCreatorImpl;
import com.applovin.sdk.AppLovinSdk;

final class u
        implements Runnable
{
    Activity b;
    AppLovinSdk a;

    @Override
    public void run()
    {
        new InterstitialAdDialogCreatorImpl().a( a, b ).a();
    }
}

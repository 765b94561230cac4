/*
 * Click listener that forwards any click to the activity's A through performClick, so the click
 * runs A's click handling.
 */
package com.applovin.adview;

import android.view.View;

class s
        implements View.OnClickListener
{
    final AppLovinInterstitialActivity a;

    s( AppLovinInterstitialActivity activity )
    {
        this.a = activity;
    }

    @Override
    public void onClick( View view )
    {
        a.A.performClick();
    }
}

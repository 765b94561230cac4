/*
 * Click listener for the video view. It logs each tap, and when a.f.z() holds and C exists and is
 * not GONE, it fades C in or out over 750 ms and leaves the visibility changes to an o listener.
 */
package com.applovin.adview;

import android.view.View;
import android.view.animation.AlphaAnimation;

class n
        implements View.OnClickListener
{
    final AppLovinInterstitialActivity a;

    n( final AppLovinInterstitialActivity activity )
    {
        this.a = activity;
    }

    @Override
    public void onClick( View ignored )
    {
        a.g.f().a( "AppLovinInterstitialActivity", "Video view tapped!" );
        if ( a.f.z() && !( a.C == null || a.C.getVisibility() == View.GONE ) )
        {
            // INVISIBLE means fade in (alpha 0 to 1); VISIBLE means fade out (alpha 1 to 0).
            final boolean show = a.C.getVisibility() == View.INVISIBLE;
            final AlphaAnimation anim = new AlphaAnimation( show ? 0f : 1f, show ? 1f : 0f );
            anim.setDuration( 750L );
            anim.setAnimationListener( new o( this, show ) );

            a.C.startAnimation( anim );
        }
    }
}

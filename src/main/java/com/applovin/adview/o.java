/*
 * Animation listener for the fade of C that n starts; its flag tells whether that fade shows C or
 * hides it.
 */
package com.applovin.adview;

import android.view.View;
import android.view.animation.Animation;

class o
        implements Animation.AnimationListener
{
    final n       b;
    final boolean a;

    o( n tapListener, boolean visible )
    {
        this.b = tapListener;
        this.a = visible;
    }

    @Override
    public void onAnimationEnd( Animation animation )
    {
        if ( !a )
        {
            // Without fillAfter, the view returns to its old alpha when the animation ends, so
            // setting it INVISIBLE here keeps a fade-out hidden.
            b.a.C.setVisibility( View.INVISIBLE );
        }
    }

    @Override
    public void onAnimationRepeat( Animation animation )
    {
    }

    @Override
    public void onAnimationStart( Animation animation )
    {
        // C must be VISIBLE for either fade to be seen, including a fade-out that starts from full
        // alpha.
        b.a.C.setVisibility( View.VISIBLE );
    }
}

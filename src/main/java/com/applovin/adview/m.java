/*
 * Runnable that, when run, logs a message tagged AppLovinInterstitialActivity with both error
 * codes through its host, then calls f on the host's a.
 */
package com.applovin.adview;

class m
        implements Runnable
{
    final l   c;
    final int a;
    final int b;

    m( l host, int what, int extra )
    {
        c = host;
        a = what;
        b = extra;
    }

    @Override
    public void run()
    {
        c.a.e.d( "AppLovinInterstitialActivity",
                 "Video view error (" + a
                 + "," + b + ") - showing close button." );

        c.a.f();
    }
}

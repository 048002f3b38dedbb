/*
 * Stand-in for the ad service's listener, which is not served here; the stand-in AdView never
 * calls it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}

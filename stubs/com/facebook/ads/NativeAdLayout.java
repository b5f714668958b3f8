/*
 * Stand-in for the Facebook Audience Network's NativeAdLayout: the ad network is a service not
 * rebuilt here, so this container is a plain FrameLayout that no ad ever fills.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {

    public NativeAdLayout(Context context) {
        super(context);
    }

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.talmedor.app.zmn.anim;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.15f;

    public void transformPage(View view, float position) {

        int pageWidth = view.getWidth();
        if (position < -1) {
            // This page is way off-screen to the left.
        } else if (position <= 0) {
           view.setTranslationX(0);
        } else if (position <= 1) {  // (0,1]
            // Counteract the default slide transition
            view.setTranslationX(pageWidth * -position);
            // Use the parent's drawable state
            view.setDuplicateParentStateEnabled(true);

            Math.abs(position);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
        }
    }
}

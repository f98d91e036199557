package com.belrilin.surveytracker.adapters;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformer for the detail pagers: a page shrinks and fades as it moves away from the
 * centre, and grows back to full size and opacity as it arrives.
 */
public class AnimatedPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // position is 0 for the centred page, -1 one page to the left and 1 one page to the right.
        if (position < -1 || position > 1) {
            // Off screen.
            page.setAlpha(0f);
            return;
        }

        float distance = Math.abs(position);
        float scale = Math.max(MIN_SCALE, 1 - distance * (1 - MIN_SCALE));

        // Scaling shrinks the page towards its centre, so it is shifted back towards the middle of
        // the screen by half of the margin it lost.
        float horizontalMargin = page.getWidth() * (1 - scale) / 2;
        if (position < 0) {
            page.setTranslationX(horizontalMargin);
        } else {
            page.setTranslationX(-horizontalMargin);
        }

        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}

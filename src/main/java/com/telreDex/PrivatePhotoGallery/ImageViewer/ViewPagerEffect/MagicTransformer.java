/*
 * Maps each TransitionEffect to a ViewPager.PageTransformer that scales, shifts and fades a page
 * according to its position. ZoomOut, Depth and Fade each get a new transformer; Default gets
 * null.
 */
package com.telreDex.PrivatePhotoGallery.ImageViewer.ViewPagerEffect;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformers for each TransitionEffect. position is -1 for the page just left of the
 * screen, 0 for the centred page and 1 for the page just right of it.
 */
public class MagicTransformer {

    /** Default has no transformer: the pager slides pages as it normally does. */
    public static ViewPager.PageTransformer getPageTransformer(TransitionEffect effect) {
        switch (effect) {
            case ZoomOut:
                return new ViewPager.PageTransformer() {
                    @Override
                    public void transformPage(View page, float position) {
                        // Scale falls with distance but never below 0.85, and alpha falls by half
                        // over one page width: at position 0.5, scale is max(0.85, 0.5) = 0.85 and
                        // alpha is 1 - 0.25 = 0.75.
                        float scale = Math.max(0.85f, 1 - Math.abs(position));
                        page.setScaleX(scale);
                        page.setScaleY(scale);
                        page.setAlpha(Math.max(0, 1 - Math.abs(position) / 2));
                    }
                };
            case Depth:
                return new ViewPager.PageTransformer() {
                    @Override
                    public void transformPage(View page, float position) {
                        // Only the page entering from the right is changed. At position 0.5 it is
                        // shifted back half a width so it stays put under the leaving page, scaled
                        // to 0.75 + 0.125 = 0.875 and half transparent.
                        if (position > 0 && position < 1) {
                            float scale = 0.75f + 0.25f * (1 - position);
                            page.setTranslationX(page.getWidth() * -position);
                            page.setScaleX(scale);
                            page.setScaleY(scale);
                            page.setAlpha(1 - position);
                        } else {
                            // All other positions reset the page, so a page leaving the range does
                            // not keep its last shrunk or faded values.
                            page.setTranslationX(0);
                            page.setScaleX(1);
                            page.setScaleY(1);
                            page.setAlpha(1);
                        }
                    }
                };
            case Fade:
                return new ViewPager.PageTransformer() {
                    @Override
                    public void transformPage(View page, float position) {
                        // The shift cancels the normal slide, so pages stay in place and only
                        // cross-fade; at position 0.5 alpha is 0.5, and from 1 outward it is 0.
                        page.setTranslationX(page.getWidth() * -position);
                        page.setAlpha(Math.max(0, 1 - Math.abs(position)));
                    }
                };
            default:
                return null;
        }
    }
}

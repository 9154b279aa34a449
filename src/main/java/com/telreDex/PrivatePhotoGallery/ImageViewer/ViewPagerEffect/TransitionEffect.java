package com.telreDex.PrivatePhotoGallery.ImageViewer.ViewPagerEffect;

/**
 * The page transition effects of the image viewer.
 */
public enum TransitionEffect {
    Default, ZoomOut, Depth, Fade
}

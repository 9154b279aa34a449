package com.telreDex.PrivatePhotoGallery.Advertize;

/**
 * Stand-in for the ad service, which is not rebuilt here: a type and no more.
 */
public class LoadAds {
}

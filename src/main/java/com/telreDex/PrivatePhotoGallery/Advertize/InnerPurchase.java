package com.telreDex.PrivatePhotoGallery.Advertize;

import android.content.Context;

/**
 * Stand-in for the in-app billing service, which is not rebuilt here. It connects to nothing and
 * holds no purchase: the app is unpaid.
 */
public class InnerPurchase {

    public InnerPurchase(Context context) {
    }
}

package com.telreDex.PrivatePhotoGallery;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.io.File;

/**
 * A removable SD card for the test that sets its root: Robolectric's storage has none.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowSdCard extends ShadowContextImpl {

    public static File root;

    @Implementation
    @Override
    protected File[] getExternalFilesDirs(String type) {
        File primary = super.getExternalFilesDirs(type)[0];
        return root == null ? new File[]{primary}
                : new File[]{primary, new File(root, "Android/data/com.telreDex.PrivatePhotoGallery/files")};
    }
}

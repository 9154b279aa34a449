package com.telreDex.PrivatePhotoGallery;

import android.support.v7.app.AppCompatActivity;

/**
 * The PIN screen, started with the extra "type" ("newpassword" or "forgotpassword").
 */
public class PinLockActivity extends AppCompatActivity {
}

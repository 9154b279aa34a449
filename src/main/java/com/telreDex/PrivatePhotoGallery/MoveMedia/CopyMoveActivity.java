package com.telreDex.PrivatePhotoGallery.MoveMedia;

import android.support.v7.app.AppCompatActivity;

/**
 * The copy and move screen.
 */
public class CopyMoveActivity extends AppCompatActivity {
}

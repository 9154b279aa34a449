/*
 * Passes each of the three standard View constructors straight to AppCompatButton, so the button
 * can be built in code or inflated from XML with attributes and a default style attribute.
 */
package com.telreDex.PrivatePhotoGallery.Widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * The app's button, inflated from layouts.
 */
public class CustomButton extends AppCompatButton {

    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

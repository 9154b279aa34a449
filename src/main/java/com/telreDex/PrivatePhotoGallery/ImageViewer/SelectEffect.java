/*
 * Reads two integer preferences, the sort type and the transition effect, and lets the user change
 * the effect through a single-choice dialog. The dialog stores the chosen index, and
 * getTransitionEffect turns that index back into a TransitionEffect, so the stored value and the
 * enum order must agree. A registered EffectListener is told after each choice.
 */
package com.telreDex.PrivatePhotoGallery.ImageViewer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.telreDex.PrivatePhotoGallery.ImageViewer.ViewPagerEffect.TransitionEffect;
import com.telreDex.PrivatePhotoGallery.Utils.PreferencesUtils;

/**
 * The saved sort type of the photo list and the saved transition effect of the image viewer, with
 * the dialog that picks the effect.
 */
public class SelectEffect {

    public interface EffectListener {
        void onEffectSelect();
    }

    private static final String SORT_TYPE = "sortType";
    private static final String TRANSITION_EFFECT = "transitionEffect";

    private final Context context;
    private EffectListener effectListener;

    public SelectEffect(Context context) {
        this.context = context;
    }

    /** 0 size descending, 1 size ascending, 2 newest first, 3 oldest first, 4 folder Z-A, 5 folder A-Z. */
    public int getSelectionSortType() {
        // Without a saved value the list sorts newest first.
        return (Integer) PreferencesUtils.getValueFromPreference(context, Integer.class, SORT_TYPE, 2);
    }

    public TransitionEffect getTransitionEffect() {
        // The saved integer is used as an index into the enum, defaulting to 0, Default.
        return TransitionEffect.values()[(Integer) PreferencesUtils.getValueFromPreference(context, Integer.class, TRANSITION_EFFECT, 0)];
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void onEffectChangeListener(EffectListener effectListener) {
        this.effectListener = effectListener;
    }

    public void showDialog() {
        TransitionEffect[] effects = TransitionEffect.values();
        String[] names = new String[effects.length];
        for (int i = 0; i < effects.length; i++) {
            // Names are listed in ordinal order, so the dialog's "which" index equals the effect's
            // ordinal.
            names[i] = effects[i].name();
        }
        new AlertDialog.Builder(context)
                .setTitle("Transition effect")
                .setSingleChoiceItems(names, getTransitionEffect().ordinal(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The choice is saved before the dialog closes, so the listener already
                        // reads the new effect.
                        PreferencesUtils.saveToPreference(context, TRANSITION_EFFECT, which);
                        dialog.dismiss();
                        if (effectListener != null) {
                            effectListener.onEffectSelect();
                        }
                    }
                })
                .show();
    }
}

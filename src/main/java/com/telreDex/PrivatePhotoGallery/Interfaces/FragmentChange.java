package com.telreDex.PrivatePhotoGallery.Interfaces;

/**
 * Asks the hosting fragment to show another child fragment.
 */
public interface FragmentChange {
    void OnFragmentChange(int Index, String Tag, String Path);
}

/*
 * Only the title is kept, and it stays null until the screen sets it.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

/**
 * State of the key finder screen that outlives its view.
 */
public class KeyfinderViewModel extends ViewModel {
    public String keyfinderTitle;
}

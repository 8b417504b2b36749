/*
 * One callback, fired by a TutorialView's close button.
 */
package com.melrelix.device.demo;

/**
 * Told when the close button of a TutorialView is pressed.
 */
public interface TutorialListener {
    void onCloseButtonClicked();
}

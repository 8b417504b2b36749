/*
 * Contract for fragments reporting screen name, bar visibility and progress.
 */
package com.selrovel.blappsta.fragments;

public interface IFragment {
    public String getScreenName();
    public boolean isNavigationBarVisible();
    public boolean isTabBarVisible();
    public void setProgress(final int seconds);
}

/*
 * Callback used by the check-list adapters, receiving the tapped row's adapter position.
 */
package com.selrovel.blappsta.adapters;

/**
 * Told when the check box of a row is tapped.
 */
public interface OnCheckBoxClickedListener {
    void onCheckBoxClicked(int adapterPosition);
}

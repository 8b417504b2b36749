/*
 * Wraps a plain list and translates between real items and adapter positions. size and get must be
 * used together so the two end copies line up.
 */
package com.selrovel.blappsta.adapters.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of an endless slider. With more than one item the adapter shows a copy of the last item
 * before the first and a copy of the first after the last (adapter positions 0 and size()-1), so
 * the slider can jump between the ends unnoticed.
 */
public class LoopingList<T> {

    public List<T> items = new ArrayList<>();

    public void clear() {
        if (items != null) {
            items.clear();
        }
    }

    public void addAll(List<? extends T> newItems) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(newItems);
    }

    /** Adapter item count: the real items plus the two end copies when there is more than one. */
    public int size() {
        int count = items == null ? 0 : items.size();
        // With 3 items this returns 5; with 0 or 1 there are no end copies.
        return count > 1 ? count + 2 : count;
    }

    /** The item shown at an adapter position. */
    public T get(int adapterPosition) {
        int count = items.size();
        // Shifts the position by one and wraps it: with 3 items, positions 0 to 4 give items 2, 0,
        // 1, 2, 0.
        return count > 1 ? items.get((adapterPosition - 1 + count) % count) : items.get(adapterPosition);
    }
}

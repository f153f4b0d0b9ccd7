package com.solnorix.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells every registered listener about a change. Listeners added or removed while a change is
 * being delivered take effect from the next change.
 */
public abstract class ChangeNotifier<T> {

    public interface ChangeListener<T> {
        void onUpdate(T value);
    }

    private final List<ChangeListener<T>> mListeners = new ArrayList<>();

    public void addListener(ChangeListener<T> listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(ChangeListener<T> listener) {
        mListeners.remove(listener);
    }

    public void notifyChange(T value) {
        for (ChangeListener<T> listener : new ArrayList<>(mListeners)) {
            listener.onUpdate(value);
        }
    }
}

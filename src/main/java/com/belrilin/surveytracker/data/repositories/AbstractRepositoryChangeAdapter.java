/*
 * Keeps a repository's listener list and tells each listener, in the order added, when a subclass
 * fires a change; a listener added twice is told twice.
 */
package com.belrilin.surveytracker.data.repositories;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractRepositoryChangeAdapter {
    private List<Repository.ChangeListener> listeners = new ArrayList<>();

    public void addChangeListener(Repository.ChangeListener listener){
        listeners.add(listener);
    }

    public void removeChangeListener(Repository.ChangeListener listener){
        listeners.remove(listener);
    }

    protected void fireRepositoryChangeEvent(){
        // A listener that adds or removes listeners during this loop makes the iteration throw
        // ConcurrentModificationException.
        for(Repository.ChangeListener listener : listeners){
            listener.onRepositoryChange();
        }
    }
}

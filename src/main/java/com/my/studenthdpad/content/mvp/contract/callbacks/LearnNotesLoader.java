/*
 * Funnels two inherited entry points, onMapResult and requestLearnNotesList, into the one abstract
 * loadLearnNotes. Implementers write only loadLearnNotes, and both entry names pass refresh and
 * params through unchanged.
 */
package com.my.studenthdpad.content.mvp.contract.callbacks;

import com.my.studenthdpad.content.callbacks.ViewCallbacks;

import java.util.Map;

public interface LearnNotesLoader extends ViewCallbacks.LearnNotesListPresenter, ViewCallbacks.LearnNotesListLoader {
    void loadLearnNotes(boolean refresh, Map<String, String> params);

    default void onMapResult(boolean refresh, Map<String, String> params) {
        loadLearnNotes(refresh, params);
    }

    default void requestLearnNotesList(boolean refresh, Map<String, String> params) {
        loadLearnNotes(refresh, params);
    }
}

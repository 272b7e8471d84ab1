/*
 * NumberSuggestionAdapter calls it after a tapped contact has been saved as a tracked lookup.
 */
package com.dorrivio.tracker.ui;

public interface OnSuggestionClickListener {
    /**
     * Called with the id of the history row saved for the chosen suggestion.
     */
    void onSuggestionClick(int id);
}

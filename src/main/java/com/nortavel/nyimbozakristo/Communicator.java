/*
 * Lets a host receive a selected song and a search-query listener.
 */
package com.nortavel.nyimbozakristo;

import androidx.appcompat.widget.SearchView;

public interface Communicator {

    void respond(SongEntity  songEntity);

    void initializeSearchObject(SearchView.OnQueryTextListener onQueryTextListener);

}

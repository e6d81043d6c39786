/*
 * Host callbacks taking the tapped view, to send a value or delete a character.
 */
package com.nortavel.nyimbozakristo;

import android.view.View;

public interface Dialpad {

    void sendValue(View view);

    void deleteChar(View view);

}

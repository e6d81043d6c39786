/*
 * Callback contract for right and left swipes plus raw touch handling.
 */
package com.nortavel.nyimbozakristo;

import android.view.MotionEvent;
import android.view.View;

interface MySwipe {
     void onSwipeRight();
     void onSwipeLeft();
     boolean onTouch(View v, MotionEvent event);
}

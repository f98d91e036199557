/*
 * Fixes the swipe helper's entry type to Picture and adds no behaviour.
 */
package com.belrilin.surveytracker.adapters;

import com.belrilin.surveytracker.data.model.Picture;

public class PicturesListTouchHelper extends AbstractListTouchHelper<Picture> {
}

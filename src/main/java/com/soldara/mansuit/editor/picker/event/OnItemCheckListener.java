/*
 * A single-method callback a photo grid uses to report a tapped photo and its position.
 */
package com.soldara.mansuit.editor.picker.event;

import com.soldara.mansuit.editor.picker.entity.Photo;

public interface OnItemCheckListener {
    /** Called on a tap; selectCount is the size the selection would have. */
    boolean onItemCheck(int position, Photo photo, int selectCount);
}

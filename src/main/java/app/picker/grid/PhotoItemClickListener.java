/*
 * Reports a tap on a grid photo to the adapter's item-check listener, along with the photo's
 * current position and the selection count it would have after the tap.
 */
package app.picker.grid;

import android.view.View;

import com.soldara.mansuit.editor.picker.adapter.PhotoGridAdapter;
import com.soldara.mansuit.editor.picker.entity.Photo;
import com.soldara.mansuit.editor.picker.event.OnItemCheckListener;

public final class PhotoItemClickListener implements View.OnClickListener {

  public final PhotoGridAdapter adapter;
  public final PhotoGridAdapter.PhotoViewHolder holder;
  public final Photo photo;

  public PhotoItemClickListener(
      PhotoGridAdapter adapter,
      PhotoGridAdapter.PhotoViewHolder holder,
      Photo photo
  ) {
    this.adapter = adapter;
    this.holder = holder;
    this.photo = photo;
  }

  @Override
  public final void onClick(View view) {
    OnItemCheckListener itemCheckListener = adapter.onItemCheckListener;
    int position = holder.getAdapterPosition();
    // Counts the selection as if the tap toggled this photo: with 3 selected, an unselected photo
    // gives 4 and a selected one gives 2.
    int selectedPhotosSize =
        adapter.getSelectedPhotos().size() + (adapter.isSelected(photo) ? -1 : 1);
    itemCheckListener.onItemCheck(position, photo, selectedPhotosSize);
  }

}

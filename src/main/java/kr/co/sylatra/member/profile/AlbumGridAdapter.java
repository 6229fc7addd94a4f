/*
 * Feeds a list view with rows of three album cells. Each row view is built from a three-slot
 * layout whose child views are cached in an AlbumGridCellHolder kept as the row's tag, and each
 * slot is filled from the AlbumItem at row*3+slot. setItems replaces the list and addItems appends
 * items with unseen itemIds; both recompute the row count, notify the view and then empty the
 * caller's vector. Cells without a bitmap show a progress circle and ask the app's image loader
 * for the picture, unless the activity's refreshing flag is set. Image clicks come back to
 * onClick, which reads the cell's index tag.
 */
package kr.co.sylatra.member.profile;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Iterator;
import java.util.Vector;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

class AlbumGridAdapter extends BaseAdapter implements View.OnClickListener {
    final MyProfileActivity activity;
    /**
     * The two view types are cell rows (0) and the camera board (1); reporting both lets the list
     * recycle each kind separately.
     */
    private final int viewTypeCount;
    private final int cellViewType;
    private final int cameraViewType;
    /**
     * AlbumItem entries in display order; item i is shown in row i/3, slot i%3.
     */
    private Vector items;
    /**
     * Row count kept in step with items by setItems and addItems; getCount returns it, not the
     * item count.
     */
    private int rowCount;
    private int columnCount;
    /**
     * When set, items 0 and 1 are drawn as bare images without view count, new mark or progress
     * circle.
     */
    private boolean hidePhotos;

    public AlbumGridAdapter(MyProfileActivity activity, boolean hidePhotos) {
        this.activity = activity;
        this.viewTypeCount = 2;
        this.cellViewType = 0;
        this.cameraViewType = 1;
        this.items = new Vector();
        this.rowCount = 0;
        this.columnCount = 3;
        this.hidePhotos = hidePhotos;
    }

    /**
     * Copies newItems into the list and then clears newItems, so the caller's vector is empty
     * afterwards.
     */
    public void setItems(Vector newItems) {
        if (this.items != null) {
            this.items.clear();
        }
        this.items.addAll(newItems);
        // Rounds up to whole rows: 7 items give 7/3 = 2 plus 1 for the remainder, so 3 rows.
        this.rowCount = (this.items.size() / this.columnCount) + (this.items.size() % this.columnCount > 0 ? 1 : 0);
        notifyDataSetChanged();
        newItems.clear();
    }

    /**
     * Appends each new item whose itemId matches no item already held, found by a linear scan.
     * Because accepted items join the list at once, a repeated itemId inside newItems is also
     * dropped after its first copy. The caller's vector is emptied at the end.
     */
    public void addItems(Vector newItems) {
        boolean exists;
        Iterator newItemIterator = newItems.iterator();
        while (newItemIterator.hasNext()) {
            AlbumItem newItem = (AlbumItem) newItemIterator.next();
            Iterator<AlbumItem> i = this.items.iterator();
            while (true) {
                // exists is reset on every pass and stays true only when the scan breaks on a
                // match.
                exists = false;
                if (!i.hasNext()) {
                    break;
                }
                AlbumItem existingItem = i.next();
                if (newItem.itemId == existingItem.itemId) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                this.items.add(newItem);
            }
        }
        this.rowCount = (this.items.size() / this.columnCount) + (this.items.size() % this.columnCount > 0 ? 1 : 0);
        notifyDataSetChanged();
        newItems.clear();
    }

    public int getViewTypeCount() {
        return viewTypeCount;
    }

    public int getItemViewType(int position) {
        // The choice depends only on the list size, not on position: with exactly two items every
        // row uses the camera board layout, otherwise every row uses the three-slot cell layout.
        return (this.items != null && this.items.size() == 2) ? this.cameraViewType : this.cellViewType;
    }

    /**
     * With 7 items this is 3, so the list asks getView for rows 0 to 2.
     */
    public int getCount() {
        return this.rowCount;
    }

    /**
     * Indexes items by item index, not by row, and returns null past the end; onClick calls it
     * with a cell's tag.
     */
    public Object getItem(int i) {
        return i >= this.items.size() ? null : (AlbumItem) this.items.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ViewGroup rowLayout;
        int endIndex;
        int viewType = getItemViewType(position);
        AlbumGridCellHolder holder;
        // A new row is inflated only when the list offers no view to reuse; a reused view brings
        // its holder back through its tag.
        if (view == null) {
            if (viewType == this.cellViewType) {
                rowLayout = (ViewGroup) this.activity.inflater.inflate(R.layout.new_school_my_profile_album_cell3, parent, false);
                holder = new AlbumGridCellHolder(activity);
                holder.layout1 = (ViewGroup) rowLayout.findViewById(R.id.cellLayout1);
                holder.image1 = (ImageView) rowLayout.findViewById(R.id.cellIv1);
                holder.viewCountIcon1 = (ImageView) rowLayout.findViewById(R.id.viewCntIv1);
                holder.viewCountText1 = (TextView) rowLayout.findViewById(R.id.viewCntTv1);
                holder.newMarkIcon1 = (ImageView) rowLayout.findViewById(R.id.newMarkIv1);
                holder.progressCircle1 = (ProgressBar) rowLayout.findViewById(R.id.progressCircle1);
                holder.frame1 = rowLayout.findViewById(R.id.cellFrameIv1);
                holder.layout2 = (ViewGroup) rowLayout.findViewById(R.id.cellLayout2);
                holder.image2 = (ImageView) rowLayout.findViewById(R.id.cellIv2);
                holder.viewCountIcon2 = (ImageView) rowLayout.findViewById(R.id.viewCntIv2);
                holder.viewCountText2 = (TextView) rowLayout.findViewById(R.id.viewCntTv2);
                holder.newMarkIcon2 = (ImageView) rowLayout.findViewById(R.id.newMarkIv2);
                holder.progressCircle2 = (ProgressBar) rowLayout.findViewById(R.id.progressCircle2);
                holder.frame2 = rowLayout.findViewById(R.id.cellFrameIv2);
                holder.layout3 = (ViewGroup) rowLayout.findViewById(R.id.cellLayout3);
                holder.image3 = (ImageView) rowLayout.findViewById(R.id.cellIv3);
                holder.viewCountIcon3 = (ImageView) rowLayout.findViewById(R.id.viewCntIv3);
                holder.viewCountText3 = (TextView) rowLayout.findViewById(R.id.viewCntTv3);
                holder.newMarkIcon3 = (ImageView) rowLayout.findViewById(R.id.newMarkIv3);
                holder.progressCircle3 = (ProgressBar) rowLayout.findViewById(R.id.progressCircle3);
                holder.frame3 = rowLayout.findViewById(R.id.cellFrameIv3);
                rowLayout.setTag(holder);
            } else {
                rowLayout = (ViewGroup) this.activity.inflater.inflate(R.layout.new_school_my_profile_album_camera_borad, parent, false);
                // Camera rows carry a null tag, so a reused camera row yields a null holder and
                // skips the cell filling below.
                rowLayout.setTag(null);
                holder = null;
            }
        } else {
            rowLayout = (ViewGroup) view;
            holder = (AlbumGridCellHolder) rowLayout.getTag();
        }

        // New listener objects are attached on every bind, so the register and guest-book areas
        // both report to this adapter's activity.
        if (viewType == this.cameraViewType) {
            ((ViewGroup) rowLayout.findViewById(R.id.registerPhotoLayout))
                    .setOnClickListener(new AlbumRegisterClickListener(this));
            ((ViewGroup) rowLayout.findViewById(R.id.guestBookLayout))
                    .setOnClickListener(new AlbumGuestBookClickListener(this));
        } else if (holder != null) {
            // tag starts at the first item index of this row and advances by one per slot: row 2
            // covers items 6, 7 and 8.
            int tag = position * this.columnCount;
            int cellIndex = this.columnCount + tag - 1;
            if (cellIndex >= this.items.size()) {
                endIndex = this.items.size() - 1;
            }

            ViewGroup targetLayout = null;
            ImageView targetImage = null;
            ImageView targetViewIcon = null;
            TextView targetViewText = null;
            ImageView targetNewMark = null;
            ProgressBar targetProgress = null;
            View targetFrame = null;

            // Each pass picks the views of one slot by column; the three cases match columnCount
            // of 3.
            for (int i = 0; i < this.columnCount; i = i + 1) {
                switch (i) {
                    case 0: {
                        targetLayout = holder.layout1;
                        targetImage = holder.image1;
                        targetViewIcon = holder.viewCountIcon1;
                        targetViewText = holder.viewCountText1;
                        targetNewMark = holder.newMarkIcon1;
                        targetProgress = holder.progressCircle1;
                        targetFrame = holder.frame1;
                        break;
                    }
                    case 1: {
                        targetLayout = holder.layout2;
                        targetImage = holder.image2;
                        targetViewIcon = holder.viewCountIcon2;
                        targetViewText = holder.viewCountText2;
                        targetNewMark = holder.newMarkIcon2;
                        targetProgress = holder.progressCircle2;
                        targetFrame = holder.frame2;
                        break;
                    }
                    case 2: {
                        targetLayout = holder.layout3;
                        targetImage = holder.image3;
                        targetViewIcon = holder.viewCountIcon3;
                        targetViewText = holder.viewCountText3;
                        targetNewMark = holder.newMarkIcon3;
                        targetProgress = holder.progressCircle3;
                        targetFrame = holder.frame3;
                        break;
                    }
                }

                // Slots past the last item are hidden in the else branch: with 7 items, row 2
                // shows item 6 and hides the slots for 7 and 8.
                if (tag < this.items.size()) {
                    AlbumItem item = (AlbumItem) this.items.get(tag);
                    // With hidePhotos, only item 0 in row 0 has its frame hidden; item 1 keeps a
                    // visible frame, and both hide their counts, mark and progress.
                    if (this.hidePhotos && (tag == 0 || tag == 1)) {
                        targetNewMark.setVisibility(View.INVISIBLE);
                        targetViewIcon.setVisibility(View.INVISIBLE);
                        targetViewText.setVisibility(View.INVISIBLE);
                        targetProgress.setVisibility(View.INVISIBLE);
                        if (tag == 0) {
                            targetFrame.setVisibility(View.INVISIBLE);
                        } else {
                            targetFrame.setVisibility(View.VISIBLE);
                        }
                    } else {
                        targetViewIcon.setVisibility(View.VISIBLE);
                        targetViewText.setVisibility(View.VISIBLE);
                        targetFrame.setVisibility(View.VISIBLE);

                        // A view count of zero or less shows the love_eng string instead of a
                        // number.
                        if (item.viewCount <= 0) {
                            targetViewText.setText(R.string.love_eng);
                        } else {
                            targetViewText.setText(String.valueOf(item.viewCount));
                        }

                        if (item.newMark) {
                            targetNewMark.setVisibility(View.VISIBLE);
                        } else {
                            targetNewMark.setVisibility(View.INVISIBLE);
                        }
                    }

                    // The image gets the activity's touch listener and this adapter's click
                    // listener, and its item index as tag, which onClick reads back.
                    targetImage.setOnTouchListener(this.activity);
                    targetImage.setVisibility(View.VISIBLE);
                    targetImage.setOnClickListener(this);
                    targetImage.setTag(Integer.valueOf(tag));

                    // A bitmap already held on the item is shown directly; otherwise the image is
                    // cleared so a reused view does not keep another item's picture.
                    if (item.bitmap != null) {
                        targetImage.setImageBitmap(item.bitmap);
                        targetProgress.setVisibility(View.INVISIBLE);
                    } else {
                        targetImage.setImageBitmap(null);
                        targetProgress.setVisibility(View.VISIBLE);

                        // Images are requested only while the scroll listener has not set
                        // refreshing and the item has a URL; the slot's view id, item index and
                        // the activity are passed with the request.
                        if (!this.activity.refreshing.get() && !TextUtils.isEmpty(item.imageUrl)) {
                            long memberId = MemberApp.getInstance().getMidKey();
                            boolean photoLoadSuccess = MemberApp.getInstance().imageLoader.requestImage(
                                    memberId, 30, targetImage.getId(), item.imageUrl, tag, 2, this.activity);
                            // imageRequested is set only when the loader accepts the request.
                            if (photoLoadSuccess) {
                                item.imageRequested = true;
                            }
                        }
                    }
                } else {
                    targetNewMark.setVisibility(View.INVISIBLE);
                    targetViewIcon.setVisibility(View.INVISIBLE);
                    targetViewText.setVisibility(View.INVISIBLE);
                    targetImage.setVisibility(View.INVISIBLE);
                    targetProgress.setVisibility(View.INVISIBLE);
                    targetFrame.setVisibility(View.INVISIBLE);
                }

                tag = tag + 1;
            }
        }
        return rowLayout;
    }

    @Override
    public void onClick(View view) {
        // Only views tagged with an Integer item index by getView are handled; other clicks are
        // ignored.
        Object tag = view.getTag();
        if (tag != null && (tag instanceof Integer)) {
            AlbumItem item = (AlbumItem) getItem(((Integer) tag).intValue());
            int position = ((Integer) tag).intValue();
            // Cell 0 opens the photo chooser, cell 1 the album board, the rest their album
            if (position == 0) {
                this.activity.showPhotoChooser();
            } else if (position == 1) {
                this.activity.openAlbumBoard(2144440000L, 0L, MemberApp.getInstance().getMidKey());
            } else {
                this.activity.openAlbumList(item.itemId, MemberApp.getInstance().getMidKey());
            }
        }
    }
}

/*
 * Lays out a member's album as a grid of three cells per list row, or as one guestbook row when
 * the list holds exactly one item. Items arrive through setItems or addItems; both recompute the
 * row count, refresh each item's new flag and notify the list. getView fills a row's three slots
 * from flat item indices and asks the app image loader for any bitmap that is missing. It also
 * tags each cell with its flat index so onClick can map a tap back to an item. The first item is
 * special: its badges are hidden, and tapping it requests album replies instead of an album.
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

/**
 * Also the click listener for every cell image, since getView registers the adapter on each one.
 */
class AlbumAdapter extends BaseAdapter implements View.OnClickListener {
    final FriendProfileActivity activity;
    private final int viewTypeCount;
    private final int viewTypeGrid;
    private final int viewTypeGuestbook;
    /**
     * AlbumItem entries in display order; index i is drawn in row i / 3, slot i % 3.
     */
    private Vector items;
    /**
     * Number of list rows, not items: size / 3 rounded up, kept in step with items by setItems and
     * addItems.
     */
    private int pageCount;
    private int columnsPerRow;
    private boolean showGuestbook;

    public AlbumAdapter(final FriendProfileActivity activity, final boolean showGuestbook) {
        super();
        this.activity = activity;
        this.viewTypeCount = 2;
        this.viewTypeGrid = 0;
        this.viewTypeGuestbook = 1;
        this.items = new Vector();
        this.pageCount = 0;
        this.columnsPerRow = 3;
        this.showGuestbook = showGuestbook;
    }

    /**
     * Replaces the contents with items, then empties the caller's vector, so the caller cannot
     * keep using it to hold the data.
     */
    public void setItems(final Vector items) {
        if (this.items != null) {
            this.items.clear();
        }
        this.items.addAll(items);
        this.pageCount = this.items.size() / this.columnsPerRow;
        int n;
        // Rounds up for a partial last row: 7 items give 7 / 3 = 2, and remainder 1 adds a row, so
        // 3; 6 items stay at 2.
        if (this.items.size() % this.columnsPerRow > 0) {
            n = 1;
        } else {
            n = 0;
        }
        this.pageCount += n;
        // Flags are set before the notify so the redraw already shows them.
        this.updateRecentFlags();
        this.notifyDataSetChanged();
        items.clear();
    }

    /**
     * Appends only items whose itemId is not present yet. Each accepted item joins the list at
     * once, so a repeat inside the incoming vector is dropped too. The incoming vector is emptied
     * at the end.
     */
    public void addItems(final Vector vector) {
        for (final AlbumItem albumItem : (Vector<AlbumItem>) vector) {
            final Iterator iterator = this.items.iterator();
            boolean found = false;
            while (iterator.hasNext()) {
                if (albumItem.itemId == ((AlbumItem) iterator.next()).itemId) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                this.items.add(albumItem);
            }
        }
        this.pageCount = this.items.size() / this.columnsPerRow;
        int n;
        if (this.items.size() % this.columnsPerRow > 0) {
            n = 1;
        } else {
            n = 0;
        }
        this.pageCount += n;
        // Every item's flag is recomputed, since older items may have left the 24-hour window
        // since the last call.
        this.updateRecentFlags();
        this.notifyDataSetChanged();
        vector.clear();
    }

    // Marks items created within the last 24 hours as new.
    private void updateRecentFlags() {
        // Cutoff in epoch seconds: now in milliseconds minus 86,400,000 (24 h), divided by 1000 to
        // match createdSeconds. An item created exactly at the cutoff is not new.
        final long n = (System.currentTimeMillis() - 86400000L) / 1000L;
        for (int i = 0; i < this.items.size(); ++i) {
            final AlbumItem albumItem = (AlbumItem) this.items.get(i);
            if (albumItem.createdSeconds > n) {
                albumItem.newMark = true;
            } else {
                albumItem.newMark = false;
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(final int position) {
        // The type depends on the item count, not on position. With exactly one item every row
        // uses the guestbook layout (type 1), and pageCount is then 1, so only that row is drawn.
        // Otherwise every row uses the three-cell grid (type 0).
        if (this.items != null && this.items.size() == 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getCount() {
        // Rows, not items; the position passed to getView is a row index.
        return this.pageCount;
    }

    @Override
    public Object getItem(final int position) {
        // position here is a flat item index, as stored in cell tags, not a row index; past the
        // end it yields null.
        if (position < this.items.size()) {
            return this.items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup viewGroup) {
        final int itemViewType = this.getItemViewType(position);
        ViewGroup viewGroup2;
        AlbumCellHolder albumCellHolder;
        if (convertView == null) {
            if (itemViewType == 0) {
                viewGroup2 = (ViewGroup) this.activity.layoutInflater.inflate(R.layout.new_school_my_profile_album_cell3, viewGroup, false);
                albumCellHolder = new AlbumCellHolder(this.activity);
                albumCellHolder.cellLayout1 = (ViewGroup) viewGroup2.findViewById(R.id.cellLayout1);
                albumCellHolder.cellImage1 = (ImageView) viewGroup2.findViewById(R.id.cellIv1);
                albumCellHolder.viewCountIcon1 = (ImageView) viewGroup2.findViewById(R.id.viewCntIv1);
                albumCellHolder.viewCountText1 = (TextView) viewGroup2.findViewById(R.id.viewCntTv1);
                albumCellHolder.newMarkIcon1 = (ImageView) viewGroup2.findViewById(R.id.newMarkIv1);
                albumCellHolder.progressCircle1 = (ProgressBar) viewGroup2.findViewById(R.id.progressCircle1);
                albumCellHolder.cellFrame1 = viewGroup2.findViewById(R.id.cellFrameIv1);
                albumCellHolder.cellLayout2 = (ViewGroup) viewGroup2.findViewById(R.id.cellLayout2);
                albumCellHolder.cellImage2 = (ImageView) viewGroup2.findViewById(R.id.cellIv2);
                albumCellHolder.viewCountIcon2 = (ImageView) viewGroup2.findViewById(R.id.viewCntIv2);
                albumCellHolder.viewCountText2 = (TextView) viewGroup2.findViewById(R.id.viewCntTv2);
                albumCellHolder.newMarkIcon2 = (ImageView) viewGroup2.findViewById(R.id.newMarkIv2);
                albumCellHolder.progressCircle2 = (ProgressBar) viewGroup2.findViewById(R.id.progressCircle2);
                albumCellHolder.cellFrame2 = viewGroup2.findViewById(R.id.cellFrameIv2);
                albumCellHolder.cellLayout3 = (ViewGroup) viewGroup2.findViewById(R.id.cellLayout3);
                albumCellHolder.cellImage3 = (ImageView) viewGroup2.findViewById(R.id.cellIv3);
                albumCellHolder.viewCountIcon3 = (ImageView) viewGroup2.findViewById(R.id.viewCntIv3);
                albumCellHolder.viewCountText3 = (TextView) viewGroup2.findViewById(R.id.viewCntTv3);
                albumCellHolder.newMarkIcon3 = (ImageView) viewGroup2.findViewById(R.id.newMarkIv3);
                albumCellHolder.progressCircle3 = (ProgressBar) viewGroup2.findViewById(R.id.progressCircle3);
                albumCellHolder.cellFrame3 = viewGroup2.findViewById(R.id.cellFrameIv3);
                viewGroup2.setTag(albumCellHolder);
            } else {
                // The guestbook layout needs no holder; its tag is set to null so a later reuse
                // reads no holder.
                viewGroup2 = (ViewGroup) this.activity.layoutInflater.inflate(R.layout.new_school_mate_profile_guestbook, viewGroup, false);
                viewGroup2.setTag((Object) null);
                albumCellHolder = null;
            }
        } else {
            // A recycled view brings back the holder it was tagged with when first inflated.
            viewGroup2 = (ViewGroup) convertView;
            albumCellHolder = (AlbumCellHolder) viewGroup2.getTag();
        }
        // The guestbook row only needs its click target wired, and each bind installs a fresh
        // GuestbookClickListener. A grid row without a holder is returned unfilled.
        if (itemViewType == 1) {
            ((ViewGroup) viewGroup2.findViewById(R.id.guestBookLayout)).setOnClickListener((View.OnClickListener) new GuestbookClickListener(this));
            return viewGroup2;
        } else if (albumCellHolder == null) {
            return viewGroup2;
        }
        // First flat index for this row. Row 2 starts at item 6 and covers 6, 7 and 8; with 7
        // items only slot 0 is filled, and slots 1 and 2 take the empty branch.
        int i = position * this.columnsPerRow;
        final int lastIndex = this.columnsPerRow + i - 1;
        int lastVisibleIndex;
        if (lastIndex < this.items.size()) {
            lastVisibleIndex = lastIndex;
        } else {
            lastVisibleIndex = this.items.size() - 1;
        }
        ViewGroup cellLayout = null;
        ImageView cellImage = null;
        ImageView viewCountIcon = null;
        TextView viewCountText = null;
        ImageView newMarkIcon = null;
        ProgressBar progressBar2 = null;
        View view = null;
        // Slot j uses the holder fields with suffix j + 1, and i advances by one per slot.
        for (int j = 0; j < this.columnsPerRow; ++j) {
            switch (j) {
                case 0: {
                    cellLayout = albumCellHolder.cellLayout1;
                    cellImage = albumCellHolder.cellImage1;
                    viewCountIcon = albumCellHolder.viewCountIcon1;
                    viewCountText = albumCellHolder.viewCountText1;
                    newMarkIcon = albumCellHolder.newMarkIcon1;
                    progressBar2 = albumCellHolder.progressCircle1;
                    view = albumCellHolder.cellFrame1;
                    break;
                }
                case 1: {
                    cellLayout = albumCellHolder.cellLayout2;
                    cellImage = albumCellHolder.cellImage2;
                    viewCountIcon = albumCellHolder.viewCountIcon2;
                    viewCountText = albumCellHolder.viewCountText2;
                    newMarkIcon = albumCellHolder.newMarkIcon2;
                    progressBar2 = albumCellHolder.progressCircle2;
                    view = albumCellHolder.cellFrame2;
                    break;
                }
                case 2: {
                    cellLayout = albumCellHolder.cellLayout3;
                    cellImage = albumCellHolder.cellImage3;
                    viewCountIcon = albumCellHolder.viewCountIcon3;
                    viewCountText = albumCellHolder.viewCountText3;
                    newMarkIcon = albumCellHolder.newMarkIcon3;
                    progressBar2 = albumCellHolder.progressCircle3;
                    view = albumCellHolder.cellFrame3;
                    break;
                }
            }
            if (i < this.items.size()) {
                final AlbumItem albumItem = (AlbumItem) this.items.get(i);
                // The album's first item hides its new mark, view count and spinner. Every other
                // item shows its view count, replaced by the love_eng string when the count is
                // zero or less.
                if (i == 0) {
                    newMarkIcon.setVisibility(4);
                    viewCountIcon.setVisibility(4);
                    viewCountText.setVisibility(4);
                    progressBar2.setVisibility(4);
                } else {
                    viewCountIcon.setVisibility(0);
                    viewCountText.setVisibility(0);
                    if (albumItem.viewCount <= 0) {
                        viewCountText.setText(R.string.love_eng);
                    } else {
                        viewCountText.setText(String.valueOf(albumItem.viewCount));
                    }
                    if (albumItem.newMark) {
                        newMarkIcon.setVisibility(0);
                    } else {
                        newMarkIcon.setVisibility(4);
                    }
                }
                // The activity also receives touch events on the image. The tag holds the flat
                // index i, which onClick passes to getItem.
                cellImage.setOnTouchListener((View.OnTouchListener) this.activity);
                cellImage.setVisibility(0);
                cellImage.setOnClickListener((View.OnClickListener) this);
                cellImage.setTag((Object) i);
                // Without a bitmap the cell is blanked and shows a spinner. A load is requested
                // only when the activity is not refreshing and the item has an image URL, passing
                // the cell image id and the flat index. imageRequested records that the loader
                // accepted the request.
                if (albumItem.bitmap != null) {
                    cellImage.setImageBitmap(albumItem.bitmap);
                    progressBar2.setVisibility(4);
                } else {
                    cellImage.setImageBitmap(null);
                    progressBar2.setVisibility(0);
                    if (!this.activity.refreshing.get()) {
                        if (!TextUtils.isEmpty(albumItem.imageUrl)) {
                            final long userId = MemberApp.getInstance().getMidKey();
                            if (MemberApp.getInstance().imageLoader.requestImage(userId, 30, cellImage.getId(), albumItem.imageUrl, i, 2, this.activity)) {
                                albumItem.imageRequested = true;
                            }
                        }
                    }
                }
            } else {
                // Slot past the last item: all of its views, including the frame, are hidden.
                newMarkIcon.setVisibility(4);
                viewCountIcon.setVisibility(4);
                viewCountText.setVisibility(4);
                cellImage.setVisibility(4);
                progressBar2.setVisibility(4);
                view.setVisibility(4);
            }
            ++i;
        }
        return viewGroup2;
    }

    @Override
    public void onClick(final View view) {
        // Views without an Integer tag are ignored. Index 0 asks the activity for album replies
        // with a fixed id and the profile owner's member id, the same call GuestbookClickListener
        // makes. Any other index requests that item's album by its itemId.
        final Object tag = view.getTag();
        if (tag != null && tag instanceof Integer) {
            final AlbumItem albumItem = (AlbumItem) this.getItem((int) tag);
            if ((int) tag == 0) {
                this.activity.requestAlbumReplies(2144440000L, this.activity.friendProfile.getMemberId());
            } else {
                this.activity.requestAlbumOfMember(albumItem.itemId, this.activity.friendProfile.getMemberId());
            }
        }
    }
}

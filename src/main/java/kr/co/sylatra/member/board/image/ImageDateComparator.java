/*
 * Orders ImageItem objects by timestamp, newest first.
 */
package kr.co.sylatra.member.board.image;

import java.util.Comparator;

import kr.co.sylatra.member.utils.image.ImageItem;

class ImageDateComparator implements Comparator {
    final ImageMultiSelectActivity activity;

    ImageDateComparator(ImageMultiSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object objItem1, Object objItem2) {
        // Any object that is not an ImageItem throws ClassCastException here.
        return compareByDate((ImageItem) objItem1, (ImageItem) objItem2);
    }

    // Newest first
    public int compareByDate(ImageItem item1, ImageItem item2) {
        long time1 = item1.getTimestamp();
        long time2 = item2.getTimestamp();
        // Example: timestamps 100 and 200 return 1, so the item at 200 sorts first. Comparing
        // rather than subtracting keeps large gaps from overflowing.
        return time1 < time2 ? 1 : time1 > time2 ? -1 : 0;
    }
}

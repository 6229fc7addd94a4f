package kr.co.sylatra.member.utils.image;

/**
 * A picture of the device's gallery: its media id, file path and the time it was taken.
 */
public class ImageItem {

    private final long id;
    private final String path;
    private long timestamp;

    public ImageItem(long id, String path) {
        this.id = id;
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public void setDate(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return path;
    }
}

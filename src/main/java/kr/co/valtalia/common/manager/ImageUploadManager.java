/*
 * Queues image upload work on one ImageUploadThread. start launches that thread once. stop shuts
 * it down and replaces it with a fresh, unstarted one, because a finished Thread cannot be started
 * again, so start can be called again after stop. Each enqueueRequest builds an ImageUploadWork,
 * hands it to the thread and returns it to the caller.
 */
package kr.co.valtalia.common.manager;

import kr.co.valtalia.common.image.upload.ImageUploadThread;
import kr.co.valtalia.common.image.upload.ImageUploadWork;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.sylatra.member.MemberApp;

public class ImageUploadManager {
    private ImageUploadThread sender;
    private boolean running;

    public ImageUploadManager() {
        this.running = false;

        this.sender = new ImageUploadThread();
    }

    public void stop() {
        this.sender.shutdown();
        this.sender = new ImageUploadThread();
        this.running = false;
    }

    public void start(MemberApp app) {
        if (!this.running) {
            this.running = true;
            this.sender.start();
        }
    }

    public ImageUploadWork enqueueRequest(DataListener responseListener, Header2 header, long profileId, int len, String imagePath, String thumbPath, byte section, ProtocolStringBuffer roomId, Object... extras) {
        ImageUploadWork work = new ImageUploadWork();

        // configureFiles receives thumbPath ahead of imagePath, the reverse of this method's
        // parameter order.
        work.configureFiles(responseListener, header, profileId, len, thumbPath, imagePath, section, roomId, extras);
        this.sender.enqueue(work);

        return work;
    }

    public ImageUploadWork enqueueRequest(DataListener listener, Header2 header, long profileId, long imageSize, long codec, ProtocolStringBuffer requestId, byte[] imageData, int imageLength, byte[] thumbData, int thumbLength, byte[] payload, byte type, byte flags, long timestamp, ProtocolStringBuffer saytalkId, ProtocolStringBuffer chatServerId, Object... extras) {
        ImageUploadWork work = new ImageUploadWork();

        // This form passes the image and thumbnail bytes as arrays with their valid lengths
        // instead of as file paths.
        work.configure(listener, header, profileId, imageSize, codec, requestId, imageData, imageLength, thumbData, thumbLength, payload, type, flags, timestamp, saytalkId, chatServerId, extras);
        this.sender.enqueue(work);

        return work;
    }
}

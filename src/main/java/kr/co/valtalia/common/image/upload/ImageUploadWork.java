/*
 * Carries one image upload and performs it over a fresh socket on each send call. One of the two
 * configure methods must fill the fields first: configure supplies image and thumbnail byte
 * arrays, ids and prebuilt header and trailer buffers, while configureFiles supplies file paths, a
 * mode and an image type. send picks the server from MemberApp.flags, connects, and chooses
 * sendImageBuffers or sendImageFiles from the packet header's type and category. After a complete
 * write it waits in readResponses for one reply packet, then closes the socket. Progress, the
 * decoded reply and failures go to a DataListener held through a weak reference, and the public
 * cancelled flag stops chunk writes and the reply wait.
 */
package kr.co.valtalia.common.image.upload;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import kr.co.valtalia.common.config.ServerConfig;
import kr.co.valtalia.common.image.ByteOrderConfig;
import kr.co.valtalia.common.image.HeaderReader;
import kr.co.valtalia.common.image.Packet;
import kr.co.valtalia.common.image.PacketReader;
import kr.co.valtalia.common.image.io.ImageOutputStream;
import kr.co.valtalia.common.manager.DataListener;
import kr.co.valtalia.common.protocol.PacketParser;
import kr.co.valtalia.common.protocol.ProtocolCommand;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.utils.TextEncodingUtils;
import kr.co.sylatra.member.MemberApp;

public class ImageUploadWork {
    private byte imageType;
    private byte status;
    private byte[] thumbBytes;
    private byte[] imageBytes;
    private byte[] extraBytes;
    private Header2 packetHeader;
    /**
     * Sent as a long in the trailer of the byte-array upload.
     */
    public long sequence;
    private long requestId;
    private long imageId;
    private long userId;
    private int sessionId;
    /**
     * Sent as the first int before each payload. sendImageFiles overwrites them with the file
     * lengths, while sendImageBuffers sends the values given to configure unchanged.
     */
    private int thumbSize;
    private int imageSize;
    /**
     * Used only by the file upload, where it is written right after the image id.
     */
    public int mode;
    public byte subType;
    File thumbFile;
    File imageFile;
    /**
     * Prebuilt protocol buffers that must still be in write mode when send starts; the send
     * methods flip them and overwrite their first int with their own byte count.
     */
    private ProtocolStringBuffer headerBuffer;
    private ProtocolStringBuffer trailerBuffer;
    private ProtocolStringBuffer bodyBuffer;
    /**
     * Weak, so a queued work does not keep its listener alive; once the listener is cleared, send
     * returns false before connecting, and every callback below is skipped.
     */
    public WeakReference callbackRef;
    /**
     * extras[0], when it is a Long or Integer, becomes the task id passed to every listener
     * callback.
     */
    public Object[] extras;
    /**
     * Checked between chunks and in the reply loop; send also sets it after reporting a failure,
     * so the same work does not report a second failure from send.
     */
    public boolean cancelled;
    ArrayList pendingItems;
    ArrayList completedItems;

    public ImageUploadWork() {
        this.cancelled = false;
        // Replaced by the header passed to either configure method.
        this.packetHeader = new Header2();
        this.pendingItems = new ArrayList();
        this.completedItems = new ArrayList();
    }

    /**
     * Sets up a byte-array upload. The length ints written after imageSize and thumbSize come from
     * the array lengths, not from those two values.
     */
    public void configure(DataListener listener, Header2 packetHeader, long userId, long imageId, long requestId, ProtocolStringBuffer headerBuffer, byte[] extraBytes, int imageSize, byte[] imageBytes, int thumbSize, byte[] thumbBytes, byte status, byte subType, long sequence, ProtocolStringBuffer trailerBuffer, ProtocolStringBuffer bodyBuffer, final Object... extras) {
        this.callbackRef = new WeakReference(listener);
        this.packetHeader = packetHeader;
        this.userId = userId;
        this.imageId = imageId;
        this.requestId = requestId;
        this.headerBuffer = headerBuffer;
        this.extraBytes = extraBytes;
        this.imageSize = imageSize;
        this.imageBytes = imageBytes;
        this.thumbSize = thumbSize;
        this.thumbBytes = thumbBytes;
        this.status = status;
        this.subType = subType;
        this.sequence = sequence;
        this.trailerBuffer = trailerBuffer;
        this.bodyBuffer = bodyBuffer;
        this.extras = extras;
    }

    /**
     * Sets up a file upload; the paths are only wrapped here, and existence and size are checked
     * at send time. userId, requestId, status and sequence are not set by this path.
     */
    public void configureFiles(DataListener listener, Header2 packetHeader, long imageId, int mode, String thumbPath, String imagePath, byte imageType, ProtocolStringBuffer bodyBuffer, final Object... extras) {
        this.callbackRef = new WeakReference(listener);
        this.packetHeader = packetHeader;
        this.imageId = imageId;
        this.mode = mode;
        this.thumbFile = new File(thumbPath);
        this.imageFile = new File(imagePath);
        this.imageType = imageType;
        this.bodyBuffer = bodyBuffer;
        this.extras = extras;
    }

    /**
     * Returns true only when a whole request was written, whatever happens while waiting for the
     * reply; every path that creates a socket closes it in finally.
     */
    public boolean send() {
        // 1. 콜백 null 처리
        if (this.callbackRef == null || this.callbackRef.get() == null) {
            return false;
        }

        // 2. 일반 주소인지 체크
        String host;
        int port;
        // The bits are tested in the order 2, 4, 8, so the first match wins; for example, flags 6
        // uses currentHost. With none of them set, nothing is sent and no failure is reported.
        if ((MemberApp.flags & 2) == 2) {
            host = ServerConfig.currentHost;
            port = ServerConfig.PORT_PRIMARY;
        }
        // 3. 보조 주소 테스트
        else if ((MemberApp.flags & 4) == 4) {
            host = "203.0.113.10";
            port = ServerConfig.PORT_PRIMARY;
        }
        // 3. 터티어리 주소 테스트
        else if ((MemberApp.flags & 8) == 8) {
            host = "203.0.113.20";
            port = ServerConfig.PORT_TERTIARY;
        } else {
            return false;
        }

        // 3. taskId 가져오기
        long taskId = 0;
        // Example: extras {Integer 7} gives taskId 7, while extras {"7"} or no extras gives 0.
        if (this.extras != null && this.extras.length > 0) {
            if (this.extras[0] instanceof Long) {
                taskId = ((Long) this.extras[0]).longValue();
            } else if (this.extras[0] instanceof Integer) {
                taskId = ((Integer) this.extras[0]).intValue();
            }
        }

        Socket sock = null;
        boolean sent = false;

        // 4. 소켓 프로토콜
        try {
            InetSocketAddress address = new InetSocketAddress(host, port);
            sock = new Socket();
            // The connect is limited to 5000 ms; a timeout throws and is reported through the
            // catch below.
            sock.connect(address, 5000);

            OutputStream socketOut = sock.getOutputStream();
            InputStream socketIn = sock.getInputStream();

            ImageOutputStream out = new ImageOutputStream(socketOut);

            // 4-1. 프로토콜 분류 별 메시지 전송 (type 3 / category 3 은 전송하지 않음)
            if (3 != packetHeader.type || 3 != packetHeader.category) {
                // 4-2. 이미지 업로드 요청 (byte 버퍼)
                if (13 == packetHeader.type && 4 == packetHeader.category) {
                    // Type 13 with category 4 sends the in-memory arrays from configure().
                    sent = sendImageBuffers(out, taskId);
                }
                // 4-3. 이미지 파일 전송
                else if (23 != packetHeader.type && 13 == packetHeader.type) {
                    // This branch is taken for type 13 with any category other than 4. Any other
                    // header leaves sent false and is reported as a failure below.
                    sent = sendImageFiles(out, taskId);
                }
            }

            // 5. 응답 읽기
            if (sent) {
                // Reached only after a complete write; a reply timeout inside readResponses
                // reports onPacketFailed itself without setting cancelled.
                readResponses(socketIn, taskId);

                // 4-1. 전송이 안된 스트림에 대한 처리 (cancel된 경우가 아닌 경우)
            } else if (callbackRef != null && callbackRef.get() != null && !cancelled) {
                ((DataListener) callbackRef.get()).onPacketFailed(taskId);
                // Marking the work cancelled keeps the catch below from reporting this task a
                // second time.
                cancelled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();

            // 6. 에러
            if (callbackRef != null && callbackRef.get() != null && !cancelled) {
                ((DataListener) callbackRef.get()).onPacketFailed(taskId);
                cancelled = true;
            }
        } finally {
            if (sock != null) {
                try {
                    sock.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Stays true when the reply timed out, or when reading it threw after the request was
        // fully written.
        return sent;
    }

    // 3. 소켓 읽기 (응답 패킷 하나를 처리하거나 5초가 지나면 종료)
    private void readResponses(InputStream socketIn, long taskId) throws IOException {
        // A cancel that lands between the end of the write and this call skips the wait, with no
        // callback.
        if (cancelled) {
            return;
        }

        // 3-1. buffer 선언
        byte[] buffer = new byte[30720];
        // A 30720-byte receive buffer in the configured byte order; every read refills it from
        // index 0.
        ByteBuffer bb = ByteBuffer.wrap(buffer);
        bb.order(ByteOrderConfig.order);

        HeaderReader headerReader = new HeaderReader();
        PacketReader packetReader = new PacketReader();

        ProtocolCommand protocol = MemberApp.getInstance().protocol;

        PacketParser packet = new PacketParser();
        packet.setDecoder(protocol);

        // Start of the 5 s reply window; arriving bytes do not restart it.
        long timeout = System.currentTimeMillis();

        boolean running = true;
        int nTotal, available;

        // 3-5. 읽어야할 패킷 있는 경우
        while (running && !cancelled) {
            // available() avoids blocking in read, so cancelled and the timeout are rechecked
            // about every 100 ms while the socket is idle.
            if ((available = socketIn.available()) > 0) {
                nTotal = Math.min(buffer.length, available);
                // read can return fewer bytes than available, so the limit is set to the count
                // actually read.
                int len = socketIn.read(buffer, 0, nTotal);
                bb.position(0);
                bb.limit(len);

                // A header or packet can be split across reads; HeaderReader and PacketReader keep
                // their partial state across iterations of the outer loop.
                while (bb.hasRemaining()) {
                    // 3-5-2-1. header 처리
                    if (headerReader.hasHeader() == false) {
                        headerReader.readFrom(bb);
                        if (headerReader.hasHeader()) {
                            packetReader.setPacket(new Packet((int) headerReader.getHeader()));
                        }
                    }

                    // 3-5-2-2. header 있고 패킷이 아직 미완성인 경우
                    if (headerReader.hasHeader() && packetReader.isComplete() == false) {
                        // The header value is passed as the length the packet reader should
                        // collect.
                        packetReader.readFrom(bb, (int) headerReader.getHeader());
                    }

                    // 3-5-2-3. 패킷이 없는 경우 대비 처리
                    if (packetReader.isComplete() == false) {
                        // An incomplete packet goes back to reading once this chunk is used up.
                        continue;
                    }

                    // 3-5-3. 정식 패킷 처리
                    Packet pkt = packetReader.getPacket();
                    ByteBuffer bbPkt = pkt.getByteBuffer();

                    if (bbPkt != null) {
                        // 3-5-3-1. header set
                        Header2 header = new Header2();
                        header.loadFrom(packetReader);
                        // Category 2 carries pings and is only logged; category 3 is decoded only
                        // for types 4 and 14; every other header is dropped.
                        short headerType = header.type;

                        // 3-5-3-2. headerLength = 2(핑) 인지 체크
                        if (header.category == 2) {
                            // 핑 받음
                            if (headerType == 24 && !MemberApp.silent) {
                                Log.d("Ping", "ImageUpload Ping Receved");
                            }
                        }
                        // headerLength = 3(프로토콜) 인지 체크
                        else if (header.category == 3) {
                            // 3-5-3-2-1. 응답 메시지 처리
                            if (headerType != 4 && headerType != 14) {
                                // ERROR
                                Log.e("ImageUploadWork2", "error protocol");
                            } else {
                                // Only category 3 with type 4 or 14 is parsed and passed to the
                                // listener.
                                ProtocolMessage message = packet.decode(header, bbPkt);
                                if (message != null && callbackRef != null && callbackRef.get() != null) {
                                    ((DataListener) callbackRef.get()).onPacket(message);
                                }
                            }
                            // Only category-3 packets clear their buffer here.
                            bbPkt.clear();
                        }
                        headerReader.reset();
                        packetReader.reset();
                    }

                    // The wait ends after the first complete packet of any kind, even a ping;
                    // bytes after it in bb are discarded by the clear below.
                    running = false;
                    break;
                }
                bb.clear();
            } else {
                if (cancelled) {
                    return;
                }

                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cancelled) {
                    return;
                }

                // Example: if no byte ever arrives, after roughly 50 sleeps of 100 ms the elapsed
                // time passes 5000 and the listener gets onPacketFailed.
                if (System.currentTimeMillis() - timeout > 5000) {
                    if (callbackRef != null && callbackRef.get() != null) {
                        ((DataListener) callbackRef.get()).onPacketFailed(taskId);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Writes the file frame: an 8-byte total length, the header, the body length twice, a zero
     * byte and the marker, then id, mode, session id and the jpg string, then each file as three
     * ints plus its bytes, and finally the image type and body buffer. Throws
     * FileNotFoundException when either file is missing or empty.
     */
    private boolean sendImageFiles(ImageOutputStream dataOut, long taskId) throws IOException {
        if (thumbFile != null && thumbFile.exists() && imageFile != null && imageFile.exists()) {
            // Lengths are read once, here, and cast to int; both must be non-zero.
            thumbSize = (int) thumbFile.length();
            imageSize = (int) imageFile.length();
            if (thumbSize != 0 && imageSize != 0) {
                // Flipping puts the body buffer into read mode; its first int is then replaced by
                // the buffer's total byte count, including those four bytes.
                bodyBuffer.getByteBuffer().flip();
                int remaining = bodyBuffer.getByteBuffer().remaining();
                bodyBuffer.getByteBuffer().putInt(0, remaining);
                ProtocolStringBuffer stringBuffer = new ProtocolStringBuffer();
                stringBuffer.writeString(TextEncodingUtils.stringToBytes("jpg"));
                stringBuffer.getByteBuffer().flip();
                int totalSize = stringBuffer.getByteBuffer().remaining();
                stringBuffer.getByteBuffer().putInt(0, totalSize);
                // Example: with a 7-byte string buffer, a 10000-byte image, a 2000-byte thumbnail
                // and a 20-byte body, 7+24+4+8+10000+4+8+2000+1+20 gives 12076; totalLength then
                // adds 5 plus the marker length.
                int packetLength = totalSize + 24 + 4 + 8 + imageSize + 4 + 8 + thumbSize + 1 + remaining;
                long totalLength = packetLength + 4 + 1 + ProtocolMessage.markerBytes.length;
                dataOut.writeLong(totalLength);
                this.packetHeader.writeTo(dataOut);
                // The same value, packetLength + 8, is written twice.
                dataOut.writeInt(packetLength + 8);
                dataOut.writeInt(packetLength + 8);
                dataOut.write(0);
                dataOut.write(ProtocolMessage.markerBytes);
                dataOut.writeLong(this.imageId);
                dataOut.writeInt(this.mode);
                dataOut.writeInt(this.sessionId);
                dataOut.write(stringBuffer.getArray(), 0, totalSize);
                // Progress starts from the bytes of image id, mode, session id and string, without
                // the frame header before them.
                int current = totalSize + 8 + 4 + 4;
                if (this.callbackRef != null && this.callbackRef.get() != null) {
                    ((DataListener) this.callbackRef.get()).onProgress(taskId, current, (int) totalLength);
                }

                // Three ints come before the image bytes: its size, size + 8 and size + 4, so a
                // 10000-byte file gives 10000, 10008, 10004.
                dataOut.writeInt(imageSize);
                dataOut.writeInt(imageSize + 4 + 4);
                dataOut.writeInt(imageSize + 4);
                FileInputStream aOut = new FileInputStream(imageFile);
                // Files are sent in 1460-byte reads, each one flushed and followed by a progress
                // callback.
                byte[] chunk = new byte[1460];

                while (true) {
                    int chunkLength = aOut.read(chunk);
                    // On cancel the loop stops; the thumbnail's three length ints are still
                    // written below, but no thumbnail bytes and no image type or body, and the
                    // method returns false.
                    if (chunkLength == -1 || cancelled) {
                        break;
                    }

                    dataOut.write(chunk, 0, chunkLength);
                    dataOut.flushBuffer();
                    // Adds 1460 per read regardless of chunkLength; for example, a 3000-byte image
                    // read as 1460, 1460 and 80 adds 4380.
                    current += 1460;
                    if (this.callbackRef != null && this.callbackRef.get() != null) {
                        ((DataListener) this.callbackRef.get()).onProgress(taskId, current, (int) totalLength);
                    }
                }
                aOut.close();

                // The thumbnail is framed the same way: raw size, size + 8, size + 4, then its
                // bytes.
                dataOut.writeInt(thumbSize);
                dataOut.writeInt(thumbSize + 4 + 4);
                dataOut.writeInt(thumbSize + 4);
                aOut = new FileInputStream(thumbFile);

                while (true) {
                    int chunkLength = aOut.read(chunk);
                    if (chunkLength == -1 || cancelled) {
                        break;
                    }

                    dataOut.write(chunk, 0, chunkLength);
                    dataOut.flushBuffer();
                    current += 1460;
                    if (this.callbackRef != null && this.callbackRef.get() != null) {
                        ((DataListener) this.callbackRef.get()).onProgress(taskId, current, (int) totalLength);
                    }
                }
                aOut.close();

                if (!cancelled) {
                    dataOut.writeByte(imageType);
                    dataOut.write(bodyBuffer.getArray(), 0, remaining);
                    dataOut.flushBuffer();
                }

                // Returning false while cancelled makes send neither wait for a reply nor report a
                // failure.
                if (cancelled) {
                    return false;
                } else {
                    // The final callback reports totalLength as fully sent.
                    if (this.callbackRef != null && this.callbackRef.get() != null) {
                        ((DataListener) this.callbackRef.get()).onProgress(taskId, (int) totalLength, (int) totalLength);
                    }

                    return true;
                }
            } else {
                // An empty file is refused the same way as a missing one, so send reports it
                // through its catch.
                throw new FileNotFoundException();
            }
        } else {
            throw new FileNotFoundException();
        }
    }

    // 4. 이미지 업로드 버퍼 전송 (서로 다른 protocol로 따로 처리)
    private boolean sendImageBuffers(ImageOutputStream dataOut, long taskId) throws IOException {
        // 4-1. 버퍼 길이 기록
        headerBuffer.getByteBuffer().flip();
        // The header and trailer buffers are flipped here and their first int is set to their byte
        // count, so both must be in write mode on entry.
        int headerBFLen = headerBuffer.getByteBuffer().remaining();
        headerBuffer.getByteBuffer().putInt(0, headerBFLen);

        trailerBuffer.getByteBuffer().flip();
        int trailerBFLen = trailerBuffer.getByteBuffer().remaining();
        trailerBuffer.getByteBuffer().putInt(0, trailerBFLen);

        // 4-2. jpg string buffer 작성
        ProtocolStringBuffer jpgStr = new ProtocolStringBuffer();
        jpgStr.writeString(TextEncodingUtils.stringToBytes("jpg"));
        jpgStr.getByteBuffer().flip();
        int jpgLen = jpgStr.getByteBuffer().remaining();
        jpgStr.getByteBuffer().putInt(0, jpgLen);

        // 4-3. 버퍼 길이 단위 결정
        int protocolUnit = headerBFLen + 32 + jpgLen + 4 + 8 + this.imageBytes.length + 4 + 8 + this.thumbBytes.length + 1 + 1 + 8 + trailerBFLen + 4;

        // 4-4. 프로토콜 전송
        long totalLength = protocolUnit + 4 + 1 + ProtocolMessage.markerBytes.length;
        // protocolUnit adds the fixed fields to the buffer and payload lengths; for example,
        // header 10, jpg 7, image 10000, thumb 2000 and trailer 6 give
        // 10+32+7+4+8+10000+4+8+2000+1+1+8+6+4 = 12093, and totalLength adds 5 plus the marker
        // length.
        dataOut.writeLong(totalLength);
        this.packetHeader.writeTo(dataOut);
        // The same value, protocolUnit + 8, is written twice.
        dataOut.writeInt(protocolUnit + 8);
        dataOut.writeInt(protocolUnit + 8);
        dataOut.write(0);
        dataOut.write(ProtocolMessage.markerBytes);
        dataOut.writeLong(this.userId);
        dataOut.writeLong(this.imageId);
        dataOut.writeLong(this.requestId);
        dataOut.write(this.headerBuffer.getArray(), 0, headerBFLen);
        dataOut.write(jpgStr.getArray(), 0, jpgLen);

        // 4-6. 전송 퍼센티지 관련 항목
        int current = 20;
        // The first progress report uses a fixed 20 as the bytes sent so far.
        if (this.callbackRef != null && this.callbackRef.get() != null) {
            ((DataListener) this.callbackRef.get()).onProgress(taskId, current, (int) totalLength);
        }

        // 4-7. byte 읽을 수 있는 상태인지 체크
        if (imageBytes != null && thumbBytes != null) {
            // Arrays go out in 1460-byte slices with a shorter last slice, and current grows by
            // the real slice size; for example, 3000 bytes go as 1460, 1460 and 80.
            int MAX_SOCKET_WRITE_UNIT = 1460;

            // 4-8. 메시지 바이트 보내기 (unit사이즈 만큼 잘라서 나눠 보냄)
            dataOut.writeInt(imageSize);
            // The first int is imageSize as given to configure; the next two come from the array
            // length.
            dataOut.writeInt(imageBytes.length + 4 + 4);
            dataOut.writeInt(imageBytes.length + 4);
            // Cancel is checked before each slice; after a cancel, the thumbnail's length ints and
            // the trailer below are still written.
            for (int i = 0; i < imageBytes.length && !cancelled; i += MAX_SOCKET_WRITE_UNIT) {
                int nLenToWrite;
                if (i + MAX_SOCKET_WRITE_UNIT > imageBytes.length) {
                    nLenToWrite = imageBytes.length - i;
                } else {
                    nLenToWrite = MAX_SOCKET_WRITE_UNIT;
                }

                dataOut.write(imageBytes, i, nLenToWrite);
                dataOut.flushBuffer();
                current += nLenToWrite;
                if (this.callbackRef != null && this.callbackRef.get() != null) {
                    ((DataListener) this.callbackRef.get()).onProgress(taskId, current, (int) totalLength);
                }
            }

            // 4-9. 썸네일 보내기
            dataOut.writeInt(thumbSize);
            dataOut.writeInt(thumbBytes.length + 4 + 4);
            dataOut.writeInt(thumbBytes.length + 4);
            for (int i = 0; i < thumbBytes.length && !cancelled; i += MAX_SOCKET_WRITE_UNIT) {
                int nLenToWrite;
                if (i + MAX_SOCKET_WRITE_UNIT > thumbBytes.length) {
                    nLenToWrite = thumbBytes.length - i;
                } else {
                    nLenToWrite = MAX_SOCKET_WRITE_UNIT;
                }

                dataOut.write(thumbBytes, i, nLenToWrite);
                dataOut.flushBuffer();
                current += nLenToWrite;
                if (this.callbackRef != null && this.callbackRef.get() != null) {
                    ((DataListener) this.callbackRef.get()).onProgress(taskId, current, (int) totalLength);
                }
            }
        }

        //4-10. 마지막 부분 전송
        dataOut.writeByte(status);
        // The trailer is the status and subType bytes, the sequence, the trailer buffer and a
        // closing zero int, all flushed even after a cancel.
        dataOut.writeByte(subType);
        dataOut.writeLong(sequence);
        dataOut.write(trailerBuffer.getArray(), 0, trailerBFLen);
        dataOut.writeInt(0);
        dataOut.flushBuffer();

        // A cancelled upload returns false, so send skips the reply wait and does not report a
        // failure.
        if (cancelled) {
            return false;
        } else {
            if (this.callbackRef != null && this.callbackRef.get() != null) {
                ((DataListener) this.callbackRef.get()).onProgress(taskId, (int) totalLength, (int) totalLength);
            }
            return true;
        }
    }
}

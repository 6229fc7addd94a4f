/*
 * Holds a small pool of HttpCommThread workers that send protocol messages, plus a listener list
 * and a fetch of a timed text notice from the image server. The constructor sizes the pool and
 * builds the URLs from ServerConfig. startWorkers launches the workers and reset stops them.
 * sendPacket spreads messages by queue length, while fetchNotice runs its HTTP request on the
 * calling thread and hands any notice text to MemberNotificationManager.
 */
package kr.co.valtalia.common.manager;

import android.net.http.AndroidHttpClient;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import kr.co.valtalia.common.config.ServerConfig;
import kr.co.valtalia.common.manager.httpcomm.HttpCommThread;
import kr.co.valtalia.common.manager.notice.MemberNotificationManager;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.builder.ChatRoomJoin;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.sylatra.member.MemberApp;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

public class ImageHttpManager {
    private final String logTag = "ImgHttpNetManager2";
    public Vector listeners = new Vector();

    private HttpCommThread[] workers;

    /**
     * Both URL defaults are replaced in the constructor by URLs built from
     * ServerConfig.getImageBaseUrl.
     */
    private String baseUrl = "http://cdn.img.messenger.example/member/";
    private String noticeUrl = "http://notice.img.messenger.example/member/web/notice/notice.txt";

    public ImageHttpManager() {
        this.baseUrl = (ServerConfig.getImageBaseUrl() + "member/");
        this.noticeUrl = (this.baseUrl + "web/notice/notice.txt");

        // Two workers normally, or three on a device that AppUtils reports as high-memory; with no
        // MemberApp instance the count stays at two.
        boolean isHighMemory = false;
        if ((MemberApp.getInstance() != null) && (AppUtils.isHighMemoryDevice(MemberApp.getInstance()))) {
            isHighMemory = true;
        }
        int workerCount = 2;
        if (isHighMemory) {
            workerCount++;
        }

        this.workers = new HttpCommThread[workerCount];
        for (int i = 0; i < this.workers.length; i++)
            this.workers[i] = new HttpCommThread(this, i);
    }

    public void startWorkers()
    {
        for (int i = 0; i < this.workers.length; i++)
            this.workers[i].startWorker();
    }

    public void sendPacket(ProtocolMessage packet)
    {
        // Picks the worker with the fewest pending messages, and ties keep the lowest index, so
        // pending counts 3, 1, 1 choose worker 1.
        int minIndex = 0;
        int minPending = this.workers[0].pendingCount();

        for (int i = 1; i < this.workers.length; i++) {
            if (this.workers[i].pendingCount() < minPending) {
                minPending = this.workers[i].pendingCount();
                minIndex = i;
            }
        }

        this.workers[minIndex].enqueue(packet);
    }

    public void reset() {
        // Clears the listeners and stops the workers, passing 1000 ms to each through setTimeout.
        this.listeners.clear();
        setTimeout(1000);
    }

    public void setTimeout(int millis) {
        // Calls stopAndWait with millis on each worker in turn; reset uses this to stop the whole
        // pool.
        for (int i = 0; i < this.workers.length; i++)
            this.workers[i].stopAndWait(millis);
    }

    public void addListener(DataListener listener)
    {
        // contains compares with equals, so an equal listener is never added twice.
        if (!this.listeners.contains(listener))
            this.listeners.add(listener);
    }

    public void removeListener(DataListener listener)
    {
        this.listeners.remove(listener);
    }

    /**
     * join is not read here. Any failure, including a non-numeric time value, is caught and the
     * request aborted. A non-200 status returns early, and the client is closed through finally in
     * every case.
     */
    public void fetchNotice(ChatRoomJoin join) {
        String url = this.noticeUrl;
        InputStream inputStream = null;
        BufferedReader reader = null;
        StringBuffer noticeContent = new StringBuffer();

        AndroidHttpClient httpClient = AndroidHttpClient.newInstance("Android");
        HttpGet httpGet = new HttpGet(url);
        HttpResponse response = null;

        boolean passedStartTime = false;
        boolean endTimeChecked = false;
        boolean withinValidTime = false;
        try {
            response = httpClient.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();

            if (statusCode != 200) {
                return;
            }
            HttpEntity entity = response.getEntity();

            if (entity != null) {
                // Notice times are compared in whole seconds since the epoch.
                long currentTimestamp = System.currentTimeMillis() / 1000L;
                try {
                    inputStream = entity.getContent();
                    reader = new BufferedReader(new InputStreamReader(inputStream), 1024);

                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Lines before the first starttime: line are skipped; a start later than
                        // now stops reading, so nothing is shown.
                        if (!passedStartTime) {
                            // Keys are matched on trimmed, lower-cased lines, but collected lines
                            // keep their original text.
                            String trimmedLine = line.trim().toLowerCase();

                            if (trimmedLine.startsWith("starttime:")) {
                                int startTime = Integer.parseInt(trimmedLine.substring("starttime:".length()).trim());

                                if (startTime <= currentTimestamp) {
                                    passedStartTime = true;
                                } else {
                                    break;
                                }
                            }
                        } else {
                            // After the start, lines up to the first endtime: line are skipped,
                            // and an end later than now enables every following line; with now at
                            // 1000, starttime 900 and endtime 1200, the lines after the endtime
                            // line are kept.
                            if (!endTimeChecked) {
                                String trimmedLine = line.trim().toLowerCase();
                                if (trimmedLine.startsWith("endtime:")) {
                                    int endTime = Integer.parseInt(trimmedLine.substring("endtime:".length()).trim());

                                    if (endTime > currentTimestamp) {
                                        withinValidTime = true;
                                    }
                                    endTimeChecked = true;
                                }
                                continue;

                            }
                            if (withinValidTime) {
                                noticeContent.append(line + "\n");
                            }

                        }
                    }

                } finally {
                    if (reader != null) {
                        reader.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    // consumeContent releases the rest of the response even when reading stopped
                    // early.
                    entity.consumeContent();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                httpGet.abort();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } finally {
            if (httpClient != null)
                httpClient.close();
        }

        // Only the text after the first case-sensitive occurrence of string is shown, under the id
        // emergencyNotice; a time-parse failure happens before any line is collected, so it shows
        // nothing.
        if (noticeContent.length() > 0) {
            String fullNoticeText = noticeContent.toString();

            int keyIndex = fullNoticeText.indexOf("string");

            if (keyIndex >= 0) {
                String noticeText = fullNoticeText.substring(keyIndex + "string".length());
                showNotice(noticeText, "emergencyNotice");
            }
        }
    }

    public void showNotice(String noticeText, String noticeId) {
        MemberNotificationManager.showAlert(MemberApp.getInstance(), noticeText, noticeId);
    }
}

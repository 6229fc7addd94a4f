/*
 * Lazily created single instance that builds image-server URLs from ServerConfig and leaves local
 * path naming to FileUtils.
 */
package kr.co.valtalia.common.manager;

import kr.co.valtalia.common.config.ServerConfig;
import kr.co.valtalia.common.utils.file.FileUtils;

public class ImageUrlManager {
    private static ImageUrlManager instance;
    private String baseUrl;

    private ImageUrlManager()
    {
        this.baseUrl = "http://cdn.img.messenger.example/member/";

        // Replaces the literal default, so the base comes from ServerConfig at creation; later
        // config changes are not picked up.
        this.baseUrl = (ServerConfig.getImageBaseUrl() + "member/");
    }

    public static ImageUrlManager getInstance(){
        if (instance == null)
            instance = new ImageUrlManager();
        return instance;
    }

    public String getTempPath(String fileName) {
        return FileUtils.makeHashedName("tmp", fileName, null);
    }

    public String decode(String path) {
        return FileUtils.getExternalFilePath(path);
    }

    public String getMemberUrl(String fileName ) {
        // fileName is appended as given, with no separator or encoding added.
        return baseUrl + fileName;
    }

}

package app.monitor.net;

import java.io.File;

/** Stand-in for OkServer's file helper. */
public class FileUtil {
    public static File createDirectory(String path) {
        File dir = new File(path);
        dir.mkdirs();
        return dir;
    }
}

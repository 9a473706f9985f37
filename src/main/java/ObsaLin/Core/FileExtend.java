/*
 * Writes text to a file as UTF-8, creating any missing parent directories first.
 */
package ObsaLin.Core;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileExtend {

    /*写入UTF-8文本，自动创建目录*/
    public static void Write(String path, String text) throws IOException {
        File file = new File(path);
        // A bare file name has no parent, so no directories are made; Files.write replaces any
        // existing content.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}

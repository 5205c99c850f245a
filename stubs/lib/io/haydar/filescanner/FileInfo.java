// Stand-in for FileScanner (io.haydar.filescanner): one matched file.
package io.haydar.filescanner;

public class FileInfo {
    private final String filePath;

    public FileInfo(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}

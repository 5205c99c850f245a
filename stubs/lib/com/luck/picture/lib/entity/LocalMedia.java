// Stand-in for PictureSelector 2.2 (com.luck.picture.lib.entity): one picked file. Nothing is compressed, so
// compressPath is the picked file's path too.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return path;
    }
}

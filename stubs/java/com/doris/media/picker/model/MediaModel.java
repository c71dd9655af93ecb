// Stand-in for the doris media picker (not served on Maven Central): one picked media file.
package com.doris.media.picker.model;

import java.io.Serializable;

/** A media file from the media store. Two models are the same file when their paths are equal. */
public class MediaModel implements Serializable {

    public static final int TYPE_IMAGE = 1;

    private String path = "";
    private String name = "";
    /** 1 image, 2 video, 3 audio. */
    private int type = TYPE_IMAGE;
    private int width;
    private int height;
    /** Play length as text, e.g. "01:05"; empty for images. */
    private String durationTransform = "";
    /** File size as text, e.g. "1.25MB". */
    private String sizeTransform = "";
    /** Last modification, milliseconds since the epoch. */
    private long lastModifed;

    public MediaModel() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getDurationTransform() {
        return durationTransform;
    }

    public void setDurationTransform(String durationTransform) {
        this.durationTransform = durationTransform;
    }

    public String getSizeTransform() {
        return sizeTransform;
    }

    public void setSizeTransform(String sizeTransform) {
        this.sizeTransform = sizeTransform;
    }

    public long getLastModifed() {
        return lastModifed;
    }

    public void setLastModifed(long lastModifed) {
        this.lastModifed = lastModifed;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaModel && path.equals(((MediaModel) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}

/*
 * Holds an album entry's path, type and day, fixed at construction. Only the section can be
 * changed later.
 */
package com.taltalia.ubell.publico.entity;

/**
 * A photo or video of the album. Type 0 is a photo and 1 a video; time is the file's day, and
 * files of one day share a section.
 */
public class FileInfo {
    private String path;
    private int type;
    private String time;
    private int section;

    public FileInfo(String path, int type, String time) {
        this.path = path;
        this.type = type;
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public int getSection() {
        return section;
    }

    /**
     * The section stays 0 until set, so every entry starts in the first section.
     */
    public void setSection(int section) {
        this.section = section;
    }
}

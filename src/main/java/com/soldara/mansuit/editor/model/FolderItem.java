/*
 * Immutable value for one album: its display name, its path and the path of the image used as its
 * cover.
 */
package com.soldara.mansuit.editor.model;

/** One album of the creations screen: a folder under Download/<app name>/. */
public class FolderItem {
    private final String foldername;
    private final String folderPath;
    /**
     * The path of the image drawn as the album's thumbnail.
     */
    private final String coverPath;

    public FolderItem(String foldername, String folderPath, String coverPath) {
        this.foldername = foldername;
        this.folderPath = folderPath;
        this.coverPath = coverPath;
    }

    public String getFoldername() {
        return foldername;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public String getCoverPath() {
        return coverPath;
    }
}

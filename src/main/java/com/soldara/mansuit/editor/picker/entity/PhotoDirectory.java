/*
 * Groups photos under a display name in insertion order; the first photo added is the cover, and
 * getPhotos hands out the live list, which callers edit directly.
 */
package com.soldara.mansuit.editor.picker.entity;

import java.util.ArrayList;
import java.util.List;

/** A folder (MediaStore bucket) of images, newest first. */
public class PhotoDirectory {
    private final String name;
    private final List<Photo> photos = new ArrayList<>();

    public PhotoDirectory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public String getCoverPath() {
        // An empty folder yields null, which the row adapter turns into a placeholder.
        return photos.isEmpty() ? null : photos.get(0).getPath();
    }

    public void addPhoto(String path) {
        photos.add(new Photo(path));
    }
}

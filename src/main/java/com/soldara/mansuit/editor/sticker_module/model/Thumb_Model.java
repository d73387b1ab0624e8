/*
 * Plain holder for one sticker category's name, thumbnail, big thumbnail and zip strings, with a
 * getter and setter per field.
 */
package com.soldara.mansuit.editor.sticker_module.model;

public class Thumb_Model
{
    /**
     * The fields are public, so callers can read or write them directly as well as through the
     * accessors.
     */
    public String bigthumb;
    public String name;
    public String thumb;
    public String zip;

    public String getBigthumb() {
        return bigthumb;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public String getZip() {
        return zip;
    }

    public void setBigthumb(String bigthumb) {
        this.bigthumb = bigthumb;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}

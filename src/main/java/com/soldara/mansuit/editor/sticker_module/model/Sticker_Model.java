/*
 * Holds a parsed sticker response: an app id, a message, a status flag and a list of Datas
 * entries. Each entry describes one category by name, two thumbnail strings and a zip URL string.
 */
package com.soldara.mansuit.editor.sticker_module.model;

import java.util.ArrayList;

public class Sticker_Model {
    private int app_id;
    private ArrayList<Datas> data;
    private String message;

    public int getApp_id() {
        return app_id;
    }

    /**
     * Returns the stored list itself, so changes the caller makes reach this model; it is null
     * until data is assigned.
     */
    public ArrayList<Datas> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The boxed Boolean is null while status is unset, and unboxing it to boolean then throws
     * NullPointerException.
     */
    public Boolean getStatus() {
        return status;
    }

    private Boolean status;

    /**
     * Static nested, so entries can be built without an outer Sticker_Model; unlike the outer
     * fields, each of its fields has a setter.
     */
    public static  class Datas{
        private String category_big_thumb;
        private String category_name;
        private String category_small_thumb;
        private String category_zip_url;

        public String getCategory_big_thumb() {
            return category_big_thumb;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getCategory_small_thumb() {
            return category_small_thumb;
        }

        public String getCategory_zip_url() {
            return category_zip_url;
        }


        public void setCategory_big_thumb(String category_big_thumb) {
            this.category_big_thumb = category_big_thumb;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public void setCategory_small_thumb(String category_small_thumb) {
            this.category_small_thumb = category_small_thumb;
        }

        public void setCategory_zip_url(String category_zip_url) {
            this.category_zip_url = category_zip_url;
        }

    }
}

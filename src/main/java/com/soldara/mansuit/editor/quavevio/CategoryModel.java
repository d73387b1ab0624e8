/*
 * Gson model of the category list response: a status flag and, under data, the categories, each an
 * id string and a display name. BackgroundFragment stores each pair through DataHelper and keeps
 * the list statically for BGpager.
 */
package com.soldara.mansuit.editor.quavevio;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoryModel {


    @SerializedName("status")
    public boolean status;
    @SerializedName("data")
    public ArrayList<Datass> Category;

    public boolean isStatus() {
        return status;
    }

    public ArrayList<Datass> getCategory() {
        return Category;
    }

    public static class Datass {

        public final String id;
        public final String category_name;

        public Datass(String id, String category_name) {
            this.id = id;
            this.category_name = category_name;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getId() {
            return id;
        }
    }
}

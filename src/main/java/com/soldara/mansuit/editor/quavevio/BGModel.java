/*
 * Gson model for one page of backgrounds: a status flag, then under data the item list (again
 * under the key data) and last_page, which AllOneFragment uses as the highest page it requests.
 * Each item carries an image string and a thumb string.
 */
package com.soldara.mansuit.editor.quavevio;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BGModel {

    @SerializedName("status")
    public boolean status;
    @SerializedName("data")
    public page_data data;

    public boolean isStatus() {
        return status;
    }

    public page_data getData() {
        return data;
    }


    public static class page_data {
        @SerializedName("data")
        public ArrayList<data_img> BackGround;
        @SerializedName("last_page")
        public int last_page;

        public ArrayList<data_img> getBackGround() {
            return BackGround;
        }

        public int getLast_page() {
            return last_page;
        }

        /**
         * Declared without static, so each item keeps a reference to its enclosing page_data.
         */
        public class data_img {
            @SerializedName("image")
            public String img;
            @SerializedName("thumb")
            public String thumb;

            public String getImg() {
                return img;
            }

            public String getThumb() {
                return thumb;
            }
        }
    }
}

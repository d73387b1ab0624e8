/*
 * Gson model for the getsuits answer. Gson fills the private fields by their SerializedName keys,
 * and the nested static Data and Datas classes mirror the nested JSON objects, so an image URL is
 * read as getData().getDatas().get(i).getImage(). A missing key leaves its field null or false.
 */
package com.soldara.mansuit.editor;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of Base_url.getsuits: {"status":true,"data":{"data":[{"image":URL}],"last_page":1}}.
 */
public class Suit_Model {
    @SerializedName("status")
    private boolean status;
    @SerializedName("data")
    private Data data;

    public boolean isStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("data")
        private ArrayList<Datas> datas;

        public ArrayList<Datas> getDatas() {
            return datas;
        }

        public static class Datas {
            @SerializedName("image")
            private String image;

            public String getImage() {
                return image;
            }
        }
    }
}

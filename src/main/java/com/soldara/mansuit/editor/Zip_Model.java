/*
 * Gson model for the getcategory answer: status and data are filled from the JSON keys of the same
 * name, and a missing key leaves false or null.
 */
package com.soldara.mansuit.editor;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of Base_url.getcategory: data is the URL of the auto-cut model file.
 */
public class Zip_Model {
    @SerializedName("status")
    private boolean status;
    @SerializedName("data")
    private String data;

    public boolean isStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}

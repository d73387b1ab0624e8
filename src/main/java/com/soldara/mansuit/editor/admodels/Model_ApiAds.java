/*
 * Holds the JSON answer of the ads endpoint as Gson fills it: a status flag and a message, then
 * under data a publisher id and name, and a publishers object whose admob block carries an id and
 * a show_time for each of four ad kinds (banner, interstitial, native and open). JSON keys map to
 * fields through the SerializedName annotations or, where a field has none, through the field name
 * itself. A key missing from the JSON leaves its field at the Java default, so callers see null
 * blocks and ids, zero show times and a false status.
 */
package com.soldara.mansuit.editor.admodels;

import com.google.gson.annotations.SerializedName;

public class Model_ApiAds {
    public boolean status;
    public String message;
    public Data data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * Its fields carry no annotation, so the keys publisher_id, publisher_name and publishers must
     * match these field names exactly.
     */
    public static class Data {
        public int publisher_id;
        public String publisher_name;
        public publishers publishers;

        public int getPublisher_id() {
            return publisher_id;
        }

        public String getPublisher_name() {
            return publisher_name;
        }

        public Model_ApiAds.Data.publishers getPublishers() {
            return publishers;
        }

        /**
         * Declares only the admob key; Gson skips any other key in this JSON object, so other
         * publishers never reach a field.
         */
        public static class publishers {
            @SerializedName("admob")
            public Admob admob;

            public Model_ApiAds.Data.publishers.Admob getAdmob() {
                return admob;
            }

            /**
             * Declared without static, so each Admob instance keeps a reference to the publishers
             * object that encloses it; the four ad classes below are nested the same way inside
             * Admob.
             */
            public class Admob {
                @SerializedName("banner")
                public Admob_Banner admob_banner;
                @SerializedName("interstitial")
                public Admob_Interstitial admob_interstitial;
                @SerializedName("native")
                public Admob_Native admob_native;
                @SerializedName("open")
                public Admob_OpenAd admob_open;

                public Model_ApiAds.Data.publishers.Admob.Admob_Banner getAdmob_banner() {
                    return admob_banner;
                }

                public Model_ApiAds.Data.publishers.Admob.Admob_Interstitial getAdmob_interstitial() {
                    return admob_interstitial;
                }

                public Model_ApiAds.Data.publishers.Admob.Admob_Native getAdmob_native() {
                    return admob_native;
                }

                public Model_ApiAds.Data.publishers.Admob.Admob_OpenAd getAdmob_open() {
                    return admob_open;
                }

                /**
                 * The four ad classes read the same two keys, id and show_time, into fields whose
                 * names differ only by prefix; this one is filled from the native key of the admob
                 * object.
                 */
                public class Admob_Native {
                    @SerializedName("id")
                    public String admob_Native_id;
                    /**
                     * Parsed as an int, so a fractional or non-numeric value in the JSON does not
                     * fit this field.
                     */
                    @SerializedName("show_time")
                    public int admob_Native_show_time;

                    public String getAdmob_Native_id() {
                        return admob_Native_id;
                    }

                    public int getAdmob_Native_show_time() {
                        return admob_Native_show_time;
                    }
                }

                /**
                 * Filled from the interstitial key; same id and show_time shape as the other three
                 * ad classes.
                 */
                public class Admob_Interstitial {
                    @SerializedName("id")
                    public String admob_interstitial_id;
                    @SerializedName("show_time")
                    public int admob_interstitial_show_time;

                    public String getAdmob_interstitial_id() {
                        return admob_interstitial_id;
                    }

                    public int getAdmob_interstitial_show_time() {
                        return admob_interstitial_show_time;
                    }
                }

                /**
                 * Filled from the banner key of the admob object.
                 */
                public class Admob_Banner {
                    @SerializedName("id")
                    public String admob_banner_id;
                    @SerializedName("show_time")
                    public int admob_banner_show_time;

                    public String getAdmob_banner_id() {
                        return admob_banner_id;
                    }

                    public int getAdmob_banner_show_time() {
                        return admob_banner_show_time;
                    }
                }

                /**
                 * Filled from the open key of the admob object.
                 */
                public class Admob_OpenAd {
                    @SerializedName("id")
                    public String admob_OpenAd_id;
                    @SerializedName("show_time")
                    public int admob_OpenAd_show_time;

                    public String getAdmob_OpenAd_id() {
                        return admob_OpenAd_id;
                    }

                    public int getAdmob_OpenAd_show_time() {
                        return admob_OpenAd_show_time;
                    }
                }
            }
        }
    }
}

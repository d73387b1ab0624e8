/*
 * Parsed response of the game feed, with nested tile data. It has only getters, so its fields are
 * set by whatever deserialises the response.
 */
package com.soldara.mansuit.editor.game;

/** Game tile feed: {"status":true,"data":{"flage":true,"url":...,"image":...,"title":...}}. */
public class Game_Model {
    private boolean status;
    private Data data;

    public boolean isStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    /**
     * The tile itself: the page to open, the image to show, its title and the flage switch.
     */
    public static class Data {
        private boolean flage;
        private String url;
        private String image;
        private String title;

        public boolean isFlage() {
            return flage;
        }

        public String getUrl() {
            return url;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }
    }
}

/*
 * Mutable holder pairing a category name with its id string, read and written through the getters
 * and setters.
 */
package com.soldara.mansuit.editor.quavevio;

public class Category_database_Model {
    public String Name;


    public void setIds(String ids) {
        Ids = ids;
    }

    public String Ids;


    public void setName(String name) {
        Name = name;
    }

    public String getIds() {
        return Ids;
    }

    public String getName() {
        return Name;
    }

}

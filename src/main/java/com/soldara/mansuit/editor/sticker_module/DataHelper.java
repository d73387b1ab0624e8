/*
 * Keeps two SQLite tables in one database file. The sticker table holds one row per online sticker
 * category, with its thumbnails and zip URL; the category table holds id and name pairs. Inserts
 * replace any row with the same name, because that column is UNIQUE and the conflict policy is
 * REPLACE, so repeated downloads do not duplicate categories. The list readers look rows up by
 * exact name and close their cursors. getcount returns a raw cursor that the caller must close.
 */
package com.soldara.mansuit.editor.sticker_module;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.soldara.mansuit.editor.quavevio.Category_database_Model;
import com.soldara.mansuit.editor.sticker_module.model.Sticker_Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the online sticker categories (table sticker, the name in column 4) and the background
 * categories (table category), one row per name.
 */
public class DataHelper extends SQLiteOpenHelper {
    private static final String STICKER = "sticker";
    private static final String CATEGORY = "category";

    public DataHelper(Context context) {
        // Version 1; raising it makes onUpgrade run, which drops both tables together with their
        // rows.
        super(context, "mansuit_data.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE name column is what lets REPLACE overwrite an existing category; id comes
        // first, so the name sits at column index 4.
        db.execSQL("CREATE TABLE " + STICKER + " (id INTEGER PRIMARY KEY AUTOINCREMENT, category_small_thumb TEXT,"
                + " category_big_thumb TEXT, category_zip_url TEXT, category_name TEXT UNIQUE)");
        db.execSQL("CREATE TABLE " + CATEGORY + " (ids TEXT, name TEXT UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards all stored data instead of migrating it, then recreates the empty
        // schema.
        db.execSQL("DROP TABLE IF EXISTS " + STICKER);
        db.execSQL("DROP TABLE IF EXISTS " + CATEGORY);
        onCreate(db);
    }

    /** All sticker-category rows: id, small thumb, big thumb, zip url, name. */
    public Cursor getcount() {
        // Ordering by id gives insertion order; a REPLACE deletes the old row and inserts a new
        // one with a fresh id, so a replaced category moves to the end.
        return getReadableDatabase().query(STICKER, null, null, null, null, null, "id");
    }

    public void insertSticker(Sticker_Model.Datas datas) {
        ContentValues values = new ContentValues();
        values.put("category_small_thumb", datas.getCategory_small_thumb());
        values.put("category_big_thumb", datas.getCategory_big_thumb());
        values.put("category_zip_url", datas.getCategory_zip_url());
        values.put("category_name", datas.getCategory_name());
        getWritableDatabase().insertWithOnConflict(STICKER, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<Sticker_Model.Datas> getAllNotes(String categoryName) {
        List<Sticker_Model.Datas> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(STICKER, null, "category_name = ?", new String[]{categoryName}, null, null, null)) {
            while (c.moveToNext()) {
                Sticker_Model.Datas datas = new Sticker_Model.Datas();
                // Indexes follow the CREATE TABLE order; index 0 is the id, which the model does
                // not take.
                datas.setCategory_small_thumb(c.getString(1));
                datas.setCategory_big_thumb(c.getString(2));
                datas.setCategory_zip_url(c.getString(3));
                datas.setCategory_name(c.getString(4));
                list.add(datas);
            }
        }
        return list;
    }

    public void insertcat(String id, String name) {
        ContentValues values = new ContentValues();
        values.put("ids", id);
        values.put("name", name);
        getWritableDatabase().insertWithOnConflict(CATEGORY, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<Category_database_Model> getAllcat(String name) {
        List<Category_database_Model> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(CATEGORY, null, "name = ?", new String[]{name}, null, null, null)) {
            while (c.moveToNext()) {
                Category_database_Model model = new Category_database_Model();
                model.setIds(c.getString(0));
                model.setName(c.getString(1));
                list.add(model);
            }
        }
        return list;
    }

    public void clearDatabase() {
        // Only the category table is emptied; the sticker rows stay.
        getWritableDatabase().delete(CATEGORY, null, null);
    }
}

/*
 * SQLite helper for the favourites table, which holds name, url and image under an autoincrement
 * id. addFavorite inserts a row, deleteFavorite and getFavorite match on name, and getAllFourites
 * returns every row as a Banks entry with an empty type. Each method opens the database in a
 * try-with-resources block, so the handle is closed before the method returns.
 */
package com.dalvavio.netbankingindia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the favourite banks in one table; rows come back in the order they were added.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * Raising this number runs onUpgrade, which drops every saved favourite.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "favourites";
    private static final String TABLE_FAVOURITES = "favourites";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_URL = "url";
    private static final String KEY_IMAGE = "image";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The autoincrement id is the only ordering key, and getAllFourites sorts on it.
        db.execSQL("CREATE TABLE " + TABLE_FAVOURITES + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_NAME + " TEXT, " + KEY_URL + " TEXT, " + KEY_IMAGE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades keep no data: the table is dropped and rebuilt empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITES);
        onCreate(db);
    }

    public void addFavorite(MyFourites favourite) {
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, favourite.getName());
        values.put(KEY_URL, favourite.getUrl());
        values.put(KEY_IMAGE, favourite.getImage());
        // Nothing checks for an existing name, so saving the same bank twice stores two rows.
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.insert(TABLE_FAVOURITES, null, values);
        }
    }

    /**
     * Removes every favourite saved under this name.
     */
    public void deleteFavorite(MyFourites favourite) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            // The name is bound as a ? argument, so quotes or other SQL characters in bank names
            // match literally.
            db.delete(TABLE_FAVOURITES, KEY_NAME + " = ?", new String[]{favourite.getName()});
        }
    }

    public boolean getFavorite(String name) {
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor cursor = db.query(TABLE_FAVOURITES, new String[]{KEY_ID},
                KEY_NAME + " = ?", new String[]{name}, null, null, null)) {
            // Only the id column is fetched; any count above zero means the name is saved.
            return cursor.getCount() > 0;
        }
    }

    public List<Banks> getAllFourites() {
        List<Banks> favourites = new ArrayList<>();
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor cursor = db.query(TABLE_FAVOURITES, new String[]{KEY_NAME, KEY_URL, KEY_IMAGE},
                null, null, null, null, KEY_ID)) {
            while (cursor.moveToNext()) {
                // Indexes follow the projection order: 0 is name, 1 url, 2 image. The type is set
                // to "" to match the Banks constructor's use of empty strings.
                favourites.add(new Banks(cursor.getString(0), cursor.getString(1), cursor.getString(2), ""));
            }
        }
        return favourites;
    }
}

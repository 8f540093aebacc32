/*
 * Keeps the category list in a one-table SQLite database. replaceAll overwrites the table in one
 * transaction, and getCategoryByName_English looks up a name ignoring case. Each method closes the
 * helper before returning, so an instance can be created, used once and dropped, as SplashActivity
 * does.
 */
package com.belneno.metrovartha.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belneno.metrovartha.domain.Category;

import java.util.List;

/**
 * SQLite store of the site's categories (id and English name).
 */
public class CategoriesDatabase extends SQLiteOpenHelper {

	private static final String TABLE = "categories";

	public CategoriesDatabase(Context context) {
		// This is schema version 1. Raising it makes onUpgrade drop the table, losing the
		// categories until the next replaceAll.
		super(context, "categories.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (id TEXT, name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/** The category with this English name, ignoring case, or null. */
	public Category getCategoryByName_English(String name) {
		Cursor c = getReadableDatabase().query(TABLE, new String[] { "id", "name" },
				"name = ? COLLATE NOCASE", new String[] { name }, null, null, null);
		// Only the first matching row is used. For example, "sports" matches a stored "Sports".
		Category category = c.moveToFirst() ? new Category(c.getString(0), c.getString(1)) : null;
		c.close();
		close();
		return category;
	}

	/** Replaces the stored categories with these. */
	public void replaceAll(List<Category> categories) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// The delete runs inside the transaction, so a failed insert rolls back to the old
			// rows instead of leaving the table empty.
			db.delete(TABLE, null, null);
			for (Category category : categories) {
				ContentValues values = new ContentValues();
				values.put("id", category.getCategory_id());
				values.put("name", category.getCategory_name());
				db.insert(TABLE, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			close();
		}
	}
}

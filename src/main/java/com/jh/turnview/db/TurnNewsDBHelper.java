/*
 * Stores each part's carousel list as one Gson JSON string in a single-table SQLite database keyed
 * by part id. Saving replaces the whole row and reading parses it back; getInstance and both data
 * methods are synchronized.
 */
package com.jh.turnview.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jh.common.app.application.AppSystem;
import com.jh.turnviewinterface.domain.TurnViewsDTO;

import java.util.ArrayList;
import java.util.List;

/** Keeps the last carousel list of each part, for showing it offline. */
public class TurnNewsDBHelper extends SQLiteOpenHelper {
	private static TurnNewsDBHelper instance;

	private Context context;

	private TurnNewsDBHelper(Context context) {
		super(context, "turnview.db", null, 1);
		this.context = context;
	}

	/** One helper for the application in use. */
	public static synchronized TurnNewsDBHelper getInstance() {
		Context context = AppSystem.getInstance().getContext();
		// The helper is rebuilt when the application context object changes, and the old one is
		// closed first so its database handle is released.
		if (instance == null || instance.context != context) {
			if (instance != null) {
				instance.close();
			}
			instance = new TurnNewsDBHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Making partId the primary key is what lets replace overwrite the previous list instead
		// of adding a second row.
		db.execSQL("CREATE TABLE turnview (partId TEXT PRIMARY KEY, hots TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Replaces the part's list. */
	public synchronized void insertHotNewsIntoPart(List<TurnViewsDTO> hots, String partId) {
		ContentValues values = new ContentValues();
		values.put("partId", partId);
		values.put("hots", new Gson().toJson(hots));
		// replace is SQLite INSERT OR REPLACE: a row with the same partId is deleted and the new
		// row inserted.
		getWritableDatabase().replace("turnview", null, values);
	}

	/** The part's saved list, empty when none is saved. */
	public synchronized List<TurnViewsDTO> getPartHotSpotNewsDTO(String partId) {
		Cursor cursor = getReadableDatabase().query("turnview", new String[] { "hots" }, "partId=?",
				new String[] { partId }, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				// TypeToken keeps the generic element type, so Gson builds TurnViewsDTO objects
				// rather than maps; a stored JSON null yields null, not an empty list.
				return new Gson().fromJson(cursor.getString(0), new TypeToken<List<TurnViewsDTO>>() {
				}.getType());
			}
			return new ArrayList<TurnViewsDTO>();
		} finally {
			cursor.close();
		}
	}
}

/*
 * A SQLite table of collected behaviour records waiting to be uploaded. saveData stores each
 * record as JSON with its time. getDBCollectDataInfo reads the oldest ten rows and reports the
 * last id of that batch. deleteById then removes everything up to that id once the batch is
 * handled. delete prunes rows that have outlived the keep period.
 */
package com.jh.qgp.collect.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.common.app.application.AppSystem;
import com.jh.qgp.collect.dto.DataDBCollectDTO;
import com.jh.qgp.collect.dto.SaveCollectDataDTO;
import com.jh.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 行为采集记录表: 按保存顺序每次取出至多10条上传, 上传后删除
 */
public class DataCollectDao extends SQLiteOpenHelper {
	private static final String TABLE = "collect_data";
	/** 未上传的记录保留7天, 启动时清理更早的记录 */
	private static final long KEEP_TIME = 7L * 24 * 60 * 60 * 1000;
	private static DataCollectDao instance;
	private Context context;

	private DataCollectDao(Context context) {
		super(context, "qgp_collect.db", null, 1);
		this.context = context;
	}

	public static synchronized DataCollectDao getInstance() {
		Context context = AppSystem.getInstance().getContext();
		// A new helper is created whenever the app context differs from the one held, so the
		// helper always follows the current context.
		if (instance == null || instance.context != context) {
			instance = new DataCollectDao(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The AUTOINCREMENT id sets the upload order, and deleteById depends on ids only ever
		// growing.
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, data TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized void saveData(SaveCollectDataDTO dto) {
		ContentValues values = new ContentValues();
		values.put("time", dto.getTime());
		// The whole DTO is stored as JSON. The time is also kept in its own column so delete can
		// filter on it.
		values.put("data", GsonUtil.format(dto));
		getWritableDatabase().insert(TABLE, null, values);
	}

	/** 删除time之前保留期以外的记录 */
	public synchronized void delete(long time) {
		// For example, with time = now, every row stamped more than 604,800,000 ms before now is
		// deleted.
		getWritableDatabase().delete(TABLE, "time < ?", new String[] { String.valueOf(time - KEEP_TIME) });
	}

	public synchronized DataDBCollectDTO getDBCollectDataInfo() {
		// Ordering by id with a limit of "10" returns at most the ten oldest rows.
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "id", "data" }, null, null, null, null,
				"id", "10");
		List<SaveCollectDataDTO> list = new ArrayList<SaveCollectDataDTO>();
		String id = null;
		while (cursor.moveToNext()) {
			// After the loop, id holds the largest id in the batch; if the table is empty it stays
			// null and the list is empty.
			id = cursor.getString(0);
			list.add(GsonUtil.parseMessage(cursor.getString(1), SaveCollectDataDTO.class));
		}
		cursor.close();
		return new DataDBCollectDTO(id, list);
	}

	/** 删除id及之前的记录(一批) */
	public synchronized boolean deleteById(String id) {
		// Deletes every row up to and including that id, for example rows 1..10 when the batch
		// ended at 10. It returns false when nothing was deleted.
		return getWritableDatabase().delete(TABLE, "id <= ?", new String[] { id }) > 0;
	}
}

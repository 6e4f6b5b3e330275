/*
 * Persists drawn polygons in one SQLite table and moves them between that table and the shared
 * AreaState singleton. saveArea reads the current points, loop flags, preview image and area text
 * from AreaState and inserts one row. loadArea reads one row back by id and rewrites AreaState's
 * static point list and loop flags in place. loadAreas returns only id, image and area for a list
 * of saved items, and deleteArea removes a row by id. These four methods each open the database,
 * keep the handle in the database field and close it before returning.
 */
package com.bellemex.apps.momentofinnertia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaDatabaseHelper extends SQLiteOpenHelper {
    SQLiteDatabase database;

    public AreaDatabaseHelper(Context context) {
        // The schema is version 1. onCreate builds the table only when the file does not exist
        // yet, and onUpgrade is empty, so raising this number alone leaves an existing table
        // unchanged.
        super(context, "areaMI.db", null, 1);
    }

    public void saveArea() throws JSONException {
        AreaState areaState = AreaState.getInstance();
        JSONObject jo = new JSONObject();
        JSONArray ja = new JSONArray();

        // Each point becomes {"pointX": "...", "pointY": "..."} with the float turned into text by
        // string concatenation, so x = -0.6 is stored as "-0.6". loadArea parses these back with
        // Float.parseFloat from the array under "areaMI".
        for (int i = 0; i < AreaState.points.size(); i++) {
            JSONObject p = new JSONObject();
            p.put("pointX", AreaState.points.get(i).x + "");
            p.put("pointY", AreaState.points.get(i).y + "");
            ja.put(p);
        }
        jo.put("areaMI", ja);
        String co_ordinates = jo.toString();
        // SQLite has no boolean column, so the flag is stored as 1 or 0; loadArea treats exactly 1
        // as true.
        int secondLoopCompleted = (areaState.secondLoopCompleted) ? 1 : 0;
        // loopStartIndex is stored in the firstLoopCompletedAtPosition column and read back into
        // loopStartIndex by loadArea.
        int firstLoopCompletedAtPosition = areaState.loopStartIndex;
        database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("co_ordinates", co_ordinates);
        values.put("second_loop_completed", secondLoopCompleted);
        values.put("firstLoopCompletedAtPosition", firstLoopCompletedAtPosition);
        values.put("image", areaState.image);
        values.put("area", areaState.area);
        // id is left out of the values, so the INTEGER PRIMARY KEY gets a new rowid; every call
        // adds a new row rather than updating one.
        database.insert("areaMI",null, values);
        database.close();
    }

    public void deleteArea(int id) {
        database = getReadableDatabase();
        database.delete("areaMI","id=?",
                new String[]{String.valueOf(id)});
        database.close();
    }

    /**
     * recordId is the row id as text, as held in SavedAreaItem.recordId. If no row matches,
     * AreaState is left untouched.
     */
    public void loadArea(String recordId) throws JSONException {
        AreaState areaState = AreaState.getInstance();
        database = getReadableDatabase();
        final String[] columns = {
                "id",
                "co_ordinates",
                "second_loop_completed",
                "firstLoopCompletedAtPosition"
        };
        final String selection = "id=?";
        final String[] selectionArgs = {String.valueOf(recordId)};

        Cursor cursor = database.query(
                "areaMI",
                columns,
                selection,
                selectionArgs,
                null,
                null,
                null,
                null
        );

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            String areaCoordinates = cursor.getString(1);
            // Any loaded row counts as a closed outer loop, so this flag is set whatever the
            // stored inner-loop flag is.
            areaState.firstLoopCompleted = true;

            // drawInner and secondLoopCompleted both follow the stored flag, while loopStartIndex
            // is restored in either branch.
            if (cursor.getInt(2) == 1) {
                areaState.drawInner = true;
                areaState.secondLoopCompleted = true;
                areaState.loopStartIndex = cursor.getInt(3);
            } else {
                areaState.drawInner = false;
                areaState.secondLoopCompleted = false;
                areaState.loopStartIndex = cursor.getInt(3);
            }

            // The shared static list is emptied before refilling, so the loaded points replace the
            // current drawing instead of being appended to it.
            AreaState.points.removeAll(AreaState.points);

            JSONObject jo = new JSONObject(areaCoordinates);
            JSONArray points = jo.getJSONArray("areaMI");

            for (int i = 0; i < points.length(); i++) {
                JSONObject p = points.getJSONObject(i);
                // Each point is a new AreaState used only for its x and y fields, not the
                // singleton.
                AreaState state = new AreaState();

                state.x = Float.parseFloat(p.getString("pointX"));
                state.y = Float.parseFloat(p.getString("pointY"));
                AreaState.points.add(state);
            }
        }
        cursor.close();
        database.close();
    }

    /**
     * Returns SavedAreaItem objects in the query's natural order, since there is no ORDER BY. The
     * list is empty when the table has no rows.
     */
    public List loadAreas() throws JSONException {
        List areas = new ArrayList();
        database = getReadableDatabase();
        final String[] columns = {
                "id",
                "image",
                "area"
        };

        Cursor cursor = database.query(
                "areaMI",
                columns,
                null,
                null,
                null,
                null,
                null,
                null
        );

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                SavedAreaItem item = new SavedAreaItem();
                // Column indexes follow the columns array: 0 is id, 1 is image and 2 is area.
                item.recordId = cursor.getString(0);
                item.image = cursor.getBlob(1);
                item.area = cursor.getString(2);
                areas.add(item);
            } while(cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return areas;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names must match the keys used by saveArea, loadArea and loadAreas. This runs
        // only when the database file is first created.
        String query = "CREATE TABLE areaMI"
                + "(id INTEGER PRIMARY KEY,"
                + "co_ordinates TEXT,"
                + "second_loop_completed INTEGER,"
                + "firstLoopCompletedAtPosition INTEGER,"
                + "image BLOB,"
                + "area TEXT)";

        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

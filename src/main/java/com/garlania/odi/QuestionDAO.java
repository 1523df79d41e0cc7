/*
 * Reads question rows from the local SQLite database through DatabaseUtil, one method from the
 * CubbAngle table and the other from the Roland table. Each row becomes a map with the keys
 * "cubb_question", "mark" and "section", plus a "check" entry of "0". Both methods return a list
 * whose first entry is an empty map, so callers begin reading at index 1.
 */
package com.garlania.odi;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalneren.DatabaseUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class QuestionDAO 
{
	private static final String ROLAND_LIST = "SELECT * from Roland";
	
	private static final String QUESTION_LIST = "SELECT * from CubbAngle";
	
	
	
	public static ArrayList <HashMap<String, String>> GETQUESTION_LIST()
	{
		SQLiteDatabase database = null;
		HashMap<String, String>  hmap_objectDetail;
		Cursor cursor = null;
		HashMap<String, String> data = new HashMap<String , String>();
		ArrayList <HashMap<String, String>>  QuestionList = new ArrayList <HashMap<String , String>>() ; 
		// Index 0 is an empty placeholder; questions start at index 1
		QuestionList.add(data);
		try 
		{
			// Each call gets its database from DatabaseUtil and hands it, with the cursor, to
			// closeResource in finally, whether the query succeeds or throws.
			database = DatabaseUtil.getDatabaseInstance();
			cursor = database.rawQuery(QUESTION_LIST, null);
			while (cursor.moveToNext()) 
			{
				hmap_objectDetail = new HashMap<String, String>();
				// getColumnName of the found index gives back the same column name, so the map
				// keys match the names looked up. Values are read with getString whatever the
				// column type.
				hmap_objectDetail.put(cursor.getColumnName(cursor.getColumnIndex("cubb_question")),cursor.getString(cursor.getColumnIndex("cubb_question")));
				hmap_objectDetail.put(cursor.getColumnName(cursor.getColumnIndex("mark")),cursor.getString(cursor.getColumnIndex("mark")));
				hmap_objectDetail.put(cursor.getColumnName(cursor.getColumnIndex("section")),cursor.getString(cursor.getColumnIndex("section")));
				hmap_objectDetail.put("check","0");
				QuestionList.add(hmap_objectDetail);
			}
		} 
		catch (Exception ex) 
		{
			// A failed query is only printed. The caller still receives the placeholder and any
			// rows read before the failure.
			ex.printStackTrace();
		} 
		finally 
		{
			DatabaseUtil.closeResource(database, null, cursor);
			
		}
		return QuestionList;
	}
	
	/**
	 * Same row mapping as GETQUESTION_LIST, applied to the rows of ROLAND_LIST.
	 */
	public static ArrayList <HashMap<String, String>> GETRolandQUESTION_LIST()
	{
		SQLiteDatabase database = null;
		HashMap<String, String>  hmap_objectDetail;
		Cursor cursor = null;
		HashMap<String, String> data = new HashMap<String , String>();
		ArrayList <HashMap<String, String>>  QuestionList = new ArrayList <HashMap<String , String>>() ; 
		// Index 0 is an empty placeholder; questions start at index 1
		QuestionList.add(data);
		try 
		{
			database = DatabaseUtil.getDatabaseInstance();
			cursor = database.rawQuery(ROLAND_LIST, null);
			while (cursor.moveToNext()) 
			{
				hmap_objectDetail = new HashMap<String, String>();
				hmap_objectDetail.put(cursor.getColumnName(cursor.getColumnIndex("cubb_question")),cursor.getString(cursor.getColumnIndex("cubb_question")));
				hmap_objectDetail.put(cursor.getColumnName(cursor.getColumnIndex("mark")),cursor.getString(cursor.getColumnIndex("mark")));
				hmap_objectDetail.put(cursor.getColumnName(cursor.getColumnIndex("section")),cursor.getString(cursor.getColumnIndex("section")));
				hmap_objectDetail.put("check","0");
				QuestionList.add(hmap_objectDetail);
			}
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		} 
		finally 
		{
			DatabaseUtil.closeResource(database, null, cursor);
			
		}
		return QuestionList;
	}
}

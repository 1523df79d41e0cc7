/*
 * Reads and writes PatientList rows in the SQLite database obtained from DatabaseUtil, passing
 * each patient around as a map keyed by column name. Each method gets the database, runs one
 * statement or query, and closes what it used in a finally block. Errors are printed and
 * swallowed, so callers get no exception and see at most a partial or empty result.
 */
package com.garlania.addpatient;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalneren.DatabaseUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class PatientDAO
{
	/**
	 * Values are bound by position: 1 name, 2 email, 3 surgery, 4 disability, 5 image. OR REPLACE
	 * makes a row that collides with a unique constraint on the table overwrite the existing row
	 * instead of failing.
	 */
	public static String INSERT_PATIENT="INSERT OR REPLACE INTO PatientList (patient_name,p_emailid,p_surgey,p_disibility,image) VALUES (?,?,?,?,?)";
	public static String GET_ALLPATIENT = "SELECT * FROM PatientList";
	/**
	 * A row is returned only when both its name and its email match.
	 */
	public static String GET_PatientDetail="SELECT * FROM PatientList WHERE patient_name = ? AND p_emailid = ?";



	/**
	 * Expects all five keys to be present with non-null values. bindString throws on null, and
	 * that exception, like any other, is caught here and only printed.
	 */
	public static void ADD_Patient(HashMap<String, String> object)
	{
		SQLiteStatement stmt = null;
		SQLiteDatabase database = null;
		try
		{
			database = DatabaseUtil.getDatabaseInstance();
			stmt=database.compileStatement(INSERT_PATIENT);

			stmt.bindString(1, object.get("patient_name"));
			stmt.bindString(2,object.get("p_emailid"));
			stmt.bindString(3,object.get("p_surgey"));
			stmt.bindString(4,object.get("p_disibility"));
			stmt.bindString(5,object.get("image"));
			stmt.execute();
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			DatabaseUtil.closeResource(database, stmt, null);
		}

	}
	
	public static ArrayList<HashMap<String, String>> GetALLPATIENTLIST()
	{
		SQLiteDatabase database = null;
		Cursor cursor = null;
		final ArrayList<HashMap<String,String>> patients=new ArrayList<HashMap<String,String>>();
		try
		{
			patients.clear();
			database = DatabaseUtil.getDatabaseInstance();
			cursor = database.rawQuery(GET_ALLPATIENT, null);
			// Builds one map per row. An empty table yields an empty list, and an error partway
			// through the read returns the rows collected so far.
			while (cursor.moveToNext())
			{
				HashMap<String, String> object=new HashMap<String, String>();
				
				object.put("patient_name", cursor.getString(cursor.getColumnIndex("patient_name")));
				object.put("p_emailid", cursor.getString(cursor.getColumnIndex("p_emailid")));
				object.put("p_surgey", cursor.getString(cursor.getColumnIndex("p_surgey")));
				object.put("p_disibility", cursor.getString(cursor.getColumnIndex("p_disibility")));
				object.put("image", cursor.getString(cursor.getColumnIndex("image")));
				patients.add(object);
			}

		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			DatabaseUtil.closeResource(database, null, cursor);
		}
		return patients;

	}
	
	/**
	 * Each matching row overwrites the same map, so with several matches the last row read wins.
	 * With no match the map stays empty and each get on it returns null.
	 */
	public static HashMap<String, String> GetALLPATIENTDETAIL(String patient_name,String emailid)
	{
		SQLiteDatabase database = null;
		Cursor cursor = null;
		final HashMap<String,String> patient=new HashMap<String,String>();
		try
		{
			
			database = DatabaseUtil.getDatabaseInstance();
			cursor = database.rawQuery(GET_PatientDetail, new String[]{patient_name,emailid});
			while (cursor.moveToNext())
			{
				patient.put("patient_name", cursor.getString(cursor.getColumnIndex("patient_name")));
				patient.put("p_emailid", cursor.getString(cursor.getColumnIndex("p_emailid")));
				patient.put("p_surgey", cursor.getString(cursor.getColumnIndex("p_surgey")));
				patient.put("p_disibility", cursor.getString(cursor.getColumnIndex("p_disibility")));
				patient.put("image", cursor.getString(cursor.getColumnIndex("image")));
			}

		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			DatabaseUtil.closeResource(database, null, cursor);
		}
		return patient;

	}
}

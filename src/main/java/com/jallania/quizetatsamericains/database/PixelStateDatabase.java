/*
 * Opens the source database through the parent adapter and then copies every row of its pixels and
 * state tables into a separate database built by StatesDatabaseHelper. findStateText runs lookups
 * against that copy, so open() must run before it. queryByState reads the source database instead.
 * Pixels are stored as vertical runs of column x from y_start to y_end, each tied to one state id.
 */
package com.jallania.quizetatsamericains.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jallania.common.database.DatabaseAdapter;

public final class PixelStateDatabase extends DatabaseAdapter
{
	private StatesDatabaseHelper helper;
	 
	/**
	 * Holds the copy filled by open(); it stays null until open() has run.
	 */
	private SQLiteDatabase writableDatabase;
	 
	public PixelStateDatabase(Context context)
	{
	    super(context);
	    helper = new StatesDatabaseHelper(context);
	}
	 
	@Override
	public final DatabaseAdapter open() throws SQLException 
	{ 
		DatabaseAdapter retour = super.open();
		writableDatabase = helper.getWritableDatabase(); // ouverture en écriture

	    Cursor cursor = database.rawQuery("select * from pixels", null);
	    ContentValues values = new ContentValues();
	    
	    // Moving to the first row and then one step back leaves the cursor before the first row,
	    // so the loop visits every row. An empty table skips the loop.
	    cursor.moveToFirst();
	    cursor.moveToPrevious();
	    while (cursor.moveToNext()) 
	    {
	        DatabaseUtils.cursorRowToContentValues(cursor, values); // values ← contenu de cursor
	        writableDatabase.insert("pixels", null, values); // insertion d'un enregistrement dans la temporaire
	    }
	    
	    cursor.close();
	    
	    cursor = database.rawQuery("select * from state", null);
	    // A new ContentValues ensures that no pixels column carries over into the inserted state
	    // rows.
	    values = new ContentValues();
	    
	    cursor.moveToFirst();
	    cursor.moveToPrevious();
	    while (cursor.moveToNext()) 
	    {
	        DatabaseUtils.cursorRowToContentValues(cursor, values); // values ← contenu de cursor
	        writableDatabase.insert("state", null, values); // insertion d'un enregistrement dans la temporaire
	    }
	    
	    cursor.close();
	    
	    return retour;
	} 
	 
	/**
	 * Bounds are inclusive, so a run (x 10, y_start 5, y_end 20, id_state 3) matches (10, 12) and
	 * yields the text of state 3. Only the first matching run is used. The method returns null
	 * when no run or state matches, or on SQLException.
	 */
	public final String findStateText(int x, int y) { 
		try {
			String requete = "SELECT id_state FROM pixels where x = " + x +
				     " and y_start <= " + y +
				     " and y_end >= " + y;
			
			Cursor cursor = writableDatabase.rawQuery(requete, null);

			if (cursor != null ) {
			  if (cursor.moveToFirst()) {
			     int idState = cursor.getInt(0);
			     
			     requete = "SELECT state_text FROM state where id = " + idState;

			     Cursor stateCursor = writableDatabase.rawQuery(requete, null);

			     if (stateCursor != null && stateCursor.moveToFirst() ) {
				     String state = stateCursor.getString(0);
				     cursor.close();
				     stateCursor.close();
				     return state;
				 }
			     
			     if (stateCursor != null) {
			    	 try {
			    		 stateCursor.close();
			    	 } catch (Exception e) {
			    	 }
			     }
			  }
			  
			  try {
				  cursor.close();
			  } catch (Exception e) {
			  }
			}
		} catch (SQLException e) 
		{ 
		}
		
		return null;
	}
	
	/**
	 * The caller owns the returned cursor and must close it. The method returns null on
	 * SQLException.
	 */
	public final Cursor queryByState(String stateText) 
	{ 
		try {
			String sql ="SELECT x , y_start, y_end FROM pixels, state where state_text = ?" +
					" and pixels.id_state = state.id ";
			
			Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(stateText) });
			
			if (null != cursor)
			{
				return cursor;
			}
		} catch (SQLException e) 
		{ 
		}
		
		return null;
	}
	
}

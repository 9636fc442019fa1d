/*
 * Defines the schema for the pixels and state tables. The database has no file name, so
 * SQLiteOpenHelper keeps it in memory. It is at version 1 with no upgrade steps.
 */
package com.jallania.quizetatsamericains.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class StatesDatabaseHelper extends SQLiteOpenHelper
{
	public StatesDatabaseHelper(Context context)
	{ // appel du constructeur de la classe parent
	    super(context, null, null, 1);
	}

	
	@Override
	public final void onCreate(SQLiteDatabase db)
	{ 
	    // Each row is a vertical run in column X from Y_START to Y_END, linked to state.ID through
	    // ID_STATE. The key spans all three coordinates, so one column can hold several runs.
	    db.execSQL("CREATE TABLE pixels(\n" +
    			   "   X INTEGER   NOT NULL,\n" +
    			   "   Y_START  INTEGER   NOT NULL,\n" +
    			   "   Y_END  INTEGER   NOT NULL,\n" +
    			   "   ID_STATE  INTEGER    NOT NULL,\n" +
    			   "   PRIMARY KEY (X, Y_START, Y_END )\n" +
    			   ")");
	    
	    db.execSQL("CREATE TABLE state(\n" +
    			   "   ID INTEGER   NOT NULL,\n" +
    			   "   STATE_TEXT  TEXT    NOT NULL,\n" +
    			   "   PRIMARY KEY (ID)\n" +
    			   ")");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{ 
	    
	}

}

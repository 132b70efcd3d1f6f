/*
 * Saves the chosen game options to row id=1 of the User table on a thread that starts itself at
 * the end of the constructor, once all fields are set.
 */
package com.briberex;

import android.content.ContentValues;

public class SaveOptionsThread extends Thread {
	DataBaseHelper db;
	boolean saveD;
	boolean saveS;
	boolean saveSE;
	int difficulty;
	boolean sounds;
	boolean soundEffect;
	
	ContentValues cvUser = new ContentValues();

	public SaveOptionsThread(DataBaseHelper _db, boolean _saveD, boolean _saveS, boolean _saveSE, int _difficulty, boolean _sounds, boolean _soundEffect)
	{
		db = _db;
		saveD = _saveD;
		saveS = _saveS;
		saveSE = _saveSE;
		sounds = _sounds;
		soundEffect = _soundEffect;
		difficulty = _difficulty;
		this.start();
	}
	public synchronized void run()
	{
		db.openDataBase();
		if(saveD)
			cvUser.put("difficulty", difficulty);
		if(saveS)
		{
			// Booleans are stored as 1 for on and 2 for off.
			if(sounds)
				cvUser.put("sounds", 1);
			else
				cvUser.put("sounds", 2);
		}
		if(saveSE)
		{
			if(soundEffect)
				cvUser.put("soundEffect", 1);
			else
				cvUser.put("soundEffect", 2);
		}
		
		// With no save flag set the update is skipped, but the database is still opened and
		// closed.
		if(cvUser.size()!=0)
			db.update("User", cvUser, "id=1"); 
		db.close();
		
	}
}

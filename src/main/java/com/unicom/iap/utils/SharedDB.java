/*
 * Wraps one SharedPreferences file, opened in private mode, as a process-wide singleton. Reads go
 * directly to prefs, while writes are collected through one shared editor. Writers must call
 * beginEdit, then the put methods, then commit, then clearEditor, because the put methods use the
 * editor field and expect beginEdit to have run first. Since that editor is shared, edits from two
 * callers that overlap end up in the same batch.
 */
package com.unicom.iap.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedDB {
	private static String prefsName = "FreeWlan";  
	private static int prefsMode = Context.MODE_PRIVATE;  
	  
	private static SharedDB instance = null;  
	  
	public static SharedDB getInstance(Context context){  
	    // The application context of the first Context passed is kept for the life of the process. Later contexts are
	    // ignored.
	    if(instance == null)  
	    	instance = new SharedDB(context.getApplicationContext(), prefsName, prefsMode);  
	     return instance;  
	}  
	  
	public SharedDB(Context context, String sp_Name, int popMode ) {  
	    this.context = context;  
	    prefs = this.context.getSharedPreferences(sp_Name, popMode);  
	}  
	  
	public final String getString(String key, String defaultValue) {  
	   return prefs.getString(key, defaultValue);  
	}  
	  
	public final boolean getBoolean(String key, boolean defaultValue) {  
	    return prefs.getBoolean(key, defaultValue);  
	}  
	  
	Context context;  
	SharedPreferences prefs;  
	SharedPreferences.Editor editor; 
	  
	/**
	 * An existing editor is reused, so calling beginEdit twice without clearEditor keeps adding to
	 * the same uncommitted batch.
	 */
	public final void beginEdit()
	{
	   if(editor==null)
	     editor=prefs.edit();
	}
	public final void putString(String key, String value) {  
	    editor.putString(key, value);  
	}  
	  
	public final void putBoolean(String key, boolean value) {  
	    editor.putBoolean(key, value);  
	}  
	public final void commit() {  
	   if(editor!=null) 
	       editor.commit();  
	}  
	public final void clearEditor() {  
	   editor=null; 
	  }
}

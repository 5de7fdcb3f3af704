/*
 * Gives the app a SQLite dictionary that ships as a raw resource and is copied into the app's
 * databases folder. The constructor calls createDataBase. If the file is missing, or its stored
 * version is older than DATABASE_VERSION, DatabaseCopyTask copies the resource in the background
 * and opens the database once the copy completes; otherwise the file is opened at once. myDataBase
 * is assigned only in openDataBase, so the query and update methods rely on that having run. While
 * a copy runs, the static flags SearchableDictionary.COPYING_DATABASE and UPGRADE_AVAILABLE report
 * progress, and the preferences file records "firstTime" and "dbversion".
 */
package com.lorrorix.englishslang.free;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.holoeverywhere.preference.PreferenceManagerHelper;
import org.holoeverywhere.preference.SharedPreferences;

public class DBAdapter extends SQLiteOpenHelper
{
	private final String TAG = "DictionaryDatabase";

	public static String DB_Table = "lorrorix";

	private String FAVORITE_Table = "favorite";

	/**
	 * File name both of the bundled resource and of the copy under DB_PATH.
	 */
	private static final String DB_NAME = "kdatabase.sqlite";

	/**
	 * Compared with the stored "dbversion" (default 0), so with the value 1 a file that has no
	 * recorded version is copied again.
	 */
	public final int DATABASE_VERSION = 1;

	public static String PACKAGE_NAME = "com.lorrorix.englishslang.free";

	/**
	 * Resolves to the data directory plus /data/com.lorrorix.englishslang.free/databases/, where
	 * both the existence check and the copy look.
	 */
	private static String DB_PATH = Environment.getDataDirectory()
	        + "/data/"
	        + PACKAGE_NAME + "/databases/";

	public static final String KEY_WORD = "suggest_text_1";

	public static final String KEY_DEFINITION = "suggest_text_def";

	private Context myContext;

	private SQLiteDatabase myDataBase;

	/**
	 * Preferences file "kreatorzprefs"; it holds "dbversion" and "firstTime".
	 */
	SharedPreferences settings;

	/**
	 * Copies the database off the main thread; onPreExecute and onPostExecute run on the main
	 * thread, so the flags and the opened handle are set there.
	 */
	private class DatabaseCopyTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				copyDataBase();
				return "Success";
			} catch (IOException e) {
				System.out.println("@@@@@@@@ error copying database...");
				e.printStackTrace();
				return null;
			}

		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {

				// Opened, "firstTime" cleared and the version stored only after a successful copy.
				openDataBase();
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("firstTime", false);
				editor.putInt("dbversion", DATABASE_VERSION);
				editor.commit();
			}
			// Cleared whether the copy succeeded or not, so a failed copy does not leave the app
			// waiting on the flags.
			SearchableDictionary.COPYING_DATABASE = false;
			SearchableDictionary.UPGRADE_AVAILABLE = false;
		}

		@Override
		protected void onPreExecute() {
			SearchableDictionary.COPYING_DATABASE = true;
		}

	}

	public DBAdapter(Context context)
	{
		// The helper's own version is fixed at 1, and onCreate and onUpgrade do nothing; upgrades
		// go through the "dbversion" preference instead.
		super(context, DB_NAME, null, 1);
		this.myContext = context;

		settings = PreferenceManagerHelper.wrap(myContext,
		        "kreatorzprefs", Context.MODE_PRIVATE);

		// Runs inside construction, so creating a DBAdapter can start a background copy before the
		// constructor returns.
		createDataBase();

	}

	private boolean checkDataBase()
	{

		File dbFile = new File(DB_PATH + DB_NAME);
		return dbFile.exists();
	}

	private void copyDataBase() throws IOException
	{

		// Loaded through the class loader by its path inside the package, not through the
		// Resources API.
		InputStream myInput = getClass().getResourceAsStream(
		        "/res/raw/kdatabase.sqlite");

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;

		// read returns -1 at end of stream, which ends the loop; each pass writes only the bytes
		// actually read, up to 1024.
		while ((length = myInput.read(buffer)) > 0)
		{
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	public Cursor bookmarkList(String strSearch)
	{
		Cursor c;
		String selection = "favorite='fav'" + strSearch.trim();

		// A non-empty argument is bound as an _id and returns that row's id, word and definition;
		// an empty one returns id and word of every row whose favorite is 'fav'.
		if (strSearch.length() > 0)
		{
			c = myDataBase.query(true, DB_Table, new String[]{
			                "_id",
			                KEY_WORD,
			                KEY_DEFINITION,
			        }, "_id =?", new String[]{
			                strSearch
			        }, null, null, KEY_WORD
			        + " COLLATE NOCASE", null);
		}
		else
		{
			c = myDataBase.query(true, DB_Table, new String[]{
			                "_id", KEY_WORD,
			        }, selection, null, null, null, KEY_WORD
			        + " COLLATE NOCASE", null);
		}

		// Positioned on the first row, so callers can read at once when the result has rows.
		if (c != null)
			c.moveToFirst();
		return c;
	}

	@Override
	public synchronized void close()
	{
		if (myDataBase != null)
			myDataBase.close();
		super.close();
	}

	public void createDataBase()
	{

		// Existence is checked by file path only; the contents are not checked.
		boolean dbExist = checkDataBase();

		if (dbExist)
		{

			// database already exists; copy it again if the stored version is older
			int oldVersion = settings.getInt("dbversion", 0);
			int newVersion = DATABASE_VERSION;

			// Worked example: a stored version of 0 and DATABASE_VERSION 1 give 1 > 0, so the file
			// is deleted and copied again; once 1 is stored, later starts just open it.
			if (newVersion > oldVersion)
			{
				SearchableDictionary.UPGRADE_AVAILABLE = true;

				// delete the current db and copy it again from the bundled resource
				File file = new File(DB_PATH + DB_NAME);
				file.delete();
				// Recreates an empty file through the helper, then closes the helper's connection
				// before the copy writes over the file.
				getWritableDatabase();
				close();
				// Asynchronous: execution continues while the copy runs, so myDataBase is still
				// unset on return.
				new DatabaseCopyTask().execute("");

				// Stored right away as well as after the copy, so a failed copy is not retried at
				// the next start.
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("dbversion", newVersion);
				editor.commit();

			}
			else	
			{
				openDataBase();
			}

		}
		else
		{

			// create the empty database file, then copy the bundled one over it
			try
			{
				// Any exception from creating the file is swallowed, leaving the database
				// unopened.
				getWritableDatabase();
				close();
				new DatabaseCopyTask().execute("");

			} catch (Exception e)
			{

			}

		}

	}

	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		// With selection arguments, the selection string itself is used as the _id of a main-table
		// row and the arguments are not bound; without them the selection is applied to the
		// favorite table.
		if (selectionArgs != null)
			myDataBase.delete(DB_Table, "_id=?", new String[]{
				String.valueOf(selection)
			});
		else
			myDataBase.delete(FAVORITE_Table, selection, null);

		// Returns 1 regardless of how many rows were removed.
		return 1;
	}

	public Cursor getRandom(String path, String selection)
	{
		Cursor c = null;
		if (selection == null)
		{

			// SQLite keeps the highest AUTOINCREMENT id issued for each table in sqlite_sequence;
			// this reads that value for the main table.
			c = myDataBase.query("sqlite_sequence", new String[]{
				"seq"
			}, "name='" + DB_Table + "'", null, null, null, null, null);
			c.moveToFirst();

		}
		else
		{
			// With a selection, returns id, word, definition and favorite of the matching rows.
			c = myDataBase.query(DB_Table, new String[]{
			                "_id",
			                KEY_WORD,
			                KEY_DEFINITION, "favorite"
			        }, selection, null, null, null, null, null);
			if (c != null)
				c.moveToFirst();

		}
		return c;
	}

	public Cursor getSuggestions(String strSearch)
	{
		Cursor c = null;
		// Quotes are doubled before the text is placed inside a quoted SQL literal, so an
		// apostrophe cannot end the literal early.
		strSearch = strSearch.replaceAll("'", "''");
		strSearch = strSearch.trim();

		if (strSearch.length() >= 1)
		{
			// Prefix match on the lowercased text, e.g. "Don't " becomes like 'don''t%'; an empty
			// or blank input skips the query and returns null.
			String selection = DBAdapter.KEY_WORD + " like" + "'"
			        + strSearch.toLowerCase() + "%" + "'";

			c = myDataBase.query(true, DB_Table, new String[]{
			                "_id", KEY_WORD,
			                "suggest_intent_data_id"
			        }, selection, null, null, null, KEY_WORD
			        + " COLLATE NOCASE", null);
			c.moveToFirst();

		}

		return c;
	}

	public Cursor getWord(Uri intentData)
	{
		// The last URI segment is the row id and is bound as a parameter rather than concatenated.
		String rowId = intentData.getLastPathSegment();

		String selection = "_id" + "=?";

		Cursor cursor = myDataBase.query(true, DB_Table, new String[]{
		                KEY_WORD,
		                KEY_DEFINITION, "favorite"
		        },
		        selection, new String[]{
		                String.valueOf(rowId)
		        }, null, null, null, null);
		if (cursor != null)
		{
			cursor.moveToFirst();
		}
		return cursor;

	}

	public Uri insert(Uri uri, ContentValues initialValues)
	{

		String fav = initialValues.getAsString("favorite");

		// A favorite value routes the insert to the favorite table with that key removed from the
		// values.
		if (fav != null)
		{
			initialValues.remove("favorite");
			myDataBase.insert(FAVORITE_Table, null, initialValues);
		}
		else
		{
			// Inserts an empty row first (the favorite column lets SQLite accept no values), then
			// updates it so _id and suggest_intent_data_id both equal the new row id.
			long rowId = myDataBase.insert(DB_Table, "favorite", null);
			initialValues.put("_id", "" + rowId);
			initialValues.put("suggest_intent_data_id", "" + rowId);
			myDataBase.update(DB_Table, initialValues, "_id" + "='" + rowId + "'",
			        null);

		}
		return uri;
	}

	@Override
	public void onCreate(SQLiteDatabase database)
	{

	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
	{

	}

	public void openDataBase()
	{

		// Opened read-write by absolute path, bypassing the helper's own database handle.
		myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
		        SQLiteDatabase.OPEN_READWRITE);

	}

	public void updateRowData(String selection, ContentValues cv, String uri)
	{
		myDataBase.update(DB_Table, cv, selection, null);

	}

	public Cursor wordList(String uri, String keySearch)
	{

		Cursor c = null;
		// The whole request string, markers included, has its quotes doubled before parsing.
		uri = uri.replaceAll("'", "''");
		uri = uri.trim();
		boolean isSearch = false;
		String selection = null;

		// A "<search>" marker means the text before it is a prefix to search; without it the
		// request names a letter index, favorites, or a letter plus a filter.
		if (uri.indexOf("<search>") != -1)
		{
			isSearch = true;
		}

		if (uri.length() >= 1)
		{
			if (isSearch)
			{
				if (uri.indexOf("<filter>") != -1)
				{

					// The 8 skips the "<filter>" marker itself. Example: "ab<search><filter>abc"
					// keeps the longer filter, word like 'abc%'; "ab<search><filter>xy" falls back
					// to like 'ab%'.
					if ((uri.substring(uri.lastIndexOf("<filter>") + 8).toLowerCase()
					        .startsWith(uri.substring(0, uri.indexOf("<search>")))))
					{
						selection = KEY_WORD
						        + " like"
						        + "'"
						        + uri.substring(uri.lastIndexOf("<filter>") + 8)
						        + "%" + "'";
					}
					else
					{
						selection = KEY_WORD + " like"
						        + "'"
						        + uri.substring(0, uri.indexOf("<search>")).toLowerCase() + "%"
						        + "'";
					}

				}
				else
				{
					selection = KEY_WORD + " like"
					        + "'"
					        + uri.substring(0, uri.indexOf("<search>")).toLowerCase() + "%"
					        + "'";

				}
			}
			else
			{
				if (uri.indexOf("<filter>") != -1)
				{
					// Example: "al<filter>xy" gives char='x' and word like 'xy%'; with nothing
					// after the marker the selection stays null, which matches every row.
					if (uri.toLowerCase().startsWith("al"))
					{
						String thirdLetter = uri
						        .substring(uri.lastIndexOf("<filter>") + 8)
						        .toLowerCase();

						if (thirdLetter.length() > 0)
						{
							selection = "char"
							        + "='"
							        + thirdLetter.toLowerCase().charAt(0)
							        + "' and "
							        + KEY_WORD
							        + " like"
							        + "'"
							        + uri.substring(uri.lastIndexOf("<filter>") + 8) + "%" + "'";
						}

					}
					else
					{
						String thirdLetter = uri
						        .substring(uri.lastIndexOf("<filter>") + 8)
						        .toLowerCase();

						// Example: "b<filter>bo" gives char='b' and word like 'bo%', taking the
						// letter from the start of the request.
						selection = "char"
						        + "='"
						        + uri.toLowerCase().charAt(0)
						        + "' and "
						        + KEY_WORD
						        + " like"
						        + "'"
						        + thirdLetter + "%" + "'";
					}

				}
				else
				{
					// "fav…" selects rows marked 'fav'; any other request, e.g. "c", selects rows
					// whose char column is 'c'.
					if (uri.toLowerCase().startsWith("fav"))
					{
						selection = "favorite" + "='" + "fav"
						        + "'";
					}
					else
					{
						selection = "char" + "='"
						        + uri.toLowerCase().charAt(0) + "'";
					}

				}
			}
			// Without keySearch both id and word are returned; with it only _id, still ordered by
			// word without regard to case.
			if (keySearch == null)
			{
				c = myDataBase.query(true, DB_Table, new String[]{
				                "_id", KEY_WORD
				        }, selection,
				        null,
				        null,
				        null,
				        KEY_WORD
				                + " COLLATE NOCASE",
				        null);
			}
			else
			{
				c = myDataBase.query(true, DB_Table, new String[]{
				                "_id"
				        }, selection,
				        null,
				        null,
				        null,
				        KEY_WORD
				                + " COLLATE NOCASE",
				        null);
			}

			if (c != null)
			{
				c.moveToFirst();
			}
		}
		// Null when the request is empty after trimming, since no query runs then.
		return c;
	}
}

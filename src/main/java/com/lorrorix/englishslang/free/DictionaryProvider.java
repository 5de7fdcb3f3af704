/*
 * Exposes the app's word database to other components through a content provider, routing each URI
 * to a `DBAdapter` method. `query` matches the URI against three codes. Within a code, it picks
 * the `DBAdapter` call by whether `selectionArgs` or `sortOrder` is null. `getType` maps the same
 * codes to MIME types. `insert`, `delete` and `update` hand their arguments straight to
 * `DBAdapter`, which `onCreate` builds, so every other method relies on `onCreate` having run
 * first.
 */
package com.lorrorix.englishslang.free;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

public class DictionaryProvider extends ContentProvider{
	
	public static String AUTHORITY = "com.lorrorix.englishslang.free.DictionaryProvider";
	
    public static final Uri CONTENT_URI = Uri.parse("content://" + DictionaryProvider.AUTHORITY
            + "/database");
    
    public static final String WORDS_MIME_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/vnd.lorrorix";
    public static final String DEFINITION_MIME_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/vnd.lorrorix";
    
    /**
     * Codes returned by `sURIMatcher`; both `query` and `getType` switch on them.
     */
    private static final int SEARCH_WORDS = 0;
    private static final int GET_WORD = 1;
    private static final int SEARCH_SUGGEST = 2;
    /**
     * Built once when the class loads; any URI not added below matches `NO_MATCH`, which lands in
     * the `default` branches and throws.
     */
    private static final UriMatcher sURIMatcher = buildUriMatcher();
    
    private static UriMatcher buildUriMatcher() {
        UriMatcher matcher =  new UriMatcher(UriMatcher.NO_MATCH);
        // to get definitions...
        matcher.addURI(AUTHORITY, "database", SEARCH_WORDS);
        // to get word...
        matcher.addURI(AUTHORITY, "database/#", GET_WORD);
        // to get suggestions...
        matcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY,
                SEARCH_SUGGEST);
        // Registers the suggestion path with one trailing segment of any text, so both forms
        // resolve to `SEARCH_SUGGEST`.
        matcher.addURI(AUTHORITY,
                SearchManager.SUGGEST_URI_PATH_QUERY + "/*", SEARCH_SUGGEST);
        return matcher;
    }
    
    DBAdapter db = null;
    
    String TAG = "DictionaryProvider";
    
	@Override
	public boolean onCreate() {
		
		// Every data call in this class goes through this one adapter, built from the application
		// context.
		db = new DBAdapter(getContext().getApplicationContext());
		return true;
		
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		
        Cursor cursor;
        switch (sURIMatcher.match(uri)) {
        	
        case SEARCH_SUGGEST:
            // The typed text is read only from `selectionArgs[0]`; a null array is rejected here,
            // while an empty array would still fail with `ArrayIndexOutOfBoundsException`.
            if (selectionArgs == null) {
                throw new IllegalArgumentException("selectionArgs must be provided for the Uri: " + uri);
            }
            cursor = getSuggestions(selectionArgs[0]);
            break;
        case GET_WORD:
        	
        	// A non-null `sortOrder` switches `GET_WORD` to random mode: `sortOrder` and
        	// `selection` go to `getRandom`, and the id in the URI is not used.
        	if(sortOrder != null) {
        		
        		// it is get a random suggestion
        		cursor = getRandom(sortOrder, selection);
        		
        	} else {

        		// it is to get word...
                cursor = getWord(uri);
                
        	}
            
            break;
            
        case SEARCH_WORDS:
        	// With no `selectionArgs`, the result is the bookmark list filtered by `selection`.
        	// Otherwise `selectionArgs[0]` and `sortOrder` are passed to `wordList`, in that
        	// order.
        	if(selectionArgs == null) {
        		
        		// it is bookmark list...
        		cursor = bookmarkList(selection);
        		
        	} else {
	
	            // it is a search for specific word...
	        	cursor = wordList(selectionArgs[0], sortOrder);
        	
        	}
        	
            break;
            
        default:
            throw new IllegalArgumentException("Unknown Uri: " + uri);
            
        }
        
        return cursor;
    
	}

	@Override
	public String getType(Uri uri) {
		
        switch (sURIMatcher.match(uri)) {
        
        case SEARCH_WORDS:
            return WORDS_MIME_TYPE;
        case GET_WORD:
            return DEFINITION_MIME_TYPE;
        case SEARCH_SUGGEST:
            return SearchManager.SUGGEST_MIME_TYPE;
        default:
            throw new IllegalArgumentException("Unknown URL " + uri);
        
        }
		
	}

	@Override
	public Uri insert(Uri uri, ContentValues contentvalues) {
		
		db.insert(uri, contentvalues);
		
		// Returns the caller's URI unchanged, not a URI for the inserted row.
		return uri;
		
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		
		db.delete(uri, selection, selectionArgs);
		
		// Reports a count of 1 without reading any result from the adapter.
		return 1;
		
	}
	
	private Cursor bookmarkList(String where) {
		
		return db.bookmarkList(where);
		
	}
	
	private Cursor getRandom(String sortOrder, String where) {
		
		return db.getRandom(sortOrder, where);
		
	}
	
    private Cursor getSuggestions(String query) {
        
        return db.getSuggestions(query);
    
    }
    
    private Cursor getWord(Uri uri) {
    	
        return db.getWord(uri);
    
    }
	
    /**
     * The first argument receives the search term, and the second receives the caller's
     * `sortOrder`.
     */
    private Cursor wordList(String selection, String userInput) {
        
    	return db.wordList(selection, userInput);
    
    }
	
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		
		// The last path segment is quoted before use. For example, /database/42 becomes _id='42',
		// which is passed with the caller's `selection`. A URI with no segments gives
		// String.valueOf(null), so the clause becomes _id='null'.
		db.updateRowData("_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(uri.getLastPathSegment())), values, selection);
		
		return 1;
		
	}

}

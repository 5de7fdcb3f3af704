/*
 * Builds a MediaWiki query URL for one page title, downloads the JSON answer over HTTP and takes
 * the newest revision's text out of it. Every request sends whatever sUserAgent holds, and that
 * stays null until prepareUserAgent has run. Network errors and any status other than 200 become
 * ApiException. An answer that cannot be read, or that has no revision, becomes ParseException.
 */
package com.lorrorix.englishslang.free;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the wiki text of a Wiktionary page through the MediaWiki API. The API's address is the
 * "wiktionary.api" system property, Wiktionary's own when it is not set.
 */
public class SimpleWikiHelper {

	private static final String WIKTIONARY_API = "https://en.wiktionary.org/w/api.php";

	/**
	 * Sent with every request; filled by prepareUserAgent.
	 */
	private static String sUserAgent = null;

	/**
	 * The request failed: no answer, or an answer other than 200 OK.
	 */
	public static class ApiException extends Exception {
		public ApiException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}

		public ApiException(String detailMessage) {
			super(detailMessage);
		}
	}

	/**
	 * The answer could not be read, or holds no revision of the page.
	 */
	public static class ParseException extends Exception {
		public ParseException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}
	}

	/**
	 * Builds the User-Agent from the app's package name and version, e.g.
	 * "com.lorrorix.englishslang.free/1.0".
	 */
	public static void prepareUserAgent(Context context) {
		String version = "";
		// A failed package lookup is only printed; version keeps its default and the agent is
		// still built.
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		sUserAgent = context.getPackageName() + "/" + version;
	}

	/**
	 * Returns the wiki text of the newest revision of the page, with templates expanded by the
	 * server when expandTemplates is true.
	 */
	public static String getPageContent(String title, boolean expandTemplates)
	        throws ApiException, ParseException {
		String content;
		try {
			// The title is URL-encoded so that spaces and symbols survive as a query parameter;
			// for example, 'hang out' becomes 'hang+out'.
			content = executeGet(System.getProperty("wiktionary.api", WIKTIONARY_API)
			        + "?action=query&prop=revisions&rvprop=content&format=json&titles="
			        + URLEncoder.encode(title, "UTF-8")
			        + (expandTemplates ? "&rvexpandtemplates=true" : ""));
		} catch (IOException e) {
			throw new ApiException("Problem communicating with API", e);
		}

		try {
			JSONObject pages = new JSONObject(content).getJSONObject("query").getJSONObject("pages");
			// One title was asked for, so there is one page; a missing page has no revisions.
			JSONObject page = pages.getJSONObject(pages.keys().next());
			// The text sits under the '*' key of revisions[0]. For a missing page getJSONArray
			// throws, and that surfaces as ParseException rather than as a null result.
			return page.getJSONArray("revisions").getJSONObject(0).getString("*");
		} catch (JSONException e) {
			throw new ParseException("Problem parsing API response", e);
		}
	}

	private static String executeGet(String url) throws IOException, ApiException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestProperty("User-Agent", sUserAgent);
		try {
			// getResponseCode sends the request and waits for the status, so a non-200 answer is
			// rejected before any body is read.
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new ApiException("Invalid response from server: " + status);
			}
			InputStream input = connection.getInputStream();
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			// Each read returns up to 1024 bytes, or -1 at the end of the stream. The bytes are
			// collected raw and decoded as UTF-8 only once, so a multi-byte character split across
			// two reads stays intact.
			while ((length = input.read(buffer)) != -1) {
				content.write(buffer, 0, length);
			}
			input.close();
			return new String(content.toByteArray(), "UTF-8");
		} finally {
			// The connection is disconnected on every path, including the one where the status
			// check throws.
			connection.disconnect();
		}
	}
}

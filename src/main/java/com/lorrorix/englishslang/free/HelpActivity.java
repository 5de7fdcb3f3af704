/*
 * Fragment that shows fixed help text: `onCreateView` inflates the help layout and renders
 * `helptext` as HTML into its `TextView`.
 */
package com.lorrorix.englishslang.free;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Fragment;
import org.holoeverywhere.widget.TextView;

public class HelpActivity extends Fragment {

	String helptext = 	"<b>Navigation:</b><br/>" +
						"\u2022Flick right to left for next page, left to right for previous<br/>" +
						"\u2022Tap on the right side of the screen for next page and left side for previous page<br/>" +
						"\u2022Turn pages using Volume keys<br/><br/>" +
						"<b>Menu:</b><br/>" +
						"Either press menu key or tap in the centre to get access<br/><br/>" +
						"<b>Table of Content:</b><br/>" +
						"Click to navigate the book by chapters<br/><br/>" +
						"<b>Go To:</b><br/>" +
						"Click to land on a specific page by providing its number<br/><br/>" +
						"<b>Bookmarks</b><br/>" +
						"\u2022Click to view the bookmarks<br/>" +
						"\u2022Long press to select the text for creating a bookmark or to share<br/>" +
						"\u2022Long press the bookmark to delete it";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Passes false because the fragment manager attaches the returned view to the container
		// itself.
		View view = inflater.inflate(R.layout.help_layout, container, false);
		
		TextView tv = (TextView) view.findViewById(R.id.help_view);
        // `Html.fromHtml` turns the <b> and <br/> tags into bold spans and line breaks.
        tv.setText(Html.fromHtml(helptext));
		
		return view;
		
	}
	
}

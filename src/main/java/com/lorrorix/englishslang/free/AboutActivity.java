/*
 * Shows a fixed about text in a fragment: the HTML string is parsed into styled text and placed in
 * the about_view TextView, whose link movement method makes the anchor links tappable.
 */
package com.lorrorix.englishslang.free;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Fragment;
import org.holoeverywhere.widget.TextView;

public class AboutActivity extends Fragment {
	
	/**
	 * Held as HTML because onCreateView passes it through Html.fromHtml: the br tags give the
	 * paragraph break and the a tags become clickable spans.
	 */
	String aboutText = "English Slang is produced by Slangworks. Visit www.slangworks.example "
	        + "for more information or email us at support@slangworks.example with any question "
	        + "or concerns.<br/><br/>\n"
	        + "All dictionary content is provided by <a href=\"http://en.wiktionary.org\">Wiktionary</a> "
	        + "under <a href=\"http://creativecommons.org/licenses/by-sa/3.0/\">CC-BY-SA License 3.0</a>"
	        + " and <a href=\"http://www.gnu.org/copyleft/fdl.html\">GFDL</a>";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.about_layout, container, false);
		TextView textview = (TextView) rootView.findViewById(R.id.about_view);
		textview.setText(Html.fromHtml(aboutText));
		textview.setMovementMethod(LinkMovementMethod.getInstance());

		return rootView;
	}

}

/*
 * Cuts one language's section out of a page's wiki text and rewrites that section's markup as
 * simple HTML. Markup that spans lines (templates, links, bold and italic marks) is removed or
 * replaced across the whole section first. After that, each line is handled by its leading
 * characters.
 */
package com.lorrorix.englishslang.free;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the wiki text of a Wiktionary page into the HTML that SearchWordActivity shows.
 */
public class ExtendedWikiHelper extends SimpleWikiHelper {

	private static final Pattern TEMPLATE = Pattern.compile("\\{\\{[^{}]*\\}\\}");
	/**
	 * Matches a whole line fenced by runs of '=' of the same length; for example '===Noun==='
	 * gives group 2 'Noun'.
	 */
	private static final Pattern HEADING = Pattern.compile("^(=+)\\s*(.+?)\\s*\\1$");

	/**
	 * Keeps the section of the language named by Lorrorix.dictionary_for_lang (up to the next
	 * language heading) and renders its headings in bold, its definition lines ("#") numbered, its
	 * examples ("#:") in italics and its other lines as they are. Quotations ("#*") and templates
	 * are dropped, links show their text, and ''' and '' marks become bold and italics. A page
	 * without that language gives "".
	 */
	public static String formatWikiText(String wikiText) {
		Matcher section = Pattern.compile("(?m)^==\\s*" + Pattern.quote(Lorrorix.dictionary_for_lang)
		        + "\\s*==\\s*$").matcher(wikiText);
		if (!section.find()) {
			return "";
		}
		String text = wikiText.substring(section.end());
		// A character other than '=' must follow the opening '==' and come before the closing one,
		// so deeper headings such as '===Noun===' do not end the section.
		Matcher nextLanguage = Pattern.compile("(?m)^==[^=].*[^=]==\\s*$").matcher(text);
		if (nextLanguage.find()) {
			text = text.substring(0, nextLanguage.start());
		}

		// Innermost templates first, until nested ones are gone too.
		String previous;
		// For example, '{{a|{{b}}}}' first loses '{{b}}', leaving '{{a|}}', and the second pass
		// removes that; the loop stops when a pass changes nothing.
		do {
			previous = text;
			text = TEMPLATE.matcher(text).replaceAll("");
		} while (!text.equals(previous));
		text = text.replaceAll("\\[\\[[^\\]|]*\\|([^\\]]*)\\]\\]", "$1")
		        .replaceAll("\\[\\[([^\\]]*)\\]\\]", "$1")
		        .replaceAll("'''(.+?)'''", "<b>$1</b>")
		        .replaceAll("''(.+?)''", "<i>$1</i>");

		StringBuilder html = new StringBuilder();
		int number = 0;
		for (String line : text.split("\n")) {
			line = line.trim();
			Matcher heading = HEADING.matcher(line);
			if (heading.matches()) {
				html.append("<br/><b>").append(heading.group(2)).append("</b><br/>");
				// Each heading restarts the count, so the definitions under every heading are
				// numbered from 1.
				number = 0;
			} else if (line.startsWith("#*")) {
				// Quotation lines are dropped here, ahead of the plain '#' branch below, which
				// would otherwise number them as definitions.
				continue;
			} else if (line.startsWith("#:")) {
				html.append("<i>").append(line.replaceFirst("^#+:", "").trim()).append("</i><br/>");
			} else if (line.startsWith("#")) {
				html.append(++number).append(". ").append(line.replaceFirst("^#+", "").trim()).append("<br/>");
			} else {
				line = line.replaceFirst("^[*:]+", "").trim();
				if (line.length() > 0) {
					html.append(line).append("<br/>");
				}
			}
		}
		return html.toString();
	}
}

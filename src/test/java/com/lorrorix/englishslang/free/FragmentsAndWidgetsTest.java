/*
 * Mounts the about and help fragments in a bare activity and checks their styled text. It then
 * builds a WidgetContainer from attributes and checks the children it lays out.
 */
package com.lorrorix.englishslang.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import org.holoeverywhere.app.Activity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentsAndWidgetsTest {
    private Activity activity;

    @Before
    public void setUp() {
        Host.waitForDatabase();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private TextView add(android.support.v4.app.Fragment fragment, int textId) {
        // commitNow runs the transaction at once, so getView is already non-null on the next line;
        // a plain commit would leave it null until the looper had run.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return (TextView) fragment.getView().findViewById(textId);
    }

    @Test
    public void aboutAndHelpFragmentsShowTheirText() {
        TextView about = add(new AboutActivity(), R.id.about_view);
        assertTrue(about.getText().toString().startsWith("English Slang is produced by Slangworks."));
        assertEquals(3, ((Spanned) about.getText()).getSpans(0, about.length(), URLSpan.class).length);

        TextView help = add(new HelpActivity(), R.id.help_view);
        assertTrue(help.getText().toString().startsWith("Navigation:\n\u2022Flick right to left"));
        assertEquals(5, ((Spanned) help.getText()).getSpans(0, help.length(), StyleSpan.class).length);
    }

    @Test
    public void widgetContainerPutsItsTitleAboveTheContentLayoutsChildren() {
        // The attribute set names the layout to inflate and the title text, as a layout file
        // would.
        AttributeSet attributes = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.containerLayout, "@layout/about_layout")
                .addAttribute(R.attr.containerTitle, "About")
                .build();
        WidgetContainer container = new WidgetContainer(activity, attributes);

        // There are four children: the title TextView, then the about layout's three views, added
        // directly rather than as one nested group.
        assertEquals(4, container.getChildCount());
        TextView title = (TextView) container.getChildAt(0);
        assertEquals(android.R.id.text1, title.getId());
        assertEquals("About", title.getText().toString());
        assertEquals(R.id.about_view, container.getChildAt(1).getId());
        assertTrue(container.getChildAt(3) instanceof Button);

        // setTitle with a resource id updates the same title view in place.
        container.setTitle(R.string.app_name);
        assertEquals("English Slang", title.getText().toString());
    }
}

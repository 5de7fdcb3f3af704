/*
 * A vertical LinearLayout that builds itself from three custom XML attributes: a content layout, a
 * title layout and a title string. The content layout's children are moved directly into this
 * container (or a single non-group view is added as is), and the inflated title view is then put
 * at index 0 so it always comes first. setTitle writes into the title view's android.R.id.text1,
 * if it has one.
 */
package com.lorrorix.englishslang.free;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

public class WidgetContainer extends LinearLayout {
	private View titleView;
	
	public WidgetContainer(Context context) {
		this(context, null);
	}
	
	/**
	 * defStyle is not passed on; this delegates to the two-argument constructor.
	 */
	public WidgetContainer(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}
	
	public WidgetContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setOrientation(VERTICAL);
		
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WidgetContainer);
		
		// -1 means no content.
		int layout = ta.getResourceId(R.styleable.WidgetContainer_containerLayout, -1);
		// With no containerTitleLayout attribute, the default widget_container_title layout is
		// used.
		int titleLayout = ta.getResourceId(R.styleable.WidgetContainer_containerTitleLayout,
		        R.layout.widget_container_title);
		String title = ta.getString(R.styleable.WidgetContainer_containerTitle);
		
		// The TypedArray is recycled only after all three attributes have been read; it must not
		// be read after this.
		ta.recycle();
		
		// Only a positive resource id is inflated; the -1 default skips content and leaves just
		// the title.
		if (layout > 0) {
			View content = LayoutInflater.inflate(context, layout);
			
			if (content instanceof ViewGroup) {
				ViewGroup content2 = (ViewGroup) content;
				int i = 0;
				
				// Each removal shifts the remaining children down, so index 0 is always the next one
				while (i < content2.getChildCount()) {
					View view = content2.getChildAt(i);
					content2.removeViewAt(i);
					addView(view);
				}
			} else {
				addView(content);
			}
		}
		
		titleView = LayoutInflater.inflate(context, titleLayout);
		// Added at index 0 after the content, so the title sits above every content child.
		addView(titleView, 0);
		
		// A missing or empty title attribute leaves the title layout's own text unchanged.
		if (title != null && title.length() > 0) {
			setTitle(title);
		}
	}
	
	public void setTitle(int titleResId) {
		setTitle(getResources().getText(titleResId));
	}
	
	public void setTitle(CharSequence charSequence) {
		TextView tx = (TextView) titleView.findViewById(android.R.id.text1);
		
		// If the title layout has no android.R.id.text1 view, the title is silently not set.
		if (tx != null) {
			tx.setText(charSequence);
		}
	}
}

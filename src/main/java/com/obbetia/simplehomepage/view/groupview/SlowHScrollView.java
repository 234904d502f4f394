/*
 * Has only the Context constructor, so the view can be created in code but not inflated from a
 * layout file, which needs the AttributeSet constructor.
 */
package com.obbetia.simplehomepage.view.groupview;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * The row of posters: a HorizontalScrollView, which brings the focused tile into view before the
 * tile's focus listener places the focus frame.
 */
public class SlowHScrollView extends HorizontalScrollView{

	public SlowHScrollView(Context context) {
		super(context);
	}
}

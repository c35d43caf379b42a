/*
 * Frame layout that inflates R.layout.pad into itself from every constructor, so it gets the same
 * children whether it is built in code or from XML.
 */
package com.lanbedex.electrodrumpad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanbedex.electrodrumpad.R;

public class Pad extends FrameLayout {

    public Pad(Context context) {
        super(context);
        init(context);
    }

    public Pad(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Pad(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public Pad(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the inflated views as children of this layout.
        inflate(context, R.layout.pad, this);
    }

}

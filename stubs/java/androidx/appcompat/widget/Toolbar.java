// Stand-in for androidx.appcompat.widget.Toolbar, written for this project on top of the Android framework
// (it is an android.widget.Toolbar).
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for androidx.recyclerview.widget.LinearLayoutManager, written for this project on top of the Android
// framework: it tells the stand-in RecyclerView to stack its items vertically.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}

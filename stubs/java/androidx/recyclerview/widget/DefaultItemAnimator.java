// Stand-in for androidx.recyclerview.widget.DefaultItemAnimator, written for this project on top of the Android
// framework (the stand-in RecyclerView changes its items without animation).
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}

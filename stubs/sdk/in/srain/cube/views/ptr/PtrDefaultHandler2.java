// Stand-in for the load-more fork's PtrDefaultHandler2 (the fork is not served; it builds on the real ultra-ptr 1.0.11 PtrDefaultHandler).
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler2 extends PtrDefaultHandler implements PtrHandler2 {
    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return !content.canScrollVertically(1);
    }
}

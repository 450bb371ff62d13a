// Stand-in for the load-more fork's PtrHandler2 (the fork is not served; the real ultra-ptr 1.0.11 supplies PtrHandler).
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler2 extends PtrHandler {
    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    void onLoadMoreBegin(PtrFrameLayout frame);
}

/*
 * The host's TabHost, as a device has it: Robolectric's default TabHost shadow keeps the tabs in a list of its
 * own and lays their indicators over the host instead of into its TabWidget, so no tab can be tapped. These
 * shadows implement nothing, which lets the framework's own TabHost and TabSpec run. robolectric.properties
 * names them.
 */
package com.lanbezo.cinema.stub;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}

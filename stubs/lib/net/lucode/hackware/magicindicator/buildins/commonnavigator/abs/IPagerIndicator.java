// Stand-in for MagicIndicator 1.7.0 (net.lucode.hackware.magicindicator, not served here): only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {
    /** The title view of the selected page, to draw under. */
    void onPageSelected(View titleView);
}

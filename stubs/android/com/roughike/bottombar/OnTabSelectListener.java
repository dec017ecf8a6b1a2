// Stand-in for roughike BottomBar (com.roughike:bottom-bar), which the registry does not serve:
// the listener told the id of the tab that became selected.
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}

/*
 * Lets a ScrollViewExt report its new and old scroll offsets to a listener such as TermsInfoPage.
 */
package com.RaltaVan.addressstress;

public interface ScrollViewListener {
 
    void onScrollChanged(ScrollViewExt scrollView,
                         int x, int y, int oldx, int oldy);
 
}

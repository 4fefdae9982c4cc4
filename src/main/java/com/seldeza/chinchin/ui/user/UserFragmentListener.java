/*
 * Callbacks that a profile fragment's host must implement to receive results, title changes and
 * the scroll fraction.
 */
package com.seldeza.chinchin.ui.user;

public interface UserFragmentListener {

    public void onResult(int result);

    public void onTitleChanged(CharSequence title);

    public void onScrolled(float fraction);
}

/*
 * Callback that receives the clicked send view and the input text, which is empty when nothing was
 * typed.
 */
package com.seldeza.chinchin.widget;

import android.view.View;

public interface OnSendClickListener {
    void onSendClick(View view, String str);
}

/*
 * Launches activities with options, either plainly or with a request code for a result.
 */
package com.seldeza.chinchin.app;

import android.content.Intent;
import android.os.Bundle;

public interface ActivityStarter {

    void startActivity(Intent intent, Bundle options);

    void startActivityForResult(Intent intent, int requestCode, Bundle options);
}

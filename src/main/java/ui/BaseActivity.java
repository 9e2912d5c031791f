/*
 * Abstract Activity base whose setContentView override just calls the platform version.
 */
package ui;

import android.app.Activity;

public abstract class BaseActivity extends Activity {

    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);

    }
}

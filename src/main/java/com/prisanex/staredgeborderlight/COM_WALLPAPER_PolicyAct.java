/*
 * Shows the policy screen from its layout alone, with no state or logic of its own.
 */
package com.prisanex.staredgeborderlight;

import android.app.Activity;
import android.os.Bundle;

public class COM_WALLPAPER_PolicyAct extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_prisanex_activity_policy);
    }
}

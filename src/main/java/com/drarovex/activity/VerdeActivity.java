/*
 * Stores the last instance to run onCreate in a static field for code that has no Context; it is
 * null before any has.
 */
package com.drarovex.activity;

import android.app.Activity;
import android.os.Bundle;

public class VerdeActivity extends Activity
{
    private static VerdeActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activity = this;
    }

    public static VerdeActivity getActivity()
    {
        return activity;
    }
}

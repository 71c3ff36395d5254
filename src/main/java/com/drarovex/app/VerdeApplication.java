/*
 * Stores the application object in a static field during onCreate, so getApplication returns null
 * before then.
 */
package com.drarovex.app;

import android.app.Application;

public class VerdeApplication extends Application
{
    private static VerdeApplication application;

    @Override
    public void onCreate()
    {
        super.onCreate();
        application = this;
    }

    public static VerdeApplication getApplication()
    {
        return application;
    }
}

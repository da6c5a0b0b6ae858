/*
 * Sets up the application when its process starts, in a fixed order: notification channels, crash
 * reporting, the dependency holder, app utilities, then the shared Lato typeface. AppDependencies
 * must be initialized here before any code asks ComponentProvider for a component, because the
 * registry stays null until then.
 */
package com.galvetor.sdcardcleaner;

import android.os.Build;
import android.support.multidex.MultiDexApplication;

import com.galvetor.sdcardcleaner.core.AppDependencies;
import com.galvetor.sdcardcleaner.crash.CrashReporter;
import com.galvetor.sdcardcleaner.notification.NotificationChannelType;
import com.galvetor.sdcardcleaner.core.util.AppUtils;
import com.galvetor.sdcardcleaner.util.FontUtils;

public class App extends MultiDexApplication
{
    @Override
    public void onCreate() {
        super.onCreate();
        this.createNotificationChannels();
        new CrashReporter().initCrashlytics(this);
        // Builds the component registry and starts analytics, so nothing may request injectors
        // before this line has run.
        AppDependencies.getInstance().initialize(this);
        AppUtils.init(this);
        FontUtils.loadTypeface(this, "fonts/Lato-Regular.ttf");
    }
    
    private void createNotificationChannels() {
        // Notification channels exist only from API 26 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelType.createChannels(this, this.getPackageName());
        }
    }
}

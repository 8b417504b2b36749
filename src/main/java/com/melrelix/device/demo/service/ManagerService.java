/*
 * Runs as a foreground service whose notification opens MainActivity when tapped. All the work
 * happens in onCreate, which builds the PendingIntent, makes sure a low-importance channel exists
 * on Android 8 and later, and then posts the notification through startForeground.
 */
package com.melrelix.device.demo.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.melrelix.device.demo.MainActivity;
import com.melrelix.device.demo.R;

public class ManagerService extends Service {
    public ManagerService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        Intent intent = new Intent(this, MainActivity.class);
        // SINGLE_TOP reuses a MainActivity already at the top of the stack instead of stacking a
        // second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // UPDATE_CURRENT refreshes an existing matching PendingIntent, and IMMUTABLE stops
        // receivers from altering the intent.
        PendingIntent pendingIntent = PendingIntent.getActivities(this, 0,
                new Intent[]{intent}, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // From Android 8 a foreground notification needs a channel.
        String channelId = "keyfinder";
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating a channel with an id that already exists does not add a duplicate, so this
            // is safe on every onCreate.
            manager.createNotificationChannel(new NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder niBuilder = new NotificationCompat.Builder(this, channelId);
        niBuilder.setContentTitle(getString(R.string.app_name));
        niBuilder.setContentText("device sdk protect you");
        niBuilder.setWhen(System.currentTimeMillis());
        niBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        niBuilder.setOngoing(false);
        niBuilder.setDefaults(0);
        niBuilder.setSmallIcon(R.mipmap.ic_launcher);
        niBuilder.setAutoCancel(true);
        niBuilder.setContentIntent(pendingIntent);
        Notification builtNotification = niBuilder.build();
        // This assignment replaces the whole flags field that the builder set.
        builtNotification.flags = Notification.FLAG_AUTO_CANCEL;
        // The id must be non-zero, and the notification stays visible while the service is in the
        // foreground.
        startForeground(1235, builtNotification);
        super.onCreate();
    }
}

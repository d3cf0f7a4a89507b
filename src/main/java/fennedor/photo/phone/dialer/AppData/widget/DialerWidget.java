/*
 * Every update rebuilds one RemoteViews and pushes it to all the listed widget ids at once, so
 * each instance gets the same tap target.
 */
package fennedor.photo.phone.dialer.AppData.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import fennedor.photo.phone.dialer.AppData.activity.DialpadActivity;
import fennedor.photo.phone.dialer.R;

/**
 * Home-screen widget whose tap opens the dial pad.
 */
public class DialerWidget extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_dialer);
        // Request code 0 with an identical intent gives every instance one shared PendingIntent;
        // FLAG_IMMUTABLE is required when targeting Android 12 and later.
        views.setOnClickPendingIntent(R.id.widget_root, PendingIntent.getActivity(context, 0,
                new Intent(context, DialpadActivity.class), PendingIntent.FLAG_IMMUTABLE));
        manager.updateAppWidget(appWidgetIds, views);
    }
}

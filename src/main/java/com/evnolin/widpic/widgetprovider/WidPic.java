/*
 * Turns the home-screen widget's system callbacks into commands for WidgetControlService. Each
 * deleted widget id gets a delete request, and each id passed to onUpdate gets an update request.
 * There is one service start per id, with the id in an extra. Both paths use the application
 * context rather than the context passed to the callback.
 */
package com.evnolin.widpic.widgetprovider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.evnolin.widpic.logic.WidPicApplication;
import com.evnolin.widpic.logic.services.WidgetControlService;

public class WidPic extends AppWidgetProvider {

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Each widget needs its own intent because the extra carries only a single id.
        for (int widgetId : appWidgetIds) {
            final Intent intent = new Intent(WidPicApplication.getAppContext(), WidgetControlService.class);
            intent.setAction("com.evnolin.widpic.actions.delete");
            intent.putExtra("com.evnolin.widpic.extras.widgetid", widgetId);
            WidPicApplication.getAppContext().startService(intent);
        }
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for(int appWidgetId : appWidgetIds) {
            sendUpdateIntent(appWidgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Builds the same request as onDeleted except for the action string. The service tells the two
     * apart by action and finds the widget by the same extra key.
     */
    private void sendUpdateIntent(int appWidgetId) {
        final Intent intent = new Intent(WidPicApplication.getAppContext(), WidgetControlService.class);
        intent.setAction("com.evnolin.widpic.actions.update");
        intent.putExtra("com.evnolin.widpic.extras.widgetid", appWidgetId);
        WidPicApplication.getAppContext().startService(intent);
    }
}

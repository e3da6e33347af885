/*
 * Routes clicks on the widget action screen by comparing the clicked view with its four buttons.
 * Next and previous go to the bound WidgetControlService for this widget. Settings reopens the
 * configurator in reconfiguring mode. Open views the item's link.
 */
package com.evnolin.widpic.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evnolin.widpic.logic.services.WidgetControlService;
import com.evnolin.widpic.util.AppLog;

class WidgetActionClickListener implements View.OnClickListener {
    final WidgetActionActivity activity;

    WidgetActionClickListener(WidgetActionActivity widgetActionActivity) {
        activity = widgetActionActivity;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(activity.nextButton)) {
            WidgetControlService service = activity.serviceRef.get();
            // serviceRef is weak and is emptied on disconnect, so a click before binding or after
            // losing the service does nothing.
            if (service != null) {
                service.requestNext(activity.widgetId);
            }
        } else if (v.equals(activity.prevButton)) {
            WidgetControlService service = activity.serviceRef.get();
            if (service != null) {
                service.requestPrevious(activity.widgetId);
            }
        } else if (v.equals(activity.settingsButton)) {
            Intent intent = new Intent(activity.getApplicationContext(), WidgetConfiguratorActivity.class);
            intent.putExtra("com.evnolin.widpic.extras.widgetid", activity.widgetId);
            // The reconfiguring flag is sent along with the widget id to
            // WidgetConfiguratorActivity.
            intent.putExtra("com.evnolin.widpic.extras.aflagreconfiguring", true);
            activity.startActivity(intent);
            // The action screen finishes so that the configurator takes its place.
            activity.finish();
        } else if (v.equals(activity.openButton)) {
            // A link that cannot be parsed or opened is logged instead of ending the activity.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(activity.contentItem.getMediaUrls().getLink()));
                activity.startActivity(intent);
            } catch (Exception e) {
                AppLog.errorWithThrowable(getClass().getName(), "startActivity Failed for item", e);
            }
        }
    }
}

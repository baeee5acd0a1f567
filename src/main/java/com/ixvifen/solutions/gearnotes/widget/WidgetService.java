/*
 * Supplies a WidgetRemoteViewsFactory for the list widget, built from the application context and
 * the intent that carries the widget id.
 */
package com.ixvifen.solutions.gearnotes.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import app.widget.config.WidgetRemoteViewsFactory;

public class WidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetRemoteViewsFactory(this.getApplicationContext(), intent);
    }

}

/*
 * Builds the note-list widget and routes its taps. onUpdate gives each widget a RemoteViews whose
 * list rows come from WidgetService, keyed by the widget id. The header opens WidgetConfigurator
 * for that widget. The newnote and newchecklist buttons open MainActivity with two distinct
 * actions. Taps on a list row come back to this provider as a broadcast, and onReceive turns each
 * one into an activity start for the tapped note. Every other action goes to the standard
 * AppWidgetProvider handling, which dispatches it to onUpdate.
 */
package com.ixvifen.solutions.gearnotes.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.ixvifen.solutions.gearnotes.MainActivity;
import com.ixvifen.solutions.gearnotes.R;

public class WidgetProvider extends AppWidgetProvider {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.ixvifen.solutions.gearnotes.started_from.action_click_widget_item")) {

			Bundle b = intent.getExtras();

			// The note id comes from the extras of the tapped row, merged into the template
			// broadcast set up in onUpdate.
			Long noteid = b.getLong("com.ixvifen.solutions.gearnotes.note_id");

			Intent openApp = new Intent(context, MainActivity.class);
			openApp.setAction("com.ixvifen.solutions.gearnotes.started_from.remote");
			openApp.putExtra("com.ixvifen.solutions.gearnotes.note_id", noteid);
			// NEW_TASK is required because the start comes from a receiver context, not from an
			// activity.
			openApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(openApp);

		} else {
			super.onReceive(context, intent);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
						 int[] appWidgetIds) {

		for (int i = 0; i < appWidgetIds.length; i++) {

			Intent startSettingsIntent = new Intent(Intent.ACTION_VIEW, null,
					context, WidgetConfigurator.class);
			startSettingsIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					appWidgetIds[i]);

			startSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The widget id serves as the request code, so each widget keeps its own settings
			// PendingIntent, and FLAG_UPDATE_CURRENT cannot replace another widget's id extra.
			PendingIntent pendingSettingsIntent = PendingIntent.getActivity(
					context, appWidgetIds[i], startSettingsIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			Intent openApp = new Intent(Intent.ACTION_VIEW, null, context, MainActivity.class);
			openApp.setAction("com.ixvifen.solutions.gearnotes.started_from.widget_icon");
			openApp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent openIntent = PendingIntent.getActivity(context, appWidgetIds[i], openApp, PendingIntent.FLAG_UPDATE_CURRENT);


			Intent openAppChecklist = new Intent(Intent.ACTION_VIEW, null, context, MainActivity.class);
			openAppChecklist.setAction("com.ixvifen.solutions.gearnotes.started_from.widget_icon_checklist");
			openAppChecklist.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			// This shares its request code with openIntent, but the differing action keeps the two
			// PendingIntents distinct.
			PendingIntent openIntentChecklist = PendingIntent.getActivity(context, appWidgetIds[i], openAppChecklist, PendingIntent.FLAG_UPDATE_CURRENT);


			Intent svcIntent = new Intent(context, WidgetService.class);
			svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
			// Putting the intent's own URI into its data makes intents for different widget ids
			// compare as unequal, so each widget gets its own RemoteViewsFactory rather than a
			// shared one.
			svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));

			RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.widget_layout);


			// The empty container is shown in place of the list while the list has no rows.
			remoteViews.setEmptyView(R.id.listwidget_list_view_id,R.id.empty_container);
			remoteViews.setTextViewText(R.id.widgetlogotitle, context.getString(R.string.app_name));
			remoteViews.setOnClickPendingIntent(R.id.newnote, openIntent);
			remoteViews.setOnClickPendingIntent(R.id.newchecklist, openIntentChecklist);
			remoteViews.setOnClickPendingIntent(R.id.widgetheaderarea, pendingSettingsIntent);
			remoteViews.setRemoteAdapter(appWidgetIds[i], R.id.listwidget_list_view_id,
					svcIntent);

			// click intent
			Intent clickIntent = new Intent(context, WidgetProvider.class);
			clickIntent.setAction("com.ixvifen.solutions.gearnotes.started_from.action_click_widget_item");
			clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
			clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
			// Request code 0 is shared by every widget, but the per-widget data set just above
			// keeps the broadcasts separate.
			PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context,
					0, clickIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setPendingIntentTemplate(R.id.listwidget_list_view_id,
					clickPendingIntent);

			appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
			// This makes the service's factory reload its rows, so list changes appear without
			// re-adding the widget.
			appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds[i], R.id.listwidget_list_view_id);
		}

		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}


}

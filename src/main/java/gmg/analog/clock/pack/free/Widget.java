/*
 * Backs a home-screen app widget that shows one of 74 layouts per widget instance and opens
 * WidgetConfig when tapped. updateAppWidget turns a position into a layout resource and the id of
 * the tappable view inside it. It saves both, plus the position, in the private "prefs"
 * SharedPreferences keyed by widget id, then pushes the views at once. onUpdate, run by the
 * system, reads those saved ids back for each widget and rebuilds the same views and click intent,
 * falling back to c0 when nothing is stored. The saved preferences are therefore the only state
 * carried from a configuration to later system refreshes.
 */
package gmg.analog.clock.pack.free;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

/**
 * The provider keeps no instance state; everything that must outlive one call is written to
 * SharedPreferences.
 */
public class Widget extends AppWidgetProvider {

	/**
	 * Key prefix for the saved layout resource id; the widget id is appended, so widget 17 uses
	 * the key layoutid17.
	 */
	static final String LAYOUTID = "layoutid";
	/**
	 * Key prefix for the id of the view, inside the saved layout, that receives the tap handler.
	 */
	static final String BUTTONID = "buttonid";
	/**
	 * Key prefix for the position passed to updateAppWidget, stored exactly as given even when it
	 * fell outside 0 to 73.
	 */
	static final String COUNT = "count";
	/**
	 * Name of the private preferences file that holds all three per-widget entries.
	 */
	static final String PREFS = "prefs";

	/**
	 * Applies a chosen position to one widget: picks the layout and the tappable view, persists
	 * them, and redraws immediately instead of waiting for onUpdate. Both ids come from the same
	 * case, so the view id always matches the layout that is inflated.
	 */
	static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
			int appWidgetId, int position) {
		int currentlayout;
		int currentid;
		
		
	// Positions 0 to 73 map one to one onto layout cN and view Analog_cN. Any other value, such as
	// -1 or 80, takes the default branch and shows c0.
	switch (position){ 
	case 0:
		currentlayout = R.layout.c0;
		currentid = R.id.Analog_c0;
		break;
	case 1:
		currentlayout = R.layout.c1;
		currentid = R.id.Analog_c1;
		break;
	case 2:
		currentlayout = R.layout.c2;
		currentid = R.id.Analog_c2;
		break;
	case 3:
		currentlayout = R.layout.c3;
		currentid = R.id.Analog_c3;
		break;
	case 4:
		currentlayout = R.layout.c4;
		currentid = R.id.Analog_c4;
		break;
	case 5:
		currentlayout = R.layout.c5;
		currentid = R.id.Analog_c5;
		break;
	case 6:
		currentlayout = R.layout.c6;
		currentid = R.id.Analog_c6;
		break;
	case 7:
		currentlayout = R.layout.c7;
		currentid = R.id.Analog_c7;
		break;
	case 8:
		currentlayout = R.layout.c8;
		currentid = R.id.Analog_c8;
		break;
	case 9:
		currentlayout = R.layout.c9;
		currentid = R.id.Analog_c9;
		break;
	case 10:
		currentlayout = R.layout.c10;
		currentid = R.id.Analog_c10;
		break;
	case 11:
		currentlayout = R.layout.c11;
		currentid = R.id.Analog_c11;
		break;
	case 12:
		currentlayout = R.layout.c12;
		currentid = R.id.Analog_c12;
		break;
	case 13:
		currentlayout = R.layout.c13;
		currentid = R.id.Analog_c13;
		break;
	case 14:
		currentlayout = R.layout.c14;
		currentid = R.id.Analog_c14;
		break;
	case 15:
		currentlayout = R.layout.c15;
		currentid = R.id.Analog_c15;
		break;
	case 16:
		currentlayout = R.layout.c16;
		currentid = R.id.Analog_c16;
		break;
	case 17:
		currentlayout = R.layout.c17;
		currentid = R.id.Analog_c17;
		break;
	case 18:
		currentlayout = R.layout.c18;
		currentid = R.id.Analog_c18;
		break;
	case 19:
		currentlayout = R.layout.c19;
		currentid = R.id.Analog_c19;
		break;
	case 20:
		currentlayout = R.layout.c20;
		currentid = R.id.Analog_c20;
		break;
	case 21:
		currentlayout = R.layout.c21;
		currentid = R.id.Analog_c21;
		break;
	case 22:
		currentlayout = R.layout.c22;
		currentid = R.id.Analog_c22;
		break;
	case 23:
		currentlayout = R.layout.c23;
		currentid = R.id.Analog_c23;
		break;
	case 24:
		currentlayout = R.layout.c24;
		currentid = R.id.Analog_c24;
		break;
	case 25:
		currentlayout = R.layout.c25;
		currentid = R.id.Analog_c25;
		break;
	case 26:
		currentlayout = R.layout.c26;
		currentid = R.id.Analog_c26;
		break;
	case 27:
		currentlayout = R.layout.c27;
		currentid = R.id.Analog_c27;
		break;
	case 28:
		currentlayout = R.layout.c28;
		currentid = R.id.Analog_c28;
		break;
	case 29:
		currentlayout = R.layout.c29;
		currentid = R.id.Analog_c29;
		break;
	case 30:
		currentlayout = R.layout.c30;
		currentid = R.id.Analog_c30;
		break;
	case 31:
		currentlayout = R.layout.c31;
		currentid = R.id.Analog_c31;
		break;
	case 32:
		currentlayout = R.layout.c32;
		currentid = R.id.Analog_c32;
		break;
	case 33:
		currentlayout = R.layout.c33;
		currentid = R.id.Analog_c33;
		break;
	case 34:
		currentlayout = R.layout.c34;
		currentid = R.id.Analog_c34;
		break;
	case 35:
		currentlayout = R.layout.c35;
		currentid = R.id.Analog_c35;
		break;
	case 36:
		currentlayout = R.layout.c36;
		currentid = R.id.Analog_c36;
		break;
	case 37:
		currentlayout = R.layout.c37;
		currentid = R.id.Analog_c37;
		break;
	case 38:
		currentlayout = R.layout.c38;
		currentid = R.id.Analog_c38;
		break;
	case 39:
		currentlayout = R.layout.c39;
		currentid = R.id.Analog_c39;
		break;
	case 40:
		currentlayout = R.layout.c40;
		currentid = R.id.Analog_c40;
		break;
	case 41:
		currentlayout = R.layout.c41;
		currentid = R.id.Analog_c41;
		break;
	case 42:
		currentlayout = R.layout.c42;
		currentid = R.id.Analog_c42;
		break;
	case 43:
		currentlayout = R.layout.c43;
		currentid = R.id.Analog_c43;
		break;
	case 44:
		currentlayout = R.layout.c44;
		currentid = R.id.Analog_c44;
		break;
	case 45:
		currentlayout = R.layout.c45;
		currentid = R.id.Analog_c45;
		break;
	case 46:
		currentlayout = R.layout.c46;
		currentid = R.id.Analog_c46;
		break;
	case 47:
		currentlayout = R.layout.c47;
		currentid = R.id.Analog_c47;
		break;
	case 48:
		currentlayout = R.layout.c48;
		currentid = R.id.Analog_c48;
		break;
	case 49:
		currentlayout = R.layout.c49;
		currentid = R.id.Analog_c49;
		break;
	case 50:
		currentlayout = R.layout.c50;
		currentid = R.id.Analog_c50;
		break;
	case 51:
		currentlayout = R.layout.c51;
		currentid = R.id.Analog_c51;
		break;
	case 52:
		currentlayout = R.layout.c52;
		currentid = R.id.Analog_c52;
		break;
	case 53:
		currentlayout = R.layout.c53;
		currentid = R.id.Analog_c53;
		break;
	case 54:
		currentlayout = R.layout.c54;
		currentid = R.id.Analog_c54;
		break;
	case 55:
		currentlayout = R.layout.c55;
		currentid = R.id.Analog_c55;
		break;
	case 56:
		currentlayout = R.layout.c56;
		currentid = R.id.Analog_c56;
		break;
	case 57:
		currentlayout = R.layout.c57;
		currentid = R.id.Analog_c57;
		break;
	case 58:
		currentlayout = R.layout.c58;
		currentid = R.id.Analog_c58;
		break;
	case 59:
		currentlayout = R.layout.c59;
		currentid = R.id.Analog_c59;
		break;
	case 60:
		currentlayout = R.layout.c60;
		currentid = R.id.Analog_c60;
		break;
	case 61:
		currentlayout = R.layout.c61;
		currentid = R.id.Analog_c61;
		break;
	case 62:
		currentlayout = R.layout.c62;
		currentid = R.id.Analog_c62;
		break;
	case 63:
		currentlayout = R.layout.c63;
		currentid = R.id.Analog_c63;
		break;
	case 64:
		currentlayout = R.layout.c64;
		currentid = R.id.Analog_c64;
		break;
	case 65:
		currentlayout = R.layout.c65;
		currentid = R.id.Analog_c65;
		break;
	case 66:
		currentlayout = R.layout.c66;
		currentid = R.id.Analog_c66;
		break;
	case 67:
		currentlayout = R.layout.c67;
		currentid = R.id.Analog_c67;
		break;
	case 68:
		currentlayout = R.layout.c68;
		currentid = R.id.Analog_c68;
		break;
	case 69:
		currentlayout = R.layout.c69;
		currentid = R.id.Analog_c69;
		break;
	case 70:
		currentlayout = R.layout.c70;
		currentid = R.id.Analog_c70;
		break;
	case 71:
		currentlayout = R.layout.c71;
		currentid = R.id.Analog_c71;
		break;
	case 72:
		currentlayout = R.layout.c72;
		currentid = R.id.Analog_c72;
		break;
	case 73:
		currentlayout = R.layout.c73;
		currentid = R.id.Analog_c73;
		break;
		// Gives out-of-range input a valid layout and view pair and keeps both locals definitely
		// assigned after the switch.
		default:
			currentlayout = R.layout.c0;
			currentid = R.id.Analog_c0;
			break;
	}
		

		// Saved before the views are built so that a later onUpdate, which only reads these keys,
		// redraws the same design.
		SharedPreferences settings = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(LAYOUTID + appWidgetId, currentlayout);
		editor.putInt(BUTTONID + appWidgetId, currentid);
		// The raw position is stored unchanged. For position 80 this key holds 80, while the
		// layout key holds c0.
		editor.putInt(COUNT + appWidgetId,position);
		// commit writes synchronously and returns only after the file is updated, so any onUpdate
		// that follows sees the new values.
		editor.commit();

		// Intent to launch the configuration activity
		Intent intent = new Intent(context, WidgetConfig.class);
		// The extra tells the configuration screen which widget was tapped. appWidgetId is also
		// the request code, so each widget gets its own PendingIntent, and FLAG_CANCEL_CURRENT
		// drops an older one with the same code so its extra is never stale.
		intent.putExtra("tempid", appWidgetId);

		// The pending intent that is used when the widget is clicked
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				appWidgetId, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// RemoteViews carries only the package name and layout id; the host inflates the layout
		// itself.
		RemoteViews views = new RemoteViews(context.getPackageName(),
				currentlayout);
		// Only the view with currentid launches the configuration screen when tapped.
		views.setOnClickPendingIntent(currentid, pendingIntent);

		// Commit the widget definition to the widget manager
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}

	/**
	 * Called by the system to refresh the given widgets. It has no position, only what
	 * updateAppWidget stored, and an empty id array changes nothing.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		System.out.println("update");
		SharedPreferences settings = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);

		final int N = appWidgetIds.length;
		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];
			// The c0 default matches the default branch of updateAppWidget, so an unconfigured
			// widget looks the same as one given an out-of-range position.
			int layoutid = settings.getInt(LAYOUTID + appWidgetId,
					R.layout.c0);
			int buttonid = settings.getInt(
BUTTONID + appWidgetId, R.id.Analog_c0);
			// Launch a new activity if a user clicks a button widget
			Intent intent = new Intent(context, WidgetConfig.class);
			// Built with the same request code and flags as in updateAppWidget, so each redraw
			// replaces this widget's earlier tap intent.
			intent.putExtra("tempid", appWidgetId);
			// Create a pending intent to start the activity on click
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					appWidgetId, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			RemoteViews views = new RemoteViews(context.getPackageName(),
					layoutid);
			// This dispatches the pending intent to the onClickPendingIntent
			// listener
			views.setOnClickPendingIntent(buttonid, pendingIntent);

			// Each widget is pushed inside the loop, so its views depend only on its own stored
			// keys.
			appWidgetManager.updateAppWidget(appWidgetId,
					views);
		}
	}

}

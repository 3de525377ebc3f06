/*
 * Supplies helpers that stand in for the Android system and the launcher under Robolectric, and
 * tests the widget providers with them. place installs the manifest's providers once, binds an id
 * and calls update. update creates the provider by class name and delivers APPWIDGET_UPDATE.
 * clock, face and tap then read or click the view the shadow manager holds for that id. State
 * lives in the shadow AppWidgetManager and the Widget.PREFS preferences, so place must come before
 * clock, face or tap for the same id.
 */
package gmg.analog.clock.pack.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	/**
	 * Plays the system and the launcher: installs the providers that the manifest declares, binds a
	 * new widget to one of them and has the system update it.
	 */
	static void place(Context context, int appWidgetId, Class<? extends AppWidgetProvider> provider)
			throws ReflectiveOperationException {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// Providers are added only while the list is empty, so later place calls in one test don't
		// add each receiver again.
		if (manager.getInstalledProviders().isEmpty()) {
			for (ResolveInfo receiver : context.getPackageManager().queryBroadcastReceivers(
					new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE), PackageManager.GET_META_DATA)) {
				// Only receivers whose meta-data names a provider resource count as widget
				// providers; Bundle.getInt gives 0 when the key is absent.
				if (receiver.activityInfo.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER) != 0) {
					AppWidgetProviderInfo info = new AppWidgetProviderInfo();
					info.provider = new ComponentName(context, receiver.activityInfo.name);
					shadowOf(manager).addInstalledProvider(info);
				}
			}
		}
		// The shadow refuses binding until it is told binding is allowed, as for a launcher
		// without that permission.
		shadowOf(manager).setAllowedToBindAppWidgets(true);
		manager.bindAppWidgetIdIfAllowed(appWidgetId, new ComponentName(context, provider));
		// The update has the provider build views for the new id, which clock, face and tap then
		// read.
		update(context, appWidgetId);
	}

	/**
	 * Sends APPWIDGET_UPDATE to the widget's provider as the system does: the receiver class that
	 * the manifest names gets the intent.
	 */
	static void update(Context context, int appWidgetId) throws ReflectiveOperationException {
		ComponentName provider = AppWidgetManager.getInstance(context).getAppWidgetInfo(appWidgetId).provider;
		// The provider is created reflectively from the bound class name, so update serves all
		// three providers without naming them.
		BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(provider.getClassName())
				.getDeclaredConstructor().newInstance();
		receiver.onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.setComponent(provider)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { appWidgetId }));
	}

	/** The clock that the home screen shows in the widget. */
	static View clock(Context context, int appWidgetId) {
		View shown = shadowOf(AppWidgetManager.getInstance(context)).getViewFor(appWidgetId);
		// The root of the shown layout must be the Widget view; its first child is the clock,
		// whose id tells the face.
		assertEquals(R.id.Widget, shown.getId());
		return ((ViewGroup) shown).getChildAt(0);
	}

	/** The face the widget shows, by its clock's id: Analog_cN for face N. */
	static String face(Context context, int appWidgetId) {
		// The entry name of the clock view's id, such as Analog_c5 for face 5, is how tests read
		// the face.
		return context.getResources().getResourceEntryName(clock(context, appWidgetId).getId());
	}

	/** Taps the clock and returns the activity intent that the tap started. */
	static Intent tap(Application application, int appWidgetId) {
		clock(application, appWidgetId).performClick();
		// getNextStartedActivity also removes the intent from the shadow's queue, so each tap's
		// intent is read exactly once.
		return shadowOf(application).getNextStartedActivity();
	}

	@Test
	public void placedWidgetsShowFaceZeroThenTheStoredFaceAndOpenWidgetConfig() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		Class<?>[] providers = { Widget.class, Widget_sma.class, Widget_lar.class };
		for (int id = 1; id <= 3; id++) {
			// Ids 1, 2 and 3 pair with the plain, small and large providers.
			place(application, id, providers[id - 1].asSubclass(AppWidgetProvider.class));
			assertEquals("Analog_c0", face(application, id));
			Intent started = tap(application, id);
			assertEquals(WidgetConfig.class.getName(), started.getComponent().getClassName());
			assertEquals(id, started.getIntExtra("tempid", -1));

			// 40 + id gives each widget a different face, 41 to 43, so a face carried over between
			// widgets would show.
			Widget.updateAppWidget(application, AppWidgetManager.getInstance(application), id, 40 + id);
			// A later system update must keep the stored face rather than reset it to 0.
			update(application, id);
			assertEquals("Analog_c" + (40 + id), face(application, id));
			assertEquals(id, tap(application, id).getIntExtra("tempid", -1));
			// Current platforms refuse a click intent without a mutability flag: none was made.
			assertNull(PendingIntent.getActivity(application, id, new Intent(application, WidgetConfig.class),
					PendingIntent.FLAG_NO_CREATE));
		}
	}

	@Test
	public void positionsOutsideTheFacesShowFaceZeroAndAreStoredAsGiven() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		AppWidgetManager manager = AppWidgetManager.getInstance(application);
		SharedPreferences settings = application.getSharedPreferences(Widget.PREFS, Context.MODE_PRIVATE);
		place(application, 1, Widget.class);
		place(application, 2, Widget_sma.class);
		Widget.updateAppWidget(application, manager, 1, 5);
		Widget_sma.updateAppWidget(application, manager, 2, 5);

		// 74 is one past the last face and -1 is one before the first.
		Widget.updateAppWidget(application, manager, 1, 74);
		Widget_sma.updateAppWidget(application, manager, 2, -1);
		assertEquals("Analog_c0", face(application, 1));
		assertEquals("Analog_c0", face(application, 2));
		// The stored value keeps the out-of-range number as given, even though the widget shows
		// face 0.
		assertEquals(74, settings.getInt(Widget.COUNT + 1, 0));
		assertEquals(-1, settings.getInt(Widget.COUNT + 2, 0));
	}
}

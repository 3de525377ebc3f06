/*
 * Drives WidgetTest's helpers end to end and prints each widget's provider and face instead of
 * asserting, so the output shows the state before and after one face change.
 */
package gmg.analog.clock.pack.free;

import android.app.Application;
import android.appwidget.AppWidgetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, playing the launcher's part: it places one widget of
 * each size, taps the small one and chooses a face in the WidgetConfig that the tap opens. Run it
 * with mvn -q test -Dtest=LauncherExample; its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherExample {

	@Test
	public void placeWidgetsAndChooseAFace() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		// Ids 1 to 3 go to the three providers in turn, and the first place call also installs
		// every provider the manifest declares.
		WidgetTest.place(application, 1, Widget.class);
		WidgetTest.place(application, 2, Widget_sma.class);
		WidgetTest.place(application, 3, Widget_lar.class);
		print(application, "placed");

		WidgetConfig config = Robolectric.buildActivity(WidgetConfig.class,
				WidgetTest.tap(application, 2)).setup().get();
		config.findViewById(R.id.btnNext).performClick();
		config.findViewById(R.id.btnNext).performClick();
		// Two Next clicks from face 0 reach face 2, which Set applies to widget 2 through its id.
		config.findViewById(R.id.btnSet).performClick();
		print(application, "after a tap on widget 2, Next, Next, Set");
	}

	static void print(Application application, String when) {
		AppWidgetManager manager = AppWidgetManager.getInstance(application);
		// The loop bounds match the three ids placed above.
		for (int id = 1; id <= 3; id++) {
			System.out.println(when + ": widget " + id + " ("
					+ manager.getAppWidgetInfo(id).provider.getShortClassName() + ") shows "
					+ WidgetTest.face(application, id));
		}
	}
}

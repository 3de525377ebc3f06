/*
 * Checks WidgetConfig as a user reaches it. Each test places a small widget, stores its face and
 * taps it, then runs the activity the tap started. It then drives the buttons and reads the title,
 * the preview or the stored state.
 */
package gmg.analog.clock.pack.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric supplies the application, the shadowed widget manager and the activity lifecycle
 * these tests rely on.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetConfigTest {

	/** Places a widget, gives it face, taps it and starts the WidgetConfig that the tap asked for. */
	static WidgetConfig open(Application application, int appWidgetId, int face)
			throws ReflectiveOperationException {
		WidgetTest.place(application, appWidgetId, Widget_sma.class);
		// The face is stored before the tap so that the activity opens on it, since onCreate reads
		// the face stored for the widget id.
		Widget.updateAppWidget(application, AppWidgetManager.getInstance(application), appWidgetId, face);
		// Building the activity from the tap's intent rather than a hand-made one carries the
		// tempid extra the widget's click really sends.
		return Robolectric.buildActivity(WidgetConfig.class, WidgetTest.tap(application, appWidgetId))
				.setup().get();
	}

	static String title(Activity config) {
		return ((TextView) config.findViewById(R.id.txtTitle)).getText().toString();
	}

	@Test
	public void aTapOpensTheWidgetsFaceAndNextThenSetAppliesTheFollowingOne() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		WidgetConfig config = open(application, 1, 5);
		assertEquals("Face 5", title(config));
		ImageView preview = config.findViewById(R.id.ivClock);
		// The preview is checked by the resource it was created from: face 5 maps to drawable c5.
		assertEquals(R.drawable.c5, shadowOf(preview.getDrawable()).getCreatedFromResId());

		config.findViewById(R.id.btnNext).performClick();
		config.findViewById(R.id.btnSet).performClick();
		// Next moves 5 to 6, and Set must change both the clock shown and the stored position.
		assertEquals("Analog_c6", WidgetTest.face(application, 1));
		assertEquals(6, application.getSharedPreferences(Widget.PREFS, Context.MODE_PRIVATE).getInt(Widget.COUNT + 1, 0));
		assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
		assertTrue(config.isFinishing());
		// A tap after Set still sends the same widget id, so the click intent survives the face
		// change.
		assertEquals(1, WidgetTest.tap(application, 1).getIntExtra("tempid", -1));
	}

	@Test
	public void nextAndPreviousWrapAtBothEnds() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		// 73 is the last of the 74 faces and 0 the first, the two ends where the modular steps
		// wrap.
		WidgetConfig last = open(application, 1, 73);
		last.findViewById(R.id.btnNext).performClick();
		assertEquals("Face 0", title(last));
		// A second widget id keeps the two activities from reading each other's stored face.
		WidgetConfig first = open(application, 2, 0);
		first.findViewById(R.id.btnPrevious).performClick();
		assertEquals("Face 73", title(first));
	}
}

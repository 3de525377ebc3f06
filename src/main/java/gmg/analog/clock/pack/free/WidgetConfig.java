/*
 * Lets the user pick a clock face for one widget. onCreate reads the widget id from the launching
 * intent and the face stored for that id. Next and Previous then move position around a ring of
 * FACES entries, and each move redraws the preview through showFace. Set hands the id and position
 * to Widget.updateAppWidget and finishes with RESULT_OK.
 */
package gmg.analog.clock.pack.free;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The screen a tap on a clock widget opens. It steps through the 74 faces, starting at the one the
 * widget shows now, and applies the chosen face to the widget whose id came as "tempid".
 */
public class WidgetConfig extends Activity {

	static final int FACES = 74;

	int appWidgetId;
	int position;
	ImageView ivClock;
	TextView txtTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clockselector);
		// If the intent carries no tempid, the id is INVALID_APPWIDGET_ID, and both the
		// stored-face lookup and Set use that id.
		appWidgetId = getIntent().getIntExtra("tempid", AppWidgetManager.INVALID_APPWIDGET_ID);
		// The face the widget has now, as updateAppWidget stored it; a widget never set shows face 0.
		position = getSharedPreferences(Widget.PREFS, Context.MODE_PRIVATE).getInt(Widget.COUNT + appWidgetId, 0);
		ivClock = findViewById(R.id.ivClock);
		txtTitle = findViewById(R.id.txtTitle);
		showFace();

		findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Wraps forward: from 73 the next face is (73 + 1) % 74 = 0.
				position = (position + 1) % FACES;
				showFace();
			}
		});
		findViewById(R.id.btnPrevious).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Adding FACES before subtracting keeps the dividend non-negative, because Java's
				// % keeps the dividend's sign: from 0 this gives (0 + 74 - 1) % 74 = 73, not -1.
				position = (position + FACES - 1) % FACES;
				showFace();
			}
		});
		findViewById(R.id.btnSet).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Context context = WidgetConfig.this;
				Widget.updateAppWidget(context, AppWidgetManager.getInstance(context), appWidgetId,
						position);
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	/** Shows the preview drawable cN of the current face and its number. */
	void showFace() {
		// The preview is found by name at run time rather than through an R constant, so position
		// 5 asks for the drawable named c5.
		ivClock.setImageResource(getResources().getIdentifier("c" + position, "drawable",
				getPackageName()));
		txtTitle.setText("Face " + position);
	}
}

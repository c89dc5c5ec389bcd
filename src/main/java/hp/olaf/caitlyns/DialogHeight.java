/*
 * Activity that edits the saved target height, kept as the string preference "targetheight".
 * onCreate inflates the layout and opens the default shared preferences. onResume fills the field
 * with the saved value, reads "distanceunit" to choose the unit label and attaches this activity
 * to both buttons. onClick checks the entry on OK, saves it and closes, while Cancel only closes.
 */
package hp.olaf.caitlyns;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import olaf.caitlyns.R;

	public class DialogHeight extends ActionBarActivity implements OnClickListener {
		
	    private SharedPreferences prefs;
	    /**
	     * Saved height as loaded in onResume; an empty field falls back to it on OK.
	     */
	    private String heightValue;
	    /**
	     * 1 selects feet; any other value shows metres, and the range check covers only 0 and 1.
	     */
	    private int distanceUnit;

	    
	    @Override
	    public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_ok:
			    String userInput = ((EditText) findViewById(R.id.height)).getText().toString();
			    if (userInput.length() == 0) userInput = heightValue;
			    try {
					float floatInput = Float.valueOf(userInput);
					
					// Out-of-range input, e.g. 0.05 with unit 0, shows the allowed range and
					// breaks out of the switch without saving or finishing, so the dialog stays
					// open for another try.
					if ((distanceUnit == 0 && (floatInput < 0.1f || floatInput > 1000.0f))
					|| (distanceUnit == 1 && (floatInput < 0.5f || floatInput > 3000.0f))) {
						String message;
						if (distanceUnit == 1) message = getString(R.string.dialog_range_distance)
								+ 0.5f + " - " + 3000.0f + " ft";
						else message = getString(R.string.dialog_range_distance)
								+ 0.1f + " - " + 1000.0f + " m";
						Toast.makeText(DialogHeight.this, message, Toast.LENGTH_SHORT).show();
					    break;
					}
				} catch (NumberFormatException ex) {
					// Unparsable text is replaced by the unit's default (5.6 ft or 1.7 m), which
					// is then saved in its place.
					if (distanceUnit == 1) userInput = "5.6";
					else userInput = "1.7";
					ex.printStackTrace();
				}
				Editor editor = prefs.edit();
			    editor.putString("targetheight", userInput);
			   	editor.commit();
			// No break after OK: a saved value falls through to finish(), closing the dialog;
			// Cancel reaches finish() directly.
			case R.id.button_cancel:
				finish();
			default:
				break;
			}
		}
		
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_height);
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    }

	    @Override
	    protected void onResume(){
			super.onResume();
			// The default "1.7" is shown when no height has been saved yet.
			heightValue = prefs.getString("targetheight", "1.7");
			((EditText) findViewById(R.id.height)).setText(heightValue);
			// The unit is stored as a string; Integer.valueOf throws if it is not an integer.
			distanceUnit = Integer.valueOf(prefs.getString("distanceunit", "0"));
			if (distanceUnit == 1) ((TextView) findViewById(R.id.unit)).setText(getText(R.string.dialog_unit_feet));
			else ((TextView) findViewById(R.id.unit)).setText(getText(R.string.dialog_unit_meter));
			Button btnOk = (Button) findViewById(R.id.button_ok);
			btnOk.setOnClickListener(this);
			Button btnCancel = (Button) findViewById(R.id.button_cancel);
			btnCancel.setOnClickListener(this);
		}
    
}

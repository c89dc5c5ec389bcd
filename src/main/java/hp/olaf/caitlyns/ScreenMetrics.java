package hp.olaf.caitlyns;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/**
 * Gets some information about the current screen that we are interested in.
 */
public final class ScreenMetrics {
	
	/**
	 * Read once when the object is created; every model check below is an exact, case-sensitive
	 * string match.
	 */
	private String deviceModel = android.os.Build.MODEL;
	private int state = -1;
	private int horizontalAngle = 0;
	private int verticalAngle = 0;
	private Context context;
	private float  density;

	/**
	 * density is the screen's dots per inch.
	 */
	public ScreenMetrics(Context context) {
		this.context = context;
		density = context.getResources().getDisplayMetrics().densityDpi;
	}
	
  public final float getDensity() { return density; }
  
  
  /**
   * Decides from the device model, the Android version, the screen density
   * and the screen size whether custom layouts are used.
   * 
   * @return  true for the first list of models, for Android API 11 to 13, and
   *          for other models on API 14 or later whose density is above 160
   *          or unset on an extra-large screen
   */
  final public boolean supportsCustomLayout() {
  	// Branch order matters: on API 11 to 13 this returns true even for models in the later lists,
  	// because the version check sits in this first condition.
  	if(	deviceModel.equals("GT-P6200") ||
  			deviceModel.equals("GT-P6210") ||
  			deviceModel.equals("A100") ||
  			deviceModel.equals("A101") ||
  			deviceModel.equals("LIFETAB_S786X") ||
  			deviceModel.equals("GT-B7510") ||
  			deviceModel.equals("GT-B7510L") ||
  			deviceModel.equals("GT-B5510") ||
  			deviceModel.equals("GT-B5510L") ||
  			deviceModel.equals("GT-B5512") ||
  			deviceModel.equals("U8350") ||
  			deviceModel.equals("VS890 4G") ||
  			(Build.VERSION.SDK_INT>=11 && Build.VERSION.SDK_INT<=13)) {
  		return true;
  	} else if(	deviceModel.equals("SM-T810") ||
  				deviceModel.equals("SM-T813") ||
  				deviceModel.equals("SM-T815") ||
  				deviceModel.equals("SM-T815N0") ||
  				deviceModel.equals("SM-T815Y") ||
  				deviceModel.equals("SM-P585N0") ||
  				deviceModel.equals("SM-T561") ||
  				deviceModel.equals("SM-T567V") ||
  				deviceModel.equals("SM-T320") ||
  				deviceModel.equals("SM-T321") ||
  				deviceModel.equals("SM-T325") ||
  				deviceModel.equals("SM-T700") ||
  				deviceModel.equals("SM-T705") ||
  				deviceModel.equals("SM-T705M") ||
  				deviceModel.equals("SM-T705Y") ||
  				deviceModel.equals("SC-03G") ||
  				deviceModel.equals("GT-N5100") ||
  				deviceModel.equals("GT-N5105") ||
  				deviceModel.equals("GT-N5110") ||
  				deviceModel.equals("GT-N5120") ||
  				deviceModel.equals("SHW-M500W") ||
  				deviceModel.equals("SM-T310") ||
  				deviceModel.equals("SM-T311") ||
  				deviceModel.equals("SM-T315") ||
  				deviceModel.equals("SM-T330") ||
  				deviceModel.equals("SM-T330NU") ||
  				deviceModel.equals("SM-T331") ||
  				deviceModel.equals("SM-T337V") ||
  				deviceModel.equals("SM-T710") ||
   				deviceModel.equals("SM-T715") ||
   				deviceModel.equals("SM-T715N0") ||
  				deviceModel.equals("GT-P6800") ||
  				deviceModel.equals("SC-01E")) {
  		return false;
  	} else if(	deviceModel.equals("LG-V500")) {
  		return false;
  	} else if(	deviceModel.equals("P01T_1") ||
  				deviceModel.equals("P01MA") ||
  				deviceModel.equals("Nexus 9")) {
  	  return false;
  	} else if( deviceModel.equals("PMT3408_4G")) {
  	  return false;
  	} else {
  		// Below API 14, any model not listed above always gets false.
  		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
  			// The mask keeps only the size bits of screenLayout, so only XLARGE counts here; LARGE
  			// screens are not treated as tablets.
  			boolean isTablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
  					Configuration.SCREENLAYOUT_SIZE_XLARGE;
  			// high density, or no density known on an extra-large screen
  			if(density>160 || (density<=0 && isTablet)) {
  				return true;
  			}
  		}
  		return false;
  	}
  }
  
  
  /**
  * Returns the horizontal camera angle in degrees, or 55 when none has been set.
  */
  public final int getHorizontalAngle() { 
  	// Zero means unset, so a negative angle is returned unchanged.
  	if(horizontalAngle==0)
  		return 55;
  	return horizontalAngle;
  }
  
  /**
   * Returns the vertical camera angle in degrees, or a default when none has been set:
   * 33 on extra-large screens, 35 otherwise.
   */
 final public int getVerticalAngle() {
  	// The default is worked out again from the configuration on every call.
  	if(verticalAngle==0) {
  		final boolean isTablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
 			 			Configuration.SCREENLAYOUT_SIZE_XLARGE;
     if(isTablet)
   	   	return 33;
   	 else
   		return 35;
  	}
  	return verticalAngle;
  }
  
  
  /**
   * Returns the current state.
   */
  public final int getState() { return state; }

}

/*
 * Draws a rangefinder overlay and turns a touch position into a distance to a target of known
 * size. In mode 0 the touch places two horizontal lines mirrored about the screen centre; in mode
 * 1 two vertical lines. The gap between the lines, the camera field-of-view angle and the target
 * size read from SmartDistance give the distance, which onDraw converts to a display unit.
 * setTarget must run before the first draw to fill the label and hint arrays, and setListener
 * before a tap on the target label. Sizes are measured lazily on the first draw and again after
 * reduceBottomInset.
 */
package hp.olaf.caitlyns;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import olaf.caitlyns.R;

/**
 * The view for showing distance information to the user.
 */
public final class DistanceView extends View implements OnTouchListener {
	
	private final Paint paint;
	private final Rect rect;
            
    /**
     * Last touch point; lines and masks sit at the same distance from the screen centre on both
     * sides of it.
     */
    private float centerX = 0.0f;
    private float centerY = 0.0f;
    /**
     * Gap in pixels between the two lines, recomputed on each touch.
     */
    private float horizontalSpan = 0.0f;
    private float verticalSpan = 0.0f;
    /**
     * Distance in the base unit of the selected system, metres or feet; onDraw scales it for
     * display.
     */
    private float distanceValue = 0.0f;
    private float targetHeightValue = 0.0f;
    private float targetWidthValue = 0.0f;
    private String distanceText = "0.0";
    private String targetText = "";
    private String distanceUnitLabel;
    private String unitSuffix;
    private Path path;
    private Bitmap crossBitmap;
    private int mode = 0;	// 0 for Fixed Height Mode, 1 for Fixed Width Mode
    /**
     * Index into the hint arrays: 0 before any touch, 1 after a press, 2 after a release; move
     * events leave it unchanged.
     */
    private int touchState = 0;
    /**
     * Canvas sides sorted by length, so all drawing treats the view as landscape.
     */
    private int longSide;
    private int shortSide;
    /**
     * Action bar height at the top and ad height at the bottom, both kept clear of the masks and
     * text.
     */
    private int topInset = 0;
    private int bottomInset = 0;
    private float margin;
    private boolean needsLayout = true;
    /**
     * Pixels per millimetre from the vertical dpi (25.4 mm per inch); e.g. ydpi 254 gives 10.
     * onDraw replaces it when a device width is known.
     */
    private float dotsPerMm = getContext().getResources().getDisplayMetrics().ydpi / 25.4f;
    /**
     * Three hint lines each, indexed by touchState.
     */
    private String[] primaryMessages;
    private String[] secondaryMessages;
            
    private final int maskColor;
    private final int whiteColor;
    private final int blackColor;
    private final int greenColor;
	private final int orangeColor;
	
	private Context context;
	private SelectionListener listener;

    
	/**
	 * Loads the colors and the cross bitmap once and registers the view as its own touch listener.
	 */
	public DistanceView(Context context, AttributeSet attrs) {
    	super(context, attrs);
        this.context = context;
    	paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    rect = new Rect();
	    path = new Path();
	    Resources resources = getResources();
	    maskColor = resources.getColor(R.color.mask_color);
	    whiteColor = resources.getColor(R.color.white_color);
	    blackColor = resources.getColor(R.color.black_color);
	    greenColor = resources.getColor(R.color.green_color);
	    orangeColor = resources.getColor(R.color.orange_color);
	    crossBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cross_compass);
	    primaryMessages = new String[3];
	    secondaryMessages = new String[3];
	    setOnTouchListener(this);
	    setFocusable(true);
    }

    /**
     * Int division before the float store: longSide 1281 gives centerX 640. Resetting both to
     * centre makes the arrows disappear; postInvalidate may be called off the UI thread.
     */
    protected final void recenter() {
    	centerX = longSide / 2;
	    centerY = shortSide / 2;
	    postInvalidate();
    }

    /**
     * Resets the shown distance to 0 and rebuilds the target label and hints. These two values are
     * only shown in the label; onTouch reads SmartDistance.targetHeight and targetWidth. A mode
     * other than 0 or 1 leaves the label and the first hints unchanged.
     */
    final void setTarget(final float targetHeight, final float targetWidth, final int mode) {
        targetHeightValue = targetHeight;
        targetWidthValue = targetWidth;
        this.mode = mode;
        distanceValue = 0.0f;
        distanceText = AppUtils.oneDecimalFormat.format(distanceValue);
        // Even units are metre-based, odd units feet-based.
        if (SmartDistance.distanceUnit % 2 == 0) unitSuffix = " (m)";
        else unitSuffix = " (ft)";
        if (this.mode == 0) {
	        targetText = context.getString(R.string.target_height) + AppUtils.oneDecimalFormat.format(targetHeightValue) + unitSuffix;
    		primaryMessages[0] = context.getString(R.string.view_msg01_height);
	    	secondaryMessages[0] = context.getString(R.string.view_msg02_height);
        } else if (this.mode == 1) {
	        targetText = context.getString(R.string.target_width) + AppUtils.oneDecimalFormat.format(targetWidthValue) + unitSuffix;
    		primaryMessages[0] = context.getString(R.string.view_msg01_width);
	    	secondaryMessages[0] = context.getString(R.string.view_msg02_width);
        }
	    primaryMessages[1] = context.getString(R.string.view_msg11_distance);
		secondaryMessages[1] = context.getString(R.string.view_msg12_distance);
		primaryMessages[2] = context.getString(R.string.view_msg21_distance);
		secondaryMessages[2] = context.getString(R.string.view_msg22_distance);
	}

    protected final void setListener(final SelectionListener selectionListener) {
    	listener = selectionListener;
    }

    /**
     * onDraw recomputes bottomInset only when it is 0, so this reduced value survives the
     * relayout; if called before the first draw, 0 stays 0 and the full ad height is fetched.
     */
    protected final void reduceBottomInset() {
    	bottomInset /= 3;
	    needsLayout = true;
	    postInvalidate();
    }


    @Override
    public final void onDraw(final Canvas canvas) {
		// Runs on the first draw and after reduceBottomInset; the sizes are cached in fields for
		// the draws that follow.
		if (needsLayout) {
			longSide = Math.max(canvas.getWidth(), canvas.getHeight());
			shortSide = Math.min(canvas.getWidth(), canvas.getHeight());
	        
			topInset = AppUtils.getActionBarHeight(context);
	        
			// When SmartDistance.deviceWidth exceeds 1, the long side in pixels divided by it
			// replaces the dpi-based estimate.
			if (SmartDistance.deviceWidth > 1.0f) dotsPerMm = Math.max(longSide, shortSide) / SmartDistance.deviceWidth;
			
			// Only filled when 0, so a value cut by reduceBottomInset is kept; without a network
			// the ad height is cut to a third.
			if (bottomInset == 0) {
				bottomInset = AppUtils.getAdHeight(context);
				if (!AppUtils.isNetworkAvailable(context)) bottomInset /= 3;
			}
	        
			// Int division: shortSide 1080 gives a margin of 60 and a centre of 540.
			margin = shortSide / 18;
			centerX = longSide / 2;
			centerY = shortSide / 2;
			needsLayout = false;
		}
         
		paint.setColor(maskColor);
		// Height mode masks above the upper line and below the lower one between the side margins,
		// plus both margin strips. Example: shortSide 1080, centerY 700: lines at 540 - 160 = 380
		// and 700, so a touch above or below centre gives the same band.
		if (mode == 0) {
			rect.set((int) margin,
					0,
					(int) (longSide - margin),
					(int) (shortSide / 2 - Math.abs(shortSide / 2 - centerY)));
			canvas.drawRect(rect, paint);
			rect.set((int) margin,
					(int) (shortSide / 2 + Math.abs(shortSide / 2 - centerY)),
					(int) (longSide - margin),
					shortSide);
			canvas.drawRect(rect, paint);
			rect.set(0,
					0,
					(int) (margin),
					shortSide);
			canvas.drawRect(rect, paint);
			rect.set((int) (longSide - margin),
					0,
					longSide,
					shortSide);
			canvas.drawRect(rect, paint);
		} else if (mode == 1) {
			// Width mode masks left and right of the two lines, between a top band of height
			// max(0.45 * topInset + shortSide / 11, topInset) and a bottom band starting at
			// shortSide * 22 / 25 - bottomInset. Example: shortSide 1080, topInset 168 gives 173,
			// and the bottom edge is 950 minus the ad height.
			rect.set(0,
					(int) Math.max(topInset * 0.45f + shortSide / 11.0f, topInset),
					(int) (longSide / 2 - Math.abs(longSide / 2 - centerX)),
					(int) (shortSide * 22 / 25 - bottomInset));
			canvas.drawRect(rect, paint);
			rect.set((int) (longSide / 2 + Math.abs(longSide / 2 - centerX)),
					(int) Math.max(topInset * 0.45f + shortSide / 11.0f, topInset),
					longSide,
					(int) (shortSide * 22 / 25 - bottomInset));
			canvas.drawRect(rect, paint);
			rect.set(0,
					0,
					longSide,
					(int) Math.max(topInset * 0.45f + shortSide / 11.0f, topInset));
			canvas.drawRect(rect, paint);
			rect.set(0,
					(int) (shortSide * 22 / 25 - bottomInset),
					longSide,
					shortSide);
			canvas.drawRect(rect, paint);
		}
         
		paint.setColor(greenColor);
		paint.setStyle(Style.STROKE);
		// Three rings around the touch point; with shortSide 1080 their radii are 30, 60 and 90
		// px.
		canvas.drawCircle(centerX, centerY, shortSide / 36, paint);
		canvas.drawCircle(centerX, centerY, shortSide / 18, paint);
		canvas.drawCircle(centerX, centerY, shortSide / 12, paint);
		paint.setStrokeWidth(2);
		paint.setStyle(Style.FILL);
		// The cross bitmap stays at the screen centre, not at the touch point.
		canvas.drawBitmap(crossBitmap, (longSide - crossBitmap.getWidth()) / 2, (shortSide - crossBitmap.getHeight()) / 2, paint);
         
		if (mode == 0) {
			canvas.drawLine(0,
					shortSide / 2 - Math.abs(shortSide / 2 - centerY),
					longSide,
					shortSide / 2 - Math.abs(shortSide / 2 - centerY),
					paint);
			canvas.drawLine(0,
					shortSide / 2 + Math.abs(shortSide / 2 - centerY),
					longSide,
					shortSide / 2 + Math.abs(shortSide / 2 - centerY),
					paint);
			// Double-headed vertical arrow at each side margin spanning the two lines, with heads
			// 1.5 mm deep and a shaft 1.4 mm wide. It is hidden while centerX still holds the
			// centre value set by the layout pass or recenter.
			if (centerX != longSide / 2) {
				path.reset();
				path.moveTo(margin,
							shortSide / 2 - Math.abs(shortSide / 2 - centerY));
				path.lineTo(margin + 1.5f * dotsPerMm,
							shortSide / 2 - Math.abs(shortSide / 2 - centerY) + 1.5f * dotsPerMm);
				path.lineTo(margin + 0.7f * dotsPerMm,
							shortSide / 2 - Math.abs(shortSide / 2 - centerY) + 1.5f * dotsPerMm);
				path.lineTo(margin + 0.7f * dotsPerMm,
							shortSide / 2 + Math.abs(shortSide / 2 - centerY) - 1.5f * dotsPerMm);
				path.lineTo(margin + 1.5f * dotsPerMm,
							shortSide / 2 + Math.abs(shortSide / 2 - centerY) - 1.5f * dotsPerMm);
				path.lineTo(margin,
							shortSide / 2 + Math.abs(shortSide / 2 - centerY));
				path.lineTo(margin - 1.5f * dotsPerMm,
							shortSide / 2 + Math.abs(shortSide / 2 - centerY) - 1.5f * dotsPerMm);
				path.lineTo(margin - 0.7f * dotsPerMm,
							shortSide / 2 + Math.abs(shortSide / 2 - centerY) - 1.5f * dotsPerMm);
				path.lineTo(margin - 0.7f * dotsPerMm,
							shortSide / 2 - Math.abs(shortSide / 2 - centerY) + 1.5f * dotsPerMm);
				path.lineTo(margin - 1.5f * dotsPerMm,
							shortSide / 2 - Math.abs(shortSide / 2 - centerY) + 1.5f * dotsPerMm);
				path.lineTo(margin,
							shortSide / 2 - Math.abs(shortSide / 2 - centerY));
				canvas.drawPath(path, paint);
				path.reset();
				path.moveTo(longSide - margin,
							shortSide / 2 - Math.abs(shortSide / 2 - centerY));
				path.lineTo(longSide - margin + 1.5f * dotsPerMm,
							shortSide / 2 - Math.abs(shortSide / 2 - centerY) + 1.5f * dotsPerMm);
				path.lineTo(longSide - margin + 0.7f * dotsPerMm,
							shortSide / 2 - Math.abs(shortSide / 2 - centerY) + 1.5f * dotsPerMm);
				path.lineTo(longSide - margin + 0.7f * dotsPerMm,
							shortSide / 2 + Math.abs(shortSide / 2 - centerY) - 1.5f * dotsPerMm);
				path.lineTo(longSide - margin + 1.5f * dotsPerMm,
							shortSide / 2 + Math.abs(shortSide / 2 - centerY) - 1.5f * dotsPerMm);
				path.lineTo(longSide - margin,
							shortSide / 2 + Math.abs(shortSide / 2 - centerY));
				path.lineTo(longSide - margin - 1.5f * dotsPerMm,
							shortSide / 2 + Math.abs(shortSide / 2 - centerY) - 1.5f * dotsPerMm);
				path.lineTo(longSide - margin - 0.7f * dotsPerMm,
							shortSide / 2 + Math.abs(shortSide / 2 - centerY) - 1.5f * dotsPerMm);
				path.lineTo(longSide - margin - 0.7f * dotsPerMm,
							shortSide / 2 - Math.abs(shortSide / 2 - centerY) + 1.5f * dotsPerMm);
				path.lineTo(longSide - margin - 1.5f * dotsPerMm,
							shortSide / 2 - Math.abs(shortSide / 2 - centerY) + 1.5f * dotsPerMm);
				path.lineTo(longSide - margin,
							shortSide / 2 - Math.abs(shortSide / 2 - centerY));
				canvas.drawPath(path, paint);
			}
		} else {
			canvas.drawLine(longSide / 2 - Math.abs(longSide / 2 - centerX),
					0,
					longSide / 2 - Math.abs(longSide / 2 - centerX),
					shortSide, 
					paint);
			canvas.drawLine(longSide / 2 + Math.abs(longSide / 2 - centerX),
					0,
					longSide / 2 + Math.abs(longSide / 2 - centerX),
					shortSide,
					paint);
			 
			// Horizontal double arrow between the two lines, drawn shortSide / 8 below centre,
			// hidden while centerY is still at centre.
			if (centerY != shortSide / 2) {
				path.reset();
				path.moveTo(longSide / 2 - Math.abs(longSide / 2 - centerX),
							shortSide / 2 + shortSide / 8);
				path.lineTo(longSide / 2 - Math.abs(longSide / 2 - centerX) + 1.5f * dotsPerMm,
							shortSide / 2 - 1.5f * dotsPerMm + shortSide / 8);
				path.lineTo(longSide / 2 - Math.abs(longSide / 2 - centerX) + 1.5f * dotsPerMm,
							shortSide / 2 - 0.7f * dotsPerMm + shortSide / 8);
				path.lineTo(longSide / 2 + Math.abs(longSide / 2 - centerX) - 1.5f * dotsPerMm,
							shortSide / 2 - 0.7f * dotsPerMm + shortSide / 8);
				path.lineTo(longSide / 2 + Math.abs(longSide / 2 - centerX) - 1.5f * dotsPerMm,
							shortSide / 2 - 1.5f * dotsPerMm + shortSide / 8);
				path.lineTo(longSide / 2 + Math.abs(longSide / 2 - centerX),
							shortSide / 2 + shortSide / 8);
				path.lineTo(longSide / 2 + Math.abs(longSide / 2 - centerX) - 1.5f * dotsPerMm,
							shortSide / 2 + 1.5f * dotsPerMm + shortSide / 8);
				path.lineTo(longSide / 2 + Math.abs(longSide / 2 - centerX) - 1.5f * dotsPerMm,
							shortSide / 2 + 0.7f * dotsPerMm + shortSide / 8);
				path.lineTo(longSide / 2 - Math.abs(longSide / 2 - centerX) + 1.5f * dotsPerMm,
							shortSide / 2 + 0.7f * dotsPerMm + shortSide / 8);
				path.lineTo(longSide / 2 - Math.abs(longSide / 2 - centerX) + 1.5f * dotsPerMm,
							shortSide / 2 + 1.5f * dotsPerMm + shortSide / 8);
				path.lineTo(longSide / 2 - Math.abs(longSide / 2 - centerX),
							shortSide / 2 + shortSide / 8);
				canvas.drawPath(path, paint);
			}
		}
		 
		paint.setStrokeWidth(1);
		// Each draw converts afresh from distanceValue, so the scaling never compounds. Even
		// units: 0 switches to km from 500 m; other even units use nautical miles (1852 m), e.g.
		// 926 m is 0.50 Nm.
		if (SmartDistance.distanceUnit % 2 == 0) {
			if (distanceValue >= 500.0f) {
				if (SmartDistance.distanceUnit == 0) {
					distanceText = AppUtils.twoDecimalFormat.format(distanceValue / 1000.0f);
					distanceUnitLabel = " km";
				} else {
					distanceText = AppUtils.twoDecimalFormat.format(distanceValue / 1000.0f / 1.852f);
					distanceUnitLabel = " Nm";
				}
			} else distanceUnitLabel = " m";
		} else {
			// Feet systems: from 2640 ft, unit 1 shows miles (7920 ft is 1.50 mile) and other odd
			// units nautical miles; from 30 ft, yards (90 ft is 30.0 yd); below that, feet.
			if (distanceValue >= 2640.0f) {
				if (SmartDistance.distanceUnit == 1) {
					distanceText = AppUtils.twoDecimalFormat.format(distanceValue / 5280.0f);
	    			distanceUnitLabel = " mile";
	    		} else {
	    			distanceText = AppUtils.twoDecimalFormat.format(distanceValue / 5280.0f / 1.150f);
	    			distanceUnitLabel = " Nm";
	    		}
			} else if (distanceValue >= 30.0f) {
				distanceText = AppUtils.oneDecimalFormat.format(distanceValue / 3.0f);
    			distanceUnitLabel = " yd";
			} else distanceUnitLabel = " ft";
		}
		
		// Label and value are drawn in white fill, then again as a black stroke at the same spots,
		// giving outlined text. The label ends at the horizontal centre and the value starts
		// there.
		paint.setColor(whiteColor);
		paint.setTextSize(shortSide / 12.0f);
	    canvas.drawText(context.getString(R.string.target_distance),
	    		longSide / 2 - paint.measureText(context.getString(R.string.target_distance)),
	    		shortSide / 13.0f + 0.35f * topInset,
	    		paint);
	    paint.setTextSize(shortSide / 8.0f);
	    canvas.drawText(distanceText + distanceUnitLabel,
	    		longSide / 2,
	    		shortSide / 11.0f + 0.35f * topInset,
	    		paint);
	    paint.setStyle(Style.STROKE);
	    paint.setColor(blackColor);
	    paint.setTextSize(shortSide / 12.0f);
	    canvas.drawText(context.getString(R.string.target_distance),
	    		longSide / 2 - paint.measureText(context.getString(R.string.target_distance)),
	    		shortSide / 13.0f + 0.35f * topInset,
	    		paint);
	    paint.setTextSize(shortSide / 8.0f);
	    canvas.drawText(distanceText + distanceUnitLabel,
	    		longSide / 2,
	    		shortSide / 11.0f + 0.35f * topInset,
	    		paint);
	    paint.setStyle(Style.FILL);
	    paint.setColor(whiteColor);
	    paint.setTextSize(shortSide / 17.0f);
	    // (bottomInset << 1) / 3 is two thirds of the ad height; e.g. 90 lifts the target label by
	    // 60 px.
	    canvas.drawText(targetText,
	    		margin,
	    		shortSide * 11 / 12 - (bottomInset << 1) / 3,
	    		paint);
	    // Hints are right-aligned at the margin and change with touchState.
	    if (SmartDistance.isExplain) {
    		paint.setColor(orangeColor);
    		paint.setTextSize(shortSide / 21.0f);
    		canvas.drawText(primaryMessages[touchState],
    				longSide - margin - paint.measureText(primaryMessages[touchState]),
    				shortSide * 8 / 9 - (bottomInset << 1) / 3,
    				paint);
    		canvas.drawText(secondaryMessages[touchState],
    				longSide - margin - paint.measureText(secondaryMessages[touchState]),
    				shortSide * 17 / 18 - (bottomInset << 1) / 3,
    				paint);
    	}
	 }

    @Override
	public final boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		if (x > margin && x < longSide / 3
				&& y > shortSide * 8 / 9 - bottomInset
				&& y < shortSide * 17 / 18 - (bottomInset << 1) / 3) {
			if (action == MotionEvent.ACTION_DOWN) {
				listener.onSelect(0);
				context.startActivity(new Intent(context, mode == 0 ? DialogHeight.class : DialogWidth.class));
			}
		} else {
			// Move events keep the current touchState.
			if (action == MotionEvent.ACTION_DOWN) touchState = 1;
			else if (action == MotionEvent.ACTION_UP) touchState = 2;
			centerX = x;
			centerY = y;
			// Spans are twice the offset from centre plus 1 px, so they are never zero; centerY
			// 700 with shortSide 1080 gives 321.
			horizontalSpan = Math.abs(centerX - longSide / 2) * 2 + 1;
			verticalSpan = Math.abs(centerY - shortSide / 2) * 2 + 1;
			if (mode == 0) {
				// Pinhole model: the lines cover span / shortSide of the frame, and the frame
				// covers 2 d tan(fov / 2) at distance d. Example: height 1.7, shortSide 1080, span
				// 321, angle 45°: 1836 / (321 * 0.828) = 6.9.
				distanceValue = (float) (SmartDistance.targetHeight * shortSide / (verticalSpan * (2 * Math.tan(Math.toRadians(SmartDistance.vCameraAngle / 2)))));
			} else {
				// Same formula across the frame width, using the long side and the horizontal
				// camera angle.
				distanceValue = (float) (SmartDistance.targetWidth * longSide / (horizontalSpan * (2 * Math.tan(Math.toRadians(SmartDistance.hCameraAngle / 2)))));
			}
			// Raw one-decimal text; onDraw may rewrite it in a larger unit.
			distanceText = AppUtils.oneDecimalFormat.format(distanceValue);
	    	postInvalidate();
		}
		// Returning true consumes the event, so the view keeps receiving the move and up events
		// after a press.
		return true;
	}
        
}

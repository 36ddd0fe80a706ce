/*
 * Android application object for the spreadsheet: it measures character width with a Paint set to
 * the default cell font size, and it reports the external storage root as both default
 * directories.
 */
package com.tf.thinkdroid.calc;

import android.graphics.Paint;
import android.os.Environment;

import com.tf.spreadsheet.doc.CVApplication;
import com.tf.cvcalc.base.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;

public class AndroidCalcApplication extends CVApplication {

    private Paint defaultPaint = new Paint();

    private Paint measurerPaint = new Paint();

    public AndroidCalcApplication(String documentTitle ) {
        super(documentTitle);

        float panelFontSize = CellFont.calcScrFontSize(CellFontMgr.INIT_FONT_SIZE, 1f );
        defaultPaint.setAntiAlias(true);
        defaultPaint.setTextSize(panelFontSize);
    }

    @Override
    public double getAverageCharacterWidth( CellFont font ) {
        // Averages the measured width of the ten digits and rounds half up through the short cast,
        // so a measured 75.0 pixels gives 7.5 per character and then 8.
        float cwidth = defaultPaint.measureText("0123456789");
        cwidth = cwidth / "0123456789".length();

        return (short)(cwidth + 0.5f);
    }
    
	@Override
	public String getDefaultDirectory() {
		return getDefaultWorkDirectory();
	}
	
    @Override
    public String getDefaultWorkDirectory() {
    	return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}

/*
 * Hosts the scribble pad. onCreate registers one action object per id, then builds a vertical
 * layout with the pad filling the space above a touch toolbar whose buttons use the same ids. The
 * toolbar's color selections start from the pad's drawDummy colors and are reset by updateToolbars
 * when the pad reports a selected shape with other colors. finish closes at once only when the pad
 * holds no shapes; otherwise it runs the exit action, and superFinish stays public so the real
 * close can be made without that check.
 */
package com.tf.thinkdroid.scribblepad;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.util.DependencyInjector;
import com.tf.thinkdroid.common.widget.TouchToolbars;
import com.tf.thinkdroid.scribblepad.action.Delete;
import com.tf.thinkdroid.scribblepad.action.Done;
import com.tf.thinkdroid.scribblepad.action.Exit;
import com.tf.thinkdroid.scribblepad.action.FillColor;
import com.tf.thinkdroid.scribblepad.action.Fullscreen;
import com.tf.thinkdroid.scribblepad.action.LineColor;
import com.tf.thinkdroid.scribblepad.action.SwitchInputMode;
import com.tf.thinkdroid.sg.R;

public class ScribblePadActivity extends ActionFrameWorkActivity {
    /**
     * Intent extras giving the pad size in pixels; a missing or non-positive value falls back to
     * three times the screen size.
     */
    static final String EXTRA_CANVAS_WIDTH = "canvas.width";
    static final String EXTRA_CANVAS_HEIGHT = "canvas.height";

    private ScribblePad mPad;

    /**
     * Adds the done, fill color, line color, delete and input-mode buttons in that order.
     */
    private TouchToolbars createToolBars(ScribblePad pad) {
        TouchToolbars toolBars = new TouchToolbars(this);
        Resources res = getResources();

        String label = res.getString(R.string.label_done);
        toolBars.addIconButton(R.id.scribblepad_action_done, label, res.getDrawable(R.drawable.scribble_pad_done));

        label = res.getString(R.string.label_fill_color);
        toolBars.addColorButton(R.id.scribblepad_action_fill_color, label, res.getDrawable(R.drawable.scribble_pad_fill_color), true,
                true, false);

        label = res.getString(R.string.label_line_color);
        toolBars.addColorButton(R.id.scribblepad_action_line_color, label, res.getDrawable(R.drawable.scribble_pad_line_color), true,
                true, false);

        label = res.getString(R.string.label_delete);
        toolBars.addIconButton(R.id.scribblepad_action_delete, label, res.getDrawable(R.drawable.scribble_pad_delete));

        // The mode button starts labelled for switching to pan, which fits the handler starting in
        // drawing mode.
        label = res.getString(R.string.label_switch_to_pan_mode);
        toolBars.addIconButton(R.id.scribblepad_action_switch_input_mode, label, res.getDrawable(R.drawable.scribble_pad_pan));

        // Preselects the colors from drawDummy and maps a null color to 0, the same rule
        // updateToolbars and checkSelectedShapeChanged use.
        Integer color = pad.drawDummy.getFillColor();
        if (color == null) color = 0;
        toolBars.setSelected(R.id.scribblepad_action_fill_color, color);

        color = pad.drawDummy.getLineColor();
        if (color == null) color = 0;
        toolBars.setSelected(R.id.scribblepad_action_line_color, color);
        
        return toolBars;
    }

    private void createUI() {
        Intent intent = getIntent();
        // For example, with no extras on a 480 by 800 screen the pad requests 1440 by 2400, and
        // ScribblePad then caps each side at 4096.
        int width = intent.getIntExtra(EXTRA_CANVAS_WIDTH, 0);
        int height = intent.getIntExtra(EXTRA_CANVAS_HEIGHT, 0);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (width <= 0) {
            width = dm.widthPixels * 3;
        }
        if (height <= 0) {
            height = dm.heightPixels * 3;
        }

        ScribblePad pad = new ScribblePad(this, width, height);
        TouchToolbars ttb = createToolBars(pad);
        setTouchToolbars(ttb);

        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        // Weight 1 gives the pad the height left over after the toolbar takes its wrapped height.
        ll.addView(pad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1));
        ll.addView(ttb, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(ll);

        // Set only once the UI is built, so getScribblePad returns null before that.
        mPad = pad;
    }

    /**
     * Registers one action per id; fullscreen is registered even though onCreateOptionsMenu
     * removes its menu item.
     */
    private void initializeActionMap() {
        putAction(R.id.scribblepad_action_fullscreen, new Fullscreen(this, R.id.scribblepad_action_fullscreen));
        putAction(R.id.scribblepad_action_fill_color, new FillColor(this, R.id.scribblepad_action_fill_color));
        putAction(R.id.scribblepad_action_line_color, new LineColor(this, R.id.scribblepad_action_line_color));
        putAction(R.id.scribblepad_action_delete, new Delete(this, R.id.scribblepad_action_delete));
        putAction(R.id.scribblepad_action_switch_input_mode, new SwitchInputMode(this, R.id.scribblepad_action_switch_input_mode));
        putAction(R.id.scribblepad_action_done, new Done(this, R.id.scribblepad_action_done));
        putAction(R.id.scribblepad_action_exit, new Exit(this, R.id.scribblepad_action_exit));
    }

    @Override
    public void finish() {
        // An empty pad closes at once; otherwise closing goes to the exit action, called with a
        // null argument.
        if (mPad.isEmpty()) {
            superFinish();
        } else {
            getAction(R.id.scribblepad_action_exit).action(null);
        }
    }

    public ScribblePad getScribblePad() {
        return mPad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pad's tracker sizes its handles by TFConfiguration.DPI, which needs the toolkit.
        DependencyInjector.ensureInit(this);

        initializeActionMap();

        createUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_scribble_pad, menu);
        // Drops the fullscreen entry from the inflated menu and keeps the rest.
        menu.removeItem(R.id.scribblepad_action_fullscreen);
        return true;
    }

    public void superFinish() {
        super.finish();
    }
    
    /**
     * Called from ScribblePad when the selected shape's colors differ from drawDummy. It does
     * nothing while no toolbar is set and maps null colors to 0.
     */
    public void updateToolbars(Integer fc, Integer lc) {
        TouchToolbars tb = getTouchToolbars(); 
        if( tb != null ){
            if( fc == null ) fc = 0;
            if( lc == null ) lc = 0;
            tb.setSelected(R.id.scribblepad_action_fill_color, fc);
            tb.setSelected(R.id.scribblepad_action_line_color, lc);
        }
    }
}

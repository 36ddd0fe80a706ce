/*
 * Start screen shown in the first tab of the tabbed manager. It inflates the home layout, hides
 * one branding view, and wires an options menu whose actions are delegated to the ManagerActivity
 * base class (full-screen toggling, preferences, update, about).
 */
package com.tf.thinkdroid.manager;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.tf.thinkdroid.sg.R;

/**
 * This activity class makes a home.
 */
public class HomeActivity extends ManagerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain R.id.home_google; findViewById would otherwise return null and
        // the next call would throw.
        setContentView(R.layout.home);

        // hide google branding.
        View google =findViewById(R.id.home_google); 
        google.setVisibility(android.view.View.GONE);

    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // Returns true only for the five handled ids, so unknown items fall through to other
        // handlers.
        switch (item.getItemId()) {
        case R.id.menu_full_screen:
            setFullScreenMode(true, true);
            break;
        case R.id.menu_normal_screen:
            setFullScreenMode(false, true);
            break;
        
        case R.id.menu_preference:
            showPreferenceActivity();
            break;
        case R.id.menu_update:
            update();
            break;
        case R.id.menu_about:
            showAboutActivity();
            break;
        default:
            result = false;
        }
        
        return result;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Both screen-mode items are hidden before the base class runs, which then makes the
        // update item visible; the base call must stay last so its visibility changes are not
        // overridden here.
        menu.findItem(R.id.menu_full_screen).setVisible(false);
        menu.findItem(R.id.menu_normal_screen).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }
}

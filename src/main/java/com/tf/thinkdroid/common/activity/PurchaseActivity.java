/*
 * Shows purchase information with two buttons. onCreate reads an HTML description from a raw
 * resource and loads it into a WebView over a transparent background. One shared listener serves
 * both buttons: buy opens the market listing through ACTION_VIEW while this screen stays open, and
 * close finishes the activity.
 */
package com.tf.thinkdroid.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public class PurchaseActivity extends Activity implements Fragile {

	/**
	 * Reads the whole resource into one string, decoding it as UTF-8, or with the platform default
	 * charset if that name is not supported.
	 */
	private String readContent() {
	    InputStream in = getResources().openRawResource(R.raw.purchase_desc);
	    BufferedInputStream bin = new BufferedInputStream(in, 8192);
	    Reader reader = null;
	    try {
            reader = new InputStreamReader(bin, "utf-8"); //$NON-NLS-1$
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            reader = new InputStreamReader(bin);
        }
	    StringBuffer content = new StringBuffer();
	    char buffer[] = new char[4096];
	    try {
            int len = -1;
            // read returns -1 at the end of the stream, which ends the loop; each pass copies up
            // to 4096 characters.
            while((len = reader.read(buffer)) > 0) {
                String s = new String(buffer, 0, len);
                content.append(s);
            }
	    } catch (IOException e) {
            // On a read error the text gathered so far is returned, possibly empty, and the page
            // shows that.
            e.printStackTrace();
	    }
	    
	    return content.toString();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase);
        
        WebView purchaseDesc = (WebView) findViewById(R.id.purchase_desc);
        String content = readContent();
        purchaseDesc.loadData(content, "text/html", "utf-8"); //$NON-NLS-1$ //$NON-NLS-2$
        // Colour 0 is fully transparent, so the layout behind the page shows through.
        purchaseDesc.setBackgroundColor(0);
        
        Button close = (Button) findViewById(R.id.purchage_close);
        Button buy = (Button) findViewById(R.id.purchage_buy);
        
        PurchaseListener listener = new PurchaseListener();
        close.setOnClickListener(listener);
        buy.setOnClickListener(listener);
    }
    
    private class PurchaseListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Both buttons share this listener, so it tells them apart by view ID; any other ID is
            // ignored.
            switch(view.getId()) {
                case R.id.purchage_buy:
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                            .parse("http://market.android.com/details?id=com.tf.thinkdroid.amarket")); //$NON-NLS-1$
                    startActivity(intent);
                    break;
                
                case R.id.purchage_close:
                    PurchaseActivity.this.finish();
                    break;
            }
            
        }
        
    }
}

/*
 * Tells the user that a product was not found and offers a Buy button that opens a market search.
 * The caller must call setProduct before Buy is clicked, because launchMarket compares that name
 * against three app-name strings to pick a search term. Only Buy triggers an action; Close just
 * lets the dialog dismiss. The message is saved to the instance state and set again on restore.
 */
package com.tf.thinkdroid.manager.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tf.thinkdroid.sg.R;

public class InvokeMarketDialog extends AlertDialog implements DialogInterface.OnClickListener
{

    private CharSequence message;
    private String product;

    public InvokeMarketDialog(Context context) {
        super(context);
        this.setTitle(R.string.app_name);
        this.setMessage(context.getText(R.string.msg_not_found_product));
        this.setButton(BUTTON1, context.getText(R.string.buy), this);
        this.setButton(BUTTON2, context.getText(R.string.close), this);
    }

    private void launchMarket() {
        Context ctx = getContext();
        // Stays empty when the product matches none of the three names, so the search then filters
        // only by publisher.
        String query = "";
        if (product.equalsIgnoreCase(ctx.getString(R.string.app_tfwrite)))
            query = "docx";
        else if (product.equalsIgnoreCase(ctx.getString(R.string.app_tfshow)))
            query = "pptx";
        else if (product.equalsIgnoreCase(ctx.getString(R.string.app_tfcalc)))
            query = "xlsx";

        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse("market://search?q=" + query + " pub:\"" + ctx.getString(R.string.market_pub) + "\"")); //$NON-NLS-1$ //$NON-NLS-2$

        // The chooser lists the apps that can handle the market URI, under the title "Android
        // Market".
        getContext().startActivity(Intent.createChooser(marketIntent, "Android Market"));
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case BUTTON1:
            launchMarket();
            break;
        }
    }

    public void setProduct(String product) {
        this.product = product;
    }

    // -- Life cycle event

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.setMessage(savedInstanceState.getCharSequence("message"));
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        state.putCharSequence("message", message);
        return state;
    }

    // -- Overridden method

    /**
     * record the message for restoring
     */
    @Override
    public void setMessage(CharSequence message) {
        super.setMessage(message);
        this.message = message;
    }
}

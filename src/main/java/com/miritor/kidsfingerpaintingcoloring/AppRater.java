/*
 * Counts launches in private preferences and decides whether to show a rating dialog built in
 * code. Nothing happens once the stored "dontshowagain" flag is true. Otherwise the dialog appears
 * when there have been at least two launches and a day has passed since the first recorded launch.
 * The count and the first-launch time go through one editor, which is also handed to the third
 * button's listener and is committed after the prompt decision.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater {
	
	public static void countLaunchAndPrompt(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Returns before any edit, so once the flag is set the counter stops growing.
        if (prefs.getBoolean("dontshowagain", false)) { return; } 
        
        SharedPreferences.Editor editor = prefs.edit();
        
        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no first launch is stored yet, so the current time is saved on this call.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Prompt after at least 2 launches and 1 day since the first launch
        if (launch_count >= 2) {
            // Example: a first launch at time T and a second at T plus 25 hours shows the prompt,
            // while a second launch at T plus 23 hours does not.
            if (System.currentTimeMillis() >= date_firstLaunch + DateUtils.DAY_IN_MILLIS) {
            	showRatePrompt(context, editor);
            }
        }
        
        // commit writes synchronously, and it runs after show() has returned.
        editor.commit();
	}
	
	public static void showRatePrompt(final Context mContext, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle("Rate Kids Finger Painting");

        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView tv = new TextView(mContext);
        tv.setText("If you enjoy using Kids Finger Painting, please take a moment to rate it. Thanks for your support!");
        tv.setWidth(240);
        tv.setPadding(4, 0, 4, 10);
        ll.addView(tv);

        Button b1 = new Button(mContext);
        b1.setText("Rate Kids Finger Painting");
        b1.setOnClickListener(new RateClickListener(mContext, dialog));
        ll.addView(b1);  

        Button b2 = new Button(mContext);
        b2.setText("Remind me later");
        b2.setOnClickListener(new DialogDismissListener(dialog));
        ll.addView(b2);

        Button b3 = new Button(mContext);
        b3.setText("No, thanks");
        // This listener gets the same editor before the commit above has run.
        b3.setOnClickListener(new DontShowAgainListener(editor, dialog));
        ll.addView(b3);

        dialog.setContentView(ll);        
        dialog.show();        
	}
	
}

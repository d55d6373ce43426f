/*
 * Works out and caches the banner height: one helper derives it from the display size, and the
 * other stores a measured ImageView height in Settings once.
 */
package com.bralator.security.aptiqmobile.utilities;

import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bralator.security.aptiqmobile.context.MainApp;

public class UIUtilities
{
    public static int computeBannerHeight(WindowManager window_manager)
    {
        final Display default_display = window_manager.getDefaultDisplay();
        final Point _point = new Point();

        default_display.getSize(_point);

        // Both branches take 30% of the display height, truncated, so a display 1920 pixels tall
        // gives 576.
        final int height = (_point.y < 820) ? (int)(_point.y * 0.3) : (int)(_point.y * 0.3);

        return height;
    }


    public static void updateBannerHeight(ImageView imageBanner)
    {
        // A stored 0 means no height has been saved yet. Once a non-zero measurement is stored,
        // later calls do nothing.
        if(MainApp.getSettings().getBannerHeight()==0)
        {
            imageBanner.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            final int measured_height = imageBanner.getMeasuredHeight();

            if(measured_height!=0)
            {
                MainApp.getSettings().setBannerHeight(measured_height);
            }
        }
    }
}

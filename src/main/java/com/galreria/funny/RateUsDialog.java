/*
 * A rating dialog that shows an animated image. While the dialog is shown, a Runnable posted on
 * contentView steps through eleven drawable frames every 100 ms in a loop. Showing starts the
 * animation from frame 0, and dismissing cancels the pending callback. The dialog buttons open the
 * app page for this package or send a synchronous exit message. Tapping the image logs an event
 * and closes the dialog.
 */
package com.galreria.funny;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galreria.framework.EventTracker;
import com.galreria.framework.MessageCenter;
import com.galreria.framework.adapter.EventIds;
import com.galreria.framework.adapter.MessageIds;
import com.galreria.funny.lizard.R;
import com.galreria.util.AppUtils;
import com.galreria.util.ResourceUtils;
import com.galreria.widget.AlphaImageView;
import com.galreria.widget.dialog.BaseDialog;
import com.galreria.widget.dialog.DialogClickListener;

import java.util.ArrayList;

public class RateUsDialog extends BaseDialog {
    private ImageView frameView;
    /**
     * Filled by loadFrames at the end of the constructor. It must be non-empty before
     * startAnimation, which reads index 0.
     */
    private ArrayList<Integer> frameIds = new ArrayList<Integer>();
    /**
     * Index into frameIds, kept in 0..size-1 by the modulo in frameAnimator.
     */
    private int currentFrame;

    public RateUsDialog(final Context context) {
        super(context);
        setDialogTitle(R.string.ratting_app);
        setIcon(R.drawable.main_funny_ratting);
        setTitleColor(ResourceUtils.getColor(R.color.funny_button_text_color_ratting));

        frameView = new AlphaImageView(context);
        frameView.setImageResource(R.drawable.rate_us_frame_2);
        frameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().logEvent(EventIds.RATE_US);
                dismiss();
            }
        });

        LinearLayout.LayoutParams lp = createContentParams();
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        setDialogContent(frameView, lp);
        setButtons(R.string.yes, R.string.exit);
        setDialogId(144470);
        setButtonListener(new DialogClickListener() {
            @Override
            public boolean onDialogButton(BaseDialog dialog, int code, Object result) {
                // Only code 144471 logs RATE_US_YES, and only once, and opens the store page. Every
                // other button code logs RATE_US, and "exit" (144472) leaves the app.
                if (code == 144471) {
                    EventTracker.getInstance().logEventOnce(EventIds.RATE_US_YES);
                    AppUtils.openAppPage(context, context.getPackageName());
                } else {
                    EventTracker.getInstance().logEvent(EventIds.RATE_US);
                    if (code == 144472) {
                        MessageCenter.getInstance().sendMessageSync(MessageIds.EXIT_FUNNY);
                    }
                }
                return false;
            }
        });

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                startAnimation();
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopAnimation();
            }
        });
        // Frames are in place before show can fire onShow, so startAnimation always finds index 0.
        loadFrames();
    }

    /**
     * Lets callers start or stop the loop outside show and dismiss. Starting always restarts from
     * frame 0.
     */
    public void setAnimating(boolean start) {
        if (start) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    private void startAnimation() {
        currentFrame = 0;
        frameView.setImageResource(frameIds.get(currentFrame));
        scheduleNextFrame();
    }

    private void stopAnimation() {
        currentFrame = 0;
        cancelNextFrame();
    }

    // Advances to the next frame in a loop and reschedules itself
    private Runnable frameAnimator = new Runnable() {
        @Override
        public void run() {
            currentFrame = currentFrame + 1;
            // With 11 frames, the last index wraps: (10 + 1) % 11 = 0.
            currentFrame %= frameIds.size();
            frameView.setImageResource(frameIds.get(currentFrame));
            // Each run posts itself again, so the loop ends only when cancelNextFrame removes the
            // pending callback.
            scheduleNextFrame();
        }
    };

    private void scheduleNextFrame() {
        // Removing before posting keeps at most one callback pending, so calling startAnimation
        // twice does not double the frame rate.
        contentView.removeCallbacks(frameAnimator);
        contentView.postDelayed(frameAnimator, 100);
    }

    private void cancelNextFrame() {
        contentView.removeCallbacks(frameAnimator);
    }

    private void loadFrames() {
        frameIds.clear();
        frameIds.add(R.drawable.rate_us_frame_2);
        frameIds.add(R.drawable.rate_us_frame_3);
        frameIds.add(R.drawable.rate_us_frame_4);
        frameIds.add(R.drawable.rate_us_frame_5);
        frameIds.add(R.drawable.rate_us_frame_6);
        frameIds.add(R.drawable.rate_us_frame_7);
        frameIds.add(R.drawable.rate_us_frame_8);
        frameIds.add(R.drawable.rate_us_frame_9);
        frameIds.add(R.drawable.rate_us_frame_10);
        frameIds.add(R.drawable.rate_us_frame_11);
        frameIds.add(R.drawable.rate_us_frame_12);
    }
}

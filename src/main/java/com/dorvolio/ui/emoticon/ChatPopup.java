/*
 * A speech-bubble popup inflated into a parent view. It shows either a text message with inline
 * emoticons or a large animated emoticon whose image strip arrives asynchronously from ImageCache,
 * and each mode hides the other's view. setPosition must be called before a show, because
 * layoutPopup centres the bubble horizontally with its bottom edge at that point.
 */
package com.dorvolio.ui.emoticon;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvolio.animation.AppConfig;
import com.dorvolio.animation.ImageCache;
import com.dorvolio.animation.ImageCallback;
import com.dorvolio.net.Logger;
import com.dorvolio.ui.game.BoardState;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.view.core.custom.ElaineAnimated;

import vn.talribex.cothu.R;

public final class ChatPopup implements ImageCallback {

    public View view;
    TextView messageView;
    ElaineAnimated bigEmotionView;
    long lastShown;
    int posX, posY;
    StringBuffer buffer = new StringBuffer();

    /**
     * The popup starts GONE and becomes visible on the first layoutPopup.
     */
    public ChatPopup(Activity activity, ViewGroup parent, boolean isYouTurn) {
        view = activity.getLayoutInflater().inflate(R.layout.pop_chat_msg, null);
        messageView = (TextView) view.findViewById(R.id.pop_chat_msg);
        bigEmotionView = (ElaineAnimated) view.findViewById(R.id.pop_chat_big_emotion);
        parent.addView(view);
        view.setVisibility(View.GONE);
        // Picks the left bubble for isYouTurn. Otherwise it uses the right bubble aligned to the
        // parent's right edge.
        if(isYouTurn) {
            messageView.setBackgroundResource(R.drawable.chat_left_port);
        } else {
            messageView.setBackgroundResource(R.drawable.chat_right_port);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) messageView.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            messageView.setLayoutParams(params);
        }
    }

    public ChatPopup(Activity activity, ViewGroup parent) {
        view = activity.getLayoutInflater().inflate(R.layout.pop_chat_msg, null);
        messageView = (TextView) view.findViewById(R.id.pop_chat_msg);
        bigEmotionView = (ElaineAnimated) view.findViewById(R.id.pop_chat_big_emotion);
        parent.addView(view);
        view.setVisibility(View.GONE);
    }

    /**
     * The margins place the bubble's bottom centre at (posX, posY). With posX 300 and a measured
     * width of 200, leftMargin becomes 200. The parent's layout params must be MarginLayoutParams
     * for the cast to succeed.
     */
    private void layoutPopup() {
        view.measure(AppConfig.screenWidth , AppConfig.screenHeight);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.leftMargin = posX - view.getMeasuredWidth() / 2 ;
        params.topMargin  = posY - view.getMeasuredHeight();
        view.setLayoutParams(params);
        if (view.getVisibility() != View.VISIBLE)
            view.setVisibility(View.VISIBLE);
        Logger.debug("size , pos show " + params.leftMargin + " " + posX + " " + view.getMeasuredWidth()) ;
    }

    public final void setPosition(int x, int y) {
        this.posX = x;
        this.posY = y;
    }

    /**
     * lastShown is stamped here so onImageLoaded accepts the image only within 5 seconds. The id
     * must be in the manager's emoticon cache, otherwise getEmotion returns null and reading
     * imageId fails.
     */
    public final void showEmotion(int id, long imageTime) {
        if (bigEmotionView.getVisibility() == View.GONE) {
            messageView.setVisibility(View.GONE);
            bigEmotionView.setVisibility(View.VISIBLE);
        }
        lastShown = BoardState.currentTime();
        ChatEmotionManager manager = MainController.instance.getEmotionManager();
        int key = manager.getEmotion(id).imageId;
        ImageCache.requestImage(key, this, imageTime);
    }

    public final void showMessage(String message) {
        long time = BoardState.currentTime();
        // Switching back from emoticon mode resets lastShown to 0, so the next message starts a
        // new bubble instead of being stacked.
        if (messageView.getVisibility() == View.GONE) {
            messageView.setVisibility(View.VISIBLE);
            bigEmotionView.setVisibility(View.GONE);
            lastShown = 0L;
        }
        // messages arriving shortly after each other are stacked in one bubble
        if (time - lastShown < 2000L && message.length() < 120) {
            buffer.append("\n").append(message);
        } else {
            buffer.setLength(0);
            buffer.append(message);
        }
        messageView.setText(MainController.instance.getEmotionManager().parseEmotions(buffer.toString()));
        lastShown = time;
        layoutPopup();
    }

    @Override
    public final void onImageLoaded(byte[] data) {
        // Drops an image that arrives more than 5000 ms after showEmotion, or after the popup has
        // switched to text.
        if (lastShown + 5000L > BoardState.currentTime() && bigEmotionView.getVisibility() == View.VISIBLE) {
            Bitmap map = ImageCache.decodeBitmap(data);
            // The bitmap is treated as a horizontal strip of square frames, so 240×48 gives 5
            // columns.
            int cols = map.getWidth() / map.getHeight();
            bigEmotionView.setFrames(map, cols);
            layoutPopup();
        }
    }
}

/*
 * Menu button with two modes fixed at construction. Text mode inflates button_menu and uses its
 * btn_menu_text and btn_menu_icon views. Icon mode builds a Button and an ImageView in code and
 * finishes sizing them in a delayed ButtonMenuLayoutRunnable. getText, setText, setAction and
 * setOnClickListener all branch on mode to reach the right child views. getAction returns the last
 * code given to setAction.
 */
package com.dorvolio.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vn.talribex.cothu.R;
import vn.talribex.cothu.StyleableIds;

public class ButtonMenu extends RelativeLayout
{

    /**
     * Created from code, it always uses text mode and starts with the ACTION_CHANGE_FOR action.
     */
    public ButtonMenu(Context context)
    {
        super(context);
        mode = MODE_TEXT;
        action = ACTION_CHANGE_FOR;
        initViews();
    }

    public ButtonMenu(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mode = MODE_TEXT;
        action = ACTION_CHANGE_FOR;
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.buttonMenuAttrs);
        // Index 0 of buttonMenuAttrs is a boolean that defaults to true, so a layout that omits it
        // gets text mode.
        boolean textMode = attributes.getBoolean(0, true);
        attributes.recycle();
        int selectedMode;
        if(textMode)
            selectedMode = MODE_TEXT;
        else
            selectedMode = MODE_ICON;
        mode = selectedMode;
        initViews();
    }

    /**
     * Handles attributes the same way as the two-argument constructor, and passes the default
     * style attribute on to RelativeLayout.
     */
    public ButtonMenu(Context context, AttributeSet attrs, int i)
    {
        super(context, attrs, i);
        mode = MODE_TEXT;
        action = ACTION_CHANGE_FOR;
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.buttonMenuAttrs);
        boolean textMode = attributes.getBoolean(0, true);
        attributes.recycle();
        int selectedMode;
        if(textMode)
            selectedMode = MODE_TEXT;
        else
            selectedMode = MODE_ICON;
        mode = selectedMode;
        initViews();
    }

    /**
     * mode must already be set, because it decides which children exist. In text mode button and
     * iconView stay null, which the setTag overrides allow for.
     */
    private void initViews()
    {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(mode == MODE_TEXT)
        {
            addView(inflater.inflate(R.layout.button_menu, null), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } else
        {
            iconView = new ImageView(getContext());
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            button = new Button(getContext());
            button.setBackgroundResource(R.drawable.selector_game_menu);
            button.setPadding(0, 0, 0, 0);
            button.setTextColor(0xffffffff);
            // The bold condensed font is loaded from the app's assets each time an icon-mode
            // button is built.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font/ROBOTO-BOLDCONDENSED_0.TTF");
            button.setTypeface(typeface);
            // The button fills the whole layout and receives the touches. The icon is added later
            // above it.
            addView(button, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Icon and text sizes depend on the measured height, so finish layout later
            postDelayed(new ButtonMenuLayoutRunnable(this), 100L);
        }
    }

    public final String getText()
    {
        if(mode == MODE_TEXT)
            return ((TextView)findViewById(R.id.btn_menu_text)).getText().toString();
        else
            return button.getText().toString();
    }

    /**
     * Only the stored code changes the icon; the text is left alone.
     */
    public final void setAction(int i)
    {
        action = i;
        if(mode == MODE_TEXT)
        {
            int iconRes;
            // Text mode sets the icon as the background of btn_menu_icon. Any code outside the six
            // actions maps to resource 0, which leaves no icon.
            if(i == ACTION_CHANGE_FOR)
                iconRes = R.drawable.ic_changefor;
            else
            if(i == ACTION_OK)
                iconRes = R.drawable.ic_done;
            else
            if(i == ACTION_CONCEDE)
                iconRes = R.drawable.ic_nhuong;
            else
            if(i == ACTION_RESIGN)
                iconRes = R.drawable.ic_lose;
            else
            if(i == ACTION_CHANGE_SIDE)
                iconRes = R.drawable.ic_changeside;
            else
            if(i == ACTION_DRAW)
                iconRes = R.drawable.ic_draw;
            else
                iconRes = 0;
            findViewById(R.id.btn_menu_icon).setBackgroundResource(iconRes);
        } else
        {
            int iconRes;
            // Icon mode uses the _port drawables and sets them as the image of iconView. An
            // unknown code gives resource 0 here as well.
            if(i == ACTION_CHANGE_FOR)
                iconRes = R.drawable.ic_changeinf_port;
            else
            if(i == ACTION_OK)
                iconRes = R.drawable.ic_ok_port;
            else
            if(i == ACTION_CONCEDE)
                iconRes = R.drawable.ic_nhuong_port;
            else
            if(i == ACTION_RESIGN)
                iconRes = R.drawable.ic_resign_port;
            else
            if(i == ACTION_CHANGE_SIDE)
                iconRes = R.drawable.ic_changeside_port;
            else
            if(i == ACTION_DRAW)
                iconRes = R.drawable.ic_draw_port;
            else
                iconRes = 0;
            iconView.setImageResource(iconRes);
        }
    }

    public final void setText(String s)
    {
        if(mode == MODE_TEXT)
            ((TextView)findViewById(R.id.btn_menu_text)).setText(s);
        else
            button.setText(s);
    }

    public final int getAction()
    {
        return action;
    }

    /**
     * In icon mode the inner Button fills the layout and takes the touches, so the listener must
     * go on it. In text mode the layout itself handles the click.
     */
    public void setOnClickListener(View.OnClickListener listener)
    {
        if(mode == MODE_TEXT)
            super.setOnClickListener(listener);
        else
            button.setOnClickListener(listener);
    }

    /**
     * Tags are copied onto the inner Button when one exists, so a listener that receives the
     * Button as its view can still read the same tag.
     */
    public void setTag(int i, Object obj)
    {
        super.setTag(i, obj);
        if(button != null)
            button.setTag(i, obj);
    }

    public void setTag(Object obj)
    {
        super.setTag(obj);
        if(button != null)
            button.setTag(obj);
    }

    Button button;
    ImageView iconView;
    /**
     * Action codes for setAction and getAction, covering 0 to 5 with no duplicates.
     */
    public static int ACTION_CHANGE_FOR = 0;
    public static int ACTION_CHANGE_SIDE = 1;
    public static int ACTION_CONCEDE = 4;
    public static int ACTION_DRAW = 5;
    public static int ACTION_OK = 2;
    public static int ACTION_RESIGN = 3;
    /**
     * Mode values; text mode is the default in every constructor.
     */
    public static int MODE_ICON = 1;
    public static int MODE_TEXT = 0;
    int action;
    int mode;
}

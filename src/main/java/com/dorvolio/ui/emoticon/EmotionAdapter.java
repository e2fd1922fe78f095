/*
 * Adapter that shows each emotion's bitmap, backed by the same list the manager's parser was built
 * from.
 */
package com.dorvolio.ui.emoticon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import com.dorvolio.ui.MainController;
import vn.talribex.cothu.R;

public final class EmotionAdapter extends BaseAdapter {

    ArrayList<Emotion> items;
    final ChatEmotionManager manager;

    public EmotionAdapter(ChatEmotionManager manager, ArrayList<Emotion> items) {
        super();
        this.manager = manager;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given. The emotion_item layout's root must be an
        // ImageView for the cast below to succeed.
        if (convertView == null) {
            convertView = MainController.instance.inflate(R.layout.emotion_item);
        }

        ImageView img = (ImageView) convertView;
        img.setImageBitmap(this.items.get(position).image);

        return convertView;
    }

}

/*
 * Shows a list of image paths or URLs as pictures, loading each through the shared image loader
 * with the application's display options. Rows reuse their inflated view through a holder kept in
 * the view tag. Taps and long presses on a picture go to listeners that callers set on the
 * adapter: a tap reports the path string and a long press reports the ImageView itself.
 */
package com.solnorix.plugin.newcar.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.app.NewCarApplication;
import com.solnorix.uranus.common.adapter.BaseWLQQAdapter;

import java.util.List;

public class CheckProofAdapter extends BaseWLQQAdapter<String> {
    private PicLongClickListener longClickListener;

    private PicClickListener clickListener;

    public CheckProofAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PicHolder holder;
        // A null view means there is nothing to recycle, so the layout is inflated and its
        // ImageView is cached in the tag. Later calls read it back instead of searching the layout
        // again.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_check_proof, null);
            holder = new PicHolder(view);

            view.setTag(holder);
        } else {
            holder = (PicHolder) view.getTag();
        }

        final String path = getItem(i);
        WuliuImageLoader.getInstance().displayImage(path, holder.picView, NewCarApplication.getOptions());
        // The listener field is read at tap time, so a listener set after the rows are bound still
        // receives taps. With none set, the tap does nothing.
        holder.picView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            clickListener.onPicClick(path);
                        }
                    }
                }
        );

        final PicHolder finalHolder = holder;
        holder.picView.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (longClickListener != null) {
                            longClickListener.onPicLongClick(finalHolder.picView);
                        }
                        // Returning true consumes the long press even when no listener is set.
                        return true;
                    }
                }
        );

        return view;
    }

    public void setLongClickListener(PicLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setClickListener(PicClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private static class PicHolder {
        ImageView picView;

        PicHolder(View view) {
            picView = (ImageView) view.findViewById(R.id.iv_pic);
        }
    }

    public interface PicClickListener {
        void onPicClick(String picUrl);
    }

    public interface PicLongClickListener {
        void onPicLongClick(ImageView picView);
    }
}

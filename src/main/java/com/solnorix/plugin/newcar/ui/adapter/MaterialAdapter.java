/*
 * Backs an editable list of picture materials. Each material shows its image and a delete icon,
 * and while editable an extra trailing slot shows an add button. The adapter holds its own copy of
 * the materials, which addMaterial, setMaterials and removeMaterial change before refreshing the
 * view. getCount decides whether the add slot exists and getView decides which position fills it,
 * so the two must agree. Pressing add calls the optional add listener and then opens the image
 * selector; pressing delete reports the material to the click listener.
 */
package com.solnorix.plugin.newcar.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.app.NewCarApplication;
import com.solnorix.plugin.newcar.bean.MaterialResult;
import com.solnorix.plugin.newcar.widget.ImageDialog;
import com.solnorix.plugin.newcar.widget.NormalImageSelector;
import com.solnorix.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

public  class MaterialAdapter extends BaseAdapter {

    public interface MaterialClickListener {
        void onMaterialClick(MaterialResult material);
    }

    private final LayoutInflater inflater;

    private MaterialClickListener clickListener;
    private View.OnClickListener addClickListener;
    private final NormalImageSelector imageSelector;
    private final List<MaterialResult> materials;
    private boolean editable = true;
    /**
     * -1 means no limit, because a count of materials never equals it.
     */
    private int maxCount = -1;


    public MaterialAdapter(Context context, List<MaterialResult> materials,
                                    NormalImageSelector imageSelector) {
        inflater = LayoutInflater.from(context);
        // Because the caller's list is copied, later changes to that list do not reach the
        // adapter.
        this.materials = new ArrayList<MaterialResult>();
        if (materials != null) {
            this.materials.addAll(materials);
        }
        this.imageSelector = imageSelector;

    }

    @Override
    public int getCount() {
        // Example: 2 materials, maxCount 3 and editable give 3 rows, the last being the add slot.
        // 3 materials with maxCount 3 give 3 rows and no add slot. When not editable, the row
        // count is just the material count.
        int count = materials.size();
        if (count == maxCount) {
            // limit reached, no extra slot for the add button
            ;
        } else if (editable) {
            count += 1;
        }
        return count;
    }

    /**
     * Valid only for positions below the material count; the add slot has no material behind it.
     */
    public MaterialResult getMaterial(int positon) {
        return materials.get(positon);
    }

    @Override
    public Object getItem(int i) {
        return getMaterial(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void addMaterial(MaterialResult material) {
        if (material != null && materials != null) {
            // New materials go to the front, so the add slot stays last.
            materials.add(0, material);
            notifyDataSetChanged();
        }
    }

    public void setMaterials(List<MaterialResult> list) {
        materials.clear();
        if (list != null) materials.addAll(list);
        notifyDataSetChanged();
    }

    public void removeMaterial(MaterialResult material) {
        if (material != null && materials != null) {
            // Removal matches by equals and removes the first equal entry. The view is refreshed
            // even if nothing was removed.
            materials.remove(material);
            notifyDataSetChanged();
        }
    }

    /**
     * Neither this setter nor setEditable refreshes the view, so callers need notifyDataSetChanged
     * for the change to show.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MaterialHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pic, parent, false);
            holder = new MaterialHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MaterialHolder) convertView.getTag();
        }

        // the slot after the last material is the add button while editable
        if (!editable || materials.size() != position || position == maxCount) {
            bindMaterial(position, holder);
        } else {
            bindAddButton(holder);
        }

        return convertView;
    }

    private void bindMaterial(int position, MaterialHolder holder) {
        final MaterialResult material = getMaterial(position);
        holder.deleteView.setVisibility(editable ? View.VISIBLE : View.INVISIBLE);
        holder.picView.setVisibility(View.VISIBLE);
        holder.addView.setVisibility(View.GONE);

        // A local path wins over the remote URL and gets the file scheme so the loader reads it
        // from disk. The preview dialog below always uses the URL.
        WuliuImageLoader.getInstance().displayImage(StringUtils.isEmpty(material.path) ?
                material.url : "file://" + material.path, holder.picView, NewCarApplication.getOptions());

        // A recycled row may have been the add slot, so its add listener is cleared.
        holder.addView.setOnClickListener(null);
        holder.picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageDialog imageDialog = new ImageDialog(view.getContext(), material.url);
                imageDialog.show();
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editable && clickListener != null) {
                    clickListener.onMaterialClick(material);
                }
            }
        });
    }

    private void bindAddButton(MaterialHolder holder) {
        holder.deleteView.setVisibility(View.INVISIBLE);
        holder.picView.setVisibility(View.GONE);
        holder.addView.setVisibility(View.VISIBLE);

        // The reverse holds here: a row that last showed a material drops its picture and delete
        // listeners.
        holder.picView.setOnClickListener(null);
        holder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // editable is checked at tap time, so turning editing off also stops an add button
                // that is already bound.
                if (editable) {
                    if (addClickListener != null) {
                        addClickListener.onClick(view);
                    }

                    imageSelector.select(null);
                }
            }
        });
        holder.deleteView.setOnClickListener(null);
    }

    public void setOnMaterialClickListener(MaterialClickListener listener) {
        this.clickListener = listener;
    }

    public void setAddClickListener(View.OnClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    private static class MaterialHolder {
        ImageView deleteView;
        ImageView picView;
        ImageView addView;

        MaterialHolder(View view) {
            deleteView = (ImageView) view.findViewById(R.id.iv_del);
            picView = (ImageView) view.findViewById(R.id.iv_pic);
            addView = (ImageView) view.findViewById(R.id.iv_add);
        }
    }
}

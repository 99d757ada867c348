/*
 * Binds a fixed int array to a RecyclerView as a list of circular swatches, one row per element.
 * In sticker mode each element is used as a drawable resource id for the row background under a
 * transparent paint; otherwise each element is a color int painted directly. A single selected
 * position, starting at 0, controls a marker image. Tapping a different row moves the selection
 * and rebinds only the old and new rows.
 */
package com.velsavel.face.related.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velsavel.live.makeup.face.beauty.camera.R;

@SuppressLint("InflateParams")
public class PCPE_MAKEUP_ACT_33 extends RecyclerView.Adapter<PCPE_MAKEUP_ACT_33.ViewHolder> {

    private int[] pcpe_int_setcolor;
    private int pcpe_int_select = 0;
    private boolean pcpe_select_sticker = false;
    int pcpe_int_curren_index=0;

    public PCPE_MAKEUP_ACT_33(Context context, int[] ls_colorPalette, boolean IsSticker) {
        this.pcpe_int_setcolor = ls_colorPalette;
        this.pcpe_select_sticker = IsSticker;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // The row is inflated without a parent, so its root XML layout parameters are not resolved
        // against the list; the class-level lint suppression covers this call.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pcpe_makeup_file_16, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (this.pcpe_select_sticker) {
            // A fully transparent paint lets the drawable background show through instead of a
            // painted color.
            holder.pcpe_img_circle_view.pcpe_paint.setColor(Color.parseColor("#00ffffff"));
            holder.pcpe_img_circle_view.setBackgroundResource(this.pcpe_int_setcolor[position]);
        } else {
            holder.pcpe_img_circle_view.pcpe_paint.setColor(this.pcpe_int_setcolor[position]);
        }
        // Holders are recycled, so the view is redrawn after its paint color changes.
        holder.pcpe_img_circle_view.invalidate();
        if (position == this.pcpe_int_select) {
            holder.pcpe_selected_img_.setVisibility(View.VISIBLE);
        } else {
            holder.pcpe_selected_img_.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind, so its captured position matches the row now
        // shown.
        holder.pcpe_filter_root.setOnClickListener(new ItemClickListener(position));
    }

    @Override
    public int getItemCount() {
        return this.pcpe_int_setcolor.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public PCPE_MAKEUP_ACT_31 pcpe_img_circle_view;
        public RelativeLayout pcpe_filter_root;
        public ImageView pcpe_selected_img_;

        public ViewHolder(View view) {
            super(view);
            this.pcpe_img_circle_view = (PCPE_MAKEUP_ACT_31) view.findViewById(R.id.pcpe_colorpicker);
            this.pcpe_selected_img_ = (ImageView) view.findViewById(R.id.pcpe_selection);
            this.pcpe_filter_root = (RelativeLayout) view.findViewById(R.id.pcpe_main_filter_root);
        }
    }

    class ItemClickListener implements View.OnClickListener {
        final int position;

        ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {

            // Tapping the row that is already selected does nothing. Example: with row 0 selected,
            // tapping row 3 sets the selection to 3 and rebinds rows 0 and 3, which hides the old
            // marker and shows the new one.
            if (PCPE_MAKEUP_ACT_33.this.pcpe_int_select != this.position) {
                int lastSelected = PCPE_MAKEUP_ACT_33.this.pcpe_int_select;
                PCPE_MAKEUP_ACT_33.this.pcpe_int_select = this.position;
                PCPE_MAKEUP_ACT_33.this.notifyItemChanged(lastSelected);
                PCPE_MAKEUP_ACT_33.this.notifyItemChanged(this.position);
            }
        }
    }
}

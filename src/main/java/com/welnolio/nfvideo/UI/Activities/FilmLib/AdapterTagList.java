/*
 * Shows plain strings as tag chips. Each item is inflated from yf_item_tag, and its text view is
 * then restyled in code with a green border drawable, 13 dp text, fixed padding and a grey-blue
 * colour. Only after that is the string bound.
 */
package com.welnolio.nfvideo.UI.Activities.FilmLib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.yunfan.base.utils.DensityUtils;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

public class AdapterTagList extends BaseRecyclerViewAdapter<String> {

    public AdapterTagList(Context context) {
        super(context);
    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so layout attributes on the XML root are not
        // applied.
        View view= View.inflate(context, R.layout.yf_item_tag,null);
        return new TagViewHolder(view);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, String data) {
        if(holder==null || data==null){
            return;
        }
        if(holder instanceof TagViewHolder){
            TagViewHolder viewHolder= (TagViewHolder) holder;
            viewHolder.tagText.setText(data);
        }
    }

    private class TagViewHolder extends BaseViewHolder {
        TextView tagText;

        public TagViewHolder(View itemView) {
            super(itemView);

            tagText= itemView.findViewById(R.id.tv_tag);
            // Padding is 16 dp left and right and 3 dp top and bottom; at density 2 that is 32 px
            // and 6 px.
            int paddleft = DensityUtils.dip2px(AdapterTagList.this.context,16);
            int paddright = DensityUtils.dip2px(AdapterTagList.this.context,16);
            int paddtop = DensityUtils.dip2px(AdapterTagList.this.context,3);
            int paddbottom = DensityUtils.dip2px(AdapterTagList.this.context,3);
            // Styling is applied once per holder here rather than on every bind, since it does not
            // depend on the tag text.
            tagText.setBackgroundResource(R.drawable.border_circle_one_px_color_green);
            tagText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP,13);
            tagText.setPadding(paddleft,paddtop,paddright,paddbottom);
            tagText.setTextColor(Color.parseColor("#B5C0CB"));
        }
    }
}

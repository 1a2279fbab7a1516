/*
 * Binds film-worker entries to rows that show a round photo, the name, the English name and a role
 * text, all with one row layout. bindViewHolder fills the ViewHolder made by onCreateHolder. The
 * photo is loaded by Universal Image Loader from the worker's vertical thumbnail URL, and the role
 * text is built from the worker's type.
 */
package com.welnolio.nfvideo.UI.Activities.FilmWorker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.Film.FilmWorkerInfo;
import com.welnolio.nfvideo.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

public class AdapterAllActorsVertical extends BaseRecyclerViewAdapter<FilmWorkerInfo>
{


    public AdapterAllActorsVertical( Context context) {
        super(context);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, FilmWorkerInfo data) {
        // A null holder or item returns early and leaves the row's previous contents in place.
        if ( (null == holder) || (null == data) ){
            return;
        }
        if (holder instanceof ViewHolder){
            ViewHolder realHolder = (ViewHolder)holder;
            ImageLoader.getInstance().displayImage(data.getThumb_vertical(), realHolder.avatar);
            realHolder.nameView.setText(data.getName());
            realHolder.engNameView.setText(data.getEng_name());
            StringBuilder sb = new StringBuilder();
            // Each type that matches adds its label followed by " / ".
            if (data.type == FilmWorkerInfo.TYPE_DIRECTOR) {
                sb.append("\u5BFC\u6F14").append(" / ");
            }
            if ( data.type == FilmWorkerInfo.TYPE_WRITER) {
                sb.append("\u7F16\u5267").append(" / ");
            }
            if (data.type == FilmWorkerInfo.TYPE_ACTOR) {
                sb.append("\u6F14\u5458").append(" / ");
            }
            // Trims the separator after the last role. The length check skips this when no role
            // flag is set. Example: one 2-char label makes the text 5 long, and indices 2 to 4
            // are removed.
            if (sb.length() > 3) {
                sb.delete(sb.length() - 3, sb.length());
            }
            realHolder.roleView.setText(sb.toString());
        }
    }

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row is attached later by the RecyclerView.
        View view = View.inflate(context, R.layout.yf_item_vertical_all_actors, null);
        ViewHolder vh = new ViewHolder(view) ;
        return vh;
    }


    @Override
    protected int getViewType(int position) {
        // There is only one view type, so every row uses the same holder.
        return 0;
    }

    private class ViewHolder extends BaseViewHolder
    {
        CircleImageView avatar;
        TextView nameView;
        TextView engNameView;
        TextView roleView;
        public ViewHolder( View itemView) {
            super(itemView);
            avatar = (CircleImageView)itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.name);
            engNameView = itemView.findViewById(R.id.eng_name);
            roleView = itemView.findViewById(R.id.role);
            // The whole row is registered as the click target, so item clicks report this view.
            addClickView(itemView);
        }
    }
}

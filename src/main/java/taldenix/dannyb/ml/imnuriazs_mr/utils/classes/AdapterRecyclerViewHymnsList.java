package taldenix.dannyb.ml.imnuriazs_mr.utils.classes;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import taldenix.dannyb.ml.imnuriazs_mr.MyApplication;
import taldenix.dannyb.ml.imnuriazs_mr.R;
import taldenix.dannyb.ml.imnuriazs_mr.data.model.Hymn;
import taldenix.dannyb.ml.imnuriazs_mr.utils.interfaces.OnHymnSelectedListener;

import io.realm.RealmResults;

/**
 * RecyclerView Adapter used to show the content in a RecyclerView
 */
public class AdapterRecyclerViewHymnsList extends RecyclerView.Adapter<AdapterRecyclerViewHymnsList.HymnsViewHolder> {
    public static class HymnsViewHolder extends RecyclerView.ViewHolder {
        // Private variables
        private TextView title;
        private CardView parent;
        private Context context;

        // Constructor for the holder
        HymnsViewHolder(View itemView) {
            super(itemView);
            parent = (CardView) itemView;
            title = itemView.findViewById(R.id.tvTitle);
        }

        HymnsViewHolder setBackgroundColor(int color){
            parent.setCardBackgroundColor(color);
            return this;
        }

        HymnsViewHolder setClickListener(View.OnClickListener listener){
            parent.setOnClickListener(listener);
            return this;
        }

        public HymnsViewHolder setText(String text){
            this.title.setText(text);
            return this;
        }

        public Context getContext(){
            return context;
        }

        public HymnsViewHolder setContext(Context context){
            this.context = context;
            return this;
        }

        public TextView getTitle(){
            return title;
        }

        public CardView getParent(){
            return parent;
        }
    }

    // Private variables
    private RealmResults<Hymn> mData;
    private OnHymnSelectedListener listener;
    private boolean nightMode = false;

    /**
     * Basic constructor for the class
     *
     */
    public AdapterRecyclerViewHymnsList(RealmResults<Hymn> data){
        nightMode = MyApplication.getPrefsController().isNightModeActive();
        mData = data;
    }

    /**
     * This method is used in order to listen for the click events
     * @param onHymnSelectedListener the listener used to notify the main class that an hymn was chosen
     * @return current instance to the object
     */
    public AdapterRecyclerViewHymnsList withListener(OnHymnSelectedListener onHymnSelectedListener){
        this.listener = onHymnSelectedListener;
        return this;
    }

    @Override
    public HymnsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_hymns_row, parent, false);
        v.setSelected(true);
        final HymnsViewHolder vh = new HymnsViewHolder(v);
        return vh.setContext(parent.getContext());
    }

    @Override
    public void onBindViewHolder(final HymnsViewHolder holder, int position) {
        Context context = holder.getContext();
        // Get the element from the data set at the required position
        Hymn h = mData.get(position);
        int number = h.getNumber();
        String title = h.getTitle().replace("''", "'");
        if (nightMode){
            int color = ContextCompat.getColor(context, R.color.grey_800);
            holder.setBackgroundColor(color);
        }
        holder.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int position = holder.getAdapterPosition();
                Hymn h = mData.get(position);
                listener.onSelected(h);
            }
        }).setText(String.valueOf(number) + ". " + title);
    }

    /**
     * Swaps the data set with newly searched data
     * @param data the new dataset
     */
    public void setData(RealmResults<Hymn> data){
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}

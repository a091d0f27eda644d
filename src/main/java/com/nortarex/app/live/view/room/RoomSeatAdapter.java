/*
 * Binds a list of SeatBean entries to room_seat_item cells, each holding a RoomSeatView, and
 * reports a tap on a cell to the listener with its position and bean. The gift-count flag applies
 * to the whole adapter, and changing it rebinds every cell.
 */
package com.nortarex.app.live.view.room;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.nortarex.app.live.R;
import com.nortarex.app.live.utils.BaseUtils;

import java.util.List;

public class RoomSeatAdapter extends RecyclerView.Adapter<RoomSeatAdapter.MyViewHolder>{
    /**
     * Held by reference, not copied; after changing it the caller must call a notify method so the
     * cells are rebound.
     */
    private List<SeatBean> seatBeans;
    private Context context;
    private LayoutInflater inflater;
    private RoomSeatAdapter.OnItemClickListener onItemClickListener;

    public RoomSeatAdapter(List<SeatBean> seatBeans, Context context, RoomSeatAdapter.OnItemClickListener onItemClickListener) {
        this.seatBeans = seatBeans;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return seatBeans.size();
    }
    private boolean showGiftCount = false;
    public void setShowGiftCount(boolean show)
    {
        showGiftCount = show;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.room_seat_item, parent, false);

        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        SeatBean seatBean = seatBeans.get(position);

        // The lambda captures position and bean at bind time; the listener must be non-null when a
        // cell is tapped.
        holder.conss.setOnClickListener(view -> onItemClickListener.onItemClick(position,seatBean));
        // Index 7, the eighth seat, gets the "boss" role; every other index is reset to "" so a
        // recycled holder drops a role set earlier.
        if (position==7)
        {
            holder.roomSeatView.setRole("boss");
        }
        else {
            holder.roomSeatView.setRole("");
        }

        holder.roomSeatView.setNowPosition(position);
        holder.roomSeatView.showGiftCount(showGiftCount);
        holder.roomSeatView.setSeatBean(seatBean);
    }

    class MyViewHolder extends RecyclerView.ViewHolder
    {
        RoomSeatView roomSeatView;
        private ConstraintLayout conss;

        MyViewHolder(View view) {
            super(view);
            roomSeatView = view.findViewById(R.id.roomSeatView);
            conss = view.findViewById(R.id.Conss);
            ViewGroup.LayoutParams layoutParams = conss.getLayoutParams();
            // Each cell takes a quarter of the display width, e.g. a display width of 1080 gives
            // 270.
            layoutParams.width = (int) (BaseUtils.getDisplayWidth()*0.25);

            conss.setLayoutParams(layoutParams);

        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position, SeatBean bean);
    }
}

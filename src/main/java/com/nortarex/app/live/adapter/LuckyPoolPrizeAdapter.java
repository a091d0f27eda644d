/*
 * Lists prize pools as sections in a four-column grid. Each hammer type passed to setHammerTypes
 * becomes a full-width title row followed by one cell per prize. setHammerTypes clears the stored
 * prizes and sends one request per type. Each response is parsed into AwardPoolBeans, stored under
 * its type and followed by a full refresh, so sections fill in as responses arrive, in any order.
 * A flat position maps back to a section and item by walking the types in array order, each
 * section taking 1 + its prize count positions. Attaching the adapter installs its own
 * GridLayoutManager and header spacing.
 */
package com.nortarex.app.live.adapter;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.AwardPoolBean;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.DpUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class LuckyPoolPrizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_SECTION_HEADER = 1;
    private static final int VIEW_TYPE_PRIZE = 2;

    /**
     * Empty until setHammerTypes is called, so nothing shows before that. The array instance
     * itself is also compared later to drop responses to earlier calls.
     */
    private String[] hammerTypes = new String[0];
    /**
     * Prize lists keyed by hammer type. A type with no entry yet is an empty section that still
     * shows its title.
     */
    private final HashMap<String, ArrayList<AwardPoolBean>> prizes = new HashMap<>(2);

    @Override
    public void onAttachedToRecyclerView(@NonNull final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Titles span all 4 columns and prizes take 1, so each section starts on a fresh row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 4, RecyclerView.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                return getItemViewType(position) == VIEW_TYPE_SECTION_HEADER ? 4 : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // Adds 10dp above every title row except the first.
        recyclerView.addItemDecoration(new SectionHeaderSpacing());
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removes the manager installed on attach.
        recyclerView.setLayoutManager(null);
    }

    @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every type except VIEW_TYPE_PRIZE gets the title layout.
        if(viewType != VIEW_TYPE_PRIZE)return new LuckyPoolTitleVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.room_lucky_bottom_view_title, parent, false));
        return new LuckyPoolPrizeVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.room_lucky_pool_prize, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int index) {
        // Uses the same walk as getItemViewType. For example, sections of 3 and 2 prizes give
        // title 0, prizes 1-3, title 4, prizes 5-6. Index 5 lands in section 1 at item 1, which is
        // prize 0.
        int sections = getSectionCount();
        int sectionOfItem = -1, itemOfSection = 0;
        int _index = 0;
        for (int section = 0; section < sections; section++) {
            boolean found = false;
            // item runs up to itemCount inclusive because slot 0 is the title. item - 1 is the
            // prize index, clamped to 0 on the title slot.
            for (int item = 0, itemCount = getItemCountInSection(section); item <= itemCount; item++) {
                if(_index == index){
                    sectionOfItem = section;
                    itemOfSection = Math.max(0, item - 1);
                    found = true;
                    break;
                }

                _index++;
            }
            if(found)break;
        }
        if(holder instanceof LuckyPoolPrizeVH){
            String s = hammerTypes[sectionOfItem];
            // Only prize positions reach here, so the section's list already exists and
            // itemOfSection is within it.
            AwardPoolBean awardPoolBean = prizes.get(s).get(itemOfSection);

            LuckyPoolPrizeVH prizeVH = (LuckyPoolPrizeVH) holder;
            Glide.with(holder.itemView.getContext()).load(awardPoolBean.getGift().getIcon()).into(prizeVH.icon);
            prizeVH.name.setText(awardPoolBean.getGift().getName());
            // A value of zero or less hides the coin icon and amount with INVISIBLE, which keeps
            // their layout space. The text is also cleared so a recycled cell shows no old amount.
            long gold = awardPoolBean.getGift().getValue();
            if(gold > 0){
                prizeVH.goldIcon.setVisibility(View.VISIBLE);
                prizeVH.gold.setVisibility(View.VISIBLE);
                prizeVH.gold.setText(String.format(Locale.getDefault(), "%d", gold));
            } else {
                prizeVH.goldIcon.setVisibility(View.INVISIBLE);
                prizeVH.gold.setVisibility(View.INVISIBLE);
                prizeVH.gold.setText("");
            }
        } else {
            String hammerType = hammerTypes[sectionOfItem];
            String title;
            // The title comes from the type key. "super_box" and "baoxiang" each have their own
            // title, and any other type gets the third.
            switch (hammerType){
                case "super_box":
                    title = "星愿奖池";
                    break;
                case "baoxiang":
                    title = "占星奖池";
                    break;
                default:
                    title = "许愿奖池";
                    break;
            }
            LuckyPoolTitleVH titleVH = (LuckyPoolTitleVH) holder;
            titleVH.title.setText(title);
        }
    }

    private int getSectionCount(){
        return hammerTypes.length;
    }

    private int getItemCountInSection(int section){
        // Looks the section up by its hammer type. A type whose response hasn't arrived counts 0
        // prizes.
        ArrayList<AwardPoolBean> arrayList = prizes.get(hammerTypes[section]);
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override public int getItemCount() {
        int sections = getSectionCount();
        // Starts with one title row per section, then adds every stored list. For example, 2 types
        // with 3 and 2 prizes give 2 + 5 = 7.
        int itemCount = sections;
        for (String key : prizes.keySet()){
            itemCount += prizes.get(key).size();
        }
        return itemCount;
    }

    @Override public int getItemViewType(int position) {
        int sections = getSectionCount();
        int itemCount = 0;
        for (int section = 0; section < sections; section++) {
            int i = getItemCountInSection(section);
            // Slot 0 of each section is its title and slots 1 to i are prizes, matching the walk
            // in onBindViewHolder.
            for (int item = 0; item <= i; item++) {
                if(itemCount == position){
                    return item == 0 ? VIEW_TYPE_SECTION_HEADER : VIEW_TYPE_PRIZE;
                }

                itemCount++;
            }
        }
        // A position past the end is treated as a prize.
        return VIEW_TYPE_PRIZE;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setHammerTypes(String... hammerTypes) {
        // The new array replaces the old one first, so responses still pending for the old array
        // fail the identity check. Prizes are then cleared and the list redrawn with titles only,
        // before the new requests go out.
        this.hammerTypes = hammerTypes;
        this.prizes.clear();
        notifyDataSetChanged();
        getPoolPrizes();
    }

    private void getPoolPrizes() {
        // The requests hold the adapter only weakly. If it has been collected, the response is
        // ignored.
        WeakReference<LuckyPoolPrizeAdapter> weakReference = new WeakReference<>(this);
        String token = "Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN");
        // Responses compare this exact array instance, not its contents. Any later setHammerTypes
        // call with a new array makes them drop their results.
        final String[] requestedTypes = hammerTypes;
        for (String type : hammerTypes) {
            // One request per type, run on the io scheduler, with results delivered on the main
            // thread where the adapter is updated.
            APIRequest.getRequestInterface()
                    .getSmashAwardPoolList(token, 0, 100, type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<JsonObject>>(){

                        @Override public void onSubscribe(Disposable d) { }

                        @Override public void onNext(Response<JsonObject> jsonObjectResponse) {
                            LuckyPoolPrizeAdapter adapter = weakReference.get();
                            // Also drops the response if setHammerTypes has replaced the array
                            // since this request went out.
                            if(adapter == null || adapter.hammerTypes != requestedTypes)return;
                            try {
                                ResponseBody errorBody = jsonObjectResponse.errorBody();
                                JsonObject body = jsonObjectResponse.body();
                                if(body != null){
                                    // A body without data or data.prizes throws here, and the
                                    // catch below drops it.
                                    JsonObject data = body.get("data").getAsJsonObject();
                                    // This local array shadows the field; adapter.prizes is still
                                    // the map.
                                    JsonArray prizes = data.getAsJsonArray("prizes");
                                    ArrayList<AwardPoolBean> list = new ArrayList<>(prizes.size());
                                    for (int i = 0; i < prizes.size(); i++) {
                                        AwardPoolBean awardPoolBean = new Gson().fromJson(prizes.get(i), AwardPoolBean.class);
                                        list.add(awardPoolBean);
                                    }
                                    // put replaces any earlier list for this type, so a second
                                    // response for the same type doesn't add its prizes twice.
                                    adapter.prizes.put(type, list);
                                    adapter.notifyDataSetChanged();
                                }else {
                                    // With no body, the parsed error body is shown if there is
                                    // one, otherwise a fixed network error message. Reading
                                    // errorBody can throw IOException, which is caught below.
                                    if (errorBody != null) ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                    else  ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            } catch (IOException | RuntimeException e) {
                                // Read and parse failures are only logged. The section keeps
                                // whatever list it had, which is none right after setHammerTypes.
                                e.printStackTrace();
                            }
                        }

                        @Override public void onComplete() { }
                    });
        }
    }

    private static class SectionHeaderSpacing extends RecyclerView.ItemDecoration{

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Asks the adapter for the view type by layout position, so spacing follows the same
            // section walk.
            int position = parent.getChildLayoutPosition(view);
            int itemViewType = parent.getAdapter().getItemViewType(position);
            // The first title, at position 0, gets no top gap.
            if(itemViewType == VIEW_TYPE_SECTION_HEADER && position > 0){
                outRect.top = DpUtils.dip2px(10);
            }
        }
    }

    private static class LuckyPoolPrizeVH extends RecyclerView.ViewHolder{

        ImageView icon, goldIcon;
        TextView name, gold;

        LuckyPoolPrizeVH(View itemView) {
            super(itemView);
            // The room_lucky_pool_prize root must be a ConstraintLayout, or this cast throws when
            // the holder is created.
            ConstraintLayout view = (ConstraintLayout) itemView;
            icon = view.findViewById(R.id.icon);
            name = view.findViewById(R.id.name);
            goldIcon = view.findViewById(R.id.goldIcon);
            gold = view.findViewById(R.id.gold);
        }
    }

    private static class LuckyPoolTitleVH extends RecyclerView.ViewHolder{

        TextView title;

        LuckyPoolTitleVH(View itemView) {
            super(itemView);

            // The room_lucky_bottom_view_title root must be a FrameLayout, or this cast throws.
            FrameLayout fl = (FrameLayout) itemView;
            title = fl.findViewById(R.id.title);
        }
    }
}

/*
 * Lists stream lines in a RecyclerView, one row per line number, with that line's video qualities
 * as up to four buttons. setData must run before binding: it sorts each quality list in reverse
 * natural order and caches the line numbers in ascending order, which gives the row order.
 * setCurrentStream records the playing line and quality, which control highlighting and which
 * clicks are passed on to the listener.
 */
package com.yy.mobile.ui.basicfunction;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.LineQualityItem;
import com.yy.mobile.util.log.Logger;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class StreamLineAdapter extends RecyclerView.Adapter<StreamLineAdapter.ViewHolder> {
    private static final String TAG = "StreamLineAdapter";

    public interface OnQualityClickListener {
        void onQualityClick(int lineNum, LineQualityItem quality);
    }

    private Map<Integer, List<LineQualityItem>> mData;
    private Integer[] mKeyArray;
    private OnQualityClickListener mListener;
    private int mCurrentLineNum;
    private LineQualityItem mCurrentVideoQuality;

    public void setData(Map<Integer, List<LineQualityItem>> qualityListMap) {
        mData = qualityListMap;
        sort(mData);
        mKeyArray = mData.keySet().toArray(new Integer[0]);
        Arrays.sort(mKeyArray);
    }

    public void setOnItemClickListener(OnQualityClickListener listener) {
        mListener = listener;
    }

    /**
     * Only stores the values; rows show the new selection only when they are bound again.
     */
    public void setCurrentStream(int lineNum, LineQualityItem quality) {
        mCurrentLineNum = lineNum;
        mCurrentVideoQuality = quality;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_streamline_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Integer lineNum = mKeyArray[position];
        holder.lineNum.setText("线路" + lineNum);
        // Hides and blanks all four buttons first, so a reused holder shows only this line's
        // qualities. The loop assumes at most four qualities per line, the size of btnArray.
        reset(holder);
        List<LineQualityItem> qualitiesList = mData.get(lineNum);
        Logger.debug(TAG, "onBindViewHolder, position:%d, qualitiesList:%s", position, qualitiesList);
        for (int i = 0; i < qualitiesList.size(); i++) {
            final LineQualityItem quality = qualitiesList.get(i);
            holder.btnArray[i].setVisibility(View.VISIBLE);
            holder.btnArray[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 避免不必要的重复点击
                    if (mListener != null && (mCurrentLineNum != lineNum || mCurrentVideoQuality != quality)) {
                        mListener.onQualityClick(lineNum, quality);
                    }
                }
            });
            holder.btnArray[i].setText(quality.getDisplayName());
            Logger.debug(TAG, "qidx:%d, quality:%s", i, quality);
            // The quality is highlighted only when it is the same object passed to
            // setCurrentStream.
            if (lineNum == mCurrentLineNum && mCurrentVideoQuality == quality) {
                holder.btnArray[i].setBackgroundResource(R.drawable.stream_quality_item_bg_selected);
            } else {
                holder.btnArray[i].setBackgroundResource(R.drawable.stream_quality_item_bg_normal);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Before setData runs, the list is empty, and mKeyArray is never read.
        if (mData == null) return 0;
        return mKeyArray.length;
    }

    private void reset(ViewHolder holder) {
        for (TextView tv : holder.btnArray) {
            tv.setBackgroundResource(R.drawable.stream_quality_item_bg_normal);
            tv.setText("----");
            tv.setVisibility(View.INVISIBLE);
        }
    }

    private static void sort(Map<Integer, List<LineQualityItem>> qualityListMap) {
        for (Integer line : qualityListMap.keySet()) {
            Collections.sort(qualityListMap.get(line), Collections.<LineQualityItem>reverseOrder());
        }
    }

    /**
     * Holds the line label and the four quality buttons, in the layout's order btn0 to btn3.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView lineNum;
        TextView[] btnArray;

        public ViewHolder(View itemView) {
            super(itemView);
            btnArray = new TextView[4];
            lineNum = (TextView) itemView.findViewById(R.id.line_num);
            btnArray[0] = (TextView) itemView.findViewById(R.id.btn0);
            btnArray[1] = (TextView) itemView.findViewById(R.id.btn1);
            btnArray[2] = (TextView) itemView.findViewById(R.id.btn2);
            btnArray[3] = (TextView) itemView.findViewById(R.id.btn3);
        }
    }
}

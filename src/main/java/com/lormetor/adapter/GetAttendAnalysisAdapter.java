/*
 * Feeds an Android expandable list with attendance analysis data. Each GetattendanalysisModel
 * becomes a group row showing its week, and each entry of its getListdates() list becomes a child
 * row showing a period and three counts. setData and setContent must both be called before the
 * list asks for counts or views, because counts read the stored list and rows are inflated through
 * the Activity. Group and child rows share one ViewHolder type cached in each row's tag.
 */
package com.lormetor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.example.zbxkidwatchteacher_andriod.R;
import com.lormetor.model.GetattendanalysisModel;

import java.util.ArrayList;

public class GetAttendAnalysisAdapter extends BaseExpandableListAdapter {
    /**
     * Every count, item and row below is read straight from this list.
     */
    private ArrayList<GetattendanalysisModel> getattendanalysisModels;
    private Activity context;

    /**
     * Keeps the caller's list reference itself, not a copy.
     */
    public void setData(ArrayList<GetattendanalysisModel> getattendanalysisModel) {
        getattendanalysisModels = getattendanalysisModel;
    }
    /**
     * The Activity is used only for its layout inflater when new rows are built.
     */
    public void setContent(Activity context) {
        this.context = context;
    }
    @Override
    public int getGroupCount() {
        return getattendanalysisModels.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getattendanalysisModels.get(groupPosition).getListdates().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getattendanalysisModels.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getattendanalysisModels.get(groupPosition).getListdates().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so the first child of group 0 and of group 1 both get id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means a new row: inflate it once, look up its TextViews and store
        // them in the tag so reused rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = context.getLayoutInflater().inflate(R.layout.adapter_getattendanalysis, null);
            viewHolder.txt_week = convertView.findViewById(R.id.txt_week);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Group rows fill only txt_week.
        viewHolder.txt_week.setText(getattendanalysisModels.get(groupPosition).getWeek());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = context.getLayoutInflater().inflate(R.layout.adapter_attendanalysis, null);
            viewHolder.txt_week0 = convertView.findViewById(R.id.txt_week0);
            viewHolder.txt_week1 = convertView.findViewById(R.id.txt_week1);
            viewHolder.txt_week2 = convertView.findViewById(R.id.txt_week2);
            viewHolder.txt_week3 = convertView.findViewById(R.id.txt_week3);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Child rows fill txt_week0 to txt_week3: the period, then three status counts each
        // followed by "人", so a count of 5 shows as "5人".
        viewHolder.txt_week0.setText(getattendanalysisModels.get(groupPosition).getListdates().get(childPosition).getPeriod());
        viewHolder.txt_week1.setText(getattendanalysisModels.get(groupPosition).getListdates().get(childPosition).getNumstatue0()+"人");
        viewHolder.txt_week2.setText(getattendanalysisModels.get(groupPosition).getListdates().get(childPosition).getNumstatue1()+"人");
        viewHolder.txt_week3.setText(getattendanalysisModels.get(groupPosition).getListdates().get(childPosition).getNumstatue2()+"人");
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    /**
     * Group rows set only txt_week, and child rows set only txt_week0 to txt_week3.
     */
    class ViewHolder{
        private TextView txt_week,txt_week0, txt_week1, txt_week2, txt_week3;
    }
}

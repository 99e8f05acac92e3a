/*
 * Shows quiz answers as list rows. The rows come from the adapter's own answer list: addAnswer
 * appends an answer and refreshes the list, and getView renders each answer's body in a label
 * whose height comes from a dimension resource.
 */
package com.rendarex.sdk.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendarex.data.client.model.v2.response.Answer;
import com.rendarex.sdk.AppResources;

import java.util.ArrayList;
import java.util.List;

public class AnswerAdapter
        extends ArrayAdapter {

    private Context context;
    /**
     * Holds the answers shown. getCount and getItem read from this list, not from ArrayAdapter's
     * own storage, so answers must be added through addAnswer.
     */
    private List<Answer> answers;

    public AnswerAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
        this.answers = new ArrayList<>();
    }

    public Answer getAnswer(int position) {
        return answers.get(position);
    }

    /**
     * Appends at the end and calls notifyDataSetChanged so the attached list redraws with the new
     * count.
     */
    public void addAnswer(Answer answer) {
        answers.add(answer);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return answers.size();
    }

    @Override
    public Object getItem(int position) {
        return getAnswer(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                                                           .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call with no parent, so convertView is not reused.
        View rowView = inflater.inflate(AppResources.LayoutRes.quiz_answer_cell, null);
        TextView labelView
                = (TextView) rowView.findViewById(AppResources.IdRes.answer_cell);

        Answer answer = getAnswer(position);

        if (answer != null) {
            labelView.setText(answer.getBody());
            // Set cell height dynamically based on default unit dimension
            float cellHeight =
                                context.getResources().getDimension(AppResources.ResourceDimen.quiz_cell_height);
            // getDimension already returns pixels for the current density, so a 48.6px dimension
            // rounds to a 49px label that fills the row's width.
            LinearLayout.LayoutParams params =
                                       new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.round(cellHeight));
            labelView.setLayoutParams(params);
        }
        return rowView;
    }

}

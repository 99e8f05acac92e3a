/*
 * Lists a quiz's results in a RecyclerView, with one row per DeviceAnswer added through addAnswer.
 * Each row shows the question and answer text, plus a tick or cross icon chosen from the answer's
 * correct flag. The RecyclerView callbacks only cast and forward to the typed createHolder and
 * bindHolder.
 */
package com.rendarex.sdk.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendarex.data.client.model.v2.response.DeviceAnswer;
import com.rendarex.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class QuizResultAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<DeviceAnswer> answers;

    public QuizResultAdapter(Context context) {
        answers = new ArrayList<>();
        this.context = context;
    }

    /**
     * Holds the row's question text, answer text and result icon views, found once when the holder
     * is created so binding does not search the view tree again.
     */
    public class ResultViewHolder extends RecyclerView.ViewHolder {

        private TextView questionView;
        private TextView answerView;
        private ImageView imageView;

        public ResultViewHolder(View v) {
            super(v);
            questionView = (TextView) v.findViewById(R.id.question_text);
            answerView = (TextView) v.findViewById(R.id.answer_text);
            imageView = (ImageView) v.findViewById(R.id.question_image);

        }

    }

    public ResultViewHolder createHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quiz_result_layout, parent, false);

        ResultViewHolder vh = new ResultViewHolder(v);
        return vh;

    }

    public void addAnswer(DeviceAnswer answer) {
        answers.add(answer);
        // Refreshes the whole list rather than only the inserted row.
        notifyDataSetChanged();
    }

    public void bindHolder(ResultViewHolder holder, int position) {
        DeviceAnswer answer = answers.get(position);
        holder.questionView.setText(answer.getQuestion());
        holder.answerView.setText(answer.getAnswer());

        // A null flag counts as wrong, so only an explicit true shows the ic_right icon.
        if (answer.getCorrect() != null && answer.getCorrect()) {
            holder.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_right));
        } else {
            holder.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_wrong));
        }
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ResultViewHolder instances.
        bindHolder((ResultViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}

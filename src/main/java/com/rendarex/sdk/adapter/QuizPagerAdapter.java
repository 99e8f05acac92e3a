/*
 * Pages through quiz questions in a ViewPager, with one inflated page per question that callers
 * append through addQuestion. instantiateItem fills in each page's title, question number and
 * answer grid, and hides the progress bar when progressVisible is false. Tapping an answer locks
 * that page's grid through disableGrid, highlights the tapped cell and reports the question and
 * answer ids to the QuizAnswerListener. The pager tracks each page by the view itself, so
 * destroyItem and isViewFromObject work on views directly.
 */
package com.rendarex.sdk.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rendarex.data.client.model.v2.response.Question;
import com.rendarex.sdk.R;
import com.rendarex.sdk.fragment.quiz.QuizAnswerListener;
import com.rendarex.sdk.view.CustomGridView;

import java.util.ArrayList;
import java.util.List;

public class QuizPagerAdapter extends PagerAdapter {

    private Context context;
    private List<Question> questions;
    private QuizAnswerListener answerListener;
    /**
     * When false, each page's progress bar is set to GONE as the page is built.
     */
    private boolean progressVisible;


    private final int layoutResId;

    public QuizPagerAdapter(Context context, int layoutResId, QuizAnswerListener answerListener, boolean progressVisible) {
        this.context = context;
        this.questions = new ArrayList<>();
        this.layoutResId = layoutResId;
        this.answerListener = answerListener;
        this.progressVisible = progressVisible;
    }

    /**
     * Locks a grid after one answer is chosen. It disables the AdapterView, stops its scrolling,
     * clears each visible cell's selection and gives each cell a touch listener that consumes
     * every event. The parent must be a CustomGridView or the cast throws.
     */
    private void disableGrid(AdapterView<?> parent) {
        parent.setEnabled(false);

        ((CustomGridView) parent).setScrollingEnabled(false);

        // Stops at the first child that is not laid out
        for (int i = 0; i < parent.getCount() && parent.getChildAt(i) != null; i++) {
            parent.getChildAt(i).setSelected(false);
            parent.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }


    public Question getQuestion(int position) {
        return questions.get(position);
    }

    public void addQuestion(Question question) {
        questions.add(question);
        // Each add refreshes the whole pager, so getCount grows by one and the new page can be
        // created.
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(layoutResId, null);
        TextView questionTitleTextView = (TextView) view.findViewById(R.id.question_title);
        final CustomGridView answerGridView = (CustomGridView) view.findViewById(R.id.answer_grid);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.quiz_progress_bar);
        TextView timesUpTextView = (TextView) view.findViewById(R.id.quiz_times_up);
        TextView questionNumberTextView = (TextView) view.findViewById(R.id.quiz_question_number);

        final Question question = getQuestion(position);

        if (question != null) {
            questionTitleTextView.setText(question.getBody());
            // The tags carry the page position, for example "progress2" and "times_up2" on the
            // third page, so each page's views can be told apart by tag.
            progressBar.setTag("progress" + position);
            timesUpTextView.setTag("times_up" + position);

            // Numbering is one-based: at position 0 with a total of 10, the quiz_question format
            // string receives 1 and 10.
            questionNumberTextView.setText(context.getString(R.string.quiz_question, position + 1, question.getTotal()));

            if (question.getAnswers() != null) {
                AnswerAdapter answerAdapter = new AnswerAdapter(context, R.layout.quiz_answer_cell);
                for (int i = 0; i < question.getAnswers().size(); i++) {
                    answerAdapter.addAnswer(question.getAnswers().get(i));
                }
                answerGridView.setAdapter(answerAdapter);
                answerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The grid is locked first because disableGrid deselects every cell, so
                        // selecting the tapped cell afterwards keeps it highlighted.
                        disableGrid(parent);
                        view.setSelected(true);

                        answerListener.answerSelected(question.getId(), question.getAnswers().get(position).getId());
                    }
                });
            }

            if (!progressVisible) {
                progressBar.setVisibility(View.GONE);
            }
        }


        container.addView(view, 0);
        return view;
    }
}

/*
 * Builds a vertical list of numbered steps and keeps only one step open at a time. Each step is a
 * header with a title and an optional subtitle, plus a collapsible content area. A Builder hands
 * in a VerticalStepperListener, and resetSteps then starts from no steps. addStep appends a
 * title/subtitle pair, asks the listener for that step's content view, builds its layout and tries
 * to open it. Parallel lists indexed by step hold the pairs, content views, layouts, titles,
 * subtitles and completion flags. A step opens only if every earlier step is completed, and the
 * listener hears each opening.
 */
package com.rendarex.sdk.view.verticalStepper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendarex.common.base.ThemeUtils;
import com.rendarex.data.util.Strings;
import com.rendarex.sdk.R;
import com.rendarex.sdk.util.AnimationUtil;

import java.util.ArrayList;
import java.util.List;

public class VerticalStepperFormLayout extends RelativeLayout {

    /**
     * Tints every step circle when it is created, and the active circle when circleColorOnly is
     * set.
     */
    protected int accentColor;
    /**
     * Alpha given to a closed, incomplete step's title, circle and icon, unless circleColorOnly is
     * set.
     */
    protected float inactiveAlpha = 0.25f;
    protected int numberColor;
    /**
     * When true, active and inactive states are shown by recolouring the circle instead of fading
     * the title, circle and icon.
     */
    protected boolean circleColorOnly;
    /**
     * Index of the open step; it stays 0 when there are no steps.
     */
    protected int currentStep = 0;
    protected int stepCount;
    protected int primaryTextColor;
    protected int subtitleColor;
    protected int errorColor;
    protected boolean verticalLineEnabled;
    /**
     * A title and subtitle for each step; stepCount mirrors this list's size after setSteps.
     */
    protected List<Pair<String, String>> steps;
    protected List<View> stepContentViews;
    protected List<LinearLayout> stepLayouts;
    protected List<TextView> stepTitles;
    protected List<TextView> stepSubtitles;
    /**
     * One flag per step. fillCompletedStates pads it with false, and only clear shortens it.
     */
    protected List<Boolean> stepCompleted;
    protected LinearLayout contentLayout;
    protected VerticalStepperListener listener;

    public VerticalStepperFormLayout(Context context) {
        super(context);
        accentColor = ThemeUtils.getThemeAttrValue(getContext(), R.attr.colorAccent);
        numberColor = Color.WHITE;
        primaryTextColor = ThemeUtils.getThemeAttrValue(getContext(), android.R.attr.textColorPrimary);
        subtitleColor = ThemeUtils.getThemeAttrValue(getContext(), R.attr.colorContrast);
        // The error colour is read from the same theme attribute as the subtitle colour.
        errorColor = ThemeUtils.getThemeAttrValue(getContext(), R.attr.colorContrast);
        circleColorOnly = false;
        verticalLineEnabled = false;
        stepCompleted = new ArrayList<>();
        init(context);
    }

    public VerticalStepperFormLayout(Context context,
        AttributeSet attrs) {
        super(context, attrs);
        accentColor = ThemeUtils.getThemeAttrValue(getContext(), R.attr.colorAccent);
        numberColor = Color.WHITE;
        primaryTextColor = ThemeUtils.getThemeAttrValue(getContext(), android.R.attr.textColorPrimary);
        subtitleColor = ThemeUtils.getThemeAttrValue(getContext(), R.attr.colorContrast);
        errorColor = ThemeUtils.getThemeAttrValue(getContext(), R.attr.colorContrast);
        circleColorOnly = false;
        verticalLineEnabled = false;
        stepCompleted = new ArrayList<>();
        init(context);
    }

    public VerticalStepperFormLayout(Context context,
        AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        accentColor = ThemeUtils.getThemeAttrValue(getContext(), R.attr.colorAccent);
        numberColor = Color.WHITE;
        primaryTextColor = ThemeUtils.getThemeAttrValue(getContext(), android.R.attr.textColorPrimary);
        subtitleColor = ThemeUtils.getThemeAttrValue(getContext(), R.attr.colorContrast);
        errorColor = ThemeUtils.getThemeAttrValue(getContext(), R.attr.colorContrast);
        circleColorOnly = false;
        verticalLineEnabled = false;
        stepCompleted = new ArrayList<>();
        init(context);
    }

    private void setUpStepAt(int index) {
        setUpStep(index);
    }

    /**
     * Scales by densityDpi / 160, so 16 dp at 480 dpi gives 16 × 3 = 48 px. The cast truncates any
     * fraction.
     */
    protected int dpToPx(float dp) {
        return (int) (dp *
            (this.getResources().getDisplayMetrics().densityDpi / 160.0f));
    }

    public void setActiveStepAsCompleted() {
        // Does nothing when there are no steps. Otherwise it marks the open step completed, which
        // lets goToStep reach the step after it.
        if (!steps.isEmpty()) {
            setStepAsCompleted(currentStep);
        }
    }

    public void goToStep(int step, boolean force) {
        // A step that is already open is reopened only when forced. Otherwise a step opens if it
        // is step 0 or if all earlier steps are completed, so goToStep(2, false) needs flags 0 and
        // 1 to be true. An index above stepCount makes isPreviousStepsCompleted read past the
        // flags and throw.
        if (currentStep != step || force) {
            boolean allPreviousCompleted = isPreviousStepsCompleted(step);
            if ((step == 0) || allPreviousCompleted) {
                openStep(step, force);
            }
        }
    }

    protected void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaches the inflated layout to this view, then finds its content container, which
        // receives every step layout.
        inflater.inflate(R.layout.vertical_stepper_form_layout, this, true);
        findContentLayout();
    }

    protected void addStepView(LinearLayout stepLayout) {
        contentLayout.addView(stepLayout);
    }

    protected void applyStepAlpha(LinearLayout stepLayout, float value, int circleColor) {
        // Either fade the whole header or only recolour the step circle
        if (!this.circleColorOnly) {
            RelativeLayout stepHeader = stepLayout.findViewById(R.id.step_header);
            TextView stepTitle = stepHeader.findViewById(R.id.step_title);
            TextView stepSubtitle = stepHeader.findViewById(R.id.step_subtitle);
            LinearLayout stepCircle = stepHeader.findViewById(R.id.circle);
            ImageView iconDone = stepHeader.findViewById(R.id.step_done);
            stepTitle.setAlpha(value);
            stepCircle.setAlpha(value);
            iconDone.setAlpha(value);
            // The subtitle is changed only when it has text: it shows at full alpha and hides at
            // any other value.
            if (stepSubtitle.getText() != null && !stepSubtitle.getText()
                .equals("")) {
                stepSubtitle.setVisibility((value == 1.0f) ? View.VISIBLE : View.GONE);
            }
        } else {
            setCircleColor(stepLayout, circleColor);
        }
    }

    protected void setVerticalLineHeight(LinearLayout stepLayout, int padding) {
        TextView stepSubtitle = stepLayout.findViewById(R.id.step_subtitle);
        // Only a step whose subtitle is hidden gets its subtitle line resized to padding dp.
        if (stepSubtitle.getVisibility() == GONE) {
            LinearLayout vLineS = stepLayout
                .findViewById(R.id.vertical_line_subtitle);
            RelativeLayout.LayoutParams params = (LayoutParams) vLineS.getLayoutParams();
            params.height = dpToPx(padding);
            vLineS.setLayoutParams(params);
        }
    }

    /**
     * The listener must be set before resetSteps, which asks it for content views.
     */
    protected void setBuilder(Builder builder) {
        this.listener = builder.listener;
        resetSteps();
    }

    public void addStep(String title, String description) {
        // The list gets the new pair; setSteps then recounts it and pads stepCompleted with false
        // for the new index.
        steps.add(new Pair<>(title, description));
        this.setSteps(steps);
        stepContentViews.add(listener.createStepContentView(stepCount - 1));
        setUpStepAt(stepCount - 1);
        // Forcing happens only when the new index equals currentStep, as for the first step after
        // resetSteps. Trace: the first addStep gives stepCount 1 and goToStep(0, true), and
        // openStep completes step 0 because it is the last step. A second addStep then calls
        // goToStep(1, false), and since step 0 is completed, step 1 opens with animation.
        goToStep(stepCount - 1, stepCount - 1 == currentStep);
        // Called even if goToStep opened nothing. After a successful open, the listener therefore
        // hears the same step twice.
        listener.onStepOpening(currentStep);
    }

    /**
     * Opens the step after the current one, under the same rule as goToStep; past the last step
     * nothing happens.
     */
    public void goToNextStep() {
        if (currentStep + 1 < stepCount) goToStep(currentStep + 1, false);
    }

    public boolean isPreviousStepsCompleted(int step) {
        boolean allPreviousCompleted = true;
        // Walks back from step - 1 and stops at the first incomplete flag. Step 0 has nothing
        // before it and yields true.
        for (int i = step - 1; i >= 0 && allPreviousCompleted; i--) {
            allPreviousCompleted = stepCompleted.get(i);
        }
        return allPreviousCompleted;
    }

    protected LinearLayout createStepView(int index) {
        LinearLayout stepLayout = inflateStepLayout();
        LinearLayout stepCircle = stepLayout.findViewById(R.id.circle);
        Drawable stepCircleDraw = ContextCompat.getDrawable(getContext(), R.drawable.circle_step_done);
        // Every circle starts tinted with the accent colour; the active and inactive states later
        // fade or recolour it.
        stepCircleDraw.setColorFilter(new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN));
        stepCircle.setBackground(stepCircleDraw);
        TextView stepTitle = stepLayout.findViewById(R.id.step_title);
        stepTitle.setText(steps.get(index).first);
        stepTitle.setTextColor(primaryTextColor);
        // Titles and subtitles are inserted at index while the layout is appended, so positions
        // line up only when steps are built in order.
        stepTitles.add(index, stepTitle);
        TextView stepSubtitle = stepLayout.findViewById(R.id.step_subtitle);
        stepSubtitle.setTextColor(subtitleColor);
        String stepSubtitleText = steps.get(index).second;
        // A null or empty subtitle leaves the view as the layout file defines it.
        if (!Strings.isNullOrEmpty(stepSubtitleText)) {
            stepSubtitle.setText(stepSubtitleText);
            stepSubtitle.setVisibility(VISIBLE);
        }
        stepSubtitles.add(index, stepSubtitle);
        TextView stepNumber = stepLayout.findViewById(R.id.step_number);
        // Numbers are shown one-based, so step 0 shows 1.
        stepNumber.setText(String.valueOf(index + 1));
        stepNumber.setTextColor(numberColor);
        ImageView iconDone = stepLayout.findViewById(R.id.step_done);
        iconDone.setColorFilter(numberColor);
        TextView errorTextView = stepLayout.findViewById(R.id.error_message);
        ImageView errorImageView = stepLayout.findViewById(R.id.error_icon);
        errorTextView.setTextColor(errorColor);
        errorImageView.setColorFilter(errorColor);
        stepLayouts.add(stepLayout);
        return stepLayout;
    }

    public void refreshCurrentStep() {
        if (!steps.isEmpty()) {
            // Redraws the open step through updateStepView, which collapses its content and shows
            // it as done or inactive.
            updateStepView(currentStep, true);
        }
    }

    protected void openStep(int step, boolean force) {
        // An out-of-range step is ignored without notifying the listener.
        if (step >= 0 && step < stepCount) {
            currentStep = step;
            for (int i = 0; i < stepCount; i++) {
                if (i != step) {
                    // Every other step is collapsed. All steps animate unless forced, and a forced
                    // open, as from createStepViews, switches visibility at once.
                    updateStepView(i, !force);
                } else {
                    activateStep(i, !force);
                }
            }
            // The last step counts as completed as soon as it is opened
            if (step == stepCount - 1) {
                setStepAsCompleted(step);
            }
            listener.onStepOpening(currentStep);
        }
    }

    protected void setStepActive(LinearLayout stepLayout) {
        applyStepAlpha(stepLayout, 1.0f, accentColor);
    }

    protected void setCircleColor(LinearLayout stepLayout, int color) {
        LinearLayout stepCircle = stepLayout.findViewById(R.id.circle);
        Drawable stepCircleDraw = ContextCompat.getDrawable(getContext(), R.drawable.circle_step_done);
        stepCircleDraw.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        stepCircle.setBackground(stepCircleDraw);
    }

    /**
     * The new empty list makes stepCount 0, so no content views or layouts are built, and
     * goToStep(0, true) opens nothing. Earlier step views, completion flags and the current index
     * are cleared first.
     */
    public void resetSteps() {
        contentLayout.removeAllViews();
        stepCompleted.clear();
        currentStep = 0;
        setSteps(new ArrayList<Pair<String, String>>());
        List<View> contentViews = new ArrayList<>();
        for (int index = 0; index < stepCount; index++) {
            contentViews.add(listener.createStepContentView(index));
        }
        stepContentViews = contentViews;
        createStepViews();
        // The listener is told that step 0 opened even though no step exists.
        listener.onStepOpening(currentStep);
    }

    protected void updateStepView(int step, boolean animated) {
        LinearLayout stepLayout = stepLayouts.get(step);
        RelativeLayout stepHeader = stepLayout.findViewById(R.id.step_header);

        ImageView iconDone = stepHeader.findViewById(R.id.step_done);
        TextView iconNumber = stepHeader.findViewById(R.id.step_number);
        RelativeLayout stepContent = stepLayout.findViewById(R.id.step_content);
        if (animated) {
            AnimationUtil.collapse(stepContent);
        } else {
            stepContent.setVisibility(GONE);
        }
        // A completed step keeps full alpha and shows the done icon; an incomplete one fades and
        // shows its number.
        if (!stepCompleted.get(step)) {
            setStepInactive(stepLayout);
            iconDone.setVisibility(INVISIBLE);
            iconNumber.setVisibility(VISIBLE);
        } else {
            setStepActive(stepLayout);
            iconDone.setVisibility(VISIBLE);
            iconNumber.setVisibility(INVISIBLE);
        }
        adjustVerticalLineTop(stepLayout);
    }

    protected void setStepInactive(LinearLayout stepLayout) {
        // In circle-only mode, an inactive circle turns grey (rgb 176, 176, 176) instead of
        // fading.
        applyStepAlpha(stepLayout, inactiveAlpha, Color.rgb(176, 176, 176));
    }

    @SuppressWarnings("unused")
    public void clearSteps() {
        // Empties every list in place and zeroes the counters without notifying the listener.
        // steps.clear also empties the list that was passed to setSteps or grown by addStep.
        contentLayout.removeAllViews();
        stepLayouts.clear();
        stepContentViews.clear();
        stepTitles.clear();
        stepSubtitles.clear();
        steps.clear();
        currentStep = 0;
        stepCount = 0;
        stepCompleted.clear();
    }

    protected void activateStep(int step, boolean animated) {
        LinearLayout stepLayout = stepLayouts.get(step);
        RelativeLayout stepContent = stepLayout
            .findViewById(R.id.step_content);
        RelativeLayout stepHeader = stepLayout.findViewById(R.id.step_header);
        ImageView iconDone = stepHeader.findViewById(R.id.step_done);
        TextView iconNumber = stepHeader.findViewById(R.id.step_number);
        setStepActive(stepLayout);
        if (animated) {
            AnimationUtil.expand(stepContent);
        } else {
            stepContent.setVisibility(VISIBLE);
        }
        // openStep sets currentStep before calling this, so along that path the open step shows
        // its number, never the done icon.
        if (stepCompleted.get(step) && currentStep != step) {
            iconDone.setVisibility(VISIBLE);
            iconNumber.setVisibility(INVISIBLE);
        } else {
            iconDone.setVisibility(INVISIBLE);
            iconNumber.setVisibility(VISIBLE);
        }
        // When vertical lines are enabled and the subtitle is hidden, the open step's subtitle
        // line is set to 0 dp, where a closed step gets 16 dp.
        adjustVerticalLineBottom(stepLayout);
    }

    protected void adjustVerticalLineTop(LinearLayout stepLayout) {
        if (verticalLineEnabled) {
            setVerticalLineHeight(stepLayout, 16);
        }
    }

    protected void fillCompletedStates() {
        int listSize = stepCompleted.size();
        // Pads with false from the current size up to stepCount and keeps earlier flags; with size
        // 2 and stepCount 3, it adds one false at index 2. A smaller stepCount removes nothing.
        for (int i = listSize; i < stepCount; i++) {
            stepCompleted.add(i, false);
        }
    }

    protected void adjustVerticalLineBottom(LinearLayout stepLayout) {
        if (verticalLineEnabled) {
            setVerticalLineHeight(stepLayout, 0);
        }
    }

    protected void createStepViews() {
        stepTitles = new ArrayList<>();
        stepSubtitles = new ArrayList<>();
        createStepLayouts();
        // Forced, so step 0 opens at once without animation. Nothing opens when there are no
        // steps.
        goToStep(0, true);
    }

    protected void createStepLayouts() {
        stepLayouts = new ArrayList<>();
        for (int index = 0; index < stepCount; index++) {
            setUpStep(index);
        }
    }

    public int getActiveStepViewTopPosition() {
        // Returns 0 when the index has no layout, as happens with no steps. Otherwise the top is
        // measured within the container that holds the step layouts.
        if (currentStep < stepLayouts.size()) {
            return stepLayouts.get(currentStep).getTop();
        }

        return 0;
    }

    protected LinearLayout inflateStepLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The container is passed only for layout params; addStepView attaches the layout later.
        return (LinearLayout) inflater.inflate(R.layout.step_layout, contentLayout, false);
    }

    protected void findContentLayout() {
        contentLayout = findViewById(R.id.content);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looks the container up again once XML inflation has finished.
        findContentLayout();
    }

    @SuppressWarnings({"unused", "ConstantConditions"})
    public void setActiveStepSubtitle(String subtitle) {
        // Makes the subtitle visible even for an empty string. With no steps, nothing happens.
        if (currentStep < stepSubtitles.size()) {
            TextView stepSubtitle = stepSubtitles.get(currentStep);
            if (stepSubtitle != null) {
                stepSubtitle.setText(subtitle);
                stepSubtitle.setVisibility(VISIBLE);
            }
        }
    }

    public void setStepAsCompleted(int step) {
        // Throws for a step that has no flag. The done icon is shown only for a step other than
        // the open one, and any error text is cleared while its container collapses.
        stepCompleted.set(step, true);
        LinearLayout stepLayout = stepLayouts.get(step);
        RelativeLayout stepHeader = stepLayout.findViewById(R.id.step_header);
        ImageView iconDone = stepHeader.findViewById(R.id.step_done);
        TextView iconNumber = stepHeader.findViewById(R.id.step_number);
        LinearLayout stepErrorLayout = stepLayout.findViewById(R.id.error_container);
        TextView stepErrorText = stepErrorLayout.findViewById(R.id.error_message);
        setStepActive(stepLayout);
        if (step != currentStep) {
            iconDone.setVisibility(VISIBLE);
            iconNumber.setVisibility(INVISIBLE);
        }

        stepErrorText.setText("");
        AnimationUtil.collapse(stepErrorLayout);
    }

    protected void setSteps(List<Pair<String, String>> steps) {
        // Keeps the list itself, so addStep and clearSteps change it in place.
        this.steps = steps;
        stepCount = steps.size();
        fillCompletedStates();
    }

    protected void setUpStep(int index) {
        LinearLayout stepLayout = createStepView(index);
        RelativeLayout stepContent = stepLayout.findViewById(R.id.step_content);
        // Android throws if a view that already has a parent is added, so each content view from
        // the listener must be unattached.
        if (index < stepCount) {
            stepContent.addView(stepContentViews.get(index));
        }
        addStepView(stepLayout);
    }

    /**
     * Pairs a layout with its listener. init hands the listener to the layout and rebuilds the
     * steps from empty.
     */
    public static class Builder {

        VerticalStepperFormLayout layout;
        VerticalStepperListener listener;

        protected Builder(VerticalStepperFormLayout layout,
            VerticalStepperListener listener) {
            this.layout = layout;
            this.listener = listener;
        }

        public static Builder newInstance(VerticalStepperFormLayout layout,
            VerticalStepperListener listener) {
            return new Builder(layout, listener);
        }

        public void init() {
            layout.setBuilder(this);
        }
    }
}

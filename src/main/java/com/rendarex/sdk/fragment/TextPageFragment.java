/*
 * Builds a read-only text page from the fragment arguments. All the work happens in onCreateView,
 * each time the view is created, so nothing is kept between views.
 */
package com.rendarex.sdk.fragment;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendarex.common.base.HtmlUtil;
import com.rendarex.common.fragment.CliveFragment;
import com.rendarex.sdk.AppResources;

/**
 * Shows one block of text, given as HTML in the "page_text" argument, in a scrolling page. It is
 * opened through FragmentActivity, which passes its intent extras as the arguments.
 */
public class TextPageFragment extends CliveFragment {

    public TextPageFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.fragment_text_page, container, false);
        TextView textView = view.findViewById(AppResources.IdRes.text_page_content);
        // Without arguments, or without the key, the text view keeps whatever text the layout
        // gives it.
        String text = getArguments() != null ? getArguments().getString("page_text") : null;
        if (text != null) {
            textView.setText(HtmlUtil.fromHtml(text));
        }
        // This is set even when no text was given. LinkMovementMethod makes taps on link spans
        // from the parsed HTML open them; without it they would do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }
}

/*
 * Shows the help screen, whose two text views carry HTML anchors that become tappable links. Like
 * DrawFragment, it receives its section number through newInstance, and onAttach uses that number
 * to set the activity title.
 */
package com.bellemex.apps.momentofinnertia;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellemex.apps.app02_momentofinnertia.R;

/**
 * A fragment containing help and support area
 */
public class HelpFragment extends Fragment
{
    private static final String ARG_SECTION_NUMBER = "section_number";

    private TextView webLinkView, mailLinkView;

    // Helper method to get new instance of fragment
    public static HelpFragment newInstance(int sectionNumber)
    {
        HelpFragment fragment = new HelpFragment();
        Bundle args = new Bundle();
        // Stored in the arguments bundle so the value survives fragment recreation. Create this
        // fragment only through newInstance, or getArguments() in onAttach returns null.
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The host activity must be a MainActivity, since onAttach casts to it.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        ((MainActivity) activity).setTitleForSection(getArguments().getInt(ARG_SECTION_NUMBER));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_help, container, false);
        webLinkView = (TextView) rootView.findViewById(R.id.textView_help_WebLink);
        mailLinkView = (TextView) rootView.findViewById(R.id.textView_help_MailLink);

        // Set message for web link
        String webMessage = "For additional support <a href='http://support.example/help'>vist web page.</a>";
        // Html.fromHtml turns the anchor tag into a link span; without the movement method set
        // next, the link is shown but does not respond to taps.
        webLinkView.setText(Html.fromHtml(webMessage));
        webLinkView.setMovementMethod(LinkMovementMethod.getInstance());   // Make the text clickable

        // Email link
        String mailMessage = "Send email: <a href=\"mailto:help@support.example\">Click Me!</a>";
        mailLinkView.setText(Html.fromHtml(mailMessage));
        mailLinkView.setMovementMethod(LinkMovementMethod.getInstance());   // Make the text clickable

        return rootView;
    }
}

/*
 * onViewCreated sets up the toolbar, whose home button calls performHomeButtonPressed. It points
 * the about, terms and privacy rows at openPage and the email row at DialogHelpEmail. openPage
 * picks the page type from the clicked row's id, builds the arguments Bundle that FragmentWebpage
 * reads, and pushes the page with openNAddFragment.
 */
package com.dorranex.partner.fragments.driverMenu.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.dialogs.DialogHelpEmail;
import com.dorranex.partner.fragments.webview.FragmentWebpage;

/**
 * Help menu of the account screen: the about, terms and privacy pages (FragmentWebpage's own
 * URLs, titled with the row's text) and the customer-care email dialog.
 */
public class FragmentHelp extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_help, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(R.string.help);
        updateToolbarDoneButtonWith(R.drawable.home_button);
        setOnToolbarDoneClickListener(v -> performHomeButtonPressed());

        view.findViewById(R.id.btnHelpAbout).setOnClickListener(this::openPage);
        view.findViewById(R.id.btnHelpTerms).setOnClickListener(this::openPage);
        view.findViewById(R.id.btnHelpPrivacy).setOnClickListener(this::openPage);
        view.findViewById(R.id.btnHelpEmail).setOnClickListener(v -> DialogHelpEmail.getInstance(activity).showDialog());
    }

    private void openPage(View row) {
        FragmentWebpage page = new FragmentWebpage();
        // Only terms and privacy are matched by id; any other row, about included, falls through
        // to TYPE_ABOUT. The FragmentWebpage instance is created first because the type constants
        // and getURL are read through it.
        int urlType = row.getId() == R.id.btnHelpTerms ? page.TYPE_TERMS
                : row.getId() == R.id.btnHelpPrivacy ? page.TYPE_PRIVACY : page.TYPE_ABOUT;
        Bundle bundle = new Bundle();
        bundle.putString(FragmentWebpage.PageParams.URL, page.getURL(urlType));
        // The title is the row's own label. The cast means openPage only suits TextView rows; any
        // other view type would throw ClassCastException here.
        bundle.putString(FragmentWebpage.PageParams.TITLE, ((TextView) row).getText().toString());
        page.setArguments(bundle);
        activity.openNAddFragment(page);
    }
}

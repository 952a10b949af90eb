/*
 * Holds the load-more row; both adapters put their click handling on its item view, and txtLoad is
 * looked up by id.
 */
package com.dorranex.partner.fragments.carbaseAffiliation.adapters;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorranex.partner.R;

class Footer extends RecyclerView.ViewHolder {
    AppCompatTextView txtLoad;

    Footer(View view) {
        super(view);
        txtLoad = view.findViewById(R.id.txtLoadMore);
    }
}

/*
 * Shows a searchable list of strings passed in the fragment arguments, ticks the preselected
 * entry, and sends the tapped entry back to the target fragment. onViewCreated reads the arguments
 * into `elements` and copies them into `searchedElements`, which is the list the adapter shows.
 * onTextSearch, called by the binding's TextWatcher, refills that shared list in place. A row
 * click calls setResult, but only once `isPageLoaded` has been set 600 ms after
 * onViewStateRestored. setResult reports the string and its index in the full list through
 * onActivityResult, then closes the fragment.
 */
package com.dorranex.partner.fragments.driverSignup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter extends BaseFragment {

    @BindView(R.id.recyclerView) protected RecyclerView recyclerView;
    @BindView(R.id.edtSearch) protected EditText edtSearch;

    /**
     * Created from the context in onViewCreated and used by the adapter to inflate rows, so rows
     * cannot be created before that call.
     */
    private LayoutInflater inflater;
    /*Full list and the part of it matching the search text*/
    private List<String> elements = new ArrayList<>();
    private List<String> searchedElements = new ArrayList<>();
    /*Adapter*/
    private CustomAdapter adapter;
    /**
     * Stored as text rather than position, so the tick follows the entry while filtering shifts
     * positions; equal strings are all ticked.
     */
    private String selectedItem = null;

    /**
     * Gates row clicks: false from view creation until the delayed post in onViewStateRestored
     * runs.
     */
    private boolean isPageLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View v = inflater.inflate(R.layout.fragment_adapter, container, false);

        return v;
    }

    @Override
    public void onDestroyView() {
        // Resets the preselection so a recreated view without arguments starts with no selected
        // position.
        selectedPosFinal = -1;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Blocks clicks again on every view creation until the delayed post re-enables them.
        isPageLoaded = false;
        // Without a context no inflater exists, so list setup is skipped entirely.
        if(getContext() == null) return;
        inflater = LayoutInflater.from(getContext());
        elements.clear();
        final Bundle args = getArguments();
        if(args != null){
            // Copies the argument list into a new list; the fragment never changes the bundle's
            // list.
            elements = new ArrayList<>(args.getStringArrayList("EXTRA_LIST_OBJ"));
            // Bundle.getInt returns 0 for a missing key, so omitting the position preselects the
            // first entry.
            selectedPosFinal = args.getInt("EXTRA_SELECTED_POS");
            // Out-of-range positions leave no tick; with 3 entries, position 3 or -1 selects
            // nothing.
            if(selectedPosFinal > -1 && selectedPosFinal < elements.size())
            selectedItem  = elements.get(selectedPosFinal);
            setToolbarTitle(args.getString("EXTRA_STRING_TITLE"));
        }
        searchedElements.clear();
        // Filtering starts from the full list, so every entry is visible before any text is typed.
        searchedElements.addAll(elements);
        // The adapter keeps this same list instance, so onTextSearch must clear and refill it
        // rather than assign a new list, or the display would stop updating.
        adapter = new CustomAdapter(searchedElements);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }
    private int selectedPosFinal = -1;

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        /*Item clicks are ignored until shortly after the view is restored*/
        new Handler().postDelayed(() -> isPageLoaded = true, 600);
    }

    /**
     * Case-insensitive substring filter over the full list, rerun on each edit; empty text matches
     * everything. With [Canada, Jamaica, Peru], typing "CA" keeps Canada and Jamaica.
     */
    @OnTextChanged(R.id.edtSearch) void onTextSearch(CharSequence sequence, int i, int i1, int i2) {
        searchedElements.clear();
        for (String object : elements) {
            if (object.toLowerCase().contains(sequence.toString().toLowerCase())) {
                searchedElements.add(object);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Renders the filtered list; the list it holds is the fragment's `searchedElements`.
     */
    private class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<String > elements ;
        private final int TYPE_FOOTER = 101;
        private final int TYPE_NORMAL = 100;
        private boolean hasMoreDataToLoad = false;

        CustomAdapter(List<String> elements) {
            this.elements = elements;
        }

        @Override
        public int getItemViewType(int position) {
            // When the flag is set, the last position is drawn as a load-more footer instead of an
            // entry; while it is false, every row is a normal entry.
            if (hasMoreDataToLoad && position == elements.size() - 1) {
                return TYPE_FOOTER;
            } else {
                return TYPE_NORMAL;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new Footer(
                        inflater.inflate(R.layout.item_load_more, parent, false));
            } else {
                View view = inflater.inflate(R.layout.item_country, parent, false);
                return new ViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if(holder instanceof ViewHolder){
                ViewHolder viewHolder = (ViewHolder) holder;
                // Reads the holder's current adapter position in the filtered list to choose the
                // text and the tick.
                String item = elements.get(viewHolder.getAdapterPosition());
                viewHolder.txtTitle.setText(item);
                /*The tick is shown on the item whose text equals the selected item*/
                viewHolder.imgTick.setVisibility(selectedItem != null && selectedItem.equals(item) ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return elements.size();
        }


        class ViewHolder extends RecyclerView.ViewHolder{

            AppCompatTextView txtTitle;
            AppCompatImageView imgFlag, imgTick;
            ViewHolder(@androidx.annotation.NonNull View itemView) {
                super(itemView);
                txtTitle = itemView.findViewById(R.id.txtCountryName);
                imgFlag = itemView.findViewById(R.id.imgCountryFlag);
                // The flag image is always hidden here; the tick starts hidden and
                // onBindViewHolder decides its visibility per row.
                imgFlag.setVisibility(View.GONE);
                imgTick = itemView.findViewById(R.id.imgCountryTick);
                imgTick.setVisibility(View.GONE);
                itemView.setOnClickListener(view -> {
                    // The position is in the filtered list, which setResult indexes accordingly.
                    if(isPageLoaded) setResult(getAdapterPosition());
                });
            }
        }



        class Footer extends RecyclerView.ViewHolder {
            AppCompatTextView txtLoad;
            Footer(@androidx.annotation.NonNull View itemView) {
                super(itemView);
                txtLoad = itemView.findViewById(R.id.txtLoadMore);
            }
        }

    }

    /**
     * Takes the string from the filtered list and reports its index in the full list via indexOf,
     * which gives the first match among duplicates. With [A, B, C] filtered to [C], tapping
     * position 0 sends "C" and 2. With no target fragment, nothing is sent and the fragment stays
     * open.
     */
    private void setResult(int position) {

        Intent intent = new Intent();
        String selectedElement = searchedElements.get(position);
        intent.putExtra("deliverString", selectedElement);
        intent.putExtra("selectedPos", elements.indexOf(selectedElement));
        intent.putExtra("deliverObj", selectedElement);
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            activity.closeFragment();
        }
    }

}

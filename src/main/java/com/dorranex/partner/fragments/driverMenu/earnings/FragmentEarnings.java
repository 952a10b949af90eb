/*
 * Shows a driver's weekly earnings: a bar chart of pay per weekday, the week total, the last
 * trip's payout, the unpaid amount and the cash-out balance, plus a horizontal row of payout
 * history. onViewCreated sets up the chart and the row, then requests the stored week offset.
 * hitGraphAPI clears the old state and parses the JSON reply into a per-day map, a last-ride
 * object and a payout list. It then hands off to setDataToUI, which rebuilds the bar entries and
 * redraws through initBarGraph. The week offset lives in a static field that the previous and next
 * arrows move and onDestroyView resets, while the other buttons open history, trip detail or
 * instant payout screens.
 */
package com.dorranex.partner.fragments.driverMenu.earnings;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.dorranex.partner.R;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.driverMenu.earnings.adapters.EarningHeaderDayAdapter;
import com.dorranex.partner.fragments.driverMenu.earnings.models.api.request.RequestEarningGraph;
import com.dorranex.partner.fragments.driverMenu.earnings.models.api.response.DataEarnedWeekDay;
import com.dorranex.partner.fragments.driverMenu.earnings.models.api.response.DataEarningDay;
import com.dorranex.partner.fragments.driverMenu.earnings.models.api.response.DataLastRide;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentEarnings extends BaseFragment {
    /**
     * Week offset sent to the server; 0 is the current week, labelled "This week", and the
     * previous arrow raises it. Being static, it is shared by every instance of the fragment and
     * outlives a single view, which is why onDestroyView sets it back to 0.
     */
    private static int WEEK_NO = 0;
    @BindView(R.id.txtCashout)
    AppCompatTextView txtCashout;
    @BindView(R.id.txtLastTripCost)
    AppCompatTextView txtLastTripCost;
    @BindView(R.id.txtCurrentCost)
    AppCompatTextView txtCurrentCost;
    @BindView(R.id.txtUnpaidAmount)
    AppCompatTextView txtUnpaidAmount;
    @BindView(R.id.txt_option)
    AppCompatTextView txtOption;
    @BindView(R.id.img_option_prev)
    AppCompatImageView imgOptionPrev;
    @BindView(R.id.img_option_next)
    AppCompatImageView imgOptionNext;
    @BindView(R.id.barChart)
    BarChart barChart;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.icRight)
    View icRight;
    @BindView(R.id.icLeft)
    View icLeft;
    /**
     * Set from the "last_ride" object of the latest reply and reset to null before each request;
     * the last-trip row opens detail only while this and its payout are non-null.
     */
    private DataLastRide mDataLastRide = null;
    private EarningHeaderDayAdapter adapterHeader;
    /**
     * Cash-out balance from "available_balance", clamped to at least 0; instant payout opens only
     * when it is above 1.
     */
    private float driverPayout = 0;
    /**
     * Bar entries reused across redraws: initBarGraph wraps this same list in a new data set, so
     * the list must be filled before that call.
     */
    private final List<BarEntry> mEntries = new ArrayList<>();
    /**
     * Day labels in Monday-to-Sunday order; a label's index here is its bar's x position, e.g.
     * "Wed" sits at 2.
     */
    private final List<String> mLabels = new ArrayList<>();
    /**
     * Day data keyed by the Days label that getDay picks; a second entry for the same day replaces
     * the first.
     */
    private final HashMap<String, DataEarningDay> mListDaysData = new HashMap<>();
    /**
     * Payout history for the header adapter, which is handed this very list, so refilling it and
     * calling notifyDataSetChanged updates the row.
     */
    private final List<DataEarnedWeekDay> mListDayEarning = new ArrayList<>();

    /**
     * Maps the server weekday text to a Days label by lowercase prefix, so "Monday" and "mon" both
     * give "Mon". Text that begins with none of the seven labels gives "NoDay".
     */
    private String getDay(DataEarningDay data) {
        if (data.getWeekday().toLowerCase().startsWith(Days.MONDAY.toLowerCase())) {
            return Days.MONDAY;
        } else if (data.getWeekday().toLowerCase().startsWith(Days.TUESDAY.toLowerCase())) {
            return Days.TUESDAY;
        } else if (data.getWeekday().toLowerCase().startsWith(Days.WEDNESDAY.toLowerCase())) {
            return Days.WEDNESDAY;
        } else if (data.getWeekday().toLowerCase().startsWith(Days.THURSDAY.toLowerCase())) {
            return Days.THURSDAY;
        } else if (data.getWeekday().toLowerCase().startsWith(Days.FRIDAY.toLowerCase())) {
            return Days.FRIDAY;
        } else if (data.getWeekday().toLowerCase().startsWith(Days.SATURDAY.toLowerCase())) {
            return Days.SATURDAY;
        } else if (data.getWeekday().toLowerCase().startsWith(Days.SUNDAY.toLowerCase())) {
            return Days.SUNDAY;
        } else return "NoDay";
    }

    public FragmentEarnings() {
        // Required empty public constructor
    }

    /**
     * The labels are cleared and rebuilt each time the view is created, because the fragment
     * instance and its lists can outlive its view, and appending again would duplicate the seven
     * days.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mLabels.clear();
        mLabels.add(Days.MONDAY);
        mLabels.add(Days.TUESDAY);
        mLabels.add(Days.WEDNESDAY);
        mLabels.add(Days.THURSDAY);
        mLabels.add(Days.FRIDAY);
        mLabels.add(Days.SATURDAY);
        mLabels.add(Days.SUNDAY);
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_earnings, container, false);

    }

    /**
     * The chart is drawn empty first, then the stored week is requested; the next arrow starts
     * disabled because a new view starts at offset 0.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(getString(R.string.earnings));
        txtCurrentCost.setText("$0.0");
        txtCashout.setText("$0.0");
        initBarGraph();
        initEarningRecyclerView();
        hitGraphAPI(WEEK_NO);
        imgOptionNext.setEnabled(false);
    }

    /**
     * Fetches one week's earnings for the given offset. Old day data, the last ride and the bar
     * entries are cleared before the request, so a failed call leaves them empty; the payout list
     * is cleared only when the reply has "earnings".
     */
    private void hitGraphAPI(final int week_no) {
        // When offline, the earlier data and chart are kept unchanged; the week buttons do not
        // move the offset then.
        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(getContext());
            return;
        }
        mListDaysData.clear();
        mDataLastRide = null;
        mEntries.clear();
        activity.showProgressBar();
        RequestEarningGraph request = new RequestEarningGraph();
        request.setWeek_no(week_no);
        request.setAccess_token(AppPrefs.getPrefs().getLoginData().getAccess_token());
        ApiCaller.getApiCaller().hitEarningsGraphAPI(getContext(), request, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.has("last_ride")) {
                    try {
                        JSONObject data = response.getJSONObject("last_ride");
                        mDataLastRide = DataConvert.get().toObject(data, DataLastRide.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (response.has("earnings")) {
                    mListDayEarning.clear();
                    try {
                        // Earnings and payout history share one try: if "payout_history" is
                        // missing or an item fails to convert, the rest of both loops stops and
                        // whatever was already added is kept.
                        JSONArray array = response.getJSONArray("earnings");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject data = array.getJSONObject(i);
                            DataEarningDay data1 = DataConvert.get().toObject(data, DataEarningDay.class);
                            mListDaysData.put(getDay(data1), data1);
                        }
                        JSONArray array1 = response.getJSONArray("payout_history");
                        for (int i = 0; i < array1.length(); i++) {
                            JSONObject data = array1.getJSONObject(i);
                            DataEarnedWeekDay data1 = DataConvert.get().toObject(data, DataEarnedWeekDay.class);
                            mListDayEarning.add(data1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (response.has("unpaid_amount")) {
                    try {
                        float amount = (float) response.getDouble("unpaid_amount");
                        // The amount is rounded to two decimals, then placed into the string
                        // resource with US locale formatting.
                        txtUnpaidAmount.setText(String.format(
                                Locale.US,
                                getString(R.string.unpaid_amount_week_x),
                                CommonUtils.getUtils().roundToTwoDecimalString(amount)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (response.has("available_balance")) {
                    try {
                        driverPayout = (float) response.getDouble("available_balance");
                        // A negative balance shows as 0, e.g. -3.5 becomes 0, which also keeps
                        // instant payout closed.
                        driverPayout = Math.max(driverPayout, 0);
                        // txtCashout is null once the binding is cleared, which happens if the
                        // reply arrives after the view is gone.
                        if (txtCashout != null) {
                            txtCashout.setText("$ "+CommonUtils.getUtils().roundToTwoDecimalString((driverPayout)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs even when keys were missing, so the chart and total reflect whatever was
                // parsed.
                setDataToUI();
                activity.hideProgressBar();
            }

            @Override
            public void onError(JSONObject response, String error) {
                activity.hideProgressBar();
                if (error != null) {
                    CommonUtils.getUtils().showAlert(activity, error);
                } else if (response != null) {
                    activity.userAccountDisabled(activity, response);
                }
                initBarGraph();
            }
        });
    }

    @OnClick({
            R.id.btnViewTripHistory,
            R.id.img_option_next, R.id.img_option_prev,
            R.id.layerLastTrip,
            R.id.btnInstantPay, R.id.btnSeeUnpaid
    })
    void onClickEvent(View view) {
        Fragment fragment;
        switch (view.getId()) {
            case R.id.img_option_prev:
                // Connectivity is checked here before the offset moves, because hitGraphAPI
                // returns early when offline and the offset would otherwise change with no fetch.
                if (!CommonUtils.getUtils().isNetworkConnected()) {
                    CommonUtils.getUtils().showAlertNoInternet(getContext());
                    break;
                }
                // Raises the offset by one, e.g. 0 to 1, and enables the next arrow since a later
                // week now exists.
                WEEK_NO = ++WEEK_NO;
                hitGraphAPI(WEEK_NO);
                imgOptionNext.setEnabled(true);
                break;
            case R.id.img_option_next:
                // Next moves only while the offset is above 0; from 1 it fetches offset 0 and then
                // disables itself.
                if (WEEK_NO > 0) {
                    if (!CommonUtils.getUtils().isNetworkConnected()) {
                        CommonUtils.getUtils().showAlertNoInternet(getContext());
                        break;
                    }
                    WEEK_NO = WEEK_NO - 1;
                    hitGraphAPI(WEEK_NO);
                }
                if (WEEK_NO == 0) {
                    imgOptionNext.setEnabled(false);
                }
                break;
            case R.id.btnViewTripHistory:
                activity.openNAddFragment(new FragmentEarningHistory());
                break;
            case R.id.layerLastTrip:
                // Details open only for a last ride that has a payout; the ride goes into the
                // bundle under "object".
                if (mDataLastRide != null && mDataLastRide.getTotal_driver_payout() != null) {
                    fragment = new FragmentBubblTripDetails();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("object", mDataLastRide);
                    fragment.setArguments(bundle);
                    activity.openNAddFragment(fragment);
                }
                break;
            case R.id.btnInstantPay:
                // Strictly above 1, so a balance of exactly 1 does nothing.
                if (driverPayout > 1) {
                    activity.openNAddFragment(new FragmentInstantPayout());
                }
                break;
            case R.id.btnSeeUnpaid:
                // Opens the history screen with "EXTRA_INDEX_HOLDER" set to 1, unlike the plain
                // trip history button.
                fragment = new FragmentEarningHistory();
                Bundle bundle = new Bundle();
                bundle.putInt("EXTRA_INDEX_HOLDER", 1);
                fragment.setArguments(bundle);
                activity.openNAddFragment(fragment);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.icRight, R.id.icLeft})
    void onClickIcons(View view) {
        switch (view.getId()) {
            case R.id.icRight:
                recyclerView.smoothScrollToPosition(adapterHeader.getItemCount());
                break;
            case R.id.icLeft:
                recyclerView.smoothScrollToPosition(0);
                break;
            default:
                break;
        }
    }

    /**
     * Short day labels used as map keys, chart labels and the prefixes getDay matches; Thursday
     * uses four letters.
     */
    private interface Days {
        String MONDAY = "Mon";
        String TUESDAY = "Tue";
        String WEDNESDAY = "Wed";
        String THURSDAY = "Thur";
        String FRIDAY = "Fri";
        String SATURDAY = "Sat";
        String SUNDAY = "Sun";
    }

    /**
     * Rebuilds the chart from mLabels and mEntries. Returns without drawing when there is no
     * context or the chart field is unbound, so a late reply after the view is gone draws nothing.
     */
    private void initBarGraph() {
        if (getContext() == null || barChart == null)
            return;
        // A vertical gradient from the high to the low graph colour is set as the shader on the
        // bar paint.
        LinearGradient linearGradient = new LinearGradient(10, 0, 0, 360, getResources().getColor(R.color.lineGraphHigh), getResources().getColor(R.color.lineGraphLow), Shader.TileMode.CLAMP);
        barChart.getRenderer().getPaintRender().setShader(linearGradient);

        BarDataSet barDataSet = new BarDataSet(mEntries, "" + "Value in $");
        barDataSet.setColor(getResources().getColor(R.color.lineGraphLow));
        barDataSet.setHighlightEnabled(false);
        barDataSet.setValueTextColor(getResources().getColor(R.color.white));

        YAxis leftYAxis = barChart.getAxisLeft();
        leftYAxis.setTextColor(getResources().getColor(R.color.white));
        // The left axis starts at 0 and the right axis is hidden, so bars rise from one base.
        leftYAxis.setAxisMinValue(0f);
        leftYAxis.setDrawZeroLine(false);
        YAxis rightYAxis = barChart.getAxisRight();
        rightYAxis.setEnabled(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setTextColor(getResources().getColor(R.color.white));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // The data is built anew on each call around the shared entry list, with the seven labels
        // as x values.
        BarData data = new BarData(mLabels, barDataSet);
        data.setValueTextColor(getResources().getColor(R.color.white));
        data.setValueTextSize(10f);
        barChart.setScaleEnabled(false);
        barChart.setClickable(false);
        barChart.setDescription(null);
        barChart.animateY(500);
        barChart.setData(data);

        Legend legend = barChart.getLegend();
        legend.setTextColor(getResources().getColor(R.color.white));
        legend.setTextSize(12f);
    }

    /**
     * Turns mListDaysData into the week total, the bars and the week label; skipped when there is
     * no context or txtCurrentCost is unbound.
     */
    private void setDataToUI() {
        if (getContext() != null && txtCurrentCost != null) {
            mEntries.clear();
            float earnings = 0;
            // Each day adds its rounded pay to the total and a bar at its label's index; e.g. Mon
            // 12.5 and Fri 7.25 give 19.75 and bars at x 0 and 4.
            for (String key : mListDaysData.keySet()) {
                DataEarningDay earningData = mListDaysData.get(key);
                if (earningData != null) {
                    try {
                        earnings += CommonUtils.getUtils().roundToTwoDecimal(earningData.getPay_to_driver());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    BarEntry barEntry = new BarEntry(earningData.getPay_to_driver(), mLabels.indexOf(key));
                    mEntries.add(barEntry);
                }
            }
            if (adapterHeader != null) {
                adapterHeader.notifyDataSetChanged();
            }

            initBarGraph();
            // The last-trip text changes only when a last ride came back; otherwise the previous
            // text stays.
            if (mDataLastRide != null) {
                txtLastTripCost.setText(new StringBuilder().append("$ ").append(mDataLastRide.getTotal_driver_payout() != null ? mDataLastRide.getTotal_driver_payout() : "0.0").toString());
            }
            txtCurrentCost.setText("$ " + CommonUtils.getUtils().roundToTwoDecimal(earnings));
            if (WEEK_NO != -1) {
                // Offset 0 gets a fixed label and returns, skipping the date parsing below.
                if (WEEK_NO == 0) {
                    txtOption.setText("This week");
                    return;
                }
                SimpleDateFormat simpleDateFormat = CommonUtils.getUtils().getAppUniversalFormat();
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMM, yyyy", Locale.US);
                try {
                    // The label spans Monday's and Sunday's dates in "dd MMM, yyyy" form. If
                    // either day is absent, the lookup throws, the exception is logged and the
                    // label keeps its old text.
                    Date monDate = simpleDateFormat.parse(mListDaysData.get(Days.MONDAY).getDate());
                    Date sunDate = simpleDateFormat.parse(mListDaysData.get(Days.SUNDAY).getDate());
                    String opString = null;
                    if (monDate != null && sunDate != null) {
                        opString = "Week (" + simpleDateFormat2.format(monDate) + " - " + simpleDateFormat2.format(sunDate) + ")";
                    }
                    txtOption.setText(opString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                txtOption.setText("Last week");
            }
        }
    }

    /**
     * Sets up the horizontal payout row over the shared list, with arrow states and a white
     * divider.
     */
    private void initEarningRecyclerView() {
        // Left starts disabled because the row starts at position 0.
        icLeft.setEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapterHeader = new EarningHeaderDayAdapter(mListDayEarning);
        recyclerView.setAdapter(adapterHeader);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Both icons are disabled while dragging and re-evaluated when scrolling stops:
                // left unless item 0 is first visible, right while the last visible index is below
                // count - 1, e.g. with 10 items right turns off once item 9 shows.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    icLeft.setEnabled(false);
                    icRight.setEnabled(false);
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleCount = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleCount = linearLayoutManager.findLastVisibleItemPosition();
                    icLeft.setEnabled(firstVisibleCount != 0);
                    icRight.setEnabled(lastVisibleCount < adapterHeader.getItemCount() - 1);
                }
            }
        });
        DividerItemDecoration divider = new DividerItemDecoration(activity, DividerItemDecoration.HORIZONTAL);
        // The tint is applied only when the theme supplies a divider drawable.
        if (divider.getDrawable() != null)
            divider.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        recyclerView.addItemDecoration(divider);
    }

    @Override
    public void onDestroyView() {
        // Resets the shared static offset so the next view starts at the current week, matching
        // the next arrow being disabled in onViewCreated.
        WEEK_NO = 0;
        super.onDestroyView();
    }
}

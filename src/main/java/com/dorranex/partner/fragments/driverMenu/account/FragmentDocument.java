/*
 * Shows a driver's documents, grouped per car, and keeps them refreshed. On first load it fetches
 * the car bases, selects the one whose admin id matches clientID, and then loads that client's
 * cars into a spinner. Choosing a car runs a two-stage request: first the uploaded documents, then
 * the document types. The two results are merged into rows, with placeholders for types that have
 * no upload yet. A single car is shown through adapterDocs as a flat list. The synthetic "all"
 * entry is shown through adapterAllDocs as a map keyed by driver car id. clientID, mCars,
 * documents, documentItems, isLoadingData and handler are shared by every step, and a Handler
 * repeats the fetch one minute after each completed type request.
 */
package com.dorranex.partner.fragments.driverMenu.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorranex.partner.R;
import com.dorranex.partner.busEvents.online.NewMessage;
import com.dorranex.partner.fragments.BaseFragment;
import com.dorranex.partner.fragments.carbaseAffiliation.models.request.RequestCarBases;
import com.dorranex.partner.fragments.carbaseAffiliation.models.response.ResponseCarBase;
import com.dorranex.partner.fragments.dialogs.DialogAddCar;
import com.dorranex.partner.fragments.driverMenu.account.adapter.AdapterAllDocuments;
import com.dorranex.partner.fragments.driverMenu.account.adapter.AdapterCarBase;
import com.dorranex.partner.fragments.driverMenu.account.adapter.AdapterDocCars;
import com.dorranex.partner.fragments.driverMenu.account.adapter.AdapterDocuments;
import com.dorranex.partner.fragments.driverMenu.account.models.api.response.CarType;
import com.dorranex.partner.fragments.driverMenu.account.models.api.response.ResponseDocument;
import com.dorranex.partner.fragments.driverMenu.account.models.api.response.ResponseDocumentItem;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.service.constants.MessageType;
import com.dorranex.partner.utils.AppConstants;
import com.dorranex.partner.utils.CommonUtils;
import com.dorranex.partner.utils.observer.RecyclerEmptySetObserver;
import com.dorranex.partner.volleyApi.ApiCaller;
import com.dorranex.partner.volleyApi.convertor.DataConvert;
import com.dorranex.partner.volleyApi.interfaces.ApiCallListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the uploaded and still-missing documents for the selected car, or for the driver and all
 * cars together, and opens FragmentUpdateDocument for a chosen row.
 */
public class FragmentDocument extends BaseFragment {

    @BindView(R.id.txtCarDetail)
    AppCompatTextView txtCarDetail;
    @BindView(R.id.txtIndication)
    View txtIndication;
    @BindView(R.id.spinner_cars)
    AppCompatSpinner spinnerCars;
    @BindView(R.id.emptyText)
    AppCompatTextView emptyText;
    @BindView(R.id.emptyImg)
    AppCompatImageView emptyImg;
    @BindView(R.id.spinner_car_base)
    AppCompatSpinner spinnerCarBase;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.layerCarBase)
    View layerCarBase;
    @BindView(R.id.icAdd)
    View icAdd;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Flat-list adapter used when a single real car is selected; it reads mListDocuments directly.
     */
    private AdapterDocuments adapterDocs;
    /**
     * Grouped adapter used for the combined "all" entry; it reads mListAllDocs directly.
     */
    private AdapterAllDocuments adapterAllDocs;
    /**
     * Rows for adapterDocs. In setCompleteDataToUI it also serves as a temporary pool of matched
     * uploads, and rows are removed from it as cars claim them.
     */
    private List<ResponseDocument> mListDocuments = new ArrayList<>();
    /**
     * Uploaded documents parsed from the most recent driver_docs response. The list is cleared at
     * the start of every fetch.
     */
    private List<ResponseDocument> documents = new ArrayList<>();
    /**
     * Document rows keyed by driver car id. Because it is a TreeMap, iteration is in ascending key
     * order, so key 0 (driver documents) comes before any positive car id.
     */
    private Map<Integer, List<ResponseDocument>> mListAllDocs = new TreeMap<>();
    /**
     * Document types parsed from the most recent doc_types response. They are matched against
     * documents by document type id.
     */
    private List<ResponseDocumentItem> documentItems = new ArrayList<>();

    private AdapterDocCars adapterCars;
    /**
     * Backs the car spinner and is restored from saved state. When the server returns more than
     * one car, the list ends with the synthetic entry from getCarTypeAll.
     */
    private List<CarType> mCars = new ArrayList<>();
    private AdapterCarBase adapterCarBases;
    private List<ResponseCarBase> mCarBases = new ArrayList<>();
    /**
     * Holds the pending one-minute refresh so it can be cancelled before a new fetch starts and
     * when the view is destroyed.
     */
    private Handler handler = null;
    /**
     * Guards fetchDocuments against overlapping requests. It is cleared whenever a fetch ends,
     * whether it succeeds, fails or returns an unusable response.
     */
    private boolean isLoadingData = false;

    /**
     * Sent with every car, document and document-type request. Its value comes from saved state,
     * then the EXTRA_CLIENT_ID argument, then the car base chosen in the spinner, each overwriting
     * the previous one.
     */
    private String clientID = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_documents, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps these lists and fields across configuration changes while
        // the view is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves nothing until the spinner has been bound. The selected position is saved so
        // onViewCreated can reselect the same car without reloading car bases.
        if (mCars != null && spinnerCars != null) {
            outState.putParcelableArrayList("carTypes", (ArrayList<? extends Parcelable>) mCars);
            outState.putInt("selectedCar", spinnerCars.getSelectedItemPosition());
            outState.putString("clientID", clientID);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Restoring must happen before the adapters below are created, because adapterCars is
        // built around whatever list mCars points to at that moment.
        int selectedCar = 0;
        if (savedInstanceState != null) {
            mCars = savedInstanceState.getParcelableArrayList("carTypes");
            selectedCar = savedInstanceState.getInt("selectedCar");
            clientID = savedInstanceState.getString("clientID");
        }

        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(getString(R.string.documents));
        setOnToolbarDoneClickListener(v -> performHomeButtonPressed());
        updateToolbarDoneButtonWith(R.drawable.home_button);
        txtIndication.setVisibility(View.GONE);

        Bundle bundle = getArguments();
        // An explicit argument overrides any clientID restored from saved state.
        if (bundle != null && bundle.containsKey("EXTRA_CLIENT_ID")) {
            clientID = bundle.getString("EXTRA_CLIENT_ID");
        }

        // The add-car button appears only when the stored document info flag equals 1.
        boolean isDriverUploadEnabled = AppPrefs.getPrefs().getDocumentInfo().getIsDocsUploaded() == 1;
        icAdd.setVisibility(isDriverUploadEnabled ?
                View.VISIBLE : View.GONE);

        adapterDocs = new AdapterDocuments(activity, mListDocuments);
        adapterDocs.setDocumentUpdateListener(this::openUpdateDocumentFor);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapterDocs);
        // One observer is registered on both adapters, so the empty view follows whichever adapter
        // is currently attached to the RecyclerView.
        RecyclerEmptySetObserver observer = new RecyclerEmptySetObserver(recyclerView, emptyView);
        adapterDocs.registerAdapterDataObserver(observer);

        adapterAllDocs = new AdapterAllDocuments(activity, mListAllDocs);
        adapterAllDocs.setDocumentUpdateListener(this::openUpdateDocumentFor);
        adapterAllDocs.registerAdapterDataObserver(observer);


        adapterCarBases = new AdapterCarBase(activity, mCarBases);
        spinnerCarBase.setAdapter(adapterCarBases);
        spinnerCarBase.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Switching car base changes the client whose cars and documents are requested.
                clientID = mCarBases.get(position).getAdminId();
                // Cars are reloaded only once some cars are already present. On the first load,
                // loadMyCarBases calls loadCars itself after setting the selection.
                if (adapterCars != null && adapterCars.getCount() > 0) {
                    loadCars();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        adapterCars = new AdapterDocCars(activity, mCars);
        spinnerCars.setAdapter(adapterCars);
        spinnerCars.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every car selection updates the header and starts a document fetch.
                setSelectedCar();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // A restored car list means car bases were already loaded, so initData skips the network
        // load. Setting the saved selection then triggers the car listener, which fetches the
        // documents.
        boolean hasFetch = mCars.size() > 0;
        initData(hasFetch);
        if (hasFetch)
            spinnerCars.setSelection(selectedCar);
    }

    /**
     * Passes the row and the current clientID to the update screen under request code 101, which
     * onActivityResult checks before refetching.
     */
    private void openUpdateDocumentFor(ResponseDocument responseDocument) {
        FragmentUpdateDocument fragmentDocUpdate = new FragmentUpdateDocument();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_DOC_OBJ", responseDocument);
        bundle.putSerializable("EXTRA_CLIENT_ID", clientID);

        fragmentDocUpdate.setArguments(bundle);
        fragmentDocUpdate.setTargetFragment(this, 101);
        activity.openToAddFragment(fragmentDocUpdate);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the update screen refetches, and it shows the progress
        // bar.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            fetchDocuments(true);
        }
    }

    /**
     * Builds the car header and the unverified-documents indicator for the car at the spinner
     * position, then fetches that car's documents if a network is available.
     */
    private void setSelectedCar() {

        CarType carType = mCars.get(spinnerCars.getSelectedItemPosition());
        // Each non-null part is added followed by a space. For example, make "X", a null model and
        // color "Blue" give "X Blue ".
        String carBrand = "";
        if (carType.getCarMake() != null)
            carBrand += carType.getCarMake() + " ";

        if (carType.getCarModel() != null)
            carBrand += carType.getCarModel() + " ";

        if (carType.getCarColor() != null)
            carBrand += carType.getCarColor() + " ";

        if (carType.getCarYear() != null)
            carBrand += carType.getCarYear() + " ";

        txtCarDetail.setText(carBrand);
        txtIndication.setVisibility(carType.getAllDocsVerified() ? View.GONE : View.VISIBLE);

        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(activity);
            return;
        }
        fetchDocuments(true);
    }

    /**
     * Offline, it clears the flat list, shows an alert and the empty-state text. Online with fetch
     * false, it starts the car-base, car and document chain. Online with fetch true, it does
     * nothing more, because onViewCreated's spinner selection performs the fetch.
     */
    private void initData(boolean fetch) {

        if (!CommonUtils.getUtils().isNetworkConnected()) {

            mListDocuments.clear();

            if (adapterDocs != null) {
                adapterDocs.notifyDataSetChanged();
            }

            CommonUtils.getUtils().showAlertNoInternet(getContext());

            setEmptyView();

            return;
        }

        if (!fetch) {
            loadMyCarBases();
        }

    }

    /**
     * Network callbacks can arrive after the view is unbound, when the bound views are null, so
     * the method returns without touching them.
     */
    private void setEmptyView() {
        if (emptyText == null)
            return;
        emptyText.setText(R.string.hint_no_documents);
        emptyImg.setImageResource(R.mipmap.empty_no_documents);
    }

    /**
     * Requests car bases from offset 0, rebuilds mCarBases and selects the base matching clientID.
     * It then always calls loadCars on success. On error it only reports the message, or passes
     * the JSON to userAccountDisabled, and no cars are loaded.
     */
    private void loadMyCarBases() {

        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(activity);
            return;
        }

        activity.showProgressBar();

        RequestCarBases carBases = new RequestCarBases();
        carBases.setAccessToken(AppPrefs.getPrefs().getLoginData().getAccess_token());
        carBases.setRequestType(0);
        carBases.setSearchFlag("0");
        carBases.setSearchString("");
        carBases.setOffset(0);
        carBases.setLimit(101);


        ApiCaller.getApiCaller().hitFetchCarBasesData(activity, carBases, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                int selection = 0;
                if (jsonObject.has("carBase")) {
                    try {
                        JSONArray carBaseArray = jsonObject.getJSONArray("carBase");
                        // The list is cleared only once a carBase array is present. A response
                        // without that key leaves the previous list in place.
                        mCarBases.clear();

                        for (int i = 0; i < carBaseArray.length(); i++) {

                            JSONObject carBaseObj = carBaseArray.getJSONObject(i);
                            ResponseCarBase carBase = DataConvert.get().toObject(carBaseObj, ResponseCarBase.class);
                            mCarBases.add(carBase);

                            // Matching ignores case. If several bases match, the last one wins,
                            // because selection is overwritten on each match.
                            if (clientID != null && clientID.equalsIgnoreCase(carBase.getAdminId())) {
                                selection = i;
                            }

                        }

                    } catch (Exception e) {
                        // A parse failure partway through keeps the bases added so far, and the
                        // method still goes on to select a base and load cars.
                        e.printStackTrace();
                    }

                }

                if (adapterCarBases != null) {
                    adapterCarBases.notifyDataSetChanged();
                    // The bounds check skips setSelection when the list is empty, where index 0
                    // would be out of range.
                    if (spinnerCarBase != null && selection < adapterCarBases.getCount())
                        spinnerCarBase.setSelection(selection);
                }

                // With no car bases, the whole car-base selector row is hidden.
                if (mCarBases.size() == 0 && layerCarBase != null) {
                    layerCarBase.setVisibility(View.GONE);
                }

                activity.hideProgressBar();
                loadCars();
            }

            @Override
            public void onError(JSONObject jsonObject, String meesage) {
                activity.hideProgressBar();
                if (meesage != null) {
                    CommonUtils.getUtils().showAlert(activity, meesage);
                } else if (jsonObject != null) {
                    activity.userAccountDisabled(activity, jsonObject);
                }
            }
        });
    }

    /**
     * Fetches the cars for clientID and rebuilds mCars. It selects the car flagged as default and
     * calls setSelectedCar directly to load its documents. A wrong flag or a missing car_types key
     * returns early and keeps the previous cars.
     */
    private void loadCars() {

        if (!CommonUtils.getUtils().isNetworkConnected()) {
            CommonUtils.getUtils().showAlertNoInternet(activity);
            return;
        }


        activity.showProgressBar();

        ApiCaller.getApiCaller().hitFetchCarTypes(activity, clientID, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                activity.hideProgressBar();
                try {

                    if (!jsonObject.has("flag") || jsonObject.getInt("flag") != AppConstants.FLAG_SUCCESS_FETCH_CAR_TYPES) {
                        if (jsonObject.has("message"))
                            CommonUtils.getUtils().showAlert(activity, jsonObject.getString("message"));
                        return;
                    }

                    if (!jsonObject.has("car_types")) {
                        return;
                    }


                    // If several cars are flagged default, the last one is selected. If none is
                    // flagged, the first car is selected.
                    int defaultSpinnerSelection = 0;
                    mCars.clear();
                    JSONArray carTypesArray = jsonObject.getJSONArray("car_types");
                    for (int i = 0; i < carTypesArray.length(); i++) {
                        JSONObject carTypeObj = carTypesArray.getJSONObject(i);
                        CarType carType = DataConvert.get().toObject(carTypeObj, CarType.class);
                        mCars.add(carType);
                        if (carType.getIsDefault())
                            defaultSpinnerSelection = i;
                    }

                    // The combined entry is added only for more than one car. For example, two
                    // cars with the second one default give mCars of size 3, with selection 1 and
                    // the "all" entry at index 2.
                    if (mCars.size() > 1) {
                        mCars.add(getCarTypeAll());
                    }

                    if (adapterCars != null)
                        adapterCars.notifyDataSetChanged();

                    // setSelection can also fire the spinner listener. Any second fetchDocuments
                    // that arrives while the first request is still pending returns at the
                    // isLoadingData guard.
                    spinnerCars.setSelection(defaultSpinnerSelection);

                    if (mCars.size() == 0) {
                        setEmptyView();
                    } else {
                        setSelectedCar();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject jsonObject, String meesage) {
                activity.hideProgressBar();
                if (meesage != null) {
                    CommonUtils.getUtils().showAlert(activity, meesage);
                } else if (jsonObject != null) {
                    activity.userAccountDisabled(activity, jsonObject);
                }
                // Any car-load error leaves the screen in its no-documents state.
                setEmptyView();
            }
        });
    }

    /**
     * Synthetic "all cars" entry. Its car type of 0 is what later sends the selection to
     * setCompleteDataToUI instead of setSimpleDataToUI.
     */
    private CarType getCarTypeAll() {
        CarType carType = new CarType();
        carType.setIsDefault(false);
        carType.setCarDocsVerified(true);
        carType.setDriverDocsVerified(true);
        carType.setCarType(0);
        return carType;
    }

    /**
     * Requests the documents for the selected car and then all document types, and builds the rows
     * from both results. The call does nothing while another fetch is pending, before the view is
     * bound, or when the selection lies outside mCars.
     */
    private void fetchDocuments(boolean showProgress) {
        if (isLoadingData) {
            return;
        }
        if (spinnerCars == null) {
            return;
        }
        int carPosition = spinnerCars.getSelectedItemPosition();
        if (carPosition < 0 || carPosition >= mCars.size()) {
            return;
        }

        // A car id that is not positive is sent as an empty string, so the request is not limited
        // to one car.
        String sCarID = "";
        if (mCars.get(carPosition).getDriverCarId() > 0)
            sCarID = String.valueOf(mCars.get(carPosition).getDriverCarId());

        if (showProgress) {
            activity.showProgressBar();
        }

        // Both lists are emptied before the request, so the two response stages append to fresh
        // lists.
        documentItems.clear();
        documents.clear();

        // Cancelling the queued refresh keeps only one refresh loop running. Without this, a
        // manual fetch plus the timer would schedule two loops.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // The flag must be set before the asynchronous call so that repeated triggers, such as the
        // spinner listener and the direct setSelectedCar call, do not start parallel fetches.
        isLoadingData = true;


        ApiCaller.getApiCaller().hitFetchDocumentsAPI(getContext(), sCarID, clientID, new ApiCallListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // Flag 804 marks a valid document list. In the else branch and on a
                    // JSONException, isLoadingData is cleared so later calls can fetch again.
                    if (jsonObject.getInt("flag") == AppConstants.FLAG_SUCCESS_DOCUMENTS && jsonObject.has("driver_docs")) {
                        JSONArray documentArray = jsonObject.getJSONArray("driver_docs");
                        for (int i = 0; i < documentArray.length(); i++) {
                            JSONObject docObj = documentArray.getJSONObject(i);
                            ResponseDocument document = DataConvert.get().toObject(docObj, ResponseDocument.class);
                            documents.add(document);
                        }
                        // Document types are requested only after the documents have been parsed,
                        // because both merge methods need the two lists together.
                        ApiCaller.getApiCaller().hitGetDocumentTypesAPI(getContext(), clientID, new ApiCallListener() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                // The flag is cleared before parsing, so a parse exception cannot
                                // leave fetches blocked.
                                isLoadingData = false;
                                if (showProgress) {
                                    activity.hideProgressBar();
                                }
                                try {
                                    if (jsonObject.getInt("flag") != AppConstants.FLAG_SUCCESS_GET_DOCUMENTS_TYPES || !jsonObject.has("doc_types")) {
                                        setEmptyView();
                                    } else {
                                        JSONArray documentTypeArray = jsonObject.getJSONArray("doc_types");
                                        for (int i = 0; i < documentTypeArray.length(); i++) {
                                            JSONObject docTypeObj = documentTypeArray.getJSONObject(i);
                                            ResponseDocumentItem documentItem = DataConvert.get().toObject(docTypeObj, ResponseDocumentItem.class);
                                            documentItems.add(documentItem);
                                        }

                                        if (spinnerCars != null) {
                                            // The mode is chosen from the car selected when the
                                            // response arrives. A real car gives the flat list;
                                            // the combined entry gives the grouped map.
                                            CarType carType = (CarType) spinnerCars.getSelectedItem();
                                            if (carType.getCarType() > 0)
                                                setSimpleDataToUI(carType);
                                            else
                                                setCompleteDataToUI();
                                        }
                                    }

                                    // Refresh the documents again after a minute
                                    handler = new Handler();
                                    handler.postDelayed(() ->
                                            fetchDocuments(false), 1000 * 60);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(JSONObject jsonObject, String meesage) {
                                isLoadingData = false;
                                if (showProgress) {
                                    activity.hideProgressBar();
                                }
                                if (meesage != null) {
                                    CommonUtils.getUtils().showAlert(activity, meesage);
                                } else if (jsonObject != null) {
                                    activity.userAccountDisabled(activity, jsonObject);
                                }

                                setEmptyView();
                            }
                        });
                    } else {
                        isLoadingData = false;
                        if (showProgress) {
                            activity.hideProgressBar();
                        }
                        setEmptyView();
                    }

                } catch (JSONException e) {
                    isLoadingData = false;
                    if (showProgress) {
                        activity.hideProgressBar();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject jsonObject, String meesage) {
                // On a request error, the flag and progress bar are reset just as they are on
                // success, so the user or a later event can retry.
                isLoadingData = false;
                if (showProgress) {
                    activity.hideProgressBar();
                }
                if (meesage != null) {
                    CommonUtils.getUtils().showAlert(activity, meesage);
                } else if (jsonObject != null) {
                    activity.userAccountDisabled(activity, jsonObject);
                }

                setEmptyView();
            }
        });
    }

    /**
     * A document type counts only when it is approved, its status is verified, and its user type
     * string contains "2". The check is a substring test, so "1,2" passes and "1" fails.
     */
    private boolean verifiedDocumentType(ResponseDocumentItem documentItem) {
        return documentItem.isApproved() &&
                documentItem.isStatusVerified() &&
                !documentItem.getUserType().isEmpty() &&
                documentItem.getUserType().contains("2");
    }

    /**
     * Returns the qualifying document types of one category. setCompleteDataToUI passes 0 for
     * driver documents and 1 for car documents.
     */
    private List<ResponseDocumentItem> getReservedDocs(int type) {
        List<ResponseDocumentItem> lst = new ArrayList<>();
        for (ResponseDocumentItem item : documentItems) {
            if (verifiedDocumentType(item)) {
                if (item.getDocType() == type)
                    lst.add(item);
            }
        }
        return lst;
    }

    /**
     * Builds the grouped map for the combined entry. First it collects each upload whose type
     * qualifies, copying the category and flags onto it. Then, for every car, it assigns matching
     * uploads, or placeholders for missing types, and stores the rows under that car's driver car
     * id.
     */
    private void setCompleteDataToUI() {

        mListDocuments.clear();
        mListAllDocs.clear();

        List<CarType> cars = new ArrayList<>(mCars);
        // Cars are walked in reverse, so the synthetic entry at the end of mCars is handled first.
        // The output order still comes from the TreeMap keys.
        Collections.reverse(cars);

        for (ResponseDocument document : this.documents) {
            for (ResponseDocumentItem item : documentItems) {
                if (!verifiedDocumentType(item))
                    continue;
                if (item.getDocumentTypeId() == document.getDocumentTypeId()) {
                    document.setDocType(item.getDocType());
                    document.setExpireAble(item.isExpireAble());
                    document.setEssentialDoc(item.isEssentialDoc());
                    mListDocuments.add(document);
                    // Only the first qualifying type with the same id is applied to each upload.
                    break;
                }
            }
        }

        for (CarType car : cars) {


            // Entries with driver car id 0 receive the driver-category documents. If several
            // entries have id 0, the last one processed replaces the earlier list under key 0.
            if (car.getDriverCarId() == 0) { // Driver Docs
                List<ResponseDocumentItem> docItems = getReservedDocs(0);

                List<ResponseDocument> mList = new ArrayList<>();
                for (ResponseDocumentItem documentItem : docItems) {

                    boolean filter = false;
                    ResponseDocument filteredDocument = null;
                    for (ResponseDocument document : this.mListDocuments) {
                        if (document.getDocumentTypeId() == documentItem.getDocumentTypeId()) {
                            filteredDocument = document;
                            // Removing from the list inside its own for-each is only valid because
                            // the loop breaks immediately afterwards. Continuing the loop would
                            // throw ConcurrentModificationException.
                            mListDocuments.remove(document);
                            filter = true;
                            break;
                        }
                    }

                    if (filter) {
                        if (filteredDocument != null)
                            mList.add(filteredDocument);
                    } else {
                        ResponseDocument document = new ResponseDocument();
                        document.setDocumentTypeId(documentItem.getDocumentTypeId());
                        document.setDocumentName(documentItem.getDocumentName());
                        document.setDateAdded(documentItem.getDateAdded());
                        document.setDocType(documentItem.getDocType());
                        // Placeholders have no upload yet. They carry the type's name and flags so
                        // the adapter can offer an upload for them.
                        document.setCarType(String.valueOf(car.getCarType()));
                        document.setExpireAble(documentItem.isExpireAble());
                        document.setEssentialDoc(documentItem.isEssentialDoc());
                        mList.add(document);
                    }
                }
                mListAllDocs.put(car.getDriverCarId(), mList);
            } else { // Car Docs

                List<ResponseDocument> mList = new ArrayList<>();
                List<ResponseDocumentItem> carReservedDocs = getReservedDocs(1);

                for (ResponseDocumentItem documentItem : carReservedDocs) {

                    boolean filter = false;
                    ResponseDocument filteredDocument = null;
                    for (ResponseDocument document : this.mListDocuments) {

                        // Car documents must match both the type id and this car's id, so one
                        // upload is never shown under two cars.
                        if (document.getDocumentTypeId() == documentItem.getDocumentTypeId() &&
                                document.getDriverCarId() == car.getDriverCarId()) {
                            filteredDocument = document;
                            mListDocuments.remove(document);
                            filter = true;
                            filteredDocument.setCar(car);

                            // When the car is not essential, documents that are normally essential
                            // get an " (Optional)" name suffix.
                            if (car.getIsEssential() == 0 && filteredDocument.isEssentialDoc()) {
                                filteredDocument.setDocumentName(filteredDocument.getDocumentName() + " (Optional)");
                            }

                            break;
                        }
                    }

                    if (filter) {
                        if (filteredDocument != null)
                            mList.add(filteredDocument);
                    } else {
                        ResponseDocument carDocument = new ResponseDocument();

                        if (documentItem != null) {
                            carDocument.setDocumentTypeId(documentItem.getDocumentTypeId());
                            carDocument.setDocumentName(documentItem.getDocumentName());
                            carDocument.setDateAdded(documentItem.getDateAdded());
                            carDocument.setDocType(documentItem.getDocType());
                            carDocument.setCarType(String.valueOf(car.getCarType()));
                            carDocument.setCar(car);
                            carDocument.setDriverCarId(car.getDriverCarId());
                            carDocument.setExpireAble(documentItem.isExpireAble());
                            carDocument.setEssentialDoc(documentItem.isEssentialDoc());

                            if (car.getIsEssential() == 0 && carDocument.isEssentialDoc()) {
                                carDocument.setDocumentName(carDocument.getDocumentName() + " (Optional)");
                            }


                            mList.add(carDocument);
                        }

                    }
                }

                mListAllDocs.put(car.getDriverCarId(), mList);

            }

        }

        if (adapterAllDocs != null) {
            // The grouped adapter is swapped in here because the flat adapter may still be
            // attached from an earlier single-car view.
            recyclerView.setAdapter(adapterAllDocs);
            adapterAllDocs.notifyDataSetChanged();
        }

    }

    /**
     * Builds one flat row for each qualifying document type for the given car. The first upload
     * with the same type id fills the row; otherwise a placeholder is created. Uploads whose type
     * does not qualify are not shown.
     */
    private void setSimpleDataToUI(CarType carType) {

        mListDocuments.clear();

        for (ResponseDocumentItem item : documentItems) {

            if (!verifiedDocumentType(item))
                continue;

            // Stays true only when no upload matched this type, which is what triggers the
            // placeholder.
            boolean filter = true;
            for (ResponseDocument document : this.documents) {
                if (item.getDocumentTypeId() == document.getDocumentTypeId()) {
                    document.setDocType(item.getDocType());
                    document.setCar(carType);
                    document.setDriverCarId(carType.getDriverCarId());
                    document.setExpireAble(item.isExpireAble());
                    document.setEssentialDoc(item.isEssentialDoc());

                    // The suffix is added to the parsed object. Because each fetch parses new
                    // objects, the name does not accumulate repeated suffixes across refreshes.
                    if (carType.getIsEssential() == 0 && document.isEssentialDoc()) {
                        document.setDocumentName(document.getDocumentName() + " (Optional)");
                    }

                    mListDocuments.add(document);
                    filter = false;
                    break;
                }
            }

            if (filter) {
                ResponseDocument document = new ResponseDocument();
                document.setDocumentTypeId(item.getDocumentTypeId());
                document.setDocumentName(item.getDocumentName());
                document.setDateAdded(item.getDateAdded());
                document.setDocType(item.getDocType());
                document.setCarType(String.valueOf(carType.getCarType()));
                document.setCar(carType);
                document.setDriverCarId(carType.getDriverCarId());
                document.setReminderBefore(item.getReminderBefore());
                document.setExpireAble(item.isExpireAble());
                document.setEssentialDoc(item.isEssentialDoc());

                if (carType.getIsEssential() == 0 && document.isEssentialDoc()) {
                    document.setDocumentName(document.getDocumentName() + " (Optional)");
                }

                mListDocuments.add(document);
            }
        }

        if (adapterDocs != null) {
            // The flat adapter is reattached because the grouped adapter may be showing from the
            // previous selection.
            recyclerView.setAdapter(adapterDocs);
            adapterDocs.notifyDataSetChanged();
        }

    }


    @OnClick(R.id.icAdd)
    void handleClicks(View view) {

        // The button is disabled during the handler and re-enabled at the end.
        view.setEnabled(false);

        // The count includes the synthetic "all" entry when there are several cars. Two real cars
        // give a size of 3 and allow the dialog; three real cars give 4 and show the alert.
        if (mCars.size() <= 3) {
            Dialog dialog = DialogAddCar.getInstance(activity).getDialog();
            // The dialog is added only if its shared instance is not already showing, so repeated
            // taps do not stack copies.
            if (dialog == null || !dialog.isShowing()) {
                activity.getSupportFragmentManager().beginTransaction()
                        .add(DialogAddCar.getInstance(activity), "dialogAddCar").commit();
            }
        } else {
            CommonUtils.getUtils().showAlert(getContext(), "You can't add  more than 3 cars.");
        }
        view.setEnabled(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewMessage(NewMessage msg) {
        // Runs on the main thread through EventBus. Only the all-documents-verified message
        // triggers a quiet refetch without the progress bar.
        if (msg.getMessageInfo().getFlag() == MessageType.MESSAGE_FLAG_ADMIN_VERIFIED_ALL_DOCS) {
            fetchDocuments(false);
        }
    }


    @Override
    public void onDestroyView() {

        // Any exception while closing the shared dialog is caught and printed, so view teardown
        // still completes.
        try {
            if (DialogAddCar.getInstance(activity).isVisible())
                DialogAddCar.getInstance(activity).dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Removes the queued refresh so it cannot run fetchDocuments after the views have been
        // unbound.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        super.onDestroyView();
    }
}

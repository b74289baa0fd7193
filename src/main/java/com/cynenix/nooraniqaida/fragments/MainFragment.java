/*
 * Displays a PDF book in Urdu or English page by page, with a banner ad. Two toggle buttons choose
 * the language, which decides the asset copied into app storage, the file PdfRenderer opens and
 * the last page swipes can reach (31 for Urdu, 32 for English). The renderer feeds
 * MainPagerAdapter inside a CustomViewPager, whose swipe callbacks move pageNumber. onCreateView
 * builds everything once, while onResume and a language change copy the asset again, reopen the
 * renderer and reload the pager. The renderer must be opened before the pager code runs, because
 * the page list is built from its page count.
 */
package com.cynenix.nooraniqaida.fragments;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.cynenix.nooraniqaida.R;
import com.cynenix.nooraniqaida.activities.MainActivity;
import com.cynenix.nooraniqaida.adapters.MainPagerAdapter;
import com.cynenix.nooraniqaida.helpers.Constants;
import com.cynenix.nooraniqaida.helpers.CustomViewPager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment implements View.OnClickListener {
    private ImageView ivMenu;
    private ToggleButton tbUrdu, tbEnglish;
    private CustomViewPager viewPager;
    private ProgressBar progressBar;
    private OnFragmentInteractionListener mListener;
    /**
     * pageNumber is the page shown, and oldPage keeps it across the reload in onResume. endPage is
     * the highest index swipes can reach, and defaultPage is where a reload starts.
     */
    private Integer pageNumber = 0, defaultPage = 0, oldPage = 0, endPage = 0, totalPages = 0;
    private PdfRenderer pdfRenderer;
    private PdfRenderer.Page currentPage;
    private ParcelFileDescriptor parcelFileDescriptor;
    private MainPagerAdapter mainPagerAdapter;
    /**
     * Language the pager currently holds; onClick compares these flags with the toggles to tell a
     * real change from a tap on the already selected button.
     */
    private boolean isUrdu = true, isEnglish = true;
    private AdView mAdView;
    private List<Integer> pagesList = new ArrayList<>();


    public MainFragment() {
    }

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Starts the Mobile Ads SDK; the completion callback only logs the status.
        MobileAds.initialize(requireActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                if (initializationStatus != null){
                    Log.d("Ads", initializationStatus.toString());
                }

            }
        });
        initControls(view);
        defaultPage = 0;
        // endPage depends on the toggle state restored from the layout, so initControls must have
        // run first.
        if (tbUrdu.isChecked()) {
            endPage = 31;
        } else {
            endPage = 32;
        }

        totalPages = endPage;
        copyReadAssets();
        // An IOException here is only printed, and the pager is then left without an adapter.
        try {
            openRenderer(getContext());
            setViewPager();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return view;
    }

    private void initControls(View view) {
        ivMenu = view.findViewById(R.id.ivMenu);
        tbUrdu = view.findViewById(R.id.tbUrdu);
        tbEnglish = view.findViewById(R.id.tbEnglish);
        viewPager = view.findViewById(R.id.viewPager);
        progressBar = view.findViewById(R.id.progressBar);
        mAdView = view.findViewById(R.id.adView);
        // Requests a banner ad as soon as the view is found.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The progress bar stays visible until updateUi is first called, after the pager is set.
        progressBar.setVisibility(View.VISIBLE);
        if (tbUrdu.isChecked()) {
            isUrdu = true;
            isEnglish = false;
        } else {
            isEnglish = true;
            isUrdu = false;
        }

        ivMenu.setOnClickListener(this);
        tbUrdu.setOnClickListener(this);
        tbEnglish.setOnClickListener(this);
    }

    // Open Renderer
    private void openRenderer(Context context) throws IOException {
        // Picks the language's PDF in the private files directory and, if it is absent, copies the
        // matching asset there in 1024-byte chunks. PdfRenderer needs a seekable file descriptor,
        // which an asset stream does not give, so the book is read from a real file.
        File file;

        if (tbUrdu.isChecked()) {
            file = new File(context.getFilesDir(), getString(R.string.file_name_urdu));
        } else {
            file = new File(context.getFilesDir(), getString(R.string.file_name_english));
        }

        if (!file.exists()) {

            InputStream asset = null;
            if (tbUrdu.isChecked()) {
                asset = context.getAssets().open(getString(R.string.sample_file_urdu));
            } else {
                asset = context.getAssets().open(getString(R.string.sample_file_english));
            }
            FileOutputStream output = new FileOutputStream(file);
            final byte[] buffer = new byte[1024];
            int size;
            while ((size = asset.read(buffer)) != -1) {
                output.write(buffer, 0, size);
            }

            asset.close();
            output.close();
        }
        // The file is opened read-only and wrapped in a new PdfRenderer, stored in the field that
        // the pager code reads.
        parcelFileDescriptor =
                ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);

        if (parcelFileDescriptor != null) {
            pdfRenderer = new PdfRenderer(parcelFileDescriptor);
        }
    }

    //view pager
    private void setViewPager() {
        // Builds the adapter's page list from the renderer's page count, starting at index 0.
        for (int i = 0; i <= pdfRenderer.getPageCount(); i++) {
            pagesList.add(i);
        }
        mainPagerAdapter = new MainPagerAdapter(getActivity(), pdfRenderer, currentPage, pagesList);
        viewPager.setAdapter(mainPagerAdapter);
        viewPager.setCurrentItem(defaultPage);
        // Swipes are handled here rather than by the pager. A right swipe advances and a left
        // swipe goes back, both kept within 0..endPage. For example, with Urdu (endPage 31) on
        // page 31, a right swipe does nothing.
        viewPager.setOnSwipeListener(new CustomViewPager.OnSwipeListener() {
            @Override
            public void onSwipeRight() {
                if (pageNumber < endPage) {
                    pageNumber = pageNumber + 1;
                    viewPager.setCurrentItem(pageNumber);
                    updateUi(pageNumber);
                }
            }

            @Override
            public void onSwipeLeft() {
                if (pageNumber > 0) {
                    pageNumber = pageNumber - 1;
                    viewPager.setCurrentItem(pageNumber);
                    updateUi(pageNumber);
                }
            }
        });
        updateUi(pageNumber);
    }

    /**
     * Rebuilds the page list for the newly opened renderer and resets pageNumber to 0 and endPage
     * for the current language. It then hands the new renderer to the same adapter and re-attaches
     * the adapter to the pager before moving to defaultPage.
     */
    private void updateViewPager() {
        pagesList.clear();
        for (int i = 0; i <= pdfRenderer.getPageCount(); i++) {
            pagesList.add(i);
        }
        pageNumber = 0;
        if (tbUrdu.isChecked()) {
            endPage = 31;
        } else {
            endPage = 32;
        }
        totalPages = endPage;
        mainPagerAdapter.updateList(pdfRenderer, currentPage, pagesList);
        viewPager.setAdapter(mainPagerAdapter);
        viewPager.setCurrentItem(defaultPage);
        updateUi(defaultPage);
    }

    //update page ui
    public void updateUi(int page) {
        // Hides the loading progress bar if it is still showing; calling this again has no further
        // effect.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivMenu:
                ((MainActivity) getActivity()).openDrawerMenu();
                break;
            case R.id.tbUrdu:
                // The click has already flipped tbUrdu. If Urdu was already loaded, the tap only
                // restores the checked state. Otherwise the toggle is now on, so the Urdu asset is
                // copied, the renderer is reopened and the pager reloads from page 0.
                if (isUrdu) {
                    tbUrdu.setChecked(true);
                    tbEnglish.setChecked(false);
                } else if (tbUrdu.isChecked()) {
                    isUrdu = true;
                    isEnglish = false;
                    tbUrdu.setChecked(true);
                    tbEnglish.setChecked(false);
                    copyReadAssets();
                    try {
                        openRenderer(getActivity());
                        updateViewPager();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.tbEnglish:
                // Mirror of the Urdu case for English.
                if (isEnglish) {
                    tbEnglish.setChecked(true);
                    tbUrdu.setChecked(false);
                } else if (tbEnglish.isChecked()) {
                    isEnglish = true;
                    isUrdu = false;
                    tbEnglish.setChecked(true);
                    tbUrdu.setChecked(false);
                    copyReadAssets();
                    try {
                        openRenderer(getActivity());
                        updateViewPager();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Syncs the flags and endPage with whichever toggle is checked, treating anything other
        // than Urdu as English.
        if (tbUrdu.isChecked()) {
            endPage = 31;
            isUrdu = true;
            isEnglish = false;
            tbEnglish.setChecked(false);
        } else {
            endPage = 32;
            isEnglish = true;
            isUrdu = false;
            tbUrdu.setChecked(false);
        }
        progressBar.setVisibility(View.VISIBLE);
        totalPages = endPage;
        // updateViewPager resets pageNumber to 0, so the page is saved first and restored below.
        // From page 5, for example, the pager reloads at 0, then pageNumber returns to 5 and the
        // pager jumps there.
        oldPage = pageNumber;
        copyReadAssets();
        try {
            openRenderer(getActivity());
            updateViewPager();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (pageNumber == null) {
            pageNumber = 0;
            viewPager.setCurrentItem(pageNumber);
            updateUi(pageNumber);
        } else {
            pageNumber = oldPage;
            viewPager.setCurrentItem(pageNumber);
            updateUi(pageNumber);
        }
    }

    private void copyReadAssets() {
        // Copies the language's asset into app storage on every call, overwriting any earlier
        // copy. Only outFile's name is used: openFileOutput writes that name in the private files
        // directory, not in the cache directory. Any exception is logged and swallowed, so
        // openRenderer still runs afterwards.
        AssetManager assetManager = getActivity().getAssets();
        File outFile;
        if (tbUrdu.isChecked()) {
            outFile = new File(getActivity().getCacheDir(), getString(R.string.sample_file_urdu));
        } else {
            outFile = new File(getActivity().getCacheDir(), getString(R.string.sample_file_english));
        }

        InputStream in = null;
        OutputStream out = null;
        try {
            if (tbUrdu.isChecked()) {
                in = assetManager.open(getString(R.string.sample_file_urdu));
            } else {
                in = assetManager.open(getString(R.string.sample_file_english));
            }
            out = getActivity().openFileOutput(outFile.getName(), Context.MODE_PRIVATE);
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
        } catch (Exception e) {
            Log.e(Constants.MAIN_FRAGMENT, e.getMessage());
        }
    }

    /**
     * Streams from in to out in 1024-byte chunks until read returns -1; neither stream is closed
     * here.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener interface, or attaching throws a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
    }
}

/*
 * Shows a screen of links to other apps. Tapping the Qasas or Compass row asks MainActivity to
 * open the link for Constants.STORIES_OF_PROPHETS or Constants.QIBLA_FINDER. Every click,
 * including back, then pops this fragment off the back stack. The main layout is forced visible on
 * creation and on each resume.
 */
package com.cynenix.nooraniqaida.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.cynenix.nooraniqaida.R;
import com.cynenix.nooraniqaida.activities.MainActivity;
import com.cynenix.nooraniqaida.helpers.Constants;

public class OurAppsFragment extends Fragment implements View.OnClickListener{
    private ImageButton btnBack;
    private LinearLayout llMain, llQasas, llCompass;
    private OnFragmentInteractionListener mListener;

    public OurAppsFragment() {
    }

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static OurAppsFragment newInstance(String param1, String param2) {
        OurAppsFragment fragment = new OurAppsFragment();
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
        View view = inflater.inflate(R.layout.fragment_our_apps, container, false);
        initControls(view);
        return view;
    }



    private void initControls(View view) {
        btnBack = view.findViewById(R.id.btnBack);
        llMain = view.findViewById(R.id.llMain);
        llQasas = view.findViewById(R.id.llQasas);
        llCompass = view.findViewById(R.id.llCompass);

        // Makes llMain visible if the layout left it invisible; a GONE state is left as it is.
        if (llMain.getVisibility() == View.INVISIBLE){
            llMain.setVisibility(View.VISIBLE);
        }

        btnBack.setOnClickListener(this);
        llQasas.setOnClickListener(this);
        llCompass.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Only the three views registered in initControls reach here. The back stack is popped
        // after the switch for each of them, so btnBack needs no case body and a link click also
        // closes this screen.
        switch (view.getId()){
            case R.id.btnBack:
                break;
            case R.id.llQasas:
                ((MainActivity) getActivity()).goToLinkIntent(Constants.STORIES_OF_PROPHETS);
                break;
            case R.id.llCompass:
                ((MainActivity) getActivity()).goToLinkIntent(Constants.QIBLA_FINDER);
                break;
            default:
                break;
        }
        getActivity().getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching throws a RuntimeException unless the host implements
        // OnFragmentInteractionListener.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the visibility check from initControls each time the screen returns to the
        // foreground.
        if (llMain.getVisibility() == View.INVISIBLE){
            llMain.setVisibility(View.VISIBLE);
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

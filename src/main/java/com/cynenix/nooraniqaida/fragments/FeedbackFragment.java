/*
 * Shows a form that sends either feedback or a bug report, made of an email and a message. The
 * isFeedback flag is read from the arguments under Constants.FEEDBACK and picks which of two
 * toggle buttons starts checked. The toggles, the header text and the flag are then kept in step
 * on every toggle click and on resume. Tapping send runs validated(), and only if that passes does
 * send() post a JSON object; the fragment pops itself off the back stack when the call reports
 * success.
 */
package com.cynenix.nooraniqaida.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.cynenix.nooraniqaida.R;
import com.cynenix.nooraniqaida.api.API;
import com.cynenix.nooraniqaida.api.CallBackListner;
import com.cynenix.nooraniqaida.helpers.HelperClass;
import com.cynenix.nooraniqaida.helpers.Constants;
import com.google.gson.JsonObject;

public class FeedbackFragment extends Fragment implements View.OnClickListener {
    private ImageButton btnBack;
    private TextView txtHead;
    private EditText txtMessage, txtEmail;
    private Button btnSend;
    private RadioButton rbSubmit, rbBug;
    private ToggleButton tbFeedback, tbBug;
    /**
     * True for feedback and false for a bug report. It defaults to bug report when no argument is
     * given, and send() reads it to choose Header and Type.
     */
    boolean isFeedback = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isFeedback = getArguments().getBoolean(Constants.FEEDBACK, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        initControls(view);
        return view;
    }

    public void initControls(View view) {
        btnBack = view.findViewById(R.id.btnBack);
        txtHead = view.findViewById(R.id.txtHead);
        txtEmail = view.findViewById(R.id.txtEmail);
        txtMessage = view.findViewById(R.id.txtMessage);
        btnSend = view.findViewById(R.id.btnSend);
        rbSubmit = view.findViewById(R.id.rbSubmit);
        rbBug = view.findViewById(R.id.rbBug);
        tbFeedback = view.findViewById(R.id.tbFeedback);
        tbBug = view.findViewById(R.id.tbBug);

        // Forces exactly one toggle on from isFeedback, so the check below always takes one branch
        // and leaves isFeedback unchanged; in effect it only sets the header text.
        if (isFeedback) {
            tbFeedback.setChecked(true);
            tbBug.setChecked(false);
        } else {
            tbBug.setChecked(true);
            tbFeedback.setChecked(false);
        }

        if (tbFeedback.isChecked()) {
            txtHead.setText(getString(R.string.submit_feedback));
            isFeedback = true;
        } else if (tbBug.isChecked()) {
            txtHead.setText(getString(R.string.report_bug));
            isFeedback = false;
        }

        btnBack.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        tbFeedback.setOnClickListener(this);
        tbBug.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A ToggleButton flips its own checked state before this listener runs, so the tbBug and
        // tbFeedback cases set both toggles explicitly. Without this, tapping the already checked
        // toggle would uncheck it and leave neither type selected.
        switch (view.getId()) {
            case R.id.btnBack:
                // Back removes the top back stack entry synchronously.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
                break;
            case R.id.btnSend:
                if (validated())
                    send();
                break;
            case R.id.tbBug:
                txtHead.setText(getString(R.string.report_bug));
                tbFeedback.setChecked(false);
                tbBug.setChecked(true);
                isFeedback = false;
                break;
            case R.id.tbFeedback:
                txtHead.setText(getString(R.string.submit_feedback));
                tbBug.setChecked(false);
                tbFeedback.setChecked(true);
                isFeedback = true;
                break;
            default:
                break;
        }
    }

    void send() {
        API api = new API();
        JsonObject paramsObject = new JsonObject();
        // Builds the request body; Type is 1 for feedback and 2 for a bug, and Header matches it.
        paramsObject.addProperty("Description", txtMessage.getText().toString());
        if (isFeedback) {
            paramsObject.addProperty("Header", "Noorani Qaida Feedback");
            paramsObject.addProperty("Type", 1);
        } else {
            paramsObject.addProperty("Header", "Noorani Qaida Bug");
            paramsObject.addProperty("Type", 2);
        }
        paramsObject.addProperty("Email", txtEmail.getText().toString());
        paramsObject.addProperty("Name", "NooraniQaida");
        // The callback decides the outcome. Success leaves the screen by popping the back stack,
        // while failure keeps the form filled and shows a toast so the user can try again.
        api.postUrlOnlyParameter("http://feedback.example/mobile/api/feedback", "", getActivity(),
                true, paramsObject, new CallBackListner() {
                    @Override
                    public void callBack(String result, boolean isSuccess) {
                        if (isSuccess) {
                            getActivity().getSupportFragmentManager().popBackStackImmediate();
                        } else {
                            Toast.makeText(getActivity(),
                                    "Something went wrong at server please come back later!",
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast. The order is
     * empty email (which also focuses the field), then an email rejected by
     * HelperClass.isValidEmail, then the message when a type is checked or a missing type
     * otherwise. For example, an empty email with an empty message only reports the email. Inputs
     * are not trimmed, so a message of spaces passes.
     */
    private boolean validated() {
        if (txtEmail.getText().toString().equals("")) {
            txtEmail.requestFocus();
            Toast.makeText(getActivity(), "Please enter email!",
                    Toast.LENGTH_SHORT).show();
            return false;
        } else if (!HelperClass.isValidEmail(txtEmail.getText().toString())) {
            Toast.makeText(getActivity(), "Please enter valid email!",
                    Toast.LENGTH_SHORT).show();
            return false;
        } else if (tbFeedback.isChecked() || tbBug.isChecked()) {
            if (txtMessage.getText().toString().equals("")) {
                txtMessage.requestFocus();
                Toast.makeText(getActivity(), "Please enter message!",
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(getActivity(), "Please select type.",
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFeedback) {
            tbFeedback.setChecked(true);
            tbBug.setChecked(false);
        } else {
            tbBug.setChecked(true);
            tbFeedback.setChecked(false);
        }

        if (tbFeedback.isChecked()) {
            txtHead.setText(getString(R.string.submit_feedback));
            isFeedback = true;
        } else if (tbBug.isChecked()) {
            txtHead.setText(getString(R.string.report_bug));
            isFeedback = false;
        }
    }
}

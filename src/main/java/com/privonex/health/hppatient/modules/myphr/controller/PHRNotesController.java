/*
 * Renders a JSON array of notes as rows in the lytBase container, one row per note showing a
 * reformatted creation date and the trimmed note text. parseNotesJson builds Notes models and
 * hands them to addNotes. addNotes clears the container and inflates each row with getItemLayout,
 * which falls back to a default layout while itemLayout is 0.
 */
package com.privonex.health.hppatient.modules.myphr.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.myphr.models.notes.Notes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PHRNotesController {
    private final String TAG = getClass().getSimpleName();
    private View view;
    private int itemLayout;


    private LinearLayout lytBase;

    public PHRNotesController(View view) {
        this.view = view;
        init(view);
    }

    private void init(View view) {
        // 0 makes getItemLayout return view_phr_note_base_default_item until setItemLayout is
        // called with another id.
        itemLayout = 0;

        lytBase = view.findViewById(R.id.lytBase);
    }

    public int getItemLayout() {
        return itemLayout == 0 ? R.layout.view_phr_note_base_default_item : itemLayout;
    }

    public void setItemLayout(int itemLayout) {
        this.itemLayout = itemLayout;
    }

    private void addNotes(List<Notes> notes) {
        // A null list keeps the current rows, while an empty list removes them all.
        if(notes == null) return;
        lytBase.removeAllViews();

        for(Notes note: notes) {
            // The creation date goes through Utils.formatDate with the patterns "dd MMM, yyyy" and
            // "MMM dd yyyy".
            String date = Utils.formatDate(note.getDateCreated(), "dd MMM, yyyy", "MMM dd yyyy");
            String noteCont = generateContent(note);

            addLayout(date, noteCont);
        }
    }

    public int parseNotesJson(String json) {
        List<Notes> notes = new ArrayList<>();

        try {
            // The top level must be an array. Invalid JSON leaves the list empty, which still
            // clears the rows and returns 0, and entries that are not objects reach the Notes
            // constructor as null.
            JSONArray jsonArray = new JSONArray(json);

            for(int i = 0; i < jsonArray.length(); i++) {
                notes.add(new Notes(jsonArray.optJSONObject(i)));
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }

        addNotes(notes);

        return notes.size();
    }


    private String generateContent(Notes note) {
        // A null note text becomes an empty string, so the row still appears with a blank body.
        return note.getNote() != null? note.getNote().trim(): "";
    }

    private void addLayout(String date, String note) {
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        View view = inflater.inflate(getItemLayout(), lytBase, false);

        // The variable named lblHistory holds the lblNote view of the note layout.
        TextViewBase lblDate = view.findViewById(R.id.lblDate),
                lblHistory = view.findViewById(R.id.lblNote);

        if(lblDate != null) {
            lblDate.setText(date);
        } else {
            Log.e(TAG, "Provided Item layout doesn't contain lblDate TextViewBase");
        }

        if(lblHistory != null) {
            lblHistory.setText(note);
        } else {
            Log.e(TAG, "Provided Item layout doesn't contain lblNote TextViewBase");
        }


        lytBase.addView(view);
    }
}

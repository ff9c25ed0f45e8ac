/*
 * A dialog for creating a new key date or editing a stored one, chosen by whether an id argument
 * is given. onCreate loads the stored record into the shared keyDate field. onViewCreated binds
 * the views, fills them from that record and then attaches the listeners. The date picker, the two
 * category spinners and the package listener classes all write into keyDate. The two spinners are
 * folded into one date_category_id. Save and delete hand keyDate to the KeyDateActionListener only
 * after the name check passes, then close the dialog.
 */
package ru.cynevan.android.ui.profile.selector.dialog;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import ru.cynevan.android.R;
import ru.cynevan.android.db.dao.KeyDateDao;
import ru.cynevan.android.db.model.KeyDate;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;
import ru.cynevan.android.ui.register.selector.datepicker.DatePickerFragment;

import su.elreza.android.util.DateFormatter;
import su.elreza.android.util.ViewUtils;

public class KeyDateDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener, View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Used as a prefix so the fragment tag and the argument key do not clash with other classes.
     */
    final private static String className = KeyDateDialog.class.getCanonicalName();

    /**
     * Both this dialog and DateFocusListener look up this tag before adding a picker, so at most
     * one picker is attached at a time.
     */
    final static String datePickerTag = String.format("%s.date.picker.dialog.tag", className);
    public final static String argDateId = String.format("%s.arg.key.date.id", className);


    private View rootView;

    EditText eventNameField;
    EditText dateField;
    private Spinner categorySpinner;
    private Spinner slaveCategorySpinner;
    private ArrayAdapter categoryAdapter;
    private ArrayAdapter slaveCategoryAdapter;


    /**
     * Shared with the package listeners, which read and write it directly. When editing, onCreate
     * replaces this instance with the stored record.
     */
    KeyDate keyDate = new KeyDate();
    private KeyDateActionListener listener;

    private Handler handler = new Handler();

    /**
     * With no arguments, onCreate keeps the fresh KeyDate, whose _id of 0 makes bindViews treat it
     * as new.
     */
    public static KeyDateDialog newInstance(final KeyDateActionListener listener) {
        KeyDateDialog dialog = new KeyDateDialog();
        dialog.setListener(listener);
        return dialog;
    }

    /**
     * The id goes into the arguments. The listener is only set on this instance.
     */
    public static KeyDateDialog newInstance(int id, final KeyDateActionListener listener) {
        KeyDateDialog dialog = new KeyDateDialog();

        Bundle args = new Bundle();
        args.putInt(argDateId, id);
        dialog.setArguments(args);
        dialog.setListener(listener);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_FRAME, R.style.Theme_CustomDialog);
        // A date picker restored after a screen turn gets this dialog as its listener again.
        DatePickerFragment datePicker = (DatePickerFragment) getChildFragmentManager().findFragmentByTag(datePickerTag);
        if (datePicker != null) {
            datePicker.setListener(this);
        }


        // This is set on the fresh object before the arguments are read, so it only survives for a
        // new key date. An edited record replaces it entirely.
        keyDate.putBoolean("confirmed", true);

        final Bundle args = getArguments();

        if (args != null) {
            // Loaded here, before onViewCreated, so bindViews can fill the fields from the stored
            // values.
            keyDate = KeyDateDao.getById(args.getInt(argDateId));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_key_date_dialog, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rootView = ViewUtils.findView(view, R.id.rlDialog);

        // Views must be found and filled before listeners are attached, since the listeners
        // dereference these fields.
        bindViews(view);
        bindListeners(view);


    }


    public void bindListeners(final View rootView) {
        // The date field opens the picker both on click and on focus, so the first tap works even
        // when it only moves focus.
        dateField.setOnClickListener(this);
        dateField.setOnFocusChangeListener(new DateFocusListener(this));
        categorySpinner.setOnTouchListener(new DateTouchListener(this));
        ((ImageButton) rootView.findViewById(R.id.btnSave)).setOnClickListener(this);
        rootView.findViewById(R.id.btnDelete).setOnClickListener(this);
        rootView.findViewById(R.id.btn_back).setOnClickListener(this);

        categorySpinner.setOnItemSelectedListener(this);
        // The main spinner uses this dialog's onItemSelected. Sub-category changes go through
        // CategorySelectedListener, which only adjusts the part below 100.
        slaveCategorySpinner.setOnItemSelectedListener(new CategorySelectedListener(this));

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.fldDate: {
                // The picker is built before the tag check but only shown if no picker is attached
                // yet.
                DatePickerFragment fragment = DatePickerFragment.newInstance(new Date(keyDate.getLong("date")), this);
                if (getChildFragmentManager().findFragmentByTag(datePickerTag) == null) {
                    fragment.show(getChildFragmentManager().beginTransaction(), datePickerTag);
                }
                break;
            }
            case R.id.btn_back:
                dismiss();
                break;
            case R.id.btnSave:
                // The name is copied into the key date only on save, because isValid checks the
                // key date and not the text field.
                keyDate.putString("event_name", eventNameField.getText().toString());

                if (isValid()) {
                    if (this.listener != null) {
                        this.listener.save(keyDate);
                    }
                    dismiss();
                }
                break;
            case R.id.btnDelete:
                // On delete the name is not copied from the field, so validation checks the name
                // already held in the key date.
                if (isValid()) {
                    if (this.listener != null) {
                        this.listener.delete(keyDate);
                    }
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void onDateSet(final DatePicker datePicker, final int year, final int month, final int day) {
        // The instance keeps the current time of day, since set() changes only year, month and
        // day. The month is zero-based, as the picker reports it.
        GregorianCalendar calendar = (GregorianCalendar) Calendar.getInstance();
        calendar.set(year, month, day);
        keyDate.putLong("date", calendar.getTime().getTime());
        dateField.setText(DateFormatter.format("dd.MM.yyyy", calendar.getTime().getTime()));
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions above 1 are plain categories, with ids starting at 100. For example, position
        // 3 gives 100+3-2=101. The sub-category spinner is disabled and forced to a fixed
        // position.
        if (position > 1) {
            slaveCategorySpinner.setEnabled(false);
            slaveCategorySpinner.setSelection(11);
            position = 100 + position - 2;
        } else {

            slaveCategorySpinner.setEnabled(true);
            // Only a new key date has its sub-category reset. When editing, the selection restored
            // in bindViews is kept.
            if (keyDate.getInt("_id") == 0) {
                slaveCategorySpinner.setSelection(0);
            }
            if (position == 0) {
                // The current sub-category position is added to the base id here as well, since
                // the sub-category spinner fires no event when its selection stays the same.
                position = 10 + slaveCategorySpinner.getSelectedItemPosition();
            } else {
                position = 30 + slaveCategorySpinner.getSelectedItemPosition();
            }
        }


        keyDate.putInt("date_category_id", position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * @param listener the listener to set
     */
    public void setListener(KeyDateActionListener listener) {
        this.listener = listener;
    }

    private void bindViews(View view) {
        eventNameField = ViewUtils.findView(view, R.id.fldDateName);
        dateField = ViewUtils.findView(view, R.id.fldDate);
        categorySpinner = ViewUtils.findView(view, R.id.fldDateCategory);

        categoryAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.category_of_key_dates, R.layout.item_key_date_category);
        categoryAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown_item);
        categorySpinner.setAdapter(categoryAdapter);

        slaveCategorySpinner=ViewUtils.findView(view, R.id.fldDateCategorySlave);
        slaveCategoryAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.category_of_key_dates_slave, R.layout.item_key_date_category);
        slaveCategoryAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown_item);
        slaveCategorySpinner.setAdapter(slaveCategoryAdapter);


        // An _id of 0 marks a new key date. It gets today's date and no delete button.
        if (keyDate.getInt("_id") == 0) {
            dateField.setText(DateFormatter.format("dd.MM.yyyy", System.currentTimeMillis()));
            keyDate.putLong("date", System.currentTimeMillis());
            view.findViewById(R.id.btnDelete).setVisibility(View.GONE);
        } else {
            dateField.setText(DateFormatter.format("dd.MM.yyyy", keyDate.getLong("date")));
            eventNameField.setText(keyDate.getString("event_name"));

            // ids from 100 are plain categories; below that, 10 or 30 plus the sub-category position
            int type = keyDate.getInt("date_category_id");
            int catPosition;
            int facetPostiion;
            // This decodes the id back into spinner positions. 101 gives category 3 with
            // sub-category 11. 34 gives category 1 with sub-category 4. 12 gives category 0 with
            // sub-category 2.
            if (type >= 100) {
                catPosition = type - 98;
                facetPostiion=11;
            } else {
                if (type < 30) catPosition=0;
                else catPosition=1;

                if (catPosition == 0) {
                        facetPostiion = type - 10;
                } else {
                    facetPostiion = type - 30;
                }

            }
            // Selections are only set when within the resource arrays, so an id outside the
            // expected ranges leaves the spinner at its default.
            if (catPosition<this.getResources().getStringArray(R.array.category_of_key_dates).length)
            categorySpinner.setSelection(catPosition);

            if (facetPostiion<this.getResources().getStringArray(R.array.category_of_key_dates_slave).length)
                slaveCategorySpinner.setSelection(facetPostiion);
        }

    }

    /**
     * Only the event name is required. The toast is skipped when the dialog is no longer attached
     * to an activity.
     */
    private boolean isValid() {
        boolean result = true;

        if (TextUtils.isEmpty(keyDate.getString("event_name"))) {
            result = false;
            if (getActivity() != null) {
                ToastDialogFragment.show(getActivity(), R.string.dialog_key_date_name_invalid);
            }
        }

        return result;
    }


    @Override
    public void dismiss() {
        // The keyboard is hidden first, while the activity and field are still available.
        ViewUtils.hideKeyboard(getActivity(), eventNameField);
        super.dismiss();
    }
}

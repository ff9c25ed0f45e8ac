/*
 * Wizard step for the phone number, typed into an EditText watched by a "+7 (###)###-##-##" mask.
 * On resume the field is filled from the phone extra on the activity intent, or from the user
 * profile's phone when the extra is empty, and the result is published through sendPhone. After
 * each edit, PhoneFormatter writes the space-free text into the intent and refreshes the header
 * label through updatePhoneNumberTitle. onPause stores the field once more. Other steps learn of
 * the number through EventPhoneNumber.
 */
package ru.cynevan.android.ui.card.create.wizard.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import de.greenrobot.event.EventBus;
import ru.cynevan.android.R;
import ru.cynevan.android.ui.card.create.wizard.BaseWizardActivity;
import ru.cynevan.android.utils.ImageUtils;
import ru.cynevan.android.utils.PhoneMaskTextWatcher;
import su.elreza.android.util.ViewUtils;

public class PhoneStepFragment extends BaseStepFragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_phone_wizard, null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		// Set before super.onViewCreated so the field exists before the base setup runs.
		mPhoneNumber = ViewUtils.findView(view, R.id.fldPhoneNumber);
		
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onBindListeners(View v)
	{
		ImageButton mCleanPhoneNumber = (ImageButton) v.findViewById(R.id.btnPhoneNumberClean);
		mCleanPhoneNumber.setOnClickListener(this);
		
		if (isAdded())
		{
			// Receives the activity cast to BaseWizardActivity and this fragment, so each edit can
			// update both the intent and this fragment's label.
			mPhoneNumber.addTextChangedListener(new PhoneFormatter((BaseWizardActivity) getActivity(), this));
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		if (isAdded())
		{
			Intent intent = getActivity().getIntent();
			String phoneNumber = intent.getStringExtra(BaseWizardActivity.EXTRA_PHONE_NUMBER);
			
			// Used only when the intent has no phone extra yet.
			String prevPhone = getUserManager().getUser().getString("phone_number");
			String finalPhone;
			
			if (TextUtils.isEmpty(phoneNumber))
			{
				// Removing "+7" leaves the local part, e.g. "+79123456789" gives "9123456789".
				finalPhone = prevPhone.replace("+7", "");
			} else
			{
				finalPhone = (phoneNumber).replace("+7", "");
			}
			
			// Anything over 10 characters loses its first one, e.g. "89123456789" becomes
			// "9123456789".
			if (finalPhone.length() > 10)
			{
				finalPhone = finalPhone.substring(1);
			}
			
			// setText fires the text watcher, so the intent extra and label are updated before
			// sendPhone posts the number.
			mPhoneNumber.setText(finalPhone);
			sendPhone(getPhoneNumber());
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		if (isAdded())
		{
			Intent intent = getActivity().getIntent();
			// Saved with spaces removed so the next onResume reads it back as the extra.
			String phoneNumber = getPhoneNumber();
			intent.putExtra(BaseWizardActivity.EXTRA_PHONE_NUMBER, phoneNumber);
			
			getActivity().setIntent(intent);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btnPhoneNumberClean:
			{
				// Clearing the field also runs the watcher, which stores an empty phone extra.
				mPhoneNumber.setText("");
				break;
			}
		}
	}
	
	/**
	 * Init data on view
	 *
	 * @param v
	 */
	@Override
	protected void initData(View v)
	{
		if (isAdded())
		{
			Intent intent = getActivity().getIntent();
			String phoneNumber = intent.getStringExtra(BaseWizardActivity.EXTRA_PHONE_NUMBER);
			
			mPhoneNumberLabel = ViewUtils.findView(v, R.id.labelPhoneNumber);
			
			// Unlike the base version, the formatted number is shown without the extra "+7 "
			// spacing step.
			if (!TextUtils.isEmpty(phoneNumber))
			{
				phoneNumber = ImageUtils.formatCardNumber(phoneNumber);
				
				StringBuilder sb = new StringBuilder(getString(R.string.label_phone_number_create)).append(" ").append(phoneNumber);
				
				mPhoneNumberLabel.setText(sb.toString());
				mPhoneNumberLabel.setVisibility(View.VISIBLE);
			} else
			{
				mPhoneNumberLabel.setVisibility(View.GONE);
			}
		}
	}

	public String getPhoneNumber()
	{
		String finalPhoneNumber = mPhoneNumber.getText().toString().replace(" ", "");

		// Concatenating with "" yields a String; e.g. "+7 (912)345-67-89" is returned as
		// "+7(912)345-67-89".
		return "" + finalPhoneNumber;
	}
	
	/**
	 * Send phone number changes to listener(s)
	 *
	 * @param phone - phone number
	 */
	private void sendPhone(String phone)
	{
		if (isAdded())
		{
			// E.g. "+7(912)345-67-89" becomes "+7 (912)345-67-89" before it is stored and posted.
			phone = (phone).replace(" ", "").replace("+7", "+7 ");

			Intent intent = getActivity().getIntent();

			intent.putExtra(BaseWizardActivity.EXTRA_PHONE_NUMBER, phone);
			getActivity().setIntent(intent);

			// Resumed steps receive this event and redraw their phone label through the base
			// updatePhoneNumber.
			EventBus.getDefault().post(new EventPhoneNumber(phone));
		}
	}
	
	/**
	 * The label shows the number with a space after "+7", while the intent extra keeps the string
	 * exactly as passed in.
	 */
	public void updatePhoneNumberTitle(String phone)
	{
		StringBuilder sb = new StringBuilder(getString(R.string.label_phone_number_create)).append(" ")
																						   .append(phone.replace(" ", "")
																										.replace("+7", "+7 "));
		
		if (mPhoneNumberLabel != null)
		{
			mPhoneNumberLabel.setText(sb.toString());
		}
		
		Intent intent = getActivity().getIntent();
		intent.putExtra(BaseWizardActivity.EXTRA_PHONE_NUMBER, phone);
		
		getActivity().setIntent(intent);
	}
	
	/**
	 * Before the parent mask handling runs, each edit writes the space-free text into the activity
	 * intent and the fragment's header label.
	 */
	public static class PhoneFormatter extends PhoneMaskTextWatcher implements TextWatcher
	{
		public PhoneFormatter(Activity activity, PhoneStepFragment frag)
		{
			super(PHONE_MASK);
			
			this.activity = activity;
			this.frag = frag;
		}
		
		@Override
		public synchronized void afterTextChanged(Editable editable)
		{
			String phone = editable.toString();
			phone = phone.replace(" ", "");
			String extPhone;
			
			if (activity != null)
			{
				extPhone = (phone).replace(" ", "");

				Intent intent = activity.getIntent();
				intent.putExtra(BaseWizardActivity.EXTRA_PHONE_NUMBER, "" + extPhone);
				activity.setIntent(intent);

				frag.updatePhoneNumberTitle("" + extPhone);
			}
			
			// The parent's mask handling runs only after the intent and label already hold this
			// pass's text.
			super.afterTextChanged(editable);
		}
		
		public static final String PHONE_MASK = "+7 (###)###-##-##";
		private PhoneStepFragment frag;
		private Activity          activity;
	}
	
	private EditText mPhoneNumber;
	
	private static final String LOG_TAG = PhoneStepFragment.class.getCanonicalName();
}
